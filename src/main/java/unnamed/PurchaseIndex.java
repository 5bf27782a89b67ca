/*
 * Indexes a list of billing Purchase objects by the first product id of each one, for lookup by id
 * and for listing the ids present.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PurchaseIndex
{
    private Map<String, Purchase> purchasesByProduct;

    public PurchaseIndex (List<Purchase> purchases)
    {
        purchasesByProduct = new HashMap<String, Purchase>();

        for (Purchase purchase : purchases) {
            // Only the first product of each purchase is used as the key; when two purchases share
            // it, the later one in the list replaces the earlier.
            purchasesByProduct.put(purchase.getProducts().get(0), purchase);
        }
    }

    public final Purchase getPurchase (String productID)
    {
        // Returns null for an id that is not in the index.
        return purchasesByProduct.get(productID);
    }

    public final List<String> getProductIds ()
    {
        // Returns a new list, so callers may change it without touching the index; its order is
        // unspecified.
        return new ArrayList<String>(purchasesByProduct.keySet());
    }

}
