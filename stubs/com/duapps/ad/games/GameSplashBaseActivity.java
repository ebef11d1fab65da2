// Stand-in for the DU ad SDK's splash activity (com.duapps.ad.games.GameSplashBaseActivity): shows
// no splash ad and hands over to the game at once.
package com.duapps.ad.games;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public abstract class GameSplashBaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DuAd", "GameSplashBaseActivity: splash over");
        onEnterGameActivity();
    }

    public abstract void onEnterGameActivity();
}
