/*
 * Contract for sending one command request to the server and receiving a single response
 * asynchronously.
 */
package com.rennenor.videochat.domain.server

import com.ralvilin.app.model.request.CommandRequestBean
import com.ralvilin.app.model.request.CommandResponseBean

import io.reactivex.Single

interface ServerDataProvider {
    fun sendRequest(request: CommandRequestBean): Single<CommandResponseBean>
}
