// Stand-in for the DU ad SDK's interstitial (com.duapps.ad.InterstitialAd): a load is received a
// second later, or fails while a test has set noFill.
package com.duapps.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    /** A test's switch: loads fail with no fill. */
    public static boolean noFill;

    private static final String TAG = "DuAd";
    private final int pid;
    private AbsInterstitialListener listener;
    private boolean loaded;

    public InterstitialAd(Activity activity, int pid) {
        this.pid = pid;
        Log.i(TAG, "InterstitialAd " + pid + " for " + activity.getClass().getSimpleName());
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
        Log.i(TAG, "InterstitialAd " + pid + " setInterstitialListener");
    }

    public void fill() {
        Log.i(TAG, "InterstitialAd " + pid + " fill");
    }

    public void load() {
        Log.i(TAG, "InterstitialAd " + pid + " load");
        final AbsInterstitialListener l = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    l.onAdFail(1001);
                } else {
                    loaded = true;
                    l.onAdReceive();
                }
            }
        }, 1000);
    }

    public void show() {
        Log.i(TAG, "InterstitialAd " + pid + " show, loaded " + loaded);
        if (loaded) {
            loaded = false;
            listener.onAdPresent();
        }
    }
}
