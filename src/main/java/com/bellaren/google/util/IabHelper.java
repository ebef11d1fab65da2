/*
 * Billing calls go through the service stub that startSetup keeps in mService, and it is kept only
 * if the service reports in-app support. A purchase is split across two calls: launchPurchaseFlow
 * stores the request code, listener and busy flag, and handleActivityResult matches the activity's
 * result against them and clears them. The inventory query and the consume post their work to a
 * main-looper Handler, so their listeners run after the caller's current message returns. Call
 * startSetup and wait for its success first. Call dispose last, because every callback checks
 * mDisposed and stops once it is set.
 */
package com.bellaren.google.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Google Play in-app billing (API 3, managed "inapp" items) for one activity: binds the store's
 * billing service, reads the owned items, runs the buy screen and consumes purchases. Listeners
 * are called on the main thread; the asynchronous calls run their work there too.
 */
public class IabHelper {
    /**
     * Zero and positive codes come from the billing service itself, and the negative codes are the
     * helper's own failures; IabResult.isSuccess is true for 0 alone.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_BUSY = -1008;
    public static final int IABHELPER_SETUP_NOT_DONE = -1009;

    /**
     * Every call to the service passes version 3, so each one asks about the API 3 contract.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    Context mContext;
    /**
     * Bound to the main looper, so the runnables posted by queryInventoryAsync and consumeAsync
     * run on the main thread whichever thread calls them.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    boolean mDebugLog;
    boolean mDisposed;
    /**
     * Set only after a buy intent is obtained, and cleared by handleActivityResult, flagEndAsync
     * or a failed launch; queries and consumes do not look at it.
     */
    boolean mAsyncInProgress;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Together with mPurchaseListener, this is the pending purchase that handleActivityResult
     * checks incoming results against.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * base64PublicKey is the app's licence key from the store; this helper does not check the
     * store's signatures with it, the signature is handed on with each purchase.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // The helper holds the application context, not the caller, and binds and unbinds through
        // that same context.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d("IabHelper", msg);
    }

    /** Binds the store's billing service and reports whether it supports in-app items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is dropped, and the listener is not
                // called.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                if (mService == null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                } else {
                    try {
                        int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Setup successful." : "Error checking for billing v3 support.");
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                    }
                    // Clearing the stub on any failure makes launchPurchaseFlow answer
                    // IABHELPER_SETUP_NOT_DONE instead of calling a service that lacks support.
                    if (result.isFailure()) mService = null;
                }
                logDebug(result.toString());
                listener.onIabSetupFinished(result);
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // From Android 5.0 on, a service intent must name its package, or bindService throws.
        serviceIntent.setPackage("com.android.vending");
        // When binding is refused, the connection is dropped so that dispose does not unbind it,
        // and the listener is called at once, inside startSetup.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /** Unbinds the service; the helper takes no more calls or results. */
    public void dispose() {
        logDebug("Disposing.");
        // Only a connection that bound successfully is unbound.
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mDisposed = true;
        mService = null;
        mServiceConn = null;
        mPurchaseListener = null;
    }

    /** Ends a purchase flow whose result never came, so that another can start. */
    public void flagEndAsync() {
        mAsyncInProgress = false;
    }

    /** Reads the owned items from the service into an Inventory. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Work posted before dispose and run after it is skipped, and its listener is not
                // called.
                if (mDisposed) return;
                Inventory inv = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(inv);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // The listener gets the inventory even on an exception, holding whatever purchases
                // were added before the failure.
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
        // A null continuation token asks for the first page of owned items, and this method reads
        // only that one bundle.
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        // A bundle with no RESPONSE_CODE counts as success, as it also does in launchPurchaseFlow.
        int response = owned.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "Error refreshing inventory (querying owned items).");
        }
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The data and signature lists pair by index: with two data entries, the Purchases are
        // made from (data 0, signature 0) and (data 1, signature 1). Inventory keys by sku, so a
        // repeated sku keeps the later one.
        for (int i = 0; i < data.size(); i++) {
            inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Asks the service for the buy screen of sku and starts it for a result with requestCode; the
     * activity hands the result to handleActivityResult, which calls the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // The checks run in a fixed order, so an unset service is reported before a busy one; each
        // failure calls the listener synchronously with no Purchase.
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SETUP_NOT_DONE, "Billing is not set up."), null);
            return;
        }
        if (mAsyncInProgress) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BUSY, "Another purchase is in progress."), null);
            return;
        }
        try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buy.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // The pending state is stored before the screen is started, because the result comes
            // back later through the activity and handleActivityResult needs this state to match
            // it.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mAsyncInProgress = true;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | RemoteException e) {
            mAsyncInProgress = false;
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Takes the buy screen's result: false for another request code, else the purchase
     * listener gets success with the Purchase, or the failure.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This also returns false when no purchase is pending, so a second delivery of the same
        // result is ignored.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The pending state is cleared before the listener runs, so the listener can start a new
        // purchase flow at once.
        mPurchaseListener = null;
        mAsyncInProgress = false;

        // Missing data becomes IABHELPER_BAD_RESPONSE. For example, RESULT_OK with null data finds
        // no purchase data and is not a cancel, and its code is not 0, so it stays BAD_RESPONSE.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        Purchase purchase = null;
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                purchase = new Purchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
            } catch (JSONException e) {
                response = IABHELPER_BAD_RESPONSE;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            response = IABHELPER_USER_CANCELLED;
        } else if (response == BILLING_RESPONSE_RESULT_OK) {
            response = IABHELPER_UNKNOWN_PURCHASE_RESPONSE;
        }
        // Only a parsed Purchase yields success; every other path reports the response worked out
        // above.
        IabResult result = purchase != null ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                : new IabResult(response, "Problem purchasing item.");
        logDebug(result.toString());
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Consumes the purchase at the service, so that it can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisposed) return;
                IabResult result;
                try {
                    // The service identifies the purchase to consume by its token; the sku is used
                    // only in the message.
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. " + purchase);
                }
                logDebug(result.toString());
                // The purchase comes first here, unlike the other listeners, which take the result
                // first.
                listener.onConsumeFinished(purchase, result);
            }
        });
    }
}
