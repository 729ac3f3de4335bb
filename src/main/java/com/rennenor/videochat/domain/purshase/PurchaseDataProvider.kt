/*
 * Declares the billing contract the domain layer depends on, exposing product details, purchases
 * and purchase errors as RxJava streams, so callers can query products, start a billing flow and
 * restore purchases.
 */
package com.rennenor.videochat.domain.purshase

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.ralvilin.videchat.model.services.UserServiceType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface PurchaseDataProvider {

    fun needInviteBuyPurchase(): Single<Boolean>

    fun getPurchases(): Observable<List<Purchase>>

    fun getPurchaseErrors(): Observable<Throwable>

    fun getPackProductDetails(): Maybe<ProductDetails>

    fun getProductDetails(userServiceType: UserServiceType): Maybe<ProductDetails>

    /**
     * The activity is typed Any, so this contract names no Android UI class.
     */
    fun launchBillingFlow(activity: Any, productDetails: ProductDetails): Completable

    fun restorePurchases(): Single<Boolean>

    fun invitedBuyPurchase(): Completable
}
