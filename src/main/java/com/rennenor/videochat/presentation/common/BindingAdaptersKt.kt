/*
 * Data binding adapters that map boolean or numeric attributes onto view visibility and render
 * text as HTML.
 */
@file:JvmName("BindingAdaptersKt")

package com.rennenor.videochat.presentation.common

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.databinding.BindingAdapter

@BindingAdapter("app:showIf")
fun showIf(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("app:hideIfZero")
fun hideIfZero(view: View, number: Int) {
    // Only exactly zero hides the view; negative numbers keep it visible.
    view.visibility = if (number == 0) View.GONE else View.VISIBLE
}

@BindingAdapter("app:visibleIf")
fun visibleIf(view: View, visible: Boolean) {
    // Unlike showIf, INVISIBLE keeps the view's space in the layout.
    view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

@BindingAdapter("app:textAsHtml")
fun textAsHtml(textView: TextView, movement: Boolean) {
    // Reparses the text already set, so that text must be in place first; links become clickable
    // only when movement is true.
    textView.setHtmlText(textView.text.toString())
    if (movement) {
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
