// Stand-in for the Dradelix analytics SDK (com.dradelix.stream): entry point that makes the client.
package com.dradelix.stream

import android.app.Application

object Dradelix {
    fun initialize(application: Application, apiKey: String, config: InitConfig): DradelixClient =
        DradelixClient(application, apiKey, config)
}
