// Stand-in for Google Play Billing (com.android.billingclient.api), a service that cannot be had here.
// Connection callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
