/*
 * Supplies the current LocalizationSupplier, which may be null to disable overrides.
 */
package com.ralvilin.android.l10n;

public interface LocalizationSupplierProvider {

	LocalizationSupplier getLocalizationSupplier();

}
