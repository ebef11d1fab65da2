// Stand-in for the DU ad SDK's log switch (com.duapps.ad.base.LogHelper).
package com.duapps.ad.base;

import android.util.Log;

public class LogHelper {
    public static void setLogEnabled(boolean enabled) {
        Log.i("DuAd", "LogHelper.setLogEnabled " + enabled);
    }
}
