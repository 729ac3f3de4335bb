/*
 * Turns failures into logging, crash reports, analytics events and error screens, with its tracker
 * and router injected lazily through Koin. Any error goes through handleError, which logs it,
 * records it in Crashlytics and opens the internal error screen. Purchase errors first go through
 * getPurchaseErrorInfo, which yields a billing flag and a reason string. That same pair goes both
 * to the analytics tracker and to the dialog the router shows.
 */
package com.rennenor.videochat.data.common

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.rennenor.videochat.domain.common.ErrorHandler
import com.rennenor.videochat.domain.purshase.BillingError
import com.rennenor.videochat.domain.server.ApplicationError
import com.rennenor.videochat.presentation.purchase.showDialogBuyPurchasesError
import com.rennenor.videochat.presentation.purchase.showDialogRestorePurchasesError
import com.rennenor.videochat.router.AppRouter
import com.rennenor.videochat.stats.BusinessAnalyticsTracker
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class ErrorHandlerImpl : ErrorHandler, KoinComponent {

    private val statsTracker: BusinessAnalyticsTracker by inject()
    private val router: AppRouter by inject()

    override fun handleError(th: Throwable) {
        Timber.e(th, "Handle error")

        // The original throwable is kept as the cause, so the report still carries its stack
        // trace.
        FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Error Handler", th))

        router.showInternalError()
    }

    /**
     * Preparing a purchase has no special handling and gets the same log, report and internal
     * error screen as any error.
     */
    override fun handlePreparePurchaseError(th: Throwable) {
        handleError(th)
    }

    override fun handleRestorePurchaseError(source: BusinessAnalyticsTracker.PaymentSource, th: Throwable) {
        val (isBillingError, errorReason) = getPurchaseErrorInfo(th)

        // Unlike a buy, a restore reports and shows a dialog even when the user cancelled.
        statsTracker.finishRestorePurchasesError(source, isBillingError, errorReason)

        router.showDialogRestorePurchasesError(errorReason)
    }

    override fun handleBuyPurchaseError(productId: String, source: BusinessAnalyticsTracker.PaymentSource, th: Throwable) {
        val (isBillingError, errorReason) = getPurchaseErrorInfo(th)

        // Only a billing USER_CANCELED reaches this branch, counted as a plain cancellation with
        // no log or dialog. An ApplicationError whose reason text is "user_cancelled" still goes
        // to the else branch, because its flag is false.
        if (isBillingError && errorReason == "user_cancelled") {
            statsTracker.cancelPayment(productId, source, false)
        } else {
            Timber.e(th, "Purchase buy error %s, %s", productId, source)

            statsTracker.finishPaymentError(productId, source, isBillingError, errorReason)

            router.showDialogBuyPurchasesError(errorReason)
        }
    }

    /**
     * ApplicationError gives (false, its reason text) and BillingError gives (true, its mapped
     * code). Anything else is logged, sent to Crashlytics and gives (false, "internal_error").
     */
    private fun getPurchaseErrorInfo(th: Throwable): Pair<Boolean, String> = when (th) {
        is ApplicationError -> {
            Pair(false, th.appError.reason.toString())
        }
        is BillingError -> {
            Pair(true, getNativeCodeFromBillingCode(th.responseCode))
        }
        else -> {
            Timber.e(th, "Can not detect purchase error")
            FirebaseCrashlytics.getInstance().recordException(th)

            Pair(false, "internal_error")
        }
    }

    /**
     * Maps Play Billing response codes to lowercase reasons, for example ITEM_ALREADY_OWNED to
     * "item_already_owned"; unlisted codes such as OK become "unknown".
     */
    private fun getNativeCodeFromBillingCode(responseCode: Int) = when (responseCode) {
        BillingResponseCode.BILLING_UNAVAILABLE -> "billing_unavailable"
        BillingResponseCode.ERROR -> "error"
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> "feature_not_supported"
        BillingResponseCode.ITEM_ALREADY_OWNED -> "item_already_owned"
        BillingResponseCode.ITEM_NOT_OWNED -> "item_not_owned"
        BillingResponseCode.ITEM_UNAVAILABLE -> "item_unavailable"
        BillingResponseCode.SERVICE_DISCONNECTED -> "service_disconnected"
        BillingResponseCode.SERVICE_UNAVAILABLE -> "service_unavailable"
        BillingResponseCode.USER_CANCELED -> "user_cancelled"
        else -> "unknown"
    }
}
