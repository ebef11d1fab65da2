// Stand-in for the DU ad SDK's full offer-wall screen (com.duapps.ad.offerwall.ui.OfferWallAct):
// an empty activity that logs the wall it was asked for.
package com.duapps.ad.offerwall.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class OfferWallAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Log.i("DuAd", "OfferWallAct pid " + extras.getInt("pid") + ", tab " + extras.getInt("select_tab_id")
                + ", home as up " + extras.getBoolean("display_home_as_up"));
    }
}
