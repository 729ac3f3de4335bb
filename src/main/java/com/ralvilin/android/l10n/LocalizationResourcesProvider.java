/*
 * Gives inflaters access to the shared LocalizationResources, which may be null before creation.
 */
package com.ralvilin.android.l10n;

public interface LocalizationResourcesProvider {

	LocalizationResources getLocalizationResources();

}
