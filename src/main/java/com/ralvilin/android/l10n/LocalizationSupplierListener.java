/*
 * Callback interface whose method receives a localization key string.
 */
package com.ralvilin.android.l10n;

public interface LocalizationSupplierListener {

	void onLocalizationKeyMissing(String key);
}
