package com.rennenor.videochat.presentation.common

import android.app.Activity
import androidx.annotation.StringRes
import java.util.function.Function

/**
 * Supplies the text of a string resource once an Activity is at hand (for ShowMessageCommand).
 */
class StringResourceSupplier(
        @StringRes private val id: Int
) : Function<Activity, String> {

    override fun apply(activity: Activity): String = activity.getString(id)
}
