/*
 * Lets code that holds only a Context reach the application's localization controller.
 */
package com.ralvilin.android.app.l10n;

public interface LocalizationControllerApplication {

    LocalizationController getLocalizationController();
}
