/*
 * Looks up billing product details on the job scheduler and hands the result to caller callbacks
 * on the UI scheduler. The subscription goes into the caller's container, so disposing that
 * container cancels a pending lookup.
 */
package com.rennenor.videochat.domain.purshase

import com.android.billingclient.api.ProductDetails
import com.ralvilin.videchat.model.services.UserServiceType
import com.rennenor.videochat.domain.common.BaseInteractor
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableContainer
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent
import org.koin.core.inject

class GetSkuDetailsInteractor : BaseInteractor(), KoinComponent {

    private val purchaseDataProvider by inject<PurchaseDataProvider>()

    fun getProductDetails(
            container: DisposableContainer,
            userServiceType: UserServiceType?,
            success: Consumer<ProductDetails>,
            error: Consumer<Throwable>
    ) {
        container.add(
                Single.just(true)
                        .flatMapMaybe {
                            // With a service type, details for that service are fetched; a null
                            // type falls back to the pack product details.
                            userServiceType?.let {
                                purchaseDataProvider.getProductDetails(it)
                            } ?: purchaseDataProvider.getPackProductDetails()
                        }
                        .observeOn(schedulers.ui())
                        .doOnSuccess(success)
                        .doOnComplete {
                            // An empty lookup still reaches the success callback, with null in
                            // place of details.
                            success.accept(null)
                        }
                        .ignoreElement()
                        .onErrorComplete {
                            // The error goes to the error callback and is then swallowed, so the
                            // chain completes instead of failing.
                            error.accept(it)
                            true
                        }
                        .subscribeOn(schedulers.job())
                        .subscribe()
        )
    }
}
