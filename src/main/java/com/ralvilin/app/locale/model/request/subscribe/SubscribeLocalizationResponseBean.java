/*
 * Response bean for the subscribe request, with one slot and bean number 101 in the locale module.
 * Implementing AppLocaleBeanRegistry gives it the constants its constructor uses.
 */
package com.ralvilin.app.locale.model.request.subscribe;

import com.ralvilin.app.locale.model.AppLocaleBeanRegistry;
import com.ralvilin.app.locale.model.AppLocaleModule;
import com.ralvilin.app.model.request.CommandResponseBean;

public class SubscribeLocalizationResponseBean extends CommandResponseBean implements AppLocaleBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public SubscribeLocalizationResponseBean() {
        super(FIELDS_COUNT, AppLocaleModule.MODULE_NUM, AppLocaleBeanRegistry.SUBSCRIBE_RES_NUM, 1);
    }
}
