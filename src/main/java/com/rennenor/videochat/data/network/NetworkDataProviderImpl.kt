/*
 * Tracks server connectivity by listening on the app bus for handshake-success and
 * server-unavailable events. These are pushed as true or false into a stream that networkStatus
 * appends after a fresh connection check.
 */
package com.rennenor.videochat.data.network

import com.ralvilin.android.app.net.HandshakeSuccessEvent
import com.ralvilin.android.app.net.ServerController
import com.ralvilin.android.app.net.ServerUnavailableEvent
import com.ralvilin.android.bus.AppBus
import com.ralvilin.android.bus.BusSubscribe
import com.rennenor.videochat.domain.network.NetworkDataProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class NetworkDataProviderImpl(appBus: AppBus, private val serverController: ServerController) : NetworkDataProvider {

    private val statusStream: PublishSubject<Boolean>

    init {
        appBus.register(this)

        statusStream = PublishSubject.create()
    }

    override val networkStatus: Observable<Boolean> get() {
        // fromCallable runs isConnected at each subscription, not at construction. concatWith
        // subscribes to the subject only after that value is emitted, and the subject does not
        // replay earlier events.
        return Single.fromCallable { serverController.isConnected() }
                .toObservable()
                .concatWith(statusStream)
    }

    @BusSubscribe
    fun handle(event: HandshakeSuccessEvent) {
        Timber.i("Network up")
        statusStream.onNext(true)
    }

    @BusSubscribe
    fun handle(event: ServerUnavailableEvent) {
        Timber.i("Network down")
        statusStream.onNext(false)
    }
}
