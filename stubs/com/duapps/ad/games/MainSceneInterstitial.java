// Stand-in for the DU ad SDK's game-offer interstitial (com.duapps.ad.games.MainSceneInterstitial):
// shows nothing, logs the call.
package com.duapps.ad.games;

import android.app.Activity;
import android.util.Log;

public class MainSceneInterstitial {
    private static final MainSceneInterstitial INSTANCE = new MainSceneInterstitial();

    public static MainSceneInterstitial getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        Log.i("DuAd", "MainSceneInterstitial.show " + activity.getClass().getSimpleName());
    }
}
