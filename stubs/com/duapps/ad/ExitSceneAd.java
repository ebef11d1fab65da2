// Stand-in for the DU ad SDK's exit-scene ad (com.duapps.ad.ExitSceneAd): a load is received a
// second later; show() presents the ad as a dialog whose buttons call the listener.
package com.duapps.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ExitSceneAd {
    public interface ExitSceneAdListener {
        void onAdClicked();
        void onAdDismissed();
        void onAdFail(int code);
        void onAdLoaded();
        void onAdPresent();
        void onCancel();
        void onEnterMoreGames();
        void onExit();
    }

    private static final String TAG = "DuAd";
    private final Activity activity;
    private final int pid;
    private ExitSceneAdListener listener;
    private boolean loaded;
    private AlertDialog dialog;

    public ExitSceneAd(Activity activity, int pid) {
        this.activity = activity;
        this.pid = pid;
        Log.i(TAG, "ExitSceneAd " + pid + " for " + activity.getClass().getSimpleName());
    }

    public void setAdListener(ExitSceneAdListener listener) {
        this.listener = listener;
        Log.i(TAG, "ExitSceneAd " + pid + " setAdListener");
    }

    public void fill() {
        Log.i(TAG, "ExitSceneAd " + pid + " fill");
    }

    public void load() {
        Log.i(TAG, "ExitSceneAd " + pid + " load");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        }, 1000);
    }

    public boolean show() {
        Log.i(TAG, "ExitSceneAd " + pid + " show, loaded " + loaded);
        if (!loaded) return false;
        loaded = false;
        final ExitSceneAdListener l = listener;
        dialog = new AlertDialog.Builder(activity)
                .setMessage("Exit ad " + pid)
                .setPositiveButton("Exit", (d, which) -> l.onExit())
                .setNeutralButton("More Games", (d, which) -> l.onEnterMoreGames())
                .setNegativeButton("Cancel", (d, which) -> l.onCancel())
                .setOnDismissListener(d -> l.onAdDismissed())
                .show();
        l.onAdPresent();
        return true;
    }

    /** Takes the ad away for good: no listener call follows. */
    public void close() {
        Log.i(TAG, "ExitSceneAd " + pid + " close");
        listener = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
