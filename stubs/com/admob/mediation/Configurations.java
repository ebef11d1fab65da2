// Stand-in for the AdMob mediation's settings (com.admob.mediation.Configurations): an organic
// install, unless a test has set videoInstallRewardMode.
package com.admob.mediation;

import android.util.Log;

public class Configurations {
    /** A test's switch: true for a non-organic install. */
    public static boolean videoInstallRewardMode;

    public static boolean isVideoInstallRewardMode() {
        Log.i("AdMobMediation", "Configurations.isVideoInstallRewardMode " + videoInstallRewardMode);
        return videoInstallRewardMode;
    }
}
