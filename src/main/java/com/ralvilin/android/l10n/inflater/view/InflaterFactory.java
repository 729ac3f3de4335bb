/*
 * Factory installed by LocalizationLayoutInflater that creates views with fully qualified class
 * names and applies localized text to them.
 */
package com.ralvilin.android.l10n.inflater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class InflaterFactory implements LayoutInflater.Factory {

    private LocalizationLayoutInflater layoutInflater;

    InflaterFactory(LocalizationLayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        final int dotIndex = name.indexOf('.');
        // Only dotted names are handled here. Bare names, and names whose creation throws, return
        // null so the inflater's own creation path takes over.
        if (dotIndex != -1) {
            try {
                view = layoutInflater.createView(name, null, attrs);
            } catch (Exception e) {
            }
        }

        if (view != null) {
            layoutInflater.updateTextForView(view, attrs);
        }

        return view;
    }
}
