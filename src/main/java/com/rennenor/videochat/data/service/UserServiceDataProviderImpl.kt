/*
 * Keeps a local store of the user's services in step with the server and answers whether a given
 * service type may be used. The constructor subscribes to network and sign-in status. While both
 * are up, it fetches the services from the server and hands them to the DAO. When the user signs
 * out, it clears the DAO. Availability checks read the purchase config first and consult the
 * stored service only when purchases are enabled.
 */
package com.rennenor.videochat.data.service

import com.ralvilin.cloud.util.MaskUtil
import com.ralvilin.videchat.model.request.services.GetUserServicesRequestBean
import com.ralvilin.videchat.model.request.services.GetUserServicesResponseBean
import com.ralvilin.videchat.model.services.UserServiceType
import com.rennenor.lmk.domain.common.InteractorSchedulers
import com.rennenor.videochat.config.ModuleConfig
import com.rennenor.videochat.config.PurchaseConfig
import com.rennenor.videochat.domain.network.NetworkDataProvider
import com.rennenor.videochat.domain.server.ServerDataProvider
import com.rennenor.videochat.domain.server.toApplicationError
import com.rennenor.videochat.domain.service.UserServiceDataProvider
import com.rennenor.videochat.domain.sign.SignDataProvider

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import timber.log.Timber

class UserServiceDataProviderImpl(
    signDataProvider: SignDataProvider,
    networkDataProvider: NetworkDataProvider,
    private val schedulers: InteractorSchedulers,
    private val purchaseConfig: ModuleConfig<PurchaseConfig>,
    private val serverDataProvider: ServerDataProvider,
    private val dao: UserServiceDAO
) : UserServiceDataProvider {

    init {
        // combineLatest emits only after both streams have emitted once. The debounce turns a
        // burst of status changes within five seconds into a single sync.
        Observable.combineLatest(
                networkDataProvider.networkStatus,
                signDataProvider.userSignStatus,
        ) { networkStatus, userIsSign ->
            networkStatus to userIsSign
        }
            .filter { (isNetworkUp, isUserSign) -> isNetworkUp and isUserSign }
            .observeOn(schedulers.io())
            .debounce(5, TimeUnit.SECONDS)
            .flatMapCompletable {
                Timber.i("Sync user services ...")
                syncUserServices()
                    .doOnComplete {
                        Timber.i("Success sync user services!")
                    }
                    .onErrorComplete {
                        Timber.e(it, "Error while sync user services")
                        true
                    }
            }
            .subscribeOn(schedulers.job())
            .subscribe()

        // Each false sign status, including an initial one, clears the stored services.
        signDataProvider.userSignStatus
            .filter { !it }
            .observeOn(schedulers.ui())
            .flatMapCompletable {
                Timber.i("Clear services ...")
                dao.clear()
            }
            .subscribeOn(schedulers.job())
            .subscribe()
    }

    override fun isUserServiceAvailable(type: UserServiceType): Single<Boolean> {
        return Single.fromCallable {
            // With purchases disabled, every service type is reported as available.
            !purchaseConfig.config.isEnabled
        }
            .flatMap {
                if (it) {
                    Single.just(true)
                } else {
                    // If no service of this type is stored, toSingle(false) yields false.
                    dao.getUserService(type)
                        .map {
                            // A service without an expiry time never expires
                            val expired = it.expired
                            // The comparison is strict: with expired = 1000, a time of 999 gives
                            // true and a time of 1000 gives false.
                            expired == null || System.currentTimeMillis() < expired
                        }
                        .toSingle(false)
                }
            }
    }

    override fun syncUserServices(): Completable {
        val request = GetUserServicesRequestBean()
        request.userServiceMask = MASK

        Timber.i("Send get request to server ...")
        return serverDataProvider.sendRequest(request)
            .flatMapCompletable {
                // A response of any other type makes the cast throw, which fails the returned
                // Completable.
                val response = it as GetUserServicesResponseBean
                if (response.isError) {
                    Timber.e("Error while get user services: %s", response.appError)
                    Completable.error(response.toApplicationError("user_services.get_from_server"))
                } else {
                    val userServicesInfo = response.userServicesInfo
                    Timber.i("Success get user services: %s", userServicesInfo)
                    // A null userServicesInfo on a non-error response throws here and fails the
                    // sync.
                    dao.storeUserServicesInfo(userServicesInfo!!)
                }
            }
    }

    companion object {

        /**
         * Computed once and sent as the userServiceMask of every sync request.
         */
        private val MASK = MaskUtil.getMask(3, 6)

    }
}
