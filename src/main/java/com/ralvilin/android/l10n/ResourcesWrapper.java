package com.ralvilin.android.l10n;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Resources over the same assets, metrics and configuration as base; the text lookups go to base
 * itself, so subclasses can put their own texts in front of it.
 */
public class ResourcesWrapper extends Resources {

    private final Resources base;

    public ResourcesWrapper(final Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
    }

    @Override
    public CharSequence getText(final int id) throws NotFoundException {
        return base.getText(id);
    }

    @Override
    public CharSequence getQuantityText(final int id, final int quantity) throws NotFoundException {
        return base.getQuantityText(id, quantity);
    }

    @Override
    public String getString(final int id) throws NotFoundException {
        return base.getString(id);
    }

    @Override
    public String getString(final int id, final Object... formatArgs) throws NotFoundException {
        return base.getString(id, formatArgs);
    }

    @Override
    public String getQuantityString(final int id, final int quantity, final Object... formatArgs) throws NotFoundException {
        return base.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public String getQuantityString(final int id, final int quantity) throws NotFoundException {
        return base.getQuantityString(id, quantity);
    }

    @Override
    public CharSequence getText(final int id, final CharSequence defaultValue) {
        return base.getText(id, defaultValue);
    }

    @Override
    public CharSequence[] getTextArray(final int id) throws NotFoundException {
        return base.getTextArray(id);
    }

    @Override
    public String[] getStringArray(final int id) throws NotFoundException {
        return base.getStringArray(id);
    }

    /** The base's, which the system updates on a change (the locale's); this copy it does not. */
    @Override
    public Configuration getConfiguration() {
        return base.getConfiguration();
    }

    @Override
    public String getResourceEntryName(final int id) throws NotFoundException {
        return base.getResourceEntryName(id);
    }
}
