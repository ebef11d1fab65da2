package com.bellaren.google.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items that the user owns, by sku.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** The owned purchase of sku, or null. */
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    /**
     * A second purchase with the same sku replaces the first.
     */
    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
