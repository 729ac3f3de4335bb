// Stand-in for the Dradelix analytics SDK (com.dradelix.stream): user properties to log.
package com.dradelix.stream

class UserProperties : BaseProperties<String>() {
    fun set(property: String, value: String): UserProperties {
        add(property, value)
        return this
    }
}
