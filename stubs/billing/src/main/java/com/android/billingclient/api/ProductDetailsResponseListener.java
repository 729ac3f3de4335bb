// Stand-in for Google Play Billing (com.android.billingclient.api), a service that cannot be had here.
// Result of a product query.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
