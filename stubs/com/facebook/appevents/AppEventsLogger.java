// Stand-in for the Facebook SDK's app-events logger (com.facebook.appevents.AppEventsLogger):
// sends nothing, logs each call.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "Facebook";

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.i(TAG, "newLogger " + context.getClass().getSimpleName());
        return new AppEventsLogger();
    }
}
