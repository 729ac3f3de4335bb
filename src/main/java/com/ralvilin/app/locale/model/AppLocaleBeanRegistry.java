/*
 * Lists the locale module's bean numbers and holds one constructed instance of each locale bean in
 * REGISTRY.
 */
package com.ralvilin.app.locale.model;

import com.ralvilin.app.locale.model.property.LocaleKeyBean;
import com.ralvilin.app.locale.model.request.change.ChangeLocalizationRequestBean;
import com.ralvilin.app.locale.model.request.subscribe.SubscribeLocalizationRequestBean;
import com.ralvilin.app.locale.model.request.subscribe.SubscribeLocalizationResponseBean;
import com.ralvilin.app.util.Bean;

public interface AppLocaleBeanRegistry extends AppLocaleModule {

    int LOCALE_KEY_NUM = 10;

    int SUBSCRIBE_REQ_NUM = 100;
    int SUBSCRIBE_RES_NUM = 101;

    int CHANGED_LOCALIZATION_REQ_NUM = 102;

    /**
     * Each entry's constructor passes one of the four constants above, so every number is paired
     * with an instance. The constructors run once, when the interface is first initialised.
     */
    Bean[] REGISTRY = new Bean[] {
            new LocaleKeyBean(),
            new SubscribeLocalizationRequestBean(),
            new SubscribeLocalizationResponseBean(),
            new ChangeLocalizationRequestBean()
    };
}
