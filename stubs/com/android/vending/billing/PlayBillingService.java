// Stand-in for Google Play's in-app billing service: it answers unpaid. No item is owned and every
// buy screen ends cancelled, unless a test's own call marks an item as bought; a test may also
// turn billing off or make consuming fail. The host binds it as Play would (under Robolectric:
// ShadowApplication.setComponentNameAndServiceForBindService).
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayBillingService extends IInAppBillingService.Stub {
    private static final String TAG = "PlayBilling";
    static PlayBillingService current;

    /** A test's switches: the answer to isBillingSupported, and to consumePurchase of an owned item. */
    public boolean billingSupported = true;
    public int consumeResponse = 0;

    private final Context context;
    private final Map<String, String> owned = new LinkedHashMap<String, String>();

    public PlayBillingService(Context context) {
        this.context = context;
        current = this;
    }

    /** A test's own call: the user has paid for sku, which is owned until consumed. */
    public void markBought(String sku) throws JSONException {
        // developerPayload is always empty in this stub. Play returns the payload that was given
        // to getBuyIntent.
        JSONObject purchase = new JSONObject()
                .put("orderId", "GPA." + System.nanoTime())
                .put("packageName", context.getPackageName())
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", "")
                .put("purchaseToken", "token." + sku + "." + System.nanoTime());
        owned.put(sku, purchase.toString());
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        int response = billingSupported && "inapp".equals(type) ? 0 : 3;
        Log.i(TAG, "isBillingSupported " + type + ": " + response);
        return response;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Log.i(TAG, "getBuyIntent " + sku);
        Intent buyScreen = new Intent(context, BuyScreen.class).putExtra("sku", sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyScreen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // type and continuationToken are ignored here: every owned item comes back in one page,
        // unlike Play.
        Log.i(TAG, "getPurchases " + owned.keySet());
        ArrayList<String> signatures = new ArrayList<String>();
        for (String json : owned.values()) signatures.add(sign(json));
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned.keySet()));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        int response = 8; // item not owned
        for (Map.Entry<String, String> item : owned.entrySet()) {
            if (item.getValue().contains("\"" + purchaseToken + "\"")) {
                response = consumeResponse;
                if (response == 0) owned.remove(item.getKey());
                break;
            }
        }
        Log.i(TAG, "consumePurchase " + purchaseToken + ": " + response);
        return response;
    }

    /** Stands in for Play's signature: a digest of the purchase data. */
    static String sign(String json) {
        try {
            // A SHA-256 digest, not Play's RSA signature, so a check against the app's public key
            // fails on it.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The buy screen: paid when the item is marked bought, else the user cancels. */
    public static class BuyScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String sku = getIntent().getStringExtra("sku");
            String json = current.owned.get(sku);
            if (json == null) {
                setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            } else {
                setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                        .putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", sign(json)));
            }
            Log.i(TAG, "buy screen " + sku + (json == null ? ": cancelled" : ": paid"));
            finish();
        }
    }
}
