// Stand-in for the AdMob mediation's show controller (com.admob.mediation.AdShowController): it
// answers an AdMob ad, or the game offer once a test has set showType.
package com.admob.mediation;

import android.content.Context;
import android.util.Log;

public class AdShowController {
    public enum ShowType { SHOW_AD, SHOW_GAME_OFFER }

    /** A test's switch: the answer of getShowType. */
    public static ShowType showType = ShowType.SHOW_AD;

    public static ShowType getShowType(Context context) {
        Log.i("AdMobMediation", "AdShowController.getShowType " + showType);
        return showType;
    }
}
