/*
 * Static wrappers around platform constructors. One builds a notification channel from an id, name
 * and importance. Another reads EXIF metadata from an input stream and lets the constructor's
 * IOException propagate.
 */
package com.rennenor.videochat.router

import android.app.NotificationChannel
import android.media.ExifInterface
import java.io.IOException
import java.io.InputStream

object AppNavigatorExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun createNotificationChannel(id: String, name: CharSequence, importance: Int): NotificationChannel =
            NotificationChannel(id, name, importance)

    @JvmStatic
    @Throws(IOException::class)
    fun createExifInterface(stream: InputStream): ExifInterface = ExifInterface(stream)

    @JvmStatic
    fun noOp() {}

    @JvmStatic
    fun noOpSecond() {}
}
