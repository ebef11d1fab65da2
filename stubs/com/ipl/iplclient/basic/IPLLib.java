// Stand-in for the IPL reporting client (com.ipl.iplclient.basic.IPLLib): sends nothing, logs
// each report.
package com.ipl.iplclient.basic;

import android.util.Log;

import org.json.JSONObject;

public class IPLLib {
    public static void reportJson(JSONObject json) {
        Log.i("IPL", "reportJson " + json);
    }
}
