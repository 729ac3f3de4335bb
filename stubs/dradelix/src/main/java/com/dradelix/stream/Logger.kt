// Stand-in for the Dradelix analytics SDK (com.dradelix.stream), which can't be had here:
// the SDK's logger. Messages at or above the level go to the consumer.
package com.dradelix.stream

object Logger {
    fun interface Consumer {
        fun log(level: Int, tag: String, message: String, t: Throwable?)
    }

    var level: Int = 4
    var consumer: Consumer? = null

    internal fun log(level: Int, message: String, t: Throwable? = null) {
        if (level >= this.level) consumer?.log(level, "Dradelix", message, t)
    }
}
