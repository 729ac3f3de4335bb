/*
 * Replaces a TextView's text and hint with localization strings when the layout XML set them as
 * resource references.
 */
package com.ralvilin.android.l10n.inflater.view;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvilin.android.l10n.LocalizationResourcesProvider;

class TextViewTextUpdater implements LocalizationTextUpdater<TextView> {

    private static final int[] ATTRIBUTES = new int[]{
            android.R.attr.text,
            android.R.attr.hint
    };

    /**
     * Indexes into ATTRIBUTES, because the TypedArray holds values in the order of the array
     * passed to obtainStyledAttributes.
     */
    private final static int POSITION_TEXT = 0;
    private final static int POSITION_HINT = 1;

    private final LocalizationResourcesProvider localizationResourcesProvider;

    TextViewTextUpdater(LocalizationResourcesProvider localizationResourcesProvider) {
        this.localizationResourcesProvider = localizationResourcesProvider;
    }

    @Override
    public boolean matches(View view) {
        return view instanceof TextView;
    }

    @Override
    public void update(TextView view, AttributeSet attrs) {
        final TypedArray itemAttributes = view.getContext().obtainStyledAttributes(attrs, ATTRIBUTES);
        // A value of -1 means the attribute is missing or holds a literal string; in that case the
        // value the TextView already set from the XML is kept.
        int text = itemAttributes.getResourceId(POSITION_TEXT, -1);
        int hint = itemAttributes.getResourceId(POSITION_HINT, -1);

        itemAttributes.recycle();

        if (text != -1) {
            view.setText(localizationResourcesProvider.getLocalizationResources().getString(text));
        }

        if (hint != -1) {
            view.setHint(localizationResourcesProvider.getLocalizationResources().getString(hint));
        }

    }

}
