/*
 * Extends the compat menu inflater so that, after each item or group is read from menu XML, its
 * title and condensed title are replaced by strings from the current localization resources. Both
 * hooks call the superclass first, so the localized values overwrite whatever the base class set
 * from the same attributes. When the provider returns no resources, the base values stay
 * untouched.
 */
package com.ralvilin.android.l10n.inflater.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.internal.view.MenuInflaterCompat;

import com.ralvilin.android.l10n.LocalizationResources;
import com.ralvilin.android.l10n.LocalizationResourcesProvider;
import com.ralvilin.android.l10n.R;

public class LocalizationMenuInflater extends MenuInflaterCompat {

    private final Context context;
    private final LocalizationResourcesProvider resourcesProvider;

    public LocalizationMenuInflater(Context context, LocalizationResourcesProvider resourcesProvider) {
        super(context);
        this.context = context;
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public void onReadItem(MenuState menuState, AttributeSet attrs) {
        super.onReadItem(menuState, attrs);
        updateStringResources(menuState, attrs);
    }

    @Override
    public void onReadGroup(MenuState menuState, AttributeSet attrs) {
        super.onReadGroup(menuState, attrs);
        updateStringResources(menuState, attrs);
    }

    /**
     * Reads raw resource ids rather than resolved text, so each id can be looked up in the
     * localization resources. A value of -1 marks an attribute that is absent or not a resource
     * reference, such as a literal title string.
     */
    private void updateStringResources(MenuState menuState, AttributeSet attrs) {
        final LocalizationResources stringResources = resourcesProvider.getLocalizationResources();
        if (stringResources == null) {
            return;
        }

        final TypedArray itemAttributes = context.obtainStyledAttributes(attrs, R.styleable.MenuItem);

        int titleResId = itemAttributes.getResourceId(R.styleable.MenuItem_android_title, -1);
        int titleCondensedResId = itemAttributes.getResourceId(R.styleable.MenuItem_android_titleCondensed, -1);

        // Recycled before the lookups, since only the two ids are needed from it.
        itemAttributes.recycle();

        if (titleResId != -1) {
            menuState.setItemTitle(stringResources.getString(titleResId));
        }
        if (titleCondensedResId != -1) {
            menuState.setItemTitleCondensed(stringResources.getString(titleCondensedResId));
        }

    }
}
