// Stand-in for the DU ad SDK's game screens and events (com.duapps.ad.GameEvent): opens no screen,
// logs each call with the activity it was given.
package com.duapps.ad;

import android.app.Activity;
import android.util.Log;

public class GameEvent {
    private static void seen(String call, Activity activity) {
        Log.i("DuAd", "GameEvent." + call + " " + activity.getClass().getSimpleName());
    }

    public static void onExitGame(Activity activity) {
        seen("onExitGame", activity);
    }

    public static void onEnterSimpleOfferWall(Activity activity, int tab) {
        seen("onEnterSimpleOfferWall(" + tab + ")", activity);
    }

    public static void onEnterOfferWall(Activity activity, int tab) {
        seen("onEnterOfferWall(" + tab + ")", activity);
    }

    public static void onEnterMoreGames(Activity activity) {
        seen("onEnterMoreGames", activity);
    }

    public static void onStartGame(Activity activity) {
        seen("onStartGame", activity);
    }

    public static void onGameEnd(Activity activity, boolean win) {
        seen("onGameEnd(" + win + ")", activity);
    }

    public static void onEnterSetting(Activity activity) {
        seen("onEnterSetting", activity);
    }
}
