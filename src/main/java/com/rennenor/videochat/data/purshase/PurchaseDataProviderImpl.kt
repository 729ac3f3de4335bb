/*
 * Connects the app to Google Play Billing and exposes the results as RxJava streams. Callers can
 * look up product details, launch a purchase flow, restore purchase history and listen for
 * purchase updates and errors. Every billing call first goes through connectedBillingClient, which
 * uses a semaphore so only one connection attempt runs at a time. Each purchased product is
 * registered with the server, recorded in the DAO, acknowledged with Play, and then user services
 * are re-synced. Two subscriptions in init drive background work: one re-syncs owned purchases
 * while the app is visible and the user is signed in, and the other clears the DAO on sign-out.
 */
package com.rennenor.videochat.data.purshase

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ralvilin.videchat.model.request.purchase.RegisterOneTimePurchaseRequestBean
import com.ralvilin.videchat.model.request.purchase.RegisterOneTimePurchaseResponseBean
import com.ralvilin.videchat.model.services.UserServiceType
import com.rennenor.lmk.domain.common.InteractorSchedulers
import com.rennenor.videochat.config.ModuleConfig
import com.rennenor.videochat.config.PurchaseConfig
import com.rennenor.videochat.domain.lifecycle.LifecycleDataProvider
import com.rennenor.videochat.domain.purshase.BillingError
import com.rennenor.videochat.domain.purshase.PurchaseDataProvider
import com.rennenor.videochat.domain.server.ServerDataProvider
import com.rennenor.videochat.domain.server.toApplicationError
import com.rennenor.videochat.domain.service.UserServiceDataProvider
import com.rennenor.videochat.domain.sign.SignDataProvider
import com.rennenor.videochat.ui.util.UiUtils
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Implements the domain PurchaseDataProvider and also acts as the billing library's
 * PurchasesUpdatedListener, so purchase-flow outcomes come back through onPurchasesUpdated rather
 * than through launchBillingFlow.
 */
