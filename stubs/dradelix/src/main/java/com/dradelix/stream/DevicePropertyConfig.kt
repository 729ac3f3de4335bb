// Stand-in for the Dradelix analytics SDK (com.dradelix.stream): device properties that the
// client computes once at start and sends with every event.
package com.dradelix.stream

import android.content.Context
import java.util.Locale

class DevicePropertyConfig {
    internal val providers = LinkedHashMap<String, (Context) -> String>()

    fun trackCacheProperty(name: String, provider: (Context) -> String): DevicePropertyConfig {
        providers[name] = provider
        return this
    }

    fun trackCountry(): DevicePropertyConfig = trackCacheProperty("country") { Locale.getDefault().country }
}
