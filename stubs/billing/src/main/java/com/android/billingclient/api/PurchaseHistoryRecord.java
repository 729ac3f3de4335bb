// Stand-in for Google Play Billing (com.android.billingclient.api), a service that cannot be had here.
// The latest purchase of a product.
package com.android.billingclient.api;

import java.util.List;

public class PurchaseHistoryRecord {
    private final List<String> products;
    private final String purchaseToken;

    PurchaseHistoryRecord(List<String> products, String purchaseToken) {
        this.products = products;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
