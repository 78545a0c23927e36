package billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import billingclient.AcknowledgePurchaseParams;
import billingclient.BillingClientStateListener;
import billingclient.PurchasesUpdatedListener;
import billingclient.QueryPurchasesParams;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialogs.PrefsManager;

import callbacks.BillingListener;

import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {

    /** A reference to BillingClient **/
    private com.android.billingclient.api.a_2 billingClient;

    /**
     * True if billing service is connected now.
     */
    private boolean billingReady;

    public BillingManager(Context context) {
        billingClient = com.android.billingclient.api.a_2.f(context)
                .b()
                .c(this)
                .a();
        initBilling();
    }

    private final List<Purchase> purchases = new ArrayList<>();
    private Map<String, e_2> skuDetailsMap = new
            HashMap<>();

    private BillingListener listener;

    private boolean pendingUnlock = false;

    /**
     * Get a notification about purchase changes and a list of the updated purchases.
     */

    @Override
    public void onPurchasesUpdated(d_2 billingResult,
                                   List<Purchase> list) {
        int responseCode = billingResult.b();

        // 0 is the OK response code
        if (responseCode == 0 && list != null) {
            processPurchases(list);
        } else {
            handleBillingError(billingResult);
        }
    }

    public void setListener(BillingListener listener) {
        if (this.listener == null){
            this.listener = listener;
        }
        if (pendingUnlock ) {
            listener.onPurchased();
            pendingUnlock = false;
        }
    }

    public void updatePrices(TextView weekly, TextView yearly, TextView one_time) {
        for (String sku : skuDetailsMap.keySet()) {
            if (sku.equals("sub_unlimited_weekly")) {
                e_2 skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    List<e_2.d_2> details = skuDetails.d();
                    if (details != null) {
                        weekly.setText(details.get(0).b().a().get(0).a());
                    }
                }
            }
            if (sku.equals("sub_unlimited_yearly")) {
                e_2 skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    List<e_2.d_2> details = skuDetails.d();
                    if (details != null) {
                        yearly.setText(details.get(0).b().a().get(0).a());
                    }
                }
            }
            if (sku.equals("sub_unlimited_one_time")) {
                e_2 skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    e_2.a_2 oneDetails = skuDetails.a();
                    if (oneDetails != null) {
                        one_time.setText(oneDetails.a());
                    }
                }
            }
        }
    }

    /**
     * Start a purchase flow
     */
    public void launchPurchase(final Activity activity, String skuId) {
        e_2 skuDetails = null;
        for (String sku : skuDetailsMap.keySet()) {
            if (sku.equals(skuId)) {
                skuDetails = skuDetailsMap.get(sku);
                break;
            }
        }
        if (skuDetails == null) return;
        c_2 purchaseParams;

        if (skuDetails.c().equals("subs")) {
            if (!checkSubscriptionsSupported()) {
                return;
            }
            List<e_2.d_2> details = skuDetails.d();
            if (details == null) return;
            String offerToken = details.get(0).a();
            List<c_2.b_2> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(
                    c_2.b_2.a()
                            .c(skuDetails)
                            .b(offerToken)
                            .a()
            );
            purchaseParams = c_2.a()
                    .b(productDetailsParamsList).a();
        } else {
            if (skuDetails.a() == null) return;
            List<c_2.b_2> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(
                    c_2.b_2.a()
                            .c(skuDetails)
                            .a()
            );
            purchaseParams = c_2.a()
                    .b(productDetailsParamsList).a();
        }

        runWhenConnected(() ->  launchPurchaseFlow(activity, purchaseParams));

    }

    /**
     * Start a subscription upgrade/downgrade flow
     */
    public void launchSubscriptionChange(final Activity activity, String sku, String old_sku) {
        if (!checkSubscriptionsSupported()) {
            return;
        }
        e_2 skuDetails = null;
        for (String skuId : skuDetailsMap.keySet()) {
            if (skuId.equals(sku)) {
                skuDetails = skuDetailsMap.get(skuId);
                break;
            }
        }
        if (skuDetails == null) return;
        String oldToken = null;
        for (Purchase purchase: purchases) {
            if (purchase.b().contains(old_sku)){
                oldToken = purchase.d();
                break;
            }
        }
        if (oldToken == null) return;
        List<e_2.d_2> details = skuDetails.d();
        if (details == null) return;
        String offerToken = details.get(0).a();
        List<c_2.b_2> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                c_2.b_2.a()
                        .c(skuDetails)
                        .b(offerToken)
                        .a()
        );
        c_2 purchaseParams =
                c_2.a()
                        .b(productDetailsParamsList)
                        .c(c_2.c_3.a()
                                .b(oldToken)
                                .d(5)
                                .a()
                        )
                        .a();
        runWhenConnected(() ->  launchSubscriptionFlow(activity, purchaseParams));
    }

    private void launchPurchaseFlow(Activity activity, c_2 params) {
        billingClient.e(activity, params).b();
    }

    private void launchSubscriptionFlow(Activity activity, c_2 params) {
        billingClient.e(activity, params).b();
    }

    /** Start a connection to Play Billing */
    private void connectBilling(Runnable onConnected) {
        billingClient.l(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(d_2 billingResult) {
                if (billingResult.b() == 0) {
                    billingReady = true;
                    if (onConnected != null) onConnected.run();
                }
                handleBillingError(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingReady = false;
            }
        });
    }

    private void queryAllPurchases () {
        if (billingClient == null || !billingClient.d()) return;
        purchases.clear();
        billingClient.i(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), this::onInAppPurchasesQueried);
        if (checkSubscriptionsSupported()) {
            billingClient.i(QueryPurchasesParams.newBuilder().setProductType("subs").build(), this::onSubsPurchasesQueried);
        }
    }

    /**
     * Check to see if the device is able to support subscriptions
     */
    private boolean checkSubscriptionsSupported() {
        if (billingClient == null) return false;
        d_2 billingResult =
                billingClient.c("subscriptions");
        if (billingResult.b() != 0) {
            if (listener != null) {
                listener.onError(R.string.err_subscription_not_supported);
            }
        }
        return billingResult.b() == 0;
    }

    // ============================= SKU DETAILS ================================ //

    /**
     * Resets the cached details and queries the subscription SKUs, then the one-time SKUs.
     */
    private void querySubsDetails() {
        skuDetailsMap = new HashMap<>();
        List<String> skuList = SkuLists.skusForType("subs");
        List<f_2.b_2> productList = new ArrayList<>();
        // Here we add values to productList
        for (String sku : skuList) {
            productList.add(
                    f_2.b_2.a()
                            .b(sku)
                            .c("subs").a()
            );
        }
        querySkuDetailsAsync(f_2.a().b(productList).a(), "subs",
                this::querySkuDetailsInApp);
    }

    private void querySkuDetailsInApp() {
        List<String> skuList = SkuLists.skusForType("inapp");
        List<f_2.b_2> productList = new ArrayList<>();
        // Here we add values to productList
        for (String sku : skuList) {
            productList.add(
                    f_2.b_2.a()
                            .b(sku)
                            .c("inapp").a()
            );
        }
        querySkuDetailsAsync(f_2.a().b(productList).a(), "inapp", null);
    }

    private void querySkuDetailsAsync(f_2
                                              queryProductDetailsParams, String type, Runnable onDone) {
        runWhenConnected(() -> {
            querySkuDetails(queryProductDetailsParams, type, onDone);
        });
    }

    private void querySkuDetails(f_2
                                         queryProductDetailsParams, String type, Runnable onDone) {
        if (billingClient == null) return;
        billingClient.g(queryProductDetailsParams,
                (billingResult, skuDetailsList) -> {
                    onSkuDetailsResponse(type, onDone, billingResult, skuDetailsList);
                });
    }

    private void onSkuDetailsResponse(String type, Runnable onDone, d_2 billingResult,
                                      List<e_2> skuDetailsList) {
        int responseCode = billingResult.b();
        if (responseCode == 0 && skuDetailsList.size() > 0) {
            for (e_2 skuDetails : skuDetailsList) {
                skuDetailsMap.put(skuDetails.b(), skuDetails);
            }
        }

        if (onDone != null) {
            onDone.run();
        } else {
            if (skuDetailsMap.size() == 0) {
                if (listener != null) {
                    listener.onProductsUnavailable();
                }
            }

        }

    }

    private void runWhenConnected(Runnable runnable) {
        if (billingReady) runnable.run(); else connectBilling(runnable);
    }

    // ================================= PURCHASES ================================= //

    /**
     * Connects to billing if needed; once connected, queries SKU details and purchases
     */
    private void initBilling() {
        if (!billingClient.d()) {
            connectBilling(this::onConnected);
        }
    }

    /**
     * Handle a result from querying of in-app purchases
     */
    private void onInAppPurchasesQueried(d_2 result,
                                         List purchasesList) {
        if (result.b() != 0) {
            Log.e("BillingManager", "Problem getting purchases: " + result.a());
        } else {
            processPurchases(purchasesList);
        }
    }

    private void handleBillingError(d_2 billingResult) {
        switch (billingResult.b()) {
            // service disconnected
            case -1:
                if (listener != null) {
                    listener.onError(R.string.err_service_disconnected);
                }
                initBilling();
                break;
            // item already owned
            case 7:
                refreshPurchases();
                break;
            // service unavailable
            case 2:
                if (listener != null) {
                    listener.onError(R.string.err_no_internet);
                }
        }
    }

    private void onSubsPurchasesQueried(d_2 result, List
            list) {
        if (result.b() == 0) {
            processPurchases(list);
        }
    }

    /**
     * Handles the purchases: stores purchased ones, remembers the bought SKU and
     * acknowledges those not yet acknowledged.
     */
    private void processPurchases(List<Purchase> purchases) {
        purchases.size();

        for (Purchase purchase : purchases) {
            // 1 is the purchased state
            if (purchase.c() == 1) {
                addPurchase(purchase);
                String sku = null;
                for (String purchaseSku : purchase.b()) {
                    sku = purchaseSku;

                }
                if (sku != null) {
                    PrefsManager.getInstance().putString("BOUGHT_SKU", sku);
                }
                if (!purchase.g()) {
                    acknowledgeIfNeeded(purchase);
                }
            } else {
                purchase.c();
            }
        }
    }

    /**
     * Stores the purchase and unlocks the content if it is one of the known SKUs.
     */
    private void addPurchase(Purchase purchase) {
        if (!purchases.contains(purchase)) {
            purchases.add(purchase);
        }
        if (purchase.b().contains("sub_unlimited_one_time") ||
                purchase.b().contains("sub_unlimited_weekly") ||
                purchase.b().contains("sub_unlimited_yearly")) {
            if (listener != null) {
                listener.onPurchased();
            } else {
                pendingUnlock = true;
            }
        }
    }

    private void acknowledgeIfNeeded(Purchase purchase) {
        runWhenConnected(() -> {
            acknowledgePurchase(purchase);
        });
    }

    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
              .setPurchaseToken(purchase.d())
            .build();
        billingClient.a(ackParams, BillingManager::onAcknowledged);
    }

    private void onConnected() {
        //Get available sub product.
        querySubsDetails();
        refreshPurchases();
    }

    public void endConnection() {
        if (billingClient != null && billingClient.d()) {
            billingClient.b();
            billingClient = null;
        }
    }

    public void refreshPurchases() {
        runWhenConnected(this::queryAllPurchases);
    }

    private static void onAcknowledged(d_2
                                               billingResult) {
        billingResult.b();
    }

    public void clearListener() {
        listener = null;
    }
}
