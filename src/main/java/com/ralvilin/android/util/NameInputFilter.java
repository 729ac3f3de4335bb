/*
 * Input filter that keeps every edit as typed; it returns an empty string only when both the field
 * and the insertion are empty.
 */
package com.ralvilin.android.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class NameInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return TextUtils.isEmpty(dest) && TextUtils.isEmpty(source) ? "" : source;
    }
}
