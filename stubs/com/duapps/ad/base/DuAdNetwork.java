// Stand-in for the DU ad network (com.duapps.ad.base.DuAdNetwork): logs the placement config.
package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

public class DuAdNetwork {
    public static void init(Context context, String config) {
        Log.i("DuAd", "DuAdNetwork.init " + config.trim());
    }
}
