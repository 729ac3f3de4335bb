/*
 * Slot numbers for LocaleKeyBean, starting at 1, with the key in slot 1 and the value in slot 2.
 */
package com.ralvilin.app.locale.model.property;

public interface LocaleKeyFields {

    int FIELDS_COUNT = 2;

    int FIELD_KEY = 1;
    int FIELD_VALUE = 2;
}
