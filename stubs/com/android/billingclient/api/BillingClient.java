/*
 * Imitates the store's billing client, with one static payment flag shared by every instance.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the store's billing client. The connection answers later on the main thread, as a
 * store's service connection does. Purchases owned are kept in the app's own preferences, one file
 * per product type, token to SKU. A billing flow answers unpaid (USER_CANCELED) unless a test has
 * called setPaid(true).
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ERROR = 6;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class FeatureType {
        public static final String IN_APP_ITEMS_ON_VR = "inAppItemsOnVr";
    }

    private static boolean paid;
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Only a test's own call makes the billing flow pay. */
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        // Answers OK for any feature once connected, unlike the real client, which reports support
        // feature by feature.
        return new BillingResult(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus)
            details.add(new SkuDetails(sku, params.type));
        // Answers at once, on the calling thread. The real client asks the store and calls back
        // later.
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<String, ?> owned : store(skuType).getAll().entrySet())
            purchases.add(new Purchase((String) owned.getValue(), owned.getKey()));
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Calls the listener before returning, and returns the cancellation itself. The real
        // client opens the purchase screen, returns OK, and reports the outcome to the listener
        // later.
        if (!paid) {
            BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED);
            listener.onPurchasesUpdated(canceled, null);
            return canceled;
        }
        Purchase purchase = new Purchase(params.skuDetails.sku, UUID.randomUUID().toString());
        store(params.skuDetails.type).edit().putString(purchase.getPurchaseToken(), purchase.getSku()).apply();
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(ok, purchases);
        return ok;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        store(SkuType.INAPP).edit().remove(params.purchaseToken).apply();
        consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }

    private SharedPreferences store(String skuType) {
        return context.getSharedPreferences("billing_" + skuType, Context.MODE_PRIVATE);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
