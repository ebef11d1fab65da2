/*
 * Drives MainGame.ShowAds the way Unity does, with a function name, a numeric type and a report
 * value, then idles the main looper and checks the SDK log lines and the answers sent to Unity.
 * Each test resets the static SDK flags through GameHost.device, so a flag set in one test does
 * not carry into the next. The throttles are tested by moving ADBaidu.lastTime back rather than by
 * waiting.
 */
package com.bellaren.baidu;

import static com.bellaren.GameHost.idle;
import static com.bellaren.GameHost.logs;
import static com.bellaren.GameHost.settle;
import static com.bellaren.GameHost.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.admob.mediation.AdShowController;
import com.admob.mediation.Configurations;
import com.admob.mediation.RewardedVideoAdManager;
import com.bellaren.GameHost;
import com.bellaren.my.MainGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    ActivityController<MainGame> controller;
    MainGame game;

    @Before
    public void setUp() {
        // The SDK flags are static, so they are reset before each test.
        GameHost.device();
    }

    void start() {
        controller = GameHost.start();
        game = controller.get();
    }

    void show(String func, int type, String report) {
        game.ShowAds(func, String.valueOf(type), report);
        // Idling runs the posted work, so the answers and logs exist before the asserts read them.
        idle();
    }

    @Test
    public void sdkScreensAndEventsGetTheGame() {
        start();
        // The expected events are listed in the same order as these types: 0, 1, 5, 9, 10, 11 and
        // 12.
        for (int type : new int[] {0, 1, 5, 9, 10, 11, 12}) show("", type, "");
        assertEquals(Arrays.asList("GameEvent.onEnterSimpleOfferWall(0) MainGame", "GameEvent.onEnterOfferWall(0) MainGame",
                "GameEvent.onEnterMoreGames MainGame", "GameEvent.onStartGame MainGame", "GameEvent.onGameEnd(true) MainGame",
                "GameEvent.onGameEnd(false) MainGame", "GameEvent.onEnterSetting MainGame"), logs("DuAd", "GameEvent."));
    }

    @Test
    public void interstitialIsThrottledBlockedByNoAdsAndPickedByTheController() {
        start();
        settle();
        // Moving the last show back 6 s clears the 5-s limit for type 2; type 6 then falls inside
        // the limit and shows nothing.
        ADBaidu.lastTime -= 6000;
        show("", 2, "");
        show("", 6, "");
        assertEquals("one show within 5 s", 1, logs("AdMob", "InterstitialAd show").size());

        ADBaidu.lastTime -= 6000;
        // Type 18 with "true" sets the no-ads flag, so the type 2 show is blocked; "false" clears
        // the flag again.
        show("", 18, "true");
        show("", 2, "");
        show("", 18, "false");
        assertEquals("none with the no-ads flag", 1, logs("AdMob", "InterstitialAd show").size());

        ADBaidu.lastTime -= 6000;
        // With SHOW_GAME_OFFER, the interstitial goes to the DuAd main-scene ad, and the AdMob
        // count stays at 1.
        AdShowController.showType = AdShowController.ShowType.SHOW_GAME_OFFER;
        show("", 2, "");
        assertEquals(1, logs("DuAd", "MainSceneInterstitial.show MainGame").size());
        assertEquals(1, logs("AdMob", "InterstitialAd show").size());
    }

    @Test
    public void videoReadyQueryAnswersUnity() {
        start();
        settle();
        // After settle a video is loaded, so readiness is true and nothing is reported.
        show("ready", 8, "buy");
        assertEquals(Arrays.asList("UnitySendMessage AndroidManager.ready(true)"), unity());
        assertTrue(logs("IPL", "reportJson").isEmpty());
    }

    @Test
    public void videoNotReadyReportsAndReloadsAtMostOncePer3Seconds() {
        RewardedVideoAdManager.noFill = true;
        start();
        settle();
        show("ready", 8, "buy");
        assertEquals(Arrays.asList("UnitySendMessage AndroidManager.ready(false)"), unity());
        assertEquals(1, logs("IPL", "{\"click_type\":\"buy\",\"click_state\":\"0\"}").size());
        // The only load so far is the one from start, because the query came within 3 s of it.
        assertEquals("no reload within 3 s of Init", 1, logs("AdMobMediation", "loadAd").size());

        // The first query, 4 s later, reloads, and the second falls inside the new 3-s window, so
        // the total is 2. Its empty report type also sends nothing to IPL.
        ADBaidu.lastTime -= 4000;
        show("ready", 8, "");
        show("ready", 8, "");
        assertEquals(2, logs("AdMobMediation", "loadAd").size());
        assertEquals("an empty report type sends nothing", 1, logs("IPL", "reportJson").size());
    }

    @Test
    public void videoShowsAndTellsUnityWhetherItRewarded() {
        start();
        settle();
        show("reward", 7, "buy");
        assertEquals(1, logs("AdMobMediation", "show installMode false").size());
        assertEquals(1, logs("IPL", "{\"click_type\":\"buy\",\"click_state\":\"1\"}").size());
        assertEquals(Arrays.asList("UnitySendMessage AndroidManager.reward(true)"), unity());

        // Settle lets the next video load before the install-mode show with noReward, whose answer
        // is Unity's second message.
        settle();
        RewardedVideoAdManager.noReward = true;
        show("install", 14, "");
        assertEquals(1, logs("AdMobMediation", "show installMode true").size());
        assertEquals("UnitySendMessage AndroidManager.install(false)", unity().get(1));
    }

    @Test
    public void readinessQueryAndShowSentTogetherEachAnswerTheirOwnCaller() {
        start();
        settle();
        // Both calls are queued before one idle, and each answer goes to its own function name, in
        // order.
        game.ShowAds("ready", "8", "");
        game.ShowAds("reward", "7", "");
        idle();
        assertEquals(Arrays.asList("UnitySendMessage AndroidManager.ready(true)",
                "UnitySendMessage AndroidManager.reward(true)"), unity());
    }

    @Test
    public void videoShowWithNothingLoadedAnswersFalseOnce() {
        RewardedVideoAdManager.noFill = true;
        start();
        show("reward", 7, "buy");
        assertEquals(1, logs("IPL", "{\"click_type\":\"buy\",\"click_state\":\"0\"}").size());
        assertEquals(Arrays.asList("UnitySendMessage AndroidManager.reward(false)"), unity());
        settle();
        // Settling after the failed show adds no second answer.
        assertEquals(Arrays.asList("UnitySendMessage AndroidManager.reward(false)"), unity());
    }

    @Test
    public void organicQueryAnswersFalseForOrganicInstalls() {
        start();
        show("organic", 17, "");
        Configurations.videoInstallRewardMode = true;
        // With install-reward mode off, the organic query answers false; after it is switched on,
        // it answers true.
        show("organic", 17, "");
        assertEquals(Arrays.asList("UnitySendMessage AndroidManager.organic(false)",
                "UnitySendMessage AndroidManager.organic(true)"), unity());
    }

    @Test
    public void bannerShowsAndCloses() {
        start();
        show("", 15, "");
        settle();
        assertEquals(1, logs("AdMobMediation", "AdmobBannerAd showAd").size());
        show("", 16, "");
        assertEquals(1, logs("AdMobMediation", "AdmobBannerAd closeAd").size());
    }

    @Test
    public void checkPointReportsThroughIpl() {
        start();
        // The four arguments become the type, source, remark and number fields of one reportJson
        // line.
        game.CheckPoint("level", "shop", "won", "3");
        assertEquals(Arrays.asList("reportJson {\"type\":\"level\",\"source\":\"shop\",\"remark\":\"won\",\"number\":\"3\"}"),
                logs("IPL", "reportJson"));
    }

    @Test
    public void lifecycleReachesTheSdksAndAReturnAfter3MinutesShowsAnInterstitial() {
        start();
        settle();
        controller.pause().resume();
        assertEquals(1, logs("AdMobMediation", "RewardedVideoAdManager.pause").size());
        assertEquals(1, logs("Chartboost", "onPause MainGame").size());
        assertTrue("not after a short absence", logs("AdMob", "InterstitialAd show").isEmpty());

        controller.pause();
        // Moving lastTime back 181 s makes the absence longer than 3 min, so the resume shows an
        // interstitial.
        ADBaidu.lastTime -= 181000;
        controller.resume();
        // The count is 3: the one resume from setup plus the two in this test.
        assertEquals(3, logs("AdMobMediation", "RewardedVideoAdManager.resume").size());
        assertEquals(3, logs("Chartboost", "onResume MainGame").size());
        assertEquals(1, logs("AdMob", "InterstitialAd show").size());

        controller.pause().stop().destroy();
        assertEquals(1, logs("AdMobMediation", "RewardedVideoAdManager.destroy").size());
    }

    @Test
    public void backKeyOpensTheExitPanel() {
        start();
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.onBackPressed();
        // The key-down path and onBackPressed each post one exit event.
        assertEquals(2, logs("DuAd", "GameEvent.onExitGame MainGame").size());
    }

    @Test
    public void getInstanceIsTheRunningGame() {
        start();
        assertSame(game, MainGame.GetInstance());
    }
}
