/*
 * Re-aligns a text view on each text change: left when its text is blank, horizontally centered
 * otherwise.
 */
package com.ralvilin.android.util;

import android.view.Gravity;
import android.widget.TextView;

public class TextCentralizator extends TextWatcherAdapter {

    final TextView textView;

    public TextCentralizator(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes whitespace-only text, such as two spaces, count as blank, so it still
        // aligns left.
        int gravity = s.toString().trim().length() <= 0 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
        textView.setGravity(gravity);
    }
}
