/*
 * Key-based text source that LocalizationResources queries before base resources, where null means
 * "fall back". It also accepts a listener registered through setListener.
 */
package com.ralvilin.android.l10n;

public interface LocalizationSupplier {

    CharSequence getText(String key);

	CharSequence getText(String key, CharSequence defaultValue);

	CharSequence[] getTextArray(String key);

	String[] getStringArray(String key);

    String getString(String key);

    String getString(String key, Object... args);

    String getQuantityString(String key, int quantity, Object... args);

    String getQuantityString(String key, int quantity);

    CharSequence getQuantityText(String key, int quantity);

	void setListener(LocalizationSupplierListener listener);
}
