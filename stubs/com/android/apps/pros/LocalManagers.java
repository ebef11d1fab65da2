// Stand-in for the DU SDK's process helper (com.android.apps.pros.LocalManagers): tells whether
// this process is the SDK's keep-alive process, which this stand-in names "<package>:ka".
package com.android.apps.pros;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class LocalManagers {
    public static boolean isKAProcess(Context context) {
        boolean keepAlive = (context.getPackageName() + ":ka").equals(Application.getProcessName());
        Log.i("LocalManagers", "isKAProcess " + keepAlive);
        return keepAlive;
    }
}
