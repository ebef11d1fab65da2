/*
 * Robolectric tests drive the DU ad helpers and the Facebook hook against a MainGame that setUp
 * starts fresh for each test. Each test builds a helper, hands it the game, and then triggers
 * loads, shows and button presses. It checks the effects through GameHost's log lines, the game's
 * started intents and finishing state, and the list of messages sent to Unity. The exit-ad test
 * reaches the ad's dialog through Robolectric's latest-dialog shadow, via press().
 */
package com.bellaren.baidu;

import static com.bellaren.GameHost.idle;
import static com.bellaren.GameHost.logs;
import static com.bellaren.GameHost.settle;
import static com.bellaren.GameHost.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.bellaren.GameHost;
import com.bellaren.facebook.Facebook;
import com.bellaren.my.MainGame;
import com.duapps.ad.InterstitialAd;
import com.duapps.ad.offerwall.ui.OfferWallAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {
    MainGame game;

    @Before
    public void setUp() {
        GameHost.device();
        // start() gives an activity controller, and get() on it is the started game.
        game = GameHost.start().get();
    }

    /**
     * Clicks a button of the most recently shown dialog, which must still be showing, chosen by a
     * DialogInterface button constant. It then calls idle(), so the caller's checks come after the
     * click.
     */
    void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void exitAdButtonsOpenMoreGamesAndQuit() {
        ShowExitAds exit = new ShowExitAds();
        exit.Init(game);
        settle();
        exit.Load();
        // The neutral button is the exit ad's More Games choice. The two load lines are the first
        // load and the one the assertion message ties to the dismissal.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, logs("DuAd", "GameEvent.onEnterMoreGames MainGame").size());
        assertEquals("loaded again after the dismissal", 2, logs("DuAd", "ExitSceneAd 139450 load").size());

        settle();
        exit.Load();
        // The positive button is Exit, which must leave the game finishing.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        exit.onDestroy();
        // onDestroy must close the exit ad once.
        assertEquals(1, logs("DuAd", "ExitSceneAd 139450 close").size());
    }

    @Test
    public void duInterstitialCallsUnityOnShowOrFailure() {
        ShowInterstitialAd ad = new ShowInterstitialAd();
        ad.init(game);
        ad.show("failed", "shown");
        settle();
        assertEquals(1, logs("DuAd", "InterstitialAd 139451 show, loaded true").size());

        InterstitialAd.noFill = true;
        ad.show("failed", "shown");
        settle();
        ad.show("", "");
        settle();
        // Exactly two messages: shown from the first show, then failed once noFill is set. The
        // show with empty names adds none.
        assertEquals(Arrays.asList("UnitySendMessage AndroidManager.shown()", "UnitySendMessage AndroidManager.failed()"), unity());
    }

    @Test
    public void offerWallsArePlacedShownAndClosed() {
        ShowOfferWallAd walls = new ShowOfferWallAd();
        walls.init(game);
        DisplayMetrics dm = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Worked case: on 720 by 1280 pixels the wall is 648 wide and 233 high, placed at 36,1047,
        // so it is centred and flush with the bottom.
        int width = (int) (dm.widthPixels * 0.9);
        int height = (int) (0.18229166666666666 * dm.heightPixels);
        assertEquals(1, logs("DuAd", "SimpleOfferWall 136311 setAbsolutePosition "
                + (dm.widthPixels - width) / 2 + "," + (dm.heightPixels - height)).size());
        assertEquals(1, logs("DuAd", "SimpleOfferWall 136311 setWidth " + width).size());

        walls.showFullAD();
        Intent full = shadowOf(game).getNextStartedActivity();
        assertEquals(OfferWallAct.class.getName(), full.getComponent().getClassName());
        // The full wall must open OfferWallAct on tab 1 with pid 139452 and the up arrow shown.
        assertEquals(1, full.getIntExtra("select_tab_id", -1));
        assertEquals(139452, full.getIntExtra("pid", -1));
        assertTrue(full.getBooleanExtra("display_home_as_up", false));

        walls.showAD();
        walls.ShowBanner(1);
        settle();
        // showAD shows six ads on wall 136295. ShowBanner(1) shows one ad on wall 136311, and
        // ShowBanner(0) closes it.
        assertEquals(1, logs("DuAd", "SimpleOfferWall 136295 show 6 ads").size());
        assertEquals(1, logs("DuAd", "SimpleOfferWall 136311 show 1 ads").size());
        walls.ShowBanner(0);
        assertEquals(1, logs("DuAd", "SimpleOfferWall 136311 close").size());
        walls.Load();
        // A count of two means one fill before this Load and one from it, for each wall.
        assertEquals(2, logs("DuAd", "SimpleOfferWall 136295 fill").size());
        assertEquals(2, logs("DuAd", "SimpleOfferWall 136311 fill").size());
    }

    @Test
    public void facebookMakesItsLogger() {
        new Facebook().OnCreate(game);
        assertEquals(1, logs("Facebook", "newLogger MainGame").size());
    }
}
