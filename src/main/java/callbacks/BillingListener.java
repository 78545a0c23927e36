package callbacks;

/**
 * Billing results; called on billing threads.
 */
public interface BillingListener {
    void onPurchased();

    void onError(int messageResId);

    void onProductsUnavailable();
}
