// Stand-in for the multidex support library's Application: a JVM loads every class without it.
package android.support.multidex;

import android.app.Application;

/**
 * The support library's class installs secondary dex files in attachBaseContext. This stub
 * installs none.
 */
public class MultiDexApplication extends Application {
}
