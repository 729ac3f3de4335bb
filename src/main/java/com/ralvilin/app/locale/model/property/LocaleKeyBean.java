/*
 * Key/value String pair used as the element type of ChangeLocalizationRequestBean's localization
 * list. It takes its slot numbers from LocaleKeyFields, which it implements, and its bean number
 * 10 from AppLocaleBeanRegistry.
 */
package com.ralvilin.app.locale.model.property;

import com.ralvilin.app.locale.model.AppLocaleBeanRegistry;
import com.ralvilin.app.locale.model.AppLocaleModule;
import com.ralvilin.app.util.Bean;

public class LocaleKeyBean extends Bean implements LocaleKeyFields {

    public LocaleKeyBean() {
        super(LocaleKeyFields.FIELDS_COUNT, AppLocaleModule.MODULE_NUM, AppLocaleBeanRegistry.LOCALE_KEY_NUM, 1);
    }

    public void setKey(String key) {
        setElement(FIELD_KEY, key);
    }

    public String getKey() {
        return (String) getElement(FIELD_KEY);
    }

    public void setValue(String value) {
        setElement(FIELD_VALUE, value);
    }

    public String getValue() {
        return (String) getElement(FIELD_VALUE);
    }
}
