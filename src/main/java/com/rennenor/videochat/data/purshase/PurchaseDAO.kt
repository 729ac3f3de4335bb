/*
 * Keeps the set of purchased SKUs and the time of the last invite in a key-value storage, and
 * exposes them as Rx Completable, Single and Maybe values whose work runs when they are
 * subscribed. The SKU set is cached in memory and filled from storage lazily, on the first access
 * made under the instance monitor. Each new SKU rewrites the whole stored list, and clear removes
 * both keys and leaves an empty cache marked as loaded.
 */
package com.rennenor.videochat.data.purshase

import com.ralvilin.android.storage.KeyValueStorage
import com.ralvilin.app.util.PList
import com.ralvilin.cloud.objs.CloudObjBinary
import com.ralvilin.cloud.objs.CloudObjLong
import com.ralvilin.cloud.objs.CloudObjString
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.stream.Collectors

class PurchaseDAO (private val storage: KeyValueStorage) {

    /**
     * Stays false until the SKU set has been filled from storage; it shares the instance monitor
     * with purchases.
     */
    private var loaded = false
    private val purchases: HashSet<String> = HashSet()

    companion object {
        const val KEY_USER_PURCHASES = "user_purchases"
        const val KEY_LAST_INVITE_PURCHASE = "user_purchases_last_invite"
    }

    /**
     * Adds an SKU only once: a duplicate completes without touching storage, while a new SKU
     * triggers a full rewrite of the stored list.
     */
    fun addPurchase(sku: String): Completable = Completable.create { emitter ->
        synchronized(this@PurchaseDAO) {
            checkPurchasesLoaded()

            if (!purchases.contains(sku)) {
                purchases.add(sku)
                syncPurchasesToStorage()
            }
        }
        emitter.onComplete()
    }

    fun isPurchase(sku: String): Single<Boolean> = Single.create { emitter ->
        val resp = synchronized(this@PurchaseDAO) {
            checkPurchasesLoaded()
            purchases.contains(sku)
        }
        emitter.onSuccess(resp)
    }

    /**
     * Emits true when at least one SKU is known, after the same lazy load that isPurchase uses.
     */
    fun isAnyPurchase(): Single<Boolean> = Single.create { emitter ->
        val bean = synchronized(this@PurchaseDAO) {
            checkPurchasesLoaded()
            purchases.isNotEmpty()
        }
        emitter.onSuccess(bean)
    }

    /**
     * Emits the stored millisecond timestamp, or completes empty when invited was never called or
     * clear removed the key.
     */
    fun getLastInvite(): Maybe<Long> = Maybe.create { emitter ->
        val ret = storage.get(KEY_LAST_INVITE_PURCHASE) as CloudObjLong?
        if (ret != null) {
            emitter.onSuccess((ret as CloudObjLong).value)
        } else {
            emitter.onComplete()
        }
    }

    fun invited(): Completable = Completable.create { emitter ->
        storage.put(KEY_LAST_INVITE_PURCHASE, CloudObjLong(System.currentTimeMillis()))
        emitter.onComplete()
    }

    fun clear(): Completable  = Completable.create { emitter ->
        synchronized(this@PurchaseDAO) {
            storage.delete(KEY_USER_PURCHASES)
            storage.delete(KEY_LAST_INVITE_PURCHASE)
            purchases.clear()
            // Marking the cache loaded makes the next access skip reading storage, because the key
            // was just deleted and the empty set already matches it.
            loaded = true
        }
        emitter.onComplete()
    }

    private fun checkPurchasesLoaded() {
        if (!loaded) {
            // A missing key leaves the set empty but still counts as loaded, so storage is read at
            // most once per instance.
            val loadedPurchases = storage.get(KEY_USER_PURCHASES) as PList<CloudObjBinary>?
            loadedPurchases?.stream()
                ?.map { CloudObjString.getFromCloudObj(it) }
                ?.forEach { purchases.add(it) }
            loaded = true
        }
    }

    private fun syncPurchasesToStorage() {
        // Each call copies the whole set into a new list, so the stored value holds every SKU
        // rather than only the latest change.
        val list = purchases
            .stream()
            .map { CloudObjString(it) }
            .collect(Collectors.toCollection { PList<CloudObjString>() })

        storage.put(KEY_USER_PURCHASES, list)
    }
}
