/*
 * Runs one in-app billing session against the store's billing service at API version 3. startSetup
 * binds the service, and connect checks billing support before setting setupDone.
 * launchPurchaseFlow and handleActivityResult make the purchase round trip through the host
 * activity. queryInventory pages through owned purchases, and process hands purchases to
 * ConsumeTask on a new thread, marking the session busy until finish. init must run on a thread
 * with a Looper before queryInventoryAsync or process, since their results are posted through the
 * handler it creates; dispose unbinds and sets cancelled.
 */
package org.brironor.billing;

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
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The in-app billing session with the store's billing service (API version 3): setup, purchase
 * flow, inventory query and consume. Results of the asynchronous calls come back on the thread
 * that called init. The receipt check is the pay server's (ConsumeTask); this session does not
 * judge signatures.
 */
public class TitleFormatter {
    /**
     * Billing API version passed to every service call in this class.
     */
    public static final int API_VERSION = 3;
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Request code for startIntentSenderForResult; handleActivityResult ignores results that carry
     * any other code.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * Negative codes are this session's own failures, kept apart from the service's non-negative
     * response codes; describeResponse maps both kinds.
     */
    public static final int ERROR_REMOTE_EXCEPTION = -1001;
    public static final int ERROR_BAD_RESPONSE = -1002;
    public static final int ERROR_SEND_INTENT_FAILED = -1004;
    public static final int ERROR_USER_CANCELLED = -1005;
    public static final int ERROR_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int ERROR_MISSING_TOKEN = -1007;
    public static final int ERROR_UNKNOWN = -1008;
    public static final int ERROR_INVALID_CONSUMPTION = -1010;

    /**
     * Indexed by service response code: describeResponse returns RESPONSES[code] for codes 0 to 8.
     */
    private static final String[] RESPONSES = {"OK", "User Canceled", "Unknown", "Billing Unavailable",
            "Item unavailable", "Developer Error", "Error", "Item Already Owned", "Item not owned"};
    /**
     * Entries are "code:text"; describeResponse matches the prefix, so -1005 yields "User
     * cancelled".
     */
    private static final String[] HELPER_ERRORS = {"0:OK", "-1001:Remote exception during initialization",
            "-1002:Bad response received", "-1003:Purchase signature verification failed",
            "-1004:Send intent failed", "-1005:User cancelled", "-1006:Unknown purchase response",
            "-1007:Missing token", "-1008:Unknown error", "-1009:Subscriptions not available",
            "-1010:Invalid consumption attempt"};

    Context context;
    /** Set by dispose; results are no longer delivered. */
    boolean cancelled;
    final String publicKey;
    private Handler handler;
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * Set only by connect after isBillingSupported returns 0; purchase, inventory and consume
     * calls check it first.
     */
    private boolean setupDone;
    /** Set while a consume runs. */
    private boolean busy;
    /**
     * Item type of the purchase in flight, copied into the Purchase that handleActivityResult
     * builds.
     */
    private String purchasingItemType;
    private OnPurchaseListener purchaseListener;

