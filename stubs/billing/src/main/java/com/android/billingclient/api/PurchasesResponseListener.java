// Stand-in for Google Play Billing (com.android.billingclient.api), a service that cannot be had here.
// Result of a purchase query.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
