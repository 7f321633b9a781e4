package com.calletro.billing.v3.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns in the store, by product id.
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchases.values());
    }
}
