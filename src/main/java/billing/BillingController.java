/*
 * Holds a single lazily created BillingController that forwards every call to a BillingManager
 * built by init. Before init has run, every forwarding method returns without doing anything. The
 * instance uses double-checked locking on a volatile field, so concurrent first callers get the
 * same object. resetInstance swaps in a fresh controller with no manager, so init must run again
 * after it.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import callbacks.BillingListener;

public class BillingController {
    private static volatile BillingController instance;
    private BillingManager manager = null;

    private BillingController() {
        super();
    }

    public static BillingController getInstance(){
        if (instance == null) {
            synchronized (BillingController.class) {
                if (instance == null) {
                    instance = new BillingController();
                }
            }
        }
        return instance;

    }

    public void purchaseSku (String sku, Activity act) {
        if (manager == null) return;
        manager.launchPurchase(act, sku);
    }

    public void purchaseOneTime (Activity act) {
        if (manager == null) return;
        manager.launchPurchase(act, "sub_unlimited_one_time");
    }

    public void updatePrices(TextView weekly, TextView yearly, TextView one_time) {
        if (manager == null) return;
        manager.updatePrices(weekly, yearly, one_time);
    }

    public void onResume() {
    }

    public void disconnect() {
        if (manager == null) return;
        manager.endConnection();
    }

    public void clearListener() {
        if (manager == null) return;
        manager.clearListener();
    }

    public void setListener(BillingListener listener) {
        if (manager == null) return;
        manager.setListener(listener);
    }

    public void refreshPurchases() {
        if (manager == null) return;
        manager.refreshPurchases();
    }

    public void purchaseSubscription(Activity act) {
        if (manager == null) return;
        // Moves the current weekly subscription to the yearly one; it does nothing unless a weekly
        // purchase has already been loaded into the manager.
        manager.launchSubscriptionChange(act, "sub_unlimited_yearly", "sub_unlimited_weekly");
    }

    public static void resetInstance() {
        // Replaces the instance without taking the lock, and the new controller has no manager
        // until init is called.
        instance = new BillingController();
    }

    public void init(Context context) {
        // Each call builds a new manager, which opens its own connection and runs its own queries.
        manager = new BillingManager(context);
    }
}
