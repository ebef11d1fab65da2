// Stand-in for the AdMob mediation's banner (com.admob.mediation.AdmobBannerAd): a load is ready a
// second later; showing and closing are logged.
package com.admob.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdmobBannerAd {
    private static final String TAG = "AdMobMediation";
    private final String adUnitId;
    private AdListener listener;

    public AdmobBannerAd(Activity activity, AdSize size, String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(TAG, "AdmobBannerAd " + size + " " + adUnitId + " for " + activity.getClass().getSimpleName());
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
        Log.i(TAG, "AdmobBannerAd setAdListener");
    }

    public void loadAd() {
        Log.i(TAG, "AdmobBannerAd loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        }, 1000);
    }

    public void showAd() {
        Log.i(TAG, "AdmobBannerAd showAd");
    }

    public void closeAd() {
        Log.i(TAG, "AdmobBannerAd closeAd");
    }
}
