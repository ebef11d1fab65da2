/*
 * Checks what starting the app, the launcher and the game leave behind, by counting matching log
 * lines under each SDK's tag and by which activity each start opens.
 */
package com.bellaren;

import static com.bellaren.GameHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bellaren.baidu.GameSplashActivity;
import com.bellaren.my.MainGame;
import com.bellaren.my.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartInitialisesTheSdks() {
        // The token is the text that follows "getToken " in the first TokenManager line, and
        // AppsFlyer must receive that same value as the customer user id.
        String token = logs("TokenManager", "getToken ").get(0).substring("getToken ".length());
        assertEquals(1, logs("AppsFlyer", "startTracking YOUR_APPSFLYER_DEV_KEY").size());
        assertEquals(1, logs("AppsFlyer", "setCustomerUserId " + token).size());
        assertEquals(1, logs("Facebook", "sdkInitialize").size());
        assertEquals(1, logs("Facebook", "activateApp").size());
        assertEquals(1, logs("DuAd", "DuAdNetwork.init {\"native\":[{\"pid\":139450}").size());
        assertEquals(1, logs("DuAd", "DuVideoAdSDK.init {\"video\":").size());
        assertEquals(1, logs("AppLovin", "initializeSdk").size());
    }

    @Test
    public void launcherStartsTheGame() {
        Application app = GameHost.device();
        // The package manager's launch intent must resolve to the splash activity, and that
        // activity must start MainGame.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GameSplashActivity.class.getName(), launch.getComponent().getClassName());
        GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class, launch).setup().get();
        assertEquals(MainGame.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameStartSetsUpBillingAndAds() {
        GameHost.device();
        MainGame game = GameHost.start().get();
        // During setup, the billing service answers 0 for in-app support, and the owned items are
        // read once.
        assertEquals(1, logs("PlayBilling", "isBillingSupported inapp: 0").size());
        assertEquals(1, logs("PlayBilling", "getPurchases").size());
        assertEquals(1, logs("AdMobMediation", "isVideoInstallRewardMode").size());
        assertEquals(1, logs("AdMob", "InterstitialAd loadAd").size());
        assertEquals(1, logs("AdMobMediation", "RewardedVideoAdManager.loadAd").size());
        // The game's activity is finishing after QuitApp, so Utils reaches the live game.
        Utils.QuitApp();
        assertTrue("Utils holds the game's player", game.isFinishing());
    }
}
