// Stand-in for the Unity engine's activity (com.unity3d.player.UnityPlayerActivity): it creates
// the player view that the game's activity hands on.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        Log.i(UnityPlayer.TAG, "player started in " + getClass().getSimpleName());
    }
}