    public TitleFormatter(Context context, String publicKey) {
        // Only the application context is kept, so the session holds no reference to the component
        // that created it.
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /**
     * Turns a code into text: 0 to 8 index RESPONSES, the session's negative codes come from
     * HELPER_ERRORS, and anything else gives "code:Unknown", e.g. 42 gives "42:Unknown".
     */
    public static String describeResponse(int code) {
        if (code >= 0 && code < RESPONSES.length) {
            return RESPONSES[code];
        }
        for (String entry : HELPER_ERRORS) {
            // The colon keeps a code such as -100 from matching the "-1001:" entry.
            if (entry.startsWith(code + ":")) {
                return entry.substring(entry.indexOf(':') + 1);
            }
        }
        return code + ":Unknown";
    }

    /** Results of the asynchronous calls are delivered on the calling thread. */
    public final void init() {
        // new Handler() attaches to the current thread's Looper, so init must run on such a thread
        // and before anything posts through handler.
        this.handler = new Handler();
    }

    /** Binds to the store's billing service; the listener always hears back. */
    public final void startSetup(final OnSingleResultListener listener) {
        // The connection is kept so that dispose can unbind it.
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // After dispose, no setup result is reported.
                if (!cancelled) {
                    listener.onSingleResult(connect(IInAppBillingService.Stub.asInterface(binder)));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Losing the service drops the reference but leaves setupDone as it was.
                service = null;
            }
        };
        // setPackage makes the service intent explicit, which bindService requires on newer
        // Android versions.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            // An exception thrown by bindService is treated like a refused bind.
            bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
        if (!bound) {
            this.connection = null;
            // On a failed bind the listener hears response 3, the billing-unavailable code, at
            // once on this thread.
            listener.onSingleResult(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    /**
     * Checks that inapp billing at this API version is supported before keeping the service; any
     * non-zero response is returned unchanged as the result code.
     */
    private BillingResult connect(IInAppBillingService store) {
        if (store == null) {
            return new BillingResult(3, "Billing service unavailable on device.");
        }
        try {
            int response = store.isBillingSupported(API_VERSION, this.context.getPackageName(), ITEM_TYPE_INAPP);
            if (response != 0) {
                return new BillingResult(response, "Error checking for billing v3 support.");
            }
        } catch (RemoteException e) {
            return new BillingResult(ERROR_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
        // The service and setupDone are set only on success, so after a failed check purchases,
        // queries and consumes are refused.
        this.service = store;
        this.setupDone = true;
        return new BillingResult(0, "Setup successful.");
    }

    public final void dispose() {
        this.setupDone = false;
        // A second dispose skips unbinding, because the first one cleared connection.
        if (this.connection != null && this.context != null) {
            this.context.unbindService(this.connection);
        }
        // cancelled stops later setup and inventory deliveries.
        this.cancelled = true;
        this.context = null;
        this.connection = null;
        this.service = null;
        // With no purchase listener left, a later handleActivityResult returns false.
        this.purchaseListener = null;
    }

    /** Opens the store's purchase screen; the outcome reaches the listener via handleActivityResult. */
    public final void launchPurchaseFlow(Activity activity, String sku, String itemType,
            OnPurchaseListener listener, String extraData) {
        // A purchase is refused before setup and while a consume run is busy; the listener hears
        // ERROR_UNKNOWN at once.
        if (!this.setupDone || this.busy) {
            listener.onPurchase(new BillingResult(ERROR_UNKNOWN, "Billing not ready for a purchase."), null);
            return;
        }
        try {
            // extraData is sent as the developer payload, which Purchase later reads back from the
            // returned JSON.
            Bundle bundle = this.service.getBuyIntent(API_VERSION, this.context.getPackageName(), sku, itemType, extraData);
            int response = bundle.getInt("RESPONSE_CODE");
            if (response != 0) {
                listener.onPurchase(new BillingResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
            // Listener and item type are stored before the screen starts, so that
            // handleActivityResult can find them.
            this.purchaseListener = listener;
            this.purchasingItemType = itemType;
            // The outcome comes back through the activity's onActivityResult, which has to pass it
            // on to handleActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onPurchase(new BillingResult(ERROR_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onPurchase(new BillingResult(ERROR_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /** true when the result was the purchase screen's; the purchase listener then hears the outcome. */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or no purchase in flight, are left to the caller.
        if (requestCode != REQUEST_CODE || this.purchaseListener == null) {
            return false;
        }
        OnPurchaseListener listener = this.purchaseListener;
        // The listener is cleared first, so a repeated result for the same launch is not delivered
        // twice.
        this.purchaseListener = null;
        if (data == null) {
            listener.onPurchase(new BillingResult(ERROR_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as 0.
        int response = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // RESULT_OK with code 0 is a purchase; RESULT_OK with a non-zero code passes that code on;
        // RESULT_CANCELED becomes ERROR_USER_CANCELLED; any other result code becomes
        // ERROR_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            // Both the JSON and its signature are required, since the pay server receives them
            // together as the receipt.
            if (purchaseData == null || signature == null) {
                listener.onPurchase(new BillingResult(ERROR_UNKNOWN, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            try {
                // The item type comes from launchPurchaseFlow, not from the returned data.
                listener.onPurchase(new BillingResult(0, "Success"), new Purchase(this.purchasingItemType, purchaseData, signature));
            } catch (JSONException e) {
                listener.onPurchase(new BillingResult(ERROR_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchase(new BillingResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchase(new BillingResult(ERROR_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchase(new BillingResult(ERROR_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /** Queries the owned purchases on a background thread. */
    public final void queryInventoryAsync(final OnInventoryListener listener) {
        // queryInventory runs off the calling thread because its service calls block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult result = new BillingResult(0, "Inventory refresh successful.");
                Inventory inventory = null;
                try {
                    inventory = queryInventory();
                } catch (BillingException e) {
                    // A failure is delivered as its own result, with a null inventory.
                    result = e.getResult();
                }
                final BillingResult finalResult = result;
                final Inventory finalInventory = inventory;
                // After dispose the result is dropped instead of posted.
                if (!cancelled) {
                    // handler is the one created by init, so the listener runs on init's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInventory(finalResult, finalInventory);
                        }
                    });
                }
            }
        }).start();
    }

    final Inventory queryInventory() throws BillingException {
        if (!this.setupDone) {
            throw new BillingException(ERROR_UNKNOWN, "Billing not set up.");
        }
        // Purchases are keyed by sku, so a later entry with the same sku replaces the earlier one.
        Inventory inventory = new Inventory();
        String continuation = null;
        try {
            // Each page's continuation token requests the next page; an empty or missing token
            // ends the loop.
            do {
                Bundle owned = this.service.getPurchases(API_VERSION, this.context.getPackageName(), ITEM_TYPE_INAPP, continuation);
                int response = owned.getInt("RESPONSE_CODE");
                if (response != 0) {
                    throw new BillingException(response, "Error refreshing inventory (querying owned items).");
                }
                // The two lists are parallel: entry i of each belongs to the same purchase.
                List<String> receipts = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (receipts == null || signatures == null) {
                    throw new BillingException(ERROR_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                }
                for (int i = 0; i < receipts.size(); i++) {
                    Purchase purchase = new Purchase(ITEM_TYPE_INAPP, receipts.get(i), signatures.get(i));
                    // One purchase without a token fails the whole query, and pages already read
                    // are discarded.
                    if (TextUtils.isEmpty(purchase.token)) {
                        throw new BillingException(ERROR_MISSING_TOKEN, "Purchase is missing a token: " + purchase.sku);
                    }
                    inventory.purchaseMap.put(purchase.sku, purchase);
                }
                continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuation));
        } catch (RemoteException e) {
            throw new BillingException(ERROR_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            // A JSONException here comes from a Purchase whose JSON does not parse.
            throw new BillingException(ERROR_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return inventory;
    }

    /** Called by ConsumeTask once the pay server accepted the receipt. */
    final void consume(Purchase purchase) throws BillingException {
        // Checks run in order (setup, consumable type, token), and only then is the service
        // called.
        if (!this.setupDone) {
            throw new BillingException(ERROR_UNKNOWN, "Billing not set up.");
        }
        if (!ITEM_TYPE_INAPP.equals(purchase.itemType)) {
            throw new BillingException(ERROR_INVALID_CONSUMPTION, "Items of type '" + purchase.itemType + "' can't be consumed.");
        }
        if (TextUtils.isEmpty(purchase.token)) {
            throw new BillingException(ERROR_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.sku);
        }
        try {
            // The purchase token, not the sku or the order id, tells the service which purchase to
            // consume.
            int response = this.service.consumePurchase(API_VERSION, this.context.getPackageName(), purchase.token);
            if (response != 0) {
                throw new BillingException(response, "Error consuming sku " + purchase.sku);
            }
        } catch (RemoteException e) {
            throw new BillingException(ERROR_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
        }
    }

    /** Ends the consume run that process started. */
    final void finish() {
        // Clearing busy lets launchPurchaseFlow accept purchases again.
        this.busy = false;
    }

    /** Same as queryInventoryAsync. */
    public final void process(OnInventoryListener listener) {
        queryInventoryAsync(listener);
    }

    /** Checks one purchase with the pay server and consumes it when accepted. */
    public final void process(Purchase purchase, OnResultListener listener, OnResultsListener listListener) {
        // The single purchase is wrapped in a list so that both overloads share one path.
        List<Purchase> purchases = new ArrayList<Purchase>();
        purchases.add(purchase);
        process(purchases, listener, listListener);
    }

    /** Checks each purchase with the pay server and consumes the accepted ones, on a background thread. */
    public final void process(List<Purchase> purchases, OnResultListener listener, OnResultsListener listListener) {
        // busy is set before the thread starts, so no purchase can launch while the run is
        // pending; it stays set until finish.
        this.busy = true;
        // ConsumeTask receives this session, the purchases, init's handler and both listeners.
        new Thread(new ConsumeTask(this, purchases, this.handler, listener, listListener)).start();
    }
}
