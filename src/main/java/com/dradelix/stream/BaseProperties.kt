/*
 * Holds named values of type V in a mutable map; adding an existing name replaces its value.
 */
package com.dradelix.stream

open class BaseProperties<V> {

    internal val properties = HashMap<String, V>()

    internal fun add(property: String, value: V) {
        properties[property] = value
    }

    override fun toString(): String {
        return "BaseProperties(properties=$properties)"
    }
}
