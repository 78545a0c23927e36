/*
 * Wraps a Play Billing client that connects on construction and, once connected, loads product
 * details (subscriptions first, then the one-time SKU) and queries owned purchases. Work that
 * needs the service goes through runWhenConnected, which runs it at once when billingReady is set
 * or else connects first. Purchases from onPurchasesUpdated or the queries pass through
 * processPurchases, which records them, saves the bought SKU, acknowledges them and signals the
 * listener, or sets pendingUnlock until one is set. Prices and purchase launches read
 * skuDetailsMap, so they do nothing until the details queries have filled it.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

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
    private com.android.billingclient.api.BillingClient billingClient;

    /**
     * True if billing service is connected now.
     */
    private boolean billingReady;

    public BillingManager(Context context) {
        // The client reports purchase results back to this object through onPurchasesUpdated.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // Starts the connection; on success onConnected loads product details and purchases.
        initBilling();
    }

    /**
     * Purchased items known to this manager; launchSubscriptionChange looks here for the token of
     * the purchase being replaced.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * Product details keyed by product id; it is replaced with an empty map at the start of each
     * details refresh.
     */
    private Map<String, ProductDetails> skuDetailsMap = new
            HashMap<>();

    private BillingListener listener;

    /**
     * Set when a known SKU is purchased while no listener is registered, so the unlock can be
     * delivered later by setListener.
     */
    private boolean pendingUnlock = false;

    /**
     * Get a notification about purchase changes and a list of the updated purchases.
     */

    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();

        // 0 is the OK response code
        if (responseCode == 0 && list != null) {
            // An OK result with a null list goes to handleBillingError, which matches no case for
            // code 0 and so does nothing.
            processPurchases(list);
        } else {
            handleBillingError(billingResult);
        }
    }

    public void setListener(BillingListener listener) {
        // A listener is stored only when none is set; clearListener must run before a different
        // one can replace it.
        if (this.listener == null){
            this.listener = listener;
        }
        // A waiting unlock is delivered once, to the listener passed in, and then cleared.
        if (pendingUnlock ) {
            listener.onPurchased();
            pendingUnlock = false;
        }
    }

    public void updatePrices(TextView weekly, TextView yearly, TextView one_time) {
        // Only ids present in the map update their view; for example, if only the weekly details
        // have loaded, the yearly and one-time views keep their current text.
        for (String sku : skuDetailsMap.keySet()) {
            if (sku.equals("sub_unlimited_weekly")) {
                ProductDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    List<ProductDetails.SubscriptionOfferDetails> details = skuDetails.getSubscriptionOfferDetails();
                    if (details != null) {
                        // Shows the formatted price of the first pricing phase of the first offer.
                        weekly.setText(details.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    }
                }
            }
            if (sku.equals("sub_unlimited_yearly")) {
                ProductDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    List<ProductDetails.SubscriptionOfferDetails> details = skuDetails.getSubscriptionOfferDetails();
                    if (details != null) {
                        yearly.setText(details.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    }
                }
            }
            if (sku.equals("sub_unlimited_one_time")) {
                ProductDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    ProductDetails.OneTimePurchaseOfferDetails oneDetails = skuDetails.getOneTimePurchaseOfferDetails();
                    if (oneDetails != null) {
                        one_time.setText(oneDetails.getFormattedPrice());
                    }
                }
            }
        }
    }

    /**
     * Start a purchase flow
     */
    public void launchPurchase(final Activity activity, String skuId) {
        ProductDetails skuDetails = null;
        // Returns silently when the id has not been loaded into skuDetailsMap yet.
        for (String sku : skuDetailsMap.keySet()) {
            if (sku.equals(skuId)) {
                skuDetails = skuDetailsMap.get(sku);
                break;
            }
        }
        if (skuDetails == null) return;
        BillingFlowParams purchaseParams;

        // Subscriptions need device support and an offer token, taken from the first offer;
        // one-time products are launched without a token but must have one-time offer details.
        if (skuDetails.getProductType().equals("subs")) {
            if (!checkSubscriptionsSupported()) {
                return;
            }
            List<ProductDetails.SubscriptionOfferDetails> details = skuDetails.getSubscriptionOfferDetails();
            if (details == null) return;
            String offerToken = details.get(0).getOfferToken();
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails)
                            .setOfferToken(offerToken)
                            .build()
            );
            purchaseParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList).build();
        } else {
            if (skuDetails.getOneTimePurchaseOfferDetails() == null) return;
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails)
                            .build()
            );
            purchaseParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList).build();
        }

        // The flow opens only after a connection exists, so a disconnected client first reconnects
        // and then launches.
        runWhenConnected(() ->  launchPurchaseFlow(activity, purchaseParams));

    }

    /**
     * Start a subscription upgrade/downgrade flow
     */
    public void launchSubscriptionChange(final Activity activity, String sku, String old_sku) {
        // An unsupported device is reported to the listener through checkSubscriptionsSupported
        // before this returns.
        if (!checkSubscriptionsSupported()) {
            return;
        }
        ProductDetails skuDetails = null;
        for (String skuId : skuDetailsMap.keySet()) {
            if (skuId.equals(sku)) {
                skuDetails = skuDetailsMap.get(skuId);
                break;
            }
        }
        if (skuDetails == null) return;
        String oldToken = null;
        // The old purchase must already be in purchases, so refreshPurchases has to have
        // completed; without it the change is silently skipped.
        for (Purchase purchase: purchases) {
            if (purchase.getProducts().contains(old_sku)){
                oldToken = purchase.getPurchaseToken();
                break;
            }
        }
        if (oldToken == null) return;
        List<ProductDetails.SubscriptionOfferDetails> details = skuDetails.getSubscriptionOfferDetails();
        if (details == null) return;
        String offerToken = details.get(0).getOfferToken();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails)
                        .setOfferToken(offerToken)
                        .build()
        );
        BillingFlowParams purchaseParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(oldToken)
                                .setSubscriptionReplacementMode(5)
                                .build()
                        )
                        .build();
        runWhenConnected(() ->  launchSubscriptionFlow(activity, purchaseParams));
    }

    private void launchPurchaseFlow(Activity activity, BillingFlowParams params) {
        // The outcome of the flow arrives later through onPurchasesUpdated rather than from this
        // call.
        billingClient.launchBillingFlow(activity, params).getResponseCode();
    }

    private void launchSubscriptionFlow(Activity activity, BillingFlowParams params) {
        billingClient.launchBillingFlow(activity, params).getResponseCode();
    }

    /** Start a connection to Play Billing */
    private void connectBilling(Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup marks the client ready and runs the waiting action; a
                // failed setup drops it.
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                    if (onConnected != null) onConnected.run();
                }
                // Runs for every setup result, so a disconnect code triggers a reconnect and an
                // unavailable service is reported to the listener.
                handleBillingError(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next runWhenConnected start a new connection.
                billingReady = false;
            }
        });
    }

    private void queryAllPurchases () {
        // Without a ready client the cached purchases are kept rather than cleared.
        if (billingClient == null || !billingClient.isReady()) return;
        // Clearing before the two async queries means purchases is rebuilt from their results as
        // each callback arrives.
        purchases.clear();
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), this::onInAppPurchasesQueried);
        // The subscription query also reports an error to the listener when subscriptions are
        // unsupported.
        if (checkSubscriptionsSupported()) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), this::onSubsPurchasesQueried);
        }
    }

    /**
     * Check to see if the device is able to support subscriptions
     */
    private boolean checkSubscriptionsSupported() {
        if (billingClient == null) return false;
        BillingResult billingResult =
                billingClient.isFeatureSupported("subscriptions");
        if (billingResult.getResponseCode() != 0) {
            if (listener != null) {
                // Every failed check sends this error again, so repeated launches repeat the
                // message.
                listener.onError(R.string.err_subscription_not_supported);
            }
        }
        return billingResult.getResponseCode() == 0;
    }

    // ============================= SKU DETAILS ================================ //

    /**
     * Resets the cached details and queries the subscription SKUs, then the one-time SKUs.
     */
    private void querySubsDetails() {
        // A new map drops details from earlier loads before the chain of queries fills it again.
        skuDetailsMap = new HashMap<>();
        List<String> skuList = SkuLists.skusForType("subs");
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Here we add values to productList
        for (String sku : skuList) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType("subs").build()
            );
        }
        // Passing querySkuDetailsInApp as the completion chains the one-time query after the
        // subscription one, so with both answering the map ends up with three entries.
        querySkuDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build(), "subs",
                this::querySkuDetailsInApp);
    }

    private void querySkuDetailsInApp() {
        List<String> skuList = SkuLists.skusForType("inapp");
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Here we add values to productList
        for (String sku : skuList) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType("inapp").build()
            );
        }
        querySkuDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build(), "inapp", null);
    }

    private void querySkuDetailsAsync(QueryProductDetailsParams
                                              queryProductDetailsParams, String type, Runnable onDone) {
        // Each query waits for a connection, so it can run before setup finishes.
        runWhenConnected(() -> {
            querySkuDetails(queryProductDetailsParams, type, onDone);
        });
    }

    private void querySkuDetails(QueryProductDetailsParams
                                         queryProductDetailsParams, String type, Runnable onDone) {
        if (billingClient == null) return;
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, skuDetailsList) -> {
                    onSkuDetailsResponse(type, onDone, billingResult, skuDetailsList);
                });
    }

    private void onSkuDetailsResponse(String type, Runnable onDone, BillingResult billingResult,
                                      List<ProductDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        // A failed or empty response adds nothing but still continues the chain below.
        if (responseCode == 0 && skuDetailsList.size() > 0) {
            for (ProductDetails skuDetails : skuDetailsList) {
                skuDetailsMap.put(skuDetails.getProductId(), skuDetails);
            }
        }

        // Only the last query in the chain, which has no follow-up, decides whether to report
        // missing products.
        if (onDone != null) {
            onDone.run();
        } else {
            // Reports products as unavailable only when both queries together produced no details.
            if (skuDetailsMap.size() == 0) {
                if (listener != null) {
                    listener.onProductsUnavailable();
                }
            }

        }

    }

    private void runWhenConnected(Runnable runnable) {
        // When not ready, each call starts its own connection attempt with its action as the
        // callback.
        if (billingReady) runnable.run(); else connectBilling(runnable);
    }

    // ================================= PURCHASES ================================= //

    /**
     * Connects to billing if needed; once connected, queries SKU details and purchases
     */
    private void initBilling() {
        // Skips connecting when the client is already ready, so a reconnect from
        // handleBillingError runs only while disconnected.
        if (!billingClient.isReady()) {
            connectBilling(this::onConnected);
        }
    }

    /**
     * Handle a result from querying of in-app purchases
     */
    private void onInAppPurchasesQueried(BillingResult result,
                                         List purchasesList) {
        if (result.getResponseCode() != 0) {
            // A failed in-app query is only logged; the listener is not told.
            Log.e("BillingManager", "Problem getting purchases: " + result.getDebugMessage());
        } else {
            processPurchases(purchasesList);
        }
    }

    private void handleBillingError(BillingResult billingResult) {
        switch (billingResult.getResponseCode()) {
            // service disconnected
            case -1:
                if (listener != null) {
                    listener.onError(R.string.err_service_disconnected);
                }
                initBilling();
                break;
            // item already owned
            case 7:
                // An item that is already owned triggers a fresh purchase query so the unlock can
                // be applied.
                refreshPurchases();
                break;
            // service unavailable
            case 2:
                // Any other code, including OK, falls through without action.
                if (listener != null) {
                    listener.onError(R.string.err_no_internet);
                }
        }
    }

    private void onSubsPurchasesQueried(BillingResult result, List
            list) {
        // A failed subscription query is ignored without logging.
        if (result.getResponseCode() == 0) {
            processPurchases(list);
        }
    }

    /**
     * Handles the purchases: stores purchased ones, remembers the bought SKU and
     * acknowledges those not yet acknowledged.
     */
    private void processPurchases(List<Purchase> purchases) {
        purchases.size();

        // Only purchased items are handled; other states are skipped and neither stored nor
        // acknowledged.
        for (Purchase purchase : purchases) {
            // 1 is the purchased state
            if (purchase.getPurchaseState() == 1) {
                addPurchase(purchase);
                String sku = null;
                // The last product id wins; a purchase with products [a, b] stores b.
                for (String purchaseSku : purchase.getProducts()) {
                    sku = purchaseSku;

                }
                if (sku != null) {
                    PrefsManager.getInstance().putString("BOUGHT_SKU", sku);
                }
                if (!purchase.isAcknowledged()) {
                    // Acknowledgement waits for a connection like other client calls.
                    acknowledgeIfNeeded(purchase);
                }
            } else {
                purchase.getPurchaseState();
            }
        }
    }

    /**
     * Stores the purchase and unlocks the content if it is one of the known SKUs.
     */
    private void addPurchase(Purchase purchase) {
        // Records into the manager's purchases field, not the list passed to processPurchases.
        if (!purchases.contains(purchase)) {
            purchases.add(purchase);
        }
        // Any of the three known SKUs unlocks content, whether it is a subscription or the
        // one-time purchase.
        if (purchase.getProducts().contains("sub_unlimited_one_time") ||
                purchase.getProducts().contains("sub_unlimited_weekly") ||
                purchase.getProducts().contains("sub_unlimited_yearly")) {
            if (listener != null) {
                listener.onPurchased();
            } else {
                // Delivered later by setListener.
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
              .setPurchaseToken(purchase.getPurchaseToken())
            .build();
        // The acknowledgement result goes to onAcknowledged.
        billingClient.acknowledgePurchase(ackParams, BillingManager::onAcknowledged);
    }

    private void onConnected() {
        //Get available sub product.
        querySubsDetails();
        // Purchases are queried at once while the details chain continues in the background.
        refreshPurchases();
    }

    public void endConnection() {
        // The client is only ended and cleared when it is ready; afterwards methods that guard
        // against a null client return early.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public void refreshPurchases() {
        // Connects first when needed, then clears and reloads purchases.
        runWhenConnected(this::queryAllPurchases);
    }

    private static void onAcknowledged(BillingResult
                                               billingResult) {
        billingResult.getResponseCode();
    }

    public void clearListener() {
        // Afterwards, unlocks are kept as pending until a listener is set again.
        listener = null;
    }
}
