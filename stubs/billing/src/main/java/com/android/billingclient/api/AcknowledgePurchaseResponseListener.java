// Stand-in for Google Play Billing (com.android.billingclient.api), a service that cannot be had here.
// Result of an acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
