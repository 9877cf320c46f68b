package lib.purchase.app.store.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Play Billing helper of the home and purchase screens: connects on creation, hands the owned
 * purchases (in-app products and subscriptions) to the screen, runs the requests sent to it and
 * reports the purchase outcome by the broadcasts "receive_prime_succee" / "receive_prime_failed"
 * (and "receiver_finish" after a purchase, which closes the purchase screen).
 */
public class CameraHost implements PurchasesUpdatedListener {

    /** The screen side; a screen implements only what it uses. */
    public interface ViewListener {
        /**
         * Optional hooks, called once after a successful connection, in this order.
         */
        default void onBillingReady() {
        }

        default void loadSkuPrice() {
        }

        /**
         * Called with all owned purchases after connecting, and with the changed ones after a
         * purchase.
         */
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /** Buys one product of the given type ("inapp" or "subs"); oldSku names the plan it replaces, if any. */
    public class ProductRequest {
        public final String sku;
        public final String oldSku;
        public final String type;

        /**
         * An inner class: build it from a host, as host.new ProductRequest(...).
         */
        public ProductRequest(String sku, String oldSku, String type) {
            this.sku = sku;
            this.oldSku = oldSku;
            this.type = type;
        }
    }

    public final Activity activity;
    public ViewListener listener;
    public BillingClient billingClient;
    public boolean ready;

    public CameraHost(Activity activity, ViewListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Play Billing refuses to build a client without pending purchases enabled; purchase
        // results come back to this object.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup, or one finishing after release, leaves ready false, so every
                // purchase reports failure.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || CameraHost.this.listener == null) {
                    return;
                }
                // Set before the callbacks, so a purchase started from onBillingReady is not
                // refused.
                ready = true;
                CameraHost.this.listener.onBillingReady();
                CameraHost.this.listener.loadSkuPrice();
                queryOwnedPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // From here on send reports every purchase as failed.
                ready = false;
            }
        });
    }

    /** Restores what the user owns: the in-app products and the subscriptions together. */
    public void queryOwnedPurchases() {
        // The subscription query starts inside the in-app callback, so one update carries both
        // lists.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inappResult, inapp) ->
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subs) -> {
                    List<Purchase> owned = new ArrayList<>(inapp);
                    owned.addAll(subs);
                    // The screen is updated on the UI thread, and skipped if release cleared the
                    // listener meanwhile.
                    activity.runOnUiThread(() -> {
                        if (listener != null) {
                            listener.onPurchasesUpdated(owned);
                        }
                    });
                }));
    }

    /** Runs a QueryRequest or a ProductRequest; without a store connection a purchase reports failure. */
    public void send(Object request) {
        // ready is not checked for detail queries; the answer, error or not, goes to
        // query.listener.
        if (request instanceof QueryRequest) {
            QueryRequest query = (QueryRequest) request;
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(query.skus).setType(query.type).build(),
                    query.listener);
        } else if (request instanceof ProductRequest) {
            ProductRequest product = (ProductRequest) request;
            if (!ready) {
                broadcast("receive_prime_failed");
                return;
            }
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Collections.singletonList(product.sku)).setType(product.type).build();
            billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
                // A failed query or an unknown product ends as a failure broadcast; no billing
                // screen opens.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                    broadcast("receive_prime_failed");
                    return;
                }
                SkuDetails details = list.get(0);
                activity.runOnUiThread(() -> billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSkuDetails(details).build()));
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any code but OK, a user cancel included, counts as a failure.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            broadcast("receive_prime_failed");
            return;
        }
        for (Purchase purchase : purchases) {
            // Unacknowledged purchases are refunded by the store after three days.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
            }
        }
        // The screen gets the new purchases before the success and finish broadcasts go out.
        if (listener != null) {
            listener.onPurchasesUpdated(purchases);
        }
        broadcast("receive_prime_succee");
        broadcast("receiver_finish");
    }

    public void broadcast(String action) {
        // setPackage keeps the broadcast inside this app.
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName()));
    }

    public void release() {
        // Later store callbacks then skip the screen, and purchases report failure.
        listener = null;
        ready = false;
        billingClient.endConnection();
    }

    public void destroy() {
        release();
    }
}
