// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): it renders nothing;
// a message to a C# object and a quit are logged under "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String param) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + param + ")");
    }

    /** Ends the engine, and with it the activity that hosts the player. */
    public void quit() {
        Log.i(TAG, "quit");
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
