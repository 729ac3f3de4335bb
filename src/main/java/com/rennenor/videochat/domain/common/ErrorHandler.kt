/*
 * Contract for reporting failures: a general handler plus purchase-specific ones that also receive
 * the product id and the payment source.
 */
package com.rennenor.videochat.domain.common

import com.rennenor.videochat.stats.BusinessAnalyticsTracker

interface ErrorHandler {
    fun handleError(throwable: Throwable)

    fun handlePreparePurchaseError(throwable: Throwable)

    fun handleBuyPurchaseError(
        productId: String,
        source: BusinessAnalyticsTracker.PaymentSource,
        it: Throwable
    )

    fun handleRestorePurchaseError(source: BusinessAnalyticsTracker.PaymentSource, throwable: Throwable)
}
