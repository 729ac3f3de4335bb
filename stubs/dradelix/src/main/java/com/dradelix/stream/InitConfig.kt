// Stand-in for the Dradelix analytics SDK (com.dradelix.stream): client start options.
package com.dradelix.stream

import android.app.Application

class InitConfig {
    internal var flushOnClose: Application? = null
    internal var devicePropertyConfig = DevicePropertyConfig()
    internal var initialDeviceId: String? = null
    internal var initialUserId: String? = null

    fun enableFlushOnClose(application: Application): InitConfig {
        flushOnClose = application
        return this
    }

    fun setDevicePropertyConfig(config: DevicePropertyConfig): InitConfig {
        devicePropertyConfig = config
        return this
    }

    fun setInitialDeviceId(deviceId: String): InitConfig {
        initialDeviceId = deviceId
        return this
    }

    fun setInitialUserId(userId: String): InitConfig {
        initialUserId = userId
        return this
    }
}
