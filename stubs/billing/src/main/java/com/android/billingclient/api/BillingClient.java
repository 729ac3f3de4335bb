// Stand-in for Google Play Billing (com.android.billingclient.api), a service that cannot be had here.
// The client answers as for a user who has bought nothing: the connection succeeds, products
// have a price, the payment in the purchase sheet is declined, and purchase queries are empty. Only
// test code may call setPaidForTests(true), after which the purchase flow ends with a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Answers without reaching Google Play: the context is ignored, startConnection reports OK at once
 * on the calling thread, and every queried product is listed. launchBillingFlow shows no purchase
 * sheet; a second later, on the main thread, it reports ERROR unless setPaidForTests(true) was
 * called. Purchases sit in one static in-memory list that all clients share and that is lost with
 * the process, whereas Play keeps purchases on its servers and lists only products set up in Play
 * Console.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** How long the purchase sheet takes to end. */
    private static final long PURCHASE_SHEET_MILLIS = 1000;
    private static final List<Purchase> OWNED = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean paidForTests;

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: true makes the purchase flow end with a purchase, false forgets all purchases. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
        if (!paid) {
            OWNED.clear();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails productDetails = params.productDetailsParamsList.get(0).productDetails;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (paidForTests) {
                Purchase purchase = new Purchase(productDetails.getProductId(), productDetails.getProductType(), UUID.randomUUID().toString());
                OWNED.add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(Collections.singletonList(purchase)));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, "Payment declined"), null);
            }
        }, PURCHASE_SHEET_MILLIS);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned(params.productType));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : owned(params.productType)) {
            records.add(new PurchaseHistoryRecord(purchase.getProducts(), purchase.getPurchaseToken()));
        }
        responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), records);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
                    return;
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token"));
    }

    private static List<Purchase> owned(String productType) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.productType.equals(productType)) {
                    purchases.add(purchase);
                }
            }
        }
        return purchases;
    }
}
