// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): sends nothing, logs each call.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize " + context.getPackageName());
    }
}
