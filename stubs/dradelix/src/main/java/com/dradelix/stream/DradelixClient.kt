// Stand-in for the Dradelix analytics SDK (com.dradelix.stream): the client. There is no
// collector here, so events are kept in memory and flush() hands them to the Logger.
package com.dradelix.stream

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.UUID

class DradelixClient internal constructor(application: Application, apiKey: String, config: InitConfig) {
    private val deviceProperties = config.devicePropertyConfig.providers.mapValues { it.value(application) }
    private var deviceId = config.initialDeviceId ?: UUID.randomUUID().toString()
    private var userId = config.initialUserId
    private val userProperties = HashMap<String, String>()
    private val events = ArrayList<String>()

    init {
        config.flushOnClose?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var started = 0
            override fun onActivityStarted(activity: Activity) { started++ }
            override fun onActivityStopped(activity: Activity) { if (--started == 0) flush() }
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @Synchronized
    fun setUserId(userId: String) {
        this.userId = userId
    }

    /** Forgets the user; a new device id is made too when asked. */
    @Synchronized
    fun resetUserId(newDeviceId: Boolean) {
        userId = null
        userProperties.clear()
        if (newDeviceId) deviceId = UUID.randomUUID().toString()
    }

    @Synchronized
    fun logUserProperties(properties: UserProperties) {
        userProperties.putAll(properties.properties)
    }

    @Synchronized
    fun logEvent(name: String, properties: EventProperties) {
        events.add("$name ${HashMap(properties.properties)} user=$userId device=$deviceId $userProperties $deviceProperties")
    }

    @Synchronized
    fun flush() {
        events.forEach { Logger.log(3, "event $it") }
        events.clear()
    }
}
