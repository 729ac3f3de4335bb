// Stand-in for the Dradelix analytics SDK (com.dradelix.stream): the properties of one event.
package com.dradelix.stream

class EventProperties : BaseProperties<Any?>() {
    fun set(property: String, value: Any?): EventProperties {
        add(property, value)
        return this
    }
}
