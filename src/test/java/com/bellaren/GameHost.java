package com.bellaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.admob.mediation.AdShowController;
import com.admob.mediation.Configurations;
import com.admob.mediation.RewardedVideoAdManager;
import com.android.vending.billing.PlayBillingService;
import com.bellaren.baidu.GameSplashActivity;
import com.bellaren.my.MainGame;
import com.duapps.ad.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays Android's part for the tests and RunGame: Play billing bound, the launcher started, and the game it starts. */
public class GameHost {
    public static PlayBillingService billing;

    /** Binds Play's billing stand-in and sets the SDK stand-ins back to their common answers. */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        billing = new PlayBillingService(app);
        // bindService from the app now connects to this billing service, which IabHelper asks by
        // the store's package.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        // These static switches are flipped by tests. They are reset here so that each test starts
        // with ads that fill and reward.
        RewardedVideoAdManager.noFill = false;
        RewardedVideoAdManager.noReward = false;
        InterstitialAd.noFill = false;
        Configurations.videoInstallRewardMode = false;
        AdShowController.showType = AdShowController.ShowType.SHOW_AD;
        return app;
    }

    /** Starts the launcher, and the game activity that it starts. */
    public static ActivityController<MainGame> start() {
        GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        // The game activity is built from the Intent the launcher started, so it sees the
        // launcher's extras.
        Intent game = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainGame.class, game).setup();
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the SDKs' loads come in. */
    public static void settle() {
        // Moves the main looper's clock on 2 s, which runs everything posted with a delay up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Runs the screen that the game started for a result (the billing buy screen) and hands the
     * result back to the game, under each of requestCodes, or the code it was started with.
     */
    public static void finishBuyScreen(MainGame game, int... requestCodes) {
        // The request is read before the buy screen is built.
        ShadowActivity.IntentSenderRequest request = shadowOf(game).getLastIntentSenderRequest();
        Intent screen = shadowOf(game).getNextStartedActivity();
        ShadowActivity result = shadowOf(Robolectric.buildActivity(
                PlayBillingService.BuyScreen.class, screen).setup().get());
        // With no codes given, the result goes back under the original request code. Several codes
        // hand the same result back once each, with posted work run after each.
        for (int code : requestCodes.length == 0 ? new int[] {request.requestCode} : requestCodes) {
            shadowOf(game).callOnActivityResult(code, result.getResultCode(), result.getResultIntent());
            idle();
        }
    }

    /** The log lines of tag that contain text. */
    public static List<String> logs(String tag, String text) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) found.add(item.msg);
        }
        return found;
    }

    /** What Unity received. */
    public static List<String> unity() {
        return logs("Unity", "UnitySendMessage");
    }
}
