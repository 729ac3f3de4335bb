/*
 * Publishes whether the user is signed in: the current state is read from signModel when a
 * subscriber arrives, then later changes are relayed from bus events. Registering on the bus at
 * construction routes both handle methods into the shared subject that feeds every stream.
 */
package com.rennenor.videochat.data.sign

import com.ralvilin.android.app.user.sign.SignModel
import com.ralvilin.android.app.user.sign.UserSignedEvent
import com.ralvilin.android.app.user.sign.UserSignedOffEvent
import com.ralvilin.android.bus.AppBus
import com.ralvilin.android.bus.BusSubscribe
import com.rennenor.videochat.domain.sign.SignDataProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class SignDataProviderImpl(
    val appBus: AppBus,
    val signModel: SignModel
): SignDataProvider {

    /**
     * A PublishSubject does not replay, so a subscriber sees only sign changes published after it
     * subscribes.
     */
    private val signedStream = PublishSubject.create<Boolean>()

    init {
        appBus.register(this)
    }

    /**
     * Each access builds a new stream; the anonymity check runs at subscription time, and true
     * means not anonymous.
     */
    override val userSignStatus: Observable<Boolean> get() =
        Single
            .fromCallable { !signModel.isAnonymous() }
            .toObservable()
            .concatWith(signedStream)

    @BusSubscribe
    fun handle(event: UserSignedEvent) {
        Timber.i("User signed on")
        signedStream.onNext(true)
    }

    @BusSubscribe
    fun handle(event: UserSignedOffEvent) {
        Timber.i("User signed off")
        signedStream.onNext(false)
    }
}
