/*
 * Stand-in for Play Billing's BillingClient (the library is not served here). It connects and
 * answers OK with no products and no purchases; a purchase flow answers BILLING_UNAVAILABLE, so
 * nothing is ever bought through it. Only a test's own call (the *ForTest methods) adds a product
 * or an owned purchase, or makes the connection or the subscriptions feature answer otherwise.
 * Results arrive on the main thread, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int BILLING_UNAVAILABLE = 3;

    private static final List<ProductDetails> products = new ArrayList<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int connectionResponse = OK;
    private static boolean subscriptionsSupported = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        int code = connectionResponse;
        mainHandler.post(() -> {
            ready = code == OK;
            listener.onBillingSetupFinished(result(code));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(subscriptionsSupported ? OK : FEATURE_NOT_SUPPORTED);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult unavailable = result(BILLING_UNAVAILABLE);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(unavailable, null));
        return unavailable;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : products) {
                if (details.getProductId().equals(product.productId)
                        && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (purchase.productType.equals(params.productType)) {
                found.add(purchase);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(OK), found));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(OK)));
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == OK ? "" : "stand-in answer " + code);
    }

    /** For tests: offers a product ("subs" or "inapp") at the given formatted price. */
    public static void addProductForTest(String productId, String productType, String formattedPrice) {
        products.add(new ProductDetails(productId, productType, formattedPrice));
    }

    /** For tests: makes the user own a paid purchase of the product. */
    public static Purchase addPurchaseForTest(String productId, String productType, boolean acknowledged) {
        Purchase purchase = new Purchase(productId, productType,
                "token-" + productId + "-" + ownedPurchases.size(), acknowledged);
        ownedPurchases.add(purchase);
        return purchase;
    }

    /** For tests: the response code later connections answer with (OK until set). */
    public static void setConnectionResponseForTest(int responseCode) {
        connectionResponse = responseCode;
    }

    /** For tests: whether the subscriptions feature is supported (it is until set). */
    public static void setSubscriptionsSupportedForTest(boolean supported) {
        subscriptionsSupported = supported;
    }

    /** For tests: back to no products, no purchases and OK answers. */
    public static void resetForTest() {
        products.clear();
        ownedPurchases.clear();
        connectionResponse = OK;
        subscriptionsSupported = true;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
