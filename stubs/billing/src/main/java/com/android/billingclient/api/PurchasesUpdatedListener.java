// Stand-in for Google Play Billing (com.android.billingclient.api), a service that cannot be had here.
// Results of the purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
