// Stand-in for the DU video SDK (com.duapps.ad.video.DuVideoAdSDK): logs the video config.
package com.duapps.ad.video;

import android.content.Context;
import android.util.Log;

public class DuVideoAdSDK {
    public static void init(Context context, String config) {
        Log.i("DuAd", "DuVideoAdSDK.init " + config.trim());
    }
}
