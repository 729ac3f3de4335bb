// Stand-in for Google Play Billing (com.android.billingclient.api), a service that cannot be had here.
// A purchase made through the purchase flow.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * getPurchaseState always reports PURCHASED, so the pending purchases that Play can return never
 * appear here.
 */
public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    final String productType;
    private final String productId;
    private final String purchaseToken;
    volatile boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + ", " + purchaseToken + ", acknowledged=" + acknowledged + "}";
    }
}
