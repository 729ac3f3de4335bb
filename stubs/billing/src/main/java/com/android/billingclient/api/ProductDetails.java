// Stand-in for Google Play Billing (com.android.billingclient.api), a service that cannot be had here.
// A product as the store lists it. Every subscription has one base offer
// at the same stand-in price; one-time products carry no subscription offers.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Every product reports one fixed US-dollar price, formatted for the device locale, where Play
 * gives the price set in Play Console in the user's currency; each subscription gets one base
 * offer whose token is derived from its id.
 */
public class ProductDetails {
    private static final long PRICE_MICROS = 4_990_000L;
    private static final String CURRENCY = "USD";

    public static class PricingPhase {
        public long getPriceAmountMicros() {
            return PRICE_MICROS;
        }

        public String getPriceCurrencyCode() {
            return CURRENCY;
        }

        public String getFormattedPrice() {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(CURRENCY));
            return format.format(PRICE_MICROS / 1_000_000.0);
        }
    }

    public static class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(productId + ":base"))
                : null;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + productType + "}";
    }
}
