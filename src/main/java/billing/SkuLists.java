package billing;

import java.util.Arrays;
import java.util.List;

/**
 * Static class that can provide Lists of SKUs, according to the usage
 * of the SKU.
 */
public final class SkuLists {
    private static final String[] subscriptionSkus;
    private static final String[] oneTimeSkus;

    static {
        subscriptionSkus = new String[]{"sub_unlimited_weekly", "sub_unlimited_yearly"};
        oneTimeSkus = new String[]{"sub_unlimited_one_time"};
    }

    static List<String> skusForType(String type) {
        return type.equals("inapp") ? Arrays.asList(oneTimeSkus): Arrays.asList(subscriptionSkus);
    }
}
