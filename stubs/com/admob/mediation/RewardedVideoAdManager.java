// Stand-in for the AdMob mediation's rewarded video (com.admob.mediation.RewardedVideoAdManager):
// a load is ready a second later and a shown video rewards, unless a test has set noFill or
// noReward.
package com.admob.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideoAdManager {
    /** A test's switches: loads find no video; a shown video is closed before its reward. */
    public static boolean noFill;
    public static boolean noReward;

    private static final String TAG = "AdMobMediation";
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void init(Context context, String adUnitId, RewardedVideoAdListener listener) {
        this.listener = listener;
        Log.i(TAG, "RewardedVideoAdManager.init " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "RewardedVideoAdManager.loadAd");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    listener.onRewardedVideoAdFailedToLoad(3);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        }, 1000);
    }

    public boolean isLoaded() {
        Log.i(TAG, "RewardedVideoAdManager.isLoaded " + loaded);
        return loaded;
    }

    public void show(boolean installMode) {
        Log.i(TAG, "RewardedVideoAdManager.show installMode " + installMode);
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        if (!noReward) listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
        Log.i(TAG, "RewardedVideoAdManager.pause");
    }

    public void resume(Context context) {
        Log.i(TAG, "RewardedVideoAdManager.resume");
    }

    public void destroy(Context context) {
        Log.i(TAG, "RewardedVideoAdManager.destroy");
    }
}
