/*
 * Empty marker posted after server-sent localization keys reach the model.
 */
package com.ralvilin.android.app.l10n;

public class LocalizationUpdatedEvent {

}
