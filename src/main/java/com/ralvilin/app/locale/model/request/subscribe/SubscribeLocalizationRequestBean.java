/*
 * Request bean for SUBSCRIBE_GET_LOCALIZATION that carries an update id and a list of locale
 * strings, each wrapped in a CloudObjString. createResponseBean supplies a
 * SubscribeLocalizationResponseBean.
 */
package com.ralvilin.app.locale.model.request.subscribe;

import com.ralvilin.app.locale.model.AppLocaleBeanRegistry;
import com.ralvilin.app.locale.model.AppLocaleCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjString;

public class SubscribeLocalizationRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 2;

    public static final int FIELD_UPDATE_ID = 1;
    public static final int FIELD_LOCALES = 2;

    public SubscribeLocalizationRequestBean(Long updateId, String... locales) {
        // Runs the no-argument constructor first so the base bean exists before the setters store
        // into it. Passing no locales stores an empty list.
        this();
        setUpdateId(updateId);
        setLocales(locales);
    }

    public SubscribeLocalizationRequestBean() {
        super(AppLocaleCommandRequests.SUBSCRIBE_GET_LOCALIZATION,
                FIELDS_COUNT,
                AppLocaleBeanRegistry.SUBSCRIBE_REQ_NUM,
                1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new SubscribeLocalizationResponseBean();
    }

    public Long getUpdateId() {
        return (Long) getElement(FIELD_UPDATE_ID);
    }

    public void setUpdateId(Long updateId) {
        setElement(FIELD_UPDATE_ID, updateId);
    }

    public void setLocales(String... locales) {
        // Each call builds a new list that replaces any earlier one. For example, setLocales("en",
        // "fr") stores two CloudObjString elements in that order, and a null array throws
        // NullPointerException in the loop.
        PList<CloudObjString> localeBeans = new PList<CloudObjString>();
        for (String locale : locales) {
            localeBeans.add(new CloudObjString(locale));
        }

        setElement(FIELD_LOCALES, localeBeans);
    }
}
