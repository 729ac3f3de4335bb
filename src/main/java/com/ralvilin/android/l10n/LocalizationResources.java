/*
 * Resources wrapper that asks a LocalizationSupplier for text first and falls back to the base
 * resources. Each overridden lookup converts the id to its entry name and queries the supplier
 * with that key and any quantity or format arguments. A non-null answer is returned; a null
 * supplier or null answer defers to the superclass. The supplier is fetched from the provider on
 * every call, so swapping it takes effect at once.
 */
package com.ralvilin.android.l10n;

import android.content.res.Resources;

public class LocalizationResources extends ResourcesWrapper {

    private LocalizationSupplierProvider provider;

    public LocalizationResources(final Resources base, final LocalizationSupplierProvider provider) {

        super(base);
        this.provider = provider;
    }

    @Override
    public CharSequence getText(final int id) throws Resources.NotFoundException {
		final LocalizationSupplier localizationSupplier = provider.getLocalizationSupplier();
		if (localizationSupplier != null) {
	        // getResourceEntryName drops package and type, so R.string.app_title yields
	        // "app_title". An unknown id throws NotFoundException here.
	        final String key = getResourceEntryName(id);
			final CharSequence text = localizationSupplier.getText(key);
			if (text != null) {
				return text;
			}
		}
		// Reached when no supplier is set or it has no text for the key.
		return super.getText(id);
    }

    @Override
    public CharSequence getQuantityText(final int id, final int quantity) throws Resources.NotFoundException {
        // The supplier is fetched twice, for the null check and the lookup, so the provider should
        // return the same instance each time.
        if (provider.getLocalizationSupplier() != null) {
			final String key = getResourceEntryName(id);
			final CharSequence quantityText = provider.getLocalizationSupplier().getQuantityText(key, quantity);
			if (quantityText != null) {
				return quantityText;
			}
		}
		return super.getQuantityText(id, quantity);
    }

    @Override
    public String getString(final int id) throws Resources.NotFoundException {
        if (provider.getLocalizationSupplier() != null) {
			final String key = getResourceEntryName(id);
			final String string = provider.getLocalizationSupplier().getString(key);
			if (string != null) {
				return string;
			}
		}
		return super.getString(id);
    }

    @Override
    public String getString(final int id, final Object... formatArgs) throws Resources.NotFoundException {
        if (provider.getLocalizationSupplier() != null) {
			final String key = getResourceEntryName(id);
			// The supplier formats with the arguments itself; the superclass formats only on
			// fallback.
			final String string = provider.getLocalizationSupplier().getString(key, formatArgs);
			if (string != null) {
				return string;
			}
		}
		return super.getString(id, formatArgs);
    }

    @Override
    public String getQuantityString(final int id, final int quantity, final Object... formatArgs) throws Resources.NotFoundException {
        if (provider.getLocalizationSupplier() != null) {
			final String key = getResourceEntryName(id);
			// Plural selection and formatting are both left to the supplier when it answers.
			final String string = provider.getLocalizationSupplier().getQuantityString(key, quantity, formatArgs);
			if (string != null) {
				return string;
			}
		}
		return super.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public String getQuantityString(final int id, final int quantity) throws Resources.NotFoundException {
        if (provider.getLocalizationSupplier() != null) {
			final String key = getResourceEntryName(id);
			final String string = provider.getLocalizationSupplier().getQuantityString(key, quantity);
			if (string != null) {
				return string;
			}
		}
		return super.getQuantityString(id, quantity);
    }

	@Override
	public CharSequence getText(final int id, final CharSequence defaultValue) {
		if (provider.getLocalizationSupplier() != null) {
	        final String key;
	        // This overload is not declared to throw, so an unknown id falls back to the base,
	        // which returns defaultValue.
	        try {
	            key = getResourceEntryName(id);
	        } catch (Resources.NotFoundException e) {
	            return super.getText(id, defaultValue);
	        }
			// defaultValue also goes to the supplier, which may return it for a missing key; only
			// null falls through.
			final CharSequence text = provider.getLocalizationSupplier().getText(key, defaultValue);
			if (text != null) {
				return text;
			}
		}
		return super.getText(id, defaultValue);
	}

	@Override
	public CharSequence[] getTextArray(final int id) throws Resources.NotFoundException {
		if (provider.getLocalizationSupplier() != null) {
	        final String key = getResourceEntryName(id);
			// Whole arrays are replaced, never merged element by element with the base array.
			final CharSequence[] textArray = provider.getLocalizationSupplier().getTextArray(key);
			if (textArray != null) {
				return textArray;
			}
		}
		return super.getTextArray(id);
	}

	@Override
	public String[] getStringArray(final int id) throws Resources.NotFoundException {
		if (provider.getLocalizationSupplier() != null) {
	        final String key = getResourceEntryName(id);
			final String[] stringArray = provider.getLocalizationSupplier().getStringArray(key);
			if (stringArray != null) {
				return stringArray;
			}
		}
		return super.getStringArray(id);
	}
}
