/*
 * Robolectric tests cover MainGame's Play billing flow and its AppBilling helper, run against
 * GameHost's billing object. That object's markBought, billingSupported and consumeResponse set
 * what Play answers. Each test starts a game, buys or pre-owns an item and finishes the buy screen
 * through GameHost. It then checks the logged billing calls, the activity's intent-sender request
 * and the Unity messages.
 */
package com.bellaren.google;

import static com.bellaren.GameHost.billing;
import static com.bellaren.GameHost.logs;
import static com.bellaren.GameHost.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bellaren.GameHost;
import com.bellaren.my.MainGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    Application app;

    @Before
    public void setUp() {
        app = GameHost.device();
    }

    /** An item of AppBilling's own list, as its inventory query reads it. */
    String listedItem() {
        // A separate helper set up on the same app, so the item comes from the list the inventory
        // query reads. Index 1 needs the list to hold at least two entries.
        AppBilling probe = new AppBilling();
        probe.SetUpBilling(app);
        GameHost.idle();
        return probe.itemList.get(1);
    }

    @Test
    public void paymentEndsUnpaidOnTheStandIn() {
        MainGame game = GameHost.start().get();
        game.Payment("sku.coins");
        // Payment must start the buy intent for a result with request code 10001.
        assertEquals(10001, shadowOf(game).getLastIntentSenderRequest().requestCode);
        assertEquals("sku.coins", shadowOf(game).peekNextStartedActivity().getStringExtra("sku"));
        GameHost.finishBuyScreen(game);
        // Nothing was marked bought, so the buy screen cancels and no consume or Unity message may
        // follow.
        assertEquals(1, logs("PlayBilling", "buy screen sku.coins: cancelled").size());
        assertTrue(logs("PlayBilling", "consumePurchase").isEmpty());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void boughtItemIsConsumedAndReported() throws Exception {
        MainGame game = GameHost.start().get();
        billing.markBought("sku.coins");
        game.Payment("sku.coins");
        GameHost.finishBuyScreen(game);
        // The token is token.sku.coins. plus a time, so only its prefix is matched. The ": 0"
        // ending is the consume answer, with consumeResponse left at 0.
        assertTrue(logs("PlayBilling", "consumePurchase token.sku.coins.").get(0).endsWith(": 0"));
        assertEquals(Collections.singletonList("UnitySendMessage AndroidManager.PaymentSuccess(sku.coins)"), unity());
    }

    @Test
    public void ownedItemIsConsumedAtStartAndAFailedConsumeReported() throws Exception {
        String item = listedItem();
        billing.markBought(item);
        GameHost.start();
        // An item owned before start is consumed during start-up and reported as paid, with no
        // Payment call.
        assertEquals(Collections.singletonList("UnitySendMessage AndroidManager.PaymentSuccess(" + item + ")"), unity());

        billing.markBought(item);
        billing.consumeResponse = 6;
        GameHost.start();
        // Index 1, because the first start's PaymentSuccess stays at index 0. The consume answer 6
        // becomes the eCode of PaymentFail.
        assertEquals("UnitySendMessage AndroidManager.PaymentFail({\"eCode\":6,\"msg\":\"Error consuming sku " + item + "\"})",
                unity().get(1));
    }

    @Test
    public void setupFailingQueriesNothing() throws Exception {
        billing.billingSupported = false;
        GameHost.start();
        // Answer 3 for inapp means the game must not go on to query purchases.
        assertEquals(1, logs("PlayBilling", "isBillingSupported inapp: 3").size());
        assertTrue(logs("PlayBilling", "getPurchases").isEmpty());
    }

    @Test
    public void resultForAnotherRequestCodeIsNotTaken() throws Exception {
        MainGame game = GameHost.start().get();
        billing.markBought("sku.coins");
        game.Payment("sku.coins");
        // 10002 is not the request code Payment used, so the paid result must be ignored.
        GameHost.finishBuyScreen(game, 10002);
        assertTrue(logs("PlayBilling", "consumePurchase").isEmpty());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void destroyDisposesTheHelper() {
        ActivityController<MainGame> game = GameHost.start();
        game.pause().stop().destroy();
        // Destroying the activity must unbind exactly one service connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
