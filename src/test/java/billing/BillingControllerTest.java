/*
 * Drives the billing singleton against a test BillingClient whose products, purchases,
 * subscription support and connection response are set per test. It checks what reaches a
 * BillingListener and what ends up in the stored subscription flag. The Recorder listener counts
 * callbacks and writes the flag as the activity would, so active() reads the outcome through
 * PrefsManager. Both singletons are reset before and after each test. The main looper is idled
 * after init or refresh so that queued billing work has run before any assertion.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialogs.PrefsManager;
import callbacks.BillingListener;
import ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects.R;

@RunWith(RobolectricTestRunner.class)
public class BillingControllerTest {
    /**
     * Preference key shared by Recorder and active(). PrefsManager is not reset in this class, so
     * a test that depends on the starting value sets it itself, as the product loop does.
     */
    private static final String ACTIVE = "PREF_SUBSCRIPTION_ACTIVE";

    /** Does what MainActivity's billing callbacks do with the preference, and records the calls. */
    private static class Recorder implements BillingListener {
        /**
         * Exact callback counts; tests compare them with fixed numbers, so a repeated callback
         * shows up as a failure.
         */
        int purchased;
        int unavailable;
        /**
         * String resource ids passed to onError, in arrival order; tests only check membership.
         */
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onPurchased() {
            purchased++;
            PrefsManager.getInstance().putBoolean(ACTIVE, true);
        }

        @Override
        public void onError(int messageResId) {
            errors.add(messageResId);
        }

        @Override
        public void onProductsUnavailable() {
            unavailable++;
            // Writing false here is how unpaidByDefault sees active() as false.
            PrefsManager.getInstance().putBoolean(ACTIVE, false);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        // Runs before and after every test so queued products, purchases and the cached controller
        // cannot leak into the next test; two tests also call it mid-test to start over.
        BillingClient.resetForTest();
        BillingController.resetInstance();
    }

    /** MainActivity's onCreate and onResume: init, setListener, refreshPurchases. */
    private BillingController start(Recorder listener) {
        BillingController billing = BillingController.getInstance();
        billing.init(context);
        billing.setListener(listener);
        // The same listener is registered twice. unpaidByDefault still expects exactly one
        // onProductsUnavailable, so a repeated registration must not add callbacks.
        billing.setListener(listener);
        billing.refreshPurchases();
        // Runs the work queued on the main looper, so the listener has already been called when
        // start returns.
        idle();
        return billing;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean active() {
        return PrefsManager.getInstance().getBoolean(ACTIVE, false);
    }

    @Test
    public void unpaidByDefault() {
        Recorder listener = new Recorder();
        BillingController billing = start(listener);
        // A second refresh must not produce a second onProductsUnavailable: the count checked
        // below stays 1.
        billing.refreshPurchases();
        idle();
        TextView week = new TextView(context);
        TextView year = new TextView(context);
        TextView once = new TextView(context);
        week.setText("-");
        year.setText("-");
        once.setText("-");
        // With no products added, updatePrices leaves the placeholder text as it was.
        billing.updatePrices(week, year, once);

        assertFalse(active());
        assertEquals(0, listener.purchased);
        assertEquals(1, listener.unavailable);
        assertEquals("-", week.getText().toString());
        assertEquals("-", year.getText().toString());
        assertEquals("-", once.getText().toString());
    }

    @Test
    public void eachOwnedProductUnlocksAndIsRemembered() {
        String[][] products = {{"sub_unlimited_weekly", "subs"}, {"sub_unlimited_yearly", "subs"},
                {"sub_unlimited_one_time", "inapp"}};
        for (String[] product : products) {
            reset();
            // Cleared on each pass so a true left by the previous product cannot satisfy the
            // assertion.
            PrefsManager.getInstance().putBoolean(ACTIVE, false);
            BillingClient.addProductForTest(product[0], product[1], "$1");
            BillingClient.addPurchaseForTest(product[0], product[1], true);
            Recorder listener = new Recorder();
            start(listener);

            assertTrue(product[0], listener.purchased > 0);
            assertTrue(product[0], active());
            // The owned product id is stored under BOUGHT_SKU; for example, the inapp pass expects
            // sub_unlimited_one_time.
            assertEquals(product[0], PrefsManager.getInstance().getString("BOUGHT_SKU", ""));
        }
    }

    @Test
    public void aPurchaseFoundWithNoListenerIsAcknowledgedAndUnlocksLater() {
        // No listener is set before init, so the purchase found during init has to be held until
        // one arrives.
        Purchase purchase = BillingClient.addPurchaseForTest("sub_unlimited_yearly", "subs", false);
        BillingController billing = BillingController.getInstance();
        billing.init(context);
        idle();
        // Acknowledgement happens during init, without waiting for a listener.
        assertTrue(purchase.isAcknowledged());

        Recorder listener = new Recorder();
        billing.setListener(listener);
        // setListener delivers the held purchase at once; no idle is needed between the call and
        // the assertion.
        assertEquals(1, listener.purchased);
        assertTrue(active());
    }

    @Test
    public void unsupportedSubscriptionsAndNoInternetReachOnError() {
        BillingClient.setSubscriptionsSupportedForTest(false);
        Recorder listener = new Recorder();
        start(listener);
        assertTrue(listener.errors.contains(R.string.err_subscription_not_supported));

        reset();
        // Response code 2 is the billing library's SERVICE_UNAVAILABLE, which the controller is
        // expected to report as err_no_internet.
        BillingClient.setConnectionResponseForTest(2);
        listener = new Recorder();
        start(listener);
        assertTrue(listener.errors.contains(R.string.err_no_internet));
        // After reset, the earlier unsupported-subscriptions setting must not carry over into this
        // run.
        assertFalse(listener.errors.contains(R.string.err_subscription_not_supported));
        assertFalse(active());
    }
}
