// Stand-in for the DU ad SDK's interstitial listener (com.duapps.ad.AbsInterstitialListener).
package com.duapps.ad;

public abstract class AbsInterstitialListener {
    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdPresent() {
    }

    public void onAdFail(int errcode) {
    }

    public void onAdReceive() {
    }
}
