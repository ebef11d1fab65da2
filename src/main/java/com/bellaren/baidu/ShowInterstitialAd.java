/*
 * Loads and shows an SDK interstitial for placement PID and reports the outcome to Unity through
 * callbacks. init stores the context, which must be an Activity, and builds the ad once; fill
 * repeats that build check and then fills. show attaches a listener and starts a load: when the ad
 * is received it is shown and the success method is called, and a failed load calls the fail
 * method instead.
 */
package com.bellaren.baidu;

import android.app.Activity;
import android.content.Context;

import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;
import com.bellaren.my.Utils;

/**
 * @brief 插屏广告
 *
 */
public class ShowInterstitialAd {
    final int PID = 139451;

    InterstitialAd mInterstitialAd;

    Context mContext;

    public void init(Context context) {
        this.mContext = context;
        initData();
    }

    public void initData() {
        if (mInterstitialAd == null)
        mInterstitialAd = new InterstitialAd((Activity)mContext,PID);
    }

    public void fill() {
        initData();
        mInterstitialAd.fill();
    }

    /**
     * Either name may be the empty string to skip that callback; both must be non-null because
     * equals is called on them, and Unity receives an empty message.
     */
    public void show(final String fail,final String success) {
        if(mInterstitialAd!=null) {

            mInterstitialAd.setInterstitialListener(new AbsInterstitialListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissed() {
                    super.onAdDismissed();
                }

                @Override
                public void onAdPresent() {
                    super.onAdPresent();
                }
                @Override
                public void onAdFail(int errcode) {
                    System.out.println("-----插屏----- onAdFail");
                    if(!fail.equals(""))
                        Utils.CallUnity(fail,"");
                }
                @Override
                public void onAdReceive() {
                    System.out.println("-----插屏----- onAdReceive");
                    mInterstitialAd.show();

                    if(!success.equals(""))
                        Utils.CallUnity(success,"");

                }
            });
            mInterstitialAd.load();
        }
    }
}
