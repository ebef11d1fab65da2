// Stand-in for AdMob's interstitial (com.google.android.gms.ads.InterstitialAd): a load is ready a
// second later; a show opens the ad and the user closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "AdMob";
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        Log.i(TAG, "InterstitialAd for " + context.getClass().getSimpleName());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(TAG, "InterstitialAd setAdUnitId " + adUnitId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
        Log.i(TAG, "InterstitialAd setAdListener");
    }

    /**
     * Ignores the request, unlike AdMob, which builds the ad query from it.
     */
    public void loadAd(AdRequest request) {
        Log.i(TAG, "InterstitialAd loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        }, 1000);
    }

    public boolean isLoaded() {
        Log.i(TAG, "InterstitialAd isLoaded " + loaded);
        return loaded;
    }

    /**
     * Fires opened and closed even when nothing has loaded, unlike AdMob, whose show displays
     * nothing until an ad has loaded.
     */
    public void show() {
        Log.i(TAG, "InterstitialAd show " + adUnitId);
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
