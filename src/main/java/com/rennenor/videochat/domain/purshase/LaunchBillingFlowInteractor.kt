/*
 * Starts a purchase flow for one product and reports the outcome through analytics, the router and
 * caller callbacks. After the launch stream completes, it listens to the purchase stream and the
 * purchase-error stream at the same time. A purchase triggers success handling, and a purchase
 * error is rethrown into the chain. Errors are passed to the error handler, signalled through the
 * error action and then swallowed, so nothing reaches subscribe.
 */
package com.rennenor.videochat.domain.purshase

import com.android.billingclient.api.ProductDetails
import com.rennenor.videochat.domain.common.BaseInteractor
import com.rennenor.videochat.domain.common.ErrorHandler
import com.rennenor.videochat.presentation.purchase.showDialogBuyPurchasesSuccess
import com.rennenor.videochat.router.AppRouter
import com.rennenor.videochat.stats.BusinessAnalyticsTracker
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.internal.disposables.DisposableContainer
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent
import org.koin.core.inject

class LaunchBillingFlowInteractor : BaseInteractor(), KoinComponent {

    private val statsTracker by inject<BusinessAnalyticsTracker>()
    private val router by inject<AppRouter>()
    private val errorHandler by inject<ErrorHandler>()
    private val purchaseDataProvider by inject<PurchaseDataProvider>()

    fun launchBillingFlow(
            container: DisposableContainer,
            activity: Any,
            source: BusinessAnalyticsTracker.PaymentSource,
            productDetails: ProductDetails,
            success: Action,
            error: Action
    ) {
        container.add(purchaseDataProvider
                .launchBillingFlow(activity, productDetails)
                .observeOn(schedulers.ui())
                .doOnSubscribe {
                    // Payment start is recorded when the chain is subscribed, before the billing
                    // flow is launched.
                    statsTracker.startPayment(productDetails.productId, source)
                }
                .doOnError {
                    // Covers failures of the launch itself; the purchase streams are only
                    // subscribed after the launch completes.
                    errorHandler.handleBuyPurchaseError(productDetails.productId, source, it)
                    error.run()
                }
                .concatWith(
                        Observable.merge(
                                purchaseDataProvider
                                        .getPurchases()
                                        .observeOn(schedulers.ui())
                                        .map {
                                            // Every emission from the purchase stream records the
                                            // payment finish, shows the success dialog and runs
                                            // the success callback.
                                            statsTracker.finishPayment(productDetails.productId, source, false)
                                            router.showDialogBuyPurchasesSuccess()
                                            success.run()
                                            true
                                        },
                                purchaseDataProvider
                                        .getPurchaseErrors()
                                        .observeOn(schedulers.ui())
                                        .map {
                                            // Each purchase error is rethrown so that it ends the
                                            // merged stream and reaches the error handling below.
                                            throw it
                                        }
                        ).ignoreElements()
                )
                .doOnError {
                    // Handles errors raised by the merged purchase streams; onErrorComplete then
                    // ends the chain without an error reaching subscribe.
                    errorHandler.handleBuyPurchaseError(productDetails.productId, source, it)
                    error.run()
                }
                .onErrorComplete()
                .subscribe())
    }
}
