/*
 * Drives a purchase screen. On start it loads product details for a user service type, logs the
 * view to analytics and shows the price and a purchase key. It closes the screen when the details
 * or their pricing are missing, or when loading fails. The loaded ProductDetails and the payment
 * source are kept as state that the restore, buy and skip handlers read, so start must run first.
 * Every interactor call is added to one shared CompositeDisposable, which destroy clears, and
 * collaborators are fetched from Koin lazily on first use.
 */
package com.rennenor.videochat.presentation.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.ralvilin.videchat.model.services.UserServiceType
import com.rennenor.videochat.domain.common.ErrorHandler
import com.rennenor.videochat.domain.purshase.BillingError
import com.rennenor.videochat.domain.purshase.GetSkuDetailsInteractor
import com.rennenor.videochat.domain.purshase.LaunchBillingFlowInteractor
import com.rennenor.videochat.domain.purshase.RestorePurchasesInteractor
import com.rennenor.videochat.router.AppRouter
import com.rennenor.videochat.stats.BusinessAnalyticsTracker
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ShowPurchasePresenter(
    private val viewModel: ShowPurchaseContract.ViewModel
) : ShowPurchaseContract.Presenter {
    private val statsTracker: BusinessAnalyticsTracker by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }
    private val router: AppRouter by lazy(LazyThreadSafetyMode.NONE) { getKoin().get() }
    private val errorHandler: ErrorHandler by lazy(LazyThreadSafetyMode.NONE) { getKoin().get() }
    private val skuDetailsInteractor: GetSkuDetailsInteractor by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }
    private val launchBillingFlowInteractor: LaunchBillingFlowInteractor by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }
    private val restorePurchasesInteractor: RestorePurchasesInteractor by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }
    private val subscriptions: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Stays null until start receives a product that has a pricing phase; while null, onBuy does
     * nothing and onSkip reports "unknown".
     */
    private var productDetails: ProductDetails? = null
    /**
     * Assigned only in start; reading it in onRestorePurchases or onSkip before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var source: BusinessAnalyticsTracker.PaymentSource

    override fun start(arguments: ShowPurchaseArguments?) {
        Timber.d("Create show purchase presenter: %s", arguments)
        // A null argument bundle or a null source both fall back to the unknown source.
        this.source = arguments?.source ?: BusinessAnalyticsTracker.PaymentSource.unknown

        val userServiceType: UserServiceType? = arguments?.userServiceType
        viewModel.showProgressBar()
        skuDetailsInteractor.getProductDetails(
            subscriptions,
            userServiceType,
            { results ->
                Timber.d("For user service type %s received product details: %s", userServiceType, results)
                if (results != null) {
                    // Only the first offer's first pricing phase is used; if any link in this
                    // chain is null, the run branch reports a pricing error and closes the screen.
                    results.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.let { pricingPhase ->
                        productDetails = results
                        // Price is reported in micros; convert to units for analytics
                        val formattedPrice =
                            "%.2f".format(pricingPhase.priceAmountMicros / 1000000f)
                        statsTracker.viewPaymentScreen(
                            results.productId,
                            source,
                            pricingPhase.priceCurrencyCode,
                            formattedPrice
                        )
                        viewModel.hideProgressBar()
                        viewModel.showPurchaseDetail(
                            ShowPurchaseContract.PurchaseDetail(
                                key = results.getPurchaseKey(),
                                price = pricingPhase.formattedPrice
                            )
                        )
                    } ?: run {
                        errorHandler.handlePreparePurchaseError(BillingError("not return product pricing for '$results'", 4))
                        closeScreen()
                    }
                } else {
                    errorHandler.handlePreparePurchaseError(BillingError("not return product details for '$userServiceType'", 4))
                    closeScreen()
                }
            },
            { throwable ->
                errorHandler.handlePreparePurchaseError(throwable)
                closeScreen()
            })
    }

    private fun ProductDetails.getPurchaseKey(): String {
        // A SUBS product with id "premium" yields "subs_premium"; any other product type gets the
        // "inapp" prefix.
        val productTypePrefix = if (productType == BillingClient.ProductType.SUBS) "subs" else "inapp"
        return "${productTypePrefix}_${productId}"
    }

    override fun onRestorePurchases() {
        Timber.d("Restore purchases ...")
        viewModel.showProgressBar()
        restorePurchasesInteractor.restorePurchases(
            subscriptions,
            source,
            { results ->
                viewModel.hideProgressBar()
                // The screen closes only when the restore reports true; on false or on error it
                // stays open with the progress bar hidden.
                if (results) {
                    closeScreen()
                }
            },
            {
                viewModel.hideProgressBar()
            })
    }

    override fun onBuy(activity: Any) {
        // Buying is a silent no-op until start has stored product details.
        productDetails?.let { productDetails ->
            Timber.d("Start buy purchase: %s", productDetails)
            viewModel.showProgressBar()
            launchBillingFlowInteractor.launchBillingFlow(
                subscriptions,
                activity,
                source,
                productDetails,
                {
                    viewModel.hideProgressBar()
                    // A completed billing flow closes the screen, while the error callback only
                    // hides the progress bar so the user can retry.
                    closeScreen()
                },
                {
                    viewModel.hideProgressBar()
                })
        }
    }

    override fun onSkip() {
        val productId = productDetails?.productId ?: "unknown"
        statsTracker.skipPaymentScreen(productId, source)
        closeScreen()
    }

    private fun closeScreen() {
        Timber.d("Close show purchase")
        router.exit()
    }

    override fun destroy() {
        Timber.d("Destroy show purchase presenter")
        // clear disposes pending requests but, unlike dispose, leaves the container usable for
        // later calls.
        subscriptions.clear()
    }
}
