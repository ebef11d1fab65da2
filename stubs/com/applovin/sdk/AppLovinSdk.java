// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdk): loads nothing, logs the call.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
        Log.i("AppLovin", "initializeSdk " + context.getPackageName());
    }
}
