/*
 * Wraps the mediator's callback-based request in an Rx Single that sends the request on
 * subscription and emits the single response bean.
 */
package com.rennenor.videochat.data.server

import com.ralvilin.android.app.net.ClientServerMediator
import com.ralvilin.app.model.request.CommandRequestBean
import com.ralvilin.app.model.request.CommandResponseBean
import com.rennenor.videochat.domain.server.ServerDataProvider
import io.reactivex.Single

class ServerDataProviderImpl(private val mediator: ClientServerMediator) : ServerDataProvider {
    override fun sendRequest(request: CommandRequestBean):Single<CommandResponseBean> =
        Single.create {emitter ->
            mediator.sendRequest(request) { bean ->
                if (!emitter.isDisposed) {
                    emitter.onSuccess(bean)
                }
            }
        }
}
