/*
 * View and context helpers for converting dp to pixels, looking up string resources by name with a
 * fallback, setting HTML text, and applying color resources.
 */
@file:JvmName("ViewUtilKt")

package com.rennenor.videochat.presentation.common

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import timber.log.Timber

fun Activity.dpToPx(valueInDp: Float): Float = dpToPx(this, valueInDp)

/**
 * Scales by display density, e.g. 16dp at density 2.0 gives 32px.
 */
fun dpToPx(context: Context, valueInDp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.resources.displayMetrics)

fun Context.getResourceId(key: String): Int? = try {
    // Looks the name up in a fixed package rather than the context's own; getIdentifier returns 0
    // when the name is missing, which becomes null.
    val id = resources.getIdentifier(key, "string", "com.rennenor.zooroom")
    if (id != 0) id else null
} catch (t: Throwable) {
    Timber.e("Resource with key '$key' not found")
    null
}

/**
 * Falls back to defaultId when the key has no string resource.
 */
fun Context.getResourceText(key: String, defaultId: Int): CharSequence = resources.getText(getResourceId(key) ?: defaultId)

fun TextView.setHtmlText(resource: Int) {
    setHtmlText(resources.getString(resource))
}

fun TextView.setHtmlText(htmlContent: String) {
    // API 24 and later use compact mode; older versions use the legacy single-argument call.
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(htmlContent)
    }
}

fun TextView.setTextColorResId(resId: Int) {
    setTextColor(ContextCompat.getColor(context, resId))
}

fun View.setBackgroundColorResId(resId: Int) {
    setBackgroundColor(ContextCompat.getColor(context, resId))
}