class PurchaseDataProviderImpl(
        private val context: Context,
        lifecycleDataProvider: LifecycleDataProvider,
        signDataProvider: SignDataProvider,
        private val schedulers: InteractorSchedulers,
        @get:VisibleForTesting val purchaseConfig: ModuleConfig<PurchaseConfig>,
        private val serverDataProvider: ServerDataProvider,
        @get:VisibleForTesting val userServiceDataProvider: UserServiceDataProvider,
        @get:VisibleForTesting val dao: PurchaseDAO
) : PurchaseDataProvider, PurchasesUpdatedListener {

    /**
     * Built lazily, so the client is created on first use rather than in the constructor; it
     * registers this instance as the purchase listener, and enablePendingPurchases lets purchases
     * in a non-PURCHASED state reach handlePurchase, which skips them.
     */
    internal val billingClient by lazy {
        BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build()
    }
    // Allows only one connection attempt at a time; released once setup has finished
    @VisibleForTesting internal val sharedBillingConnectingLock = Semaphore(1)

    /**
     * PublishSubjects are hot and replay nothing, so subscribers only receive purchases and errors
     * emitted after they subscribe.
     */
    private val purchasesStream = PublishSubject.create<List<Purchase>>()
    private val errorsStream = PublishSubject.create<Throwable>()

    /**
     * Neither subscription is kept or disposed, so both run for the whole lifetime of this
     * instance.
     */
    init {
        // Sync purchases while the app is visible and the user is signed in
        Observable
                .combineLatest(
                        lifecycleDataProvider.appVisibleLifecycle,
                        signDataProvider.userSignStatus,
                        BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> { lifecycle, signIn -> lifecycle to signIn }
                )
                .filter { it.first && it.second && purchaseConfig.config.isEnabled }
                .observeOn(schedulers.io())
                .debounce(5, TimeUnit.SECONDS)
                .flatMapCompletable {
                    // The filter runs before debounce, so a later false pair does not cancel a
                    // pending sync; debounce only merges qualifying pairs that arrive within 5
                    // seconds, e.g. true pairs at 0 s and 3 s give one sync at about 8 s.
                    Timber.i("Sync purchases ...")

                    // Each product type swallows its own error after logging, so an in-app failure
                    // still lets the subscription sync run, and concatWith keeps in-app strictly
                    // before subscriptions; nothing reaches the outer subscribe, which has no
                    // error handler.
                    syncPurchases(BillingClient.ProductType.INAPP)
                            .onErrorComplete { e -> Timber.e(e, "Error while sync inapp purchases"); true }
                            .concatWith(
                                    syncPurchases(BillingClient.ProductType.SUBS)
                                            .onErrorComplete { e -> Timber.e(e, "Error while sync subs purchases"); true }
                            )
                }
                .subscribeOn(schedulers.job())
                .subscribe()

        // Fires on every false sign status, including an initial false emission, so stored
        // purchases are cleared whenever the user is signed out.
        signDataProvider.userSignStatus
                .filter { signed -> !signed }
                .observeOn(schedulers.ui())
                .flatMapCompletable {
                    Timber.i("Clear purchases ...")
                    dao.clear()
                }
                .subscribeOn(schedulers.job())
                .subscribe()
    }

    /**
     * acquire blocks the subscribing thread while another connection attempt holds the permit;
     * when that attempt finishes, the waiting caller finds isReady true and reuses the client
     * instead of starting a second connection.
     */
    private fun connectedBillingClient(): Single<BillingClient> =
            Single.create { emitter ->
                sharedBillingConnectingLock.acquire()
                // Already connected: the permit is returned at once and the same client is emitted
                // without any callback.
                if (billingClient.isReady) {
                    sharedBillingConnectingLock.release()

                    if (!emitter.isDisposed) {
                        emitter.onSuccess(billingClient)
                    }
                } else {
                    billingClient.startConnection(object : BillingClientStateListener {

                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            // The permit is released before emitting, so downstream steps that
                            // call connectedBillingClient again, such as acknowledgePurchase, can
                            // acquire it.
                            sharedBillingConnectingLock.release()
                            if (billingResult.responseCode == BillingResponseCode.OK) {
                                Timber.i("Billing client connected")
                                if (!emitter.isDisposed) {
                                    emitter.onSuccess(billingClient)
                                }
                            } else {
                                Timber.e("Billing client unavailable: %s", billingResult.debugMessage)
                                if (!emitter.isDisposed) {
                                    // Any non-OK setup code fails the Single with a BillingError
                                    // that carries the library's response code.
                                    emitter.onError(createBillingError("startConnection", billingResult))
                                }
                            }
                        }

                        // Only logged; the next connectedBillingClient subscription sees isReady
                        // false and starts a new connection.
                        override fun onBillingServiceDisconnected() {
                            Timber.w("Billing client disconnected")
                        }

                    })
                }
            }

    /**
     * Gives true only when the DAO has no purchase, purchases are enabled and the last invite is
     * older than the interval; with no stored invite the time counts as 0, so the result is true.
     * With a 60-minute interval and an invite 30 minutes ago, 1,800,000 ms is not greater than
     * 3,600,000 ms, so the result is false.
     */
    override fun needInviteBuyPurchase(): Single<Boolean> =
            dao.isAnyPurchase()
                    .flatMap { isSubscribed ->
                        if (!isSubscribed && purchaseConfig.config.isEnabled) {
                            dao.getLastInvite()
                                    .toSingle(0L)
                                    .map { lastInvite ->
                                        val intervalRange = TimeUnit.MINUTES.toMillis(purchaseConfig.config.promotion.intervalInMinutes)
                                        System.currentTimeMillis() - lastInvite > intervalRange
                                    }
                        } else {
                            Single.just(false)
                        }
                    }

    /**
     * Delegates to the DAO; needInviteBuyPurchase reads the invite back through getLastInvite.
     */
    override fun invitedBuyPurchase(): Completable = dao.invited()

    override fun getProductDetails(userServiceType: UserServiceType): Maybe<ProductDetails> =
            Single
                    .just(userServiceType)
                    .flatMapMaybe {
                        // The service type is only wrapped; the lookup always uses the configured
                        // purchase definition.
                        getProductDetails(purchaseConfig.config.purchase)
                    }

    /**
     * fromCallable reads the config at subscription time rather than when this method is called.
     */
    override fun getPackProductDetails(): Maybe<ProductDetails> =
            Single.fromCallable { purchaseConfig.config.purchase }
                    .flatMapMaybe { sku -> getProductDetails(sku) }

    /**
     * The Any parameter is cast inside the Rx lambda, so a non-Activity argument ends as an
     * onError instead of a direct throw.
     */
    override fun launchBillingFlow(activity: Any, productDetails: ProductDetails): Completable =
            connectedBillingClient().flatMapCompletable { client ->
                launchBillingFlow(activity as Activity, client, productDetails)
            }

    override fun getPurchases(): Observable<List<Purchase>> = purchasesStream

    override fun getPurchaseErrors(): Observable<Throwable> = errorsStream

    /**
     * Both product types are queried on the same connected client, and the result is true if
     * either type had history records.
     */
    override fun restorePurchases(): Single<Boolean> =
            connectedBillingClient().flatMap { client ->
                Timber.i("Request history purchases...")
                // Each input is a Single, so combineLatest emits once after both finish, and
                // firstOrError takes that value; an error from either type fails the whole
                // restore.
                Observable.combineLatest(
                        restoreHistoryPurchases(client, BillingClient.ProductType.INAPP).toObservable(),
                        restoreHistoryPurchases(client, BillingClient.ProductType.SUBS).toObservable(),
                        BiFunction<Boolean, Boolean, Boolean> { inApp, subs -> inApp || subs }
                ).firstOrError()
            }

    /**
     * Empty history yields false without any server call; otherwise every record goes through
     * handlePurchaseHistory concurrently, and the result is true only after all of them complete.
     */
    private fun restoreHistoryPurchases(client: BillingClient, productType: String): Single<Boolean> =
            queryPurchasesHistory(client, productType)
                    .flatMap { purchaseHistoryRecordList ->
                        if (purchaseHistoryRecordList.isEmpty()) {
                            Single.just(false)
                        } else {
                            Timber.i("Success received history '%s' purchases: %s", productType, purchaseHistoryRecordList)
                            Observable
                                    .fromIterable(purchaseHistoryRecordList)
                                    .flatMapCompletable { purchase -> handlePurchaseHistory(purchase) }
                                    .toSingle { true }
                        }
                    }

    /**
     * An empty Maybe from queryPurchases completes the sync with no work; otherwise the single
     * purchase list is handed to handlePurchases.
     */
    private fun syncPurchases(productType: String): Completable =
            connectedBillingClient()
                    .flatMapMaybe { client ->
                        queryPurchases(productType, client)
                    }
                    .toObservable()
                    .flatMapCompletable { purchases ->
                        Timber.i("Synced '%s' purchases: %s", productType, purchases)

                        handlePurchases(purchases)
                    }

    /**
     * Queries exactly one product built from the config and returns the entry whose id matches the
     * configured sku; a non-matching or empty result completes empty. An unknown config type makes
     * getBillingSkuType throw, which fails the chain.
     */
    private fun getProductDetails(purchaseDef: PurchaseConfig.PurchaseDef): Maybe<ProductDetails> =
            connectedBillingClient()
                    .toMaybe()
                    .flatMap { client ->
                        getProductDetails(client,
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                                listOf(
                                                        QueryProductDetailsParams.Product.newBuilder()
                                                                .setProductId(purchaseDef.sku)
                                                                .setProductType(getBillingSkuType(purchaseDef.type))
                                                                .build()
                                                )
                                        )
                                        .build()
                        )
                    }
                    .flatMap { productDetailList ->
                        for (productDetails in productDetailList) {
                            if (productDetails.productId == purchaseDef.sku) {
                                return@flatMap Maybe.just(productDetails)
                            }
                        }

                        Maybe.empty<ProductDetails>()
                    }

    /**
     * Completing here means the flow was shown or skipped, not that the user bought anything. The
     * purchase outcome arrives later in onPurchasesUpdated.
     */
    private fun launchBillingFlow(activity: Activity, client: BillingClient, productDetails: ProductDetails): Completable =
            Completable.create { emitter ->
                productDetails.subscriptionOfferDetails?.get(0)?.offerToken
                        ?.let { offerToken ->
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(
                                            listOf(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            .setProductDetails(productDetails)
                                                            .setOfferToken(offerToken)
                                                            .build()
                                            )
                                    )
                                    .build()

                            // If the activity check fails, the flow is not launched and the
                            // Completable still completes without error.
                            if (UiUtils.isActivityAlive(activity)) {
                                val result  = client.launchBillingFlow(activity, billingFlowParams)

                                if (result.responseCode == BillingResponseCode.OK) {
                                    if (!emitter.isDisposed) {
                                        emitter.onComplete()
                                    }
                                } else {
                                    if (!emitter.isDisposed) {
                                        emitter.onError(createBillingError("launchBillingFlow", result))
                                    }
                                }
                            } else {
                                if (!emitter.isDisposed) {
                                    emitter.onComplete()
                                }
                            }
                        }

                // Covers products with no subscription offer token, such as in-app products, which
                // complete without a flow; when a token exists, the let block has already finished
                // the emitter.
                if (productDetails.subscriptionOfferDetails?.get(0)?.offerToken == null && !emitter.isDisposed) {
                    Timber.w("Product details %s don't have offerToken", productDetails)

                    emitter.onComplete()
                }
            }

    /**
     * flatMapCompletable processes purchases concurrently and completes once all are done; the
     * first error fails the result.
     */
    internal fun handlePurchases(purchases: List<Purchase>): Completable =
            Observable
                    .fromIterable(purchases)
                    .flatMapCompletable { purchase ->
                        handlePurchase(purchase)
                    }

    /**
     * Only PURCHASED purchases are registered. The DAO lookup by sku decides whether the server
     * call is needed or only the acknowledgement is still outstanding.
     */
    private fun handlePurchase(purchase: Purchase): Completable =
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                dao.isPurchase(purchase.sku)
                        .observeOn(schedulers.io())
                        .flatMapCompletable { isExists ->
                            if (isExists) {
                                // Already recorded locally, so only the Play acknowledgement is
                                // repeated, which is a no-op when isAcknowledged is already true.
                                acknowledgePurchase(purchase)
                            } else {
                                val request = RegisterOneTimePurchaseRequestBean().apply {
                                    this.sku = purchase.sku
                                    this.purchaseToken = purchase.purchaseToken
                                }

                                Timber.i("Send %s purchase on server ...", purchase)

                                serverDataProvider.sendRequest(request)
                                        .flatMapCompletable { response ->
                                            with(response as RegisterOneTimePurchaseResponseBean) {
                                                // A server-reported error becomes an application
                                                // error, so the purchase is neither stored nor
                                                // acknowledged and is retried on the next sync.
                                                if (isError) {
                                                    Timber.e("Error while send %s purchase: %s", purchase, appError)

                                                    Completable.error(toApplicationError("purchase"))
                                                } else {
                                                    Timber.i("Success send %s purchase!", purchase)

                                                    // The order is: store locally, then acknowledge,
                                                    // then refresh services. If the acknowledgement
                                                    // fails, the DAO entry remains, so the next sync
                                                    // takes the isExists branch and retries only the
                                                    // acknowledgement.
                                                    dao.addPurchase(purchase.sku)
                                                            .concatWith(acknowledgePurchase(purchase))
                                                            .concatWith(userServiceDataProvider.syncUserServices())
                                                }
                                            }
                                        }
                            }
                        }
            } else {
                // Non-PURCHASED states, for example pending ones, complete quietly and are picked
                // up again by a later sync.
                Timber.w("Purchase %s don't have PURCHASED status", purchase)

                Completable.complete()
            }

    /**
     * Only the first product id is used as the key in the DAO and in the server request.
     */
    private val Purchase.sku: String
        get() = products[0]

    /**
     * Used by restorePurchases. History records are registered and stored but never acknowledged
     * here, and records whose sku is already stored are skipped entirely.
     */
    @VisibleForTesting
    internal fun handlePurchaseHistory(purchase: PurchaseHistoryRecord): Completable =
            dao.isPurchase(purchase.sku)
                    .observeOn(schedulers.io())
                    .flatMapCompletable { isExists ->
                        if (isExists) {
                            Completable.complete()
                        } else {
                            val request = RegisterOneTimePurchaseRequestBean().apply {
                                this.sku = purchase.sku
                                this.purchaseToken = purchase.purchaseToken
                            }

                            Timber.i("Send %s history purchase on server ...", purchase.sku)

                            serverDataProvider.sendRequest(request)
                                    .flatMapCompletable { response ->
                                        with(response as RegisterOneTimePurchaseResponseBean) {
                                            if (isError) {
                                                Timber.e("Error while send %s history purchase: %s", purchase.sku, appError)

                                                Completable.error(toApplicationError("purchase"))
                                            } else {
                                                Timber.i("Success send %s history purchase!", purchase.sku)

                                                // Stores the sku first, then refreshes user
                                                // services; an error from either fails this record
                                                // and therefore the whole restore.
                                                dao.addPurchase(purchase.sku).concatWith(userServiceDataProvider.syncUserServices())
                                            }
                                        }
                                    }
                        }
                    }

    private val PurchaseHistoryRecord.sku: String
        get() = products[0]

    /**
     * Purchases that are already acknowledged complete without connecting; otherwise a connected
     * client is obtained and the acknowledgement is sent.
     */
    @VisibleForTesting
    internal fun acknowledgePurchase(purchase: Purchase): Completable =
            if (purchase.isAcknowledged) {
                Timber.i("Purchase %s exists and acknowledged", purchase.sku)

                Completable.complete()
            } else {
                connectedBillingClient().flatMapCompletable { client ->
                    acknowledgePurchase(client, purchase)
                }
            }

    /**
     * Results are published only after handlePurchases finishes, so purchasesStream subscribers
     * see purchases that are already registered and stored. Processing errors go to errorsStream
     * instead of propagating.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // An OK result with a null or empty list emits nothing on either stream.
            if (!purchases.isNullOrEmpty()) {
                Timber.i("onPurchasesUpdated: %s", purchases)

                handlePurchases(purchases)
                        .subscribeOn(schedulers.job())
                        .doOnComplete { purchasesStream.onNext(purchases) }
                        .doOnError { errorsStream.onNext(it) }
                        .onErrorComplete()
                        .subscribe()
            }
        } else {
            // Any non-OK code, including a user cancellation, is pushed to errorsStream as a
            // BillingError with the raw response code.
            Single.just(BillingError("onPurchasesUpdated", billingResult.responseCode))
                    .doOnSuccess { error -> errorsStream.onNext(error) }
                    .ignoreElement()
                    .onErrorComplete()
                    .subscribe()
        }
    }

    /**
     * An empty list completes the Maybe empty, so syncPurchases treats "no purchases" as nothing
     * to do rather than as an empty list.
     */
    private fun queryPurchases(productType: String, client: BillingClient): Maybe<List<Purchase>> =
            Maybe.create { emitter ->
                client.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                           .setProductType(productType)
                           .build()
                ) { billingResult, purchase ->
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        if (!emitter.isDisposed) {
                            // The disposal check prevents emitting into a subscriber that has
                            // already gone away when the async callback arrives late.
                            if (purchase.isEmpty()) {
                                emitter.onComplete()
                            } else {
                                emitter.onSuccess(purchase)
                            }
                        }
                    } else {
                        if (!emitter.isDisposed) {
                            emitter.onError(createBillingError("queryPurchases", billingResult))
                        }
                    }
                }
            }

    /**
     * A null record list from the library is normalised to an empty list, so
     * restoreHistoryPurchases only needs to handle the empty case.
     */
    private fun queryPurchasesHistory(client: BillingClient, productType: String): Single<List<PurchaseHistoryRecord>> =
            Single.create { emitter ->
                client.queryPurchaseHistoryAsync(
                        QueryPurchaseHistoryParams.newBuilder()
                                .setProductType(productType)
                                .build()
                ) { billingResult, records ->
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        if (records != null) {
                            if (!emitter.isDisposed) {
                                emitter.onSuccess(records)
                            }
                        } else {
                            if (!emitter.isDisposed) {
                                emitter.onSuccess(emptyList())
                            }
                        }
                    } else {
                        if (!emitter.isDisposed) {
                            emitter.onError(createBillingError("queryPurchasesHistory", billingResult))
                        }
                    }
                }
            }

    /**
     * Returns the raw product list, or completes empty when the query succeeds with no products;
     * non-OK codes become a BillingError.
     */
    @VisibleForTesting
    internal fun getProductDetails(client: BillingClient, params: QueryProductDetailsParams): Maybe<List<ProductDetails>> =
            Maybe.create { emitter ->
                client.queryProductDetailsAsync(params) { responseCode, productDetailsList ->
                    if (responseCode.responseCode == BillingResponseCode.OK) {
                        if (!emitter.isDisposed) {
                            if (productDetailsList.isEmpty()) {
                                emitter.onComplete()
                            } else {
                                emitter.onSuccess(productDetailsList)
                            }
                        }
                    } else {
                        if (!emitter.isDisposed) {
                            emitter.onError(createBillingError("getProductDetails", responseCode))
                        }

                    }
                }
            }

    /**
     * Sends the purchase token to Play and completes on OK; any other code fails with a
     * BillingError.
     */
    private fun acknowledgePurchase(client: BillingClient, purchase: Purchase): Completable =
            Completable.create { emitter ->
                val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)

                Timber.i("Acknowledge %s purchase ...", purchase)

                client.acknowledgePurchase(params.build()) { ackResult ->
                    if (ackResult.responseCode == BillingResponseCode.OK) {
                        Timber.i("Success acknowledge %s purchase!", purchase)

                        if (!emitter.isDisposed) {
                            emitter.onComplete()
                        }
                    } else {
                        if (!emitter.isDisposed) {
                            emitter.onError(createBillingError("acknowledgePurchase", ackResult))
                        }
                    }
                }
            }

    /**
     * Only the response code and the operation label are kept; the debug message is not carried
     * into the error.
     */
    @VisibleForTesting
    internal fun createBillingError(msg: String, result: BillingResult): Throwable =
            BillingError(msg, result.responseCode)

    /**
     * Accepts "inApp" or "inapp" for in-app products and "subs" for subscriptions; any other
     * value, e.g. "SUBS", throws IllegalArgumentException with the type as its message.
     */
    @VisibleForTesting
    internal fun getBillingSkuType(type: String) : String =
            when (type) {
                "inApp", "inapp" -> BillingClient.ProductType.INAPP
                "subs" -> BillingClient.ProductType.SUBS
                else -> throw IllegalArgumentException(type)
            }

}
