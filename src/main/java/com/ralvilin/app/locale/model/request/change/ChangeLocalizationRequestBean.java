/*
 * Command bean for CHANGE_LOCALIZATION that carries an update id and a PList of LocaleKeyBean
 * key/value pairs. It extends CommandBean rather than CommandRequestBean and defines no
 * createResponseBean. AppLocaleBeanRegistry lists no response bean for it.
 */
package com.ralvilin.app.locale.model.request.change;

import com.ralvilin.app.locale.model.AppLocaleBeanRegistry;
import com.ralvilin.app.locale.model.AppLocaleCommandRequests;
import com.ralvilin.app.locale.model.property.LocaleKeyBean;
import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.app.util.PList;

public class ChangeLocalizationRequestBean extends CommandBean {

    public static final int FIELDS_COUNT = 2;

    public static final int FIELD_UPDATE_ID = 1;
    public static final int FIELD_LOCALIZATION_KEYS = 2;

    public ChangeLocalizationRequestBean() {
        super(AppLocaleCommandRequests.CHANGE_LOCALIZATION, FIELDS_COUNT, AppLocaleBeanRegistry.CHANGED_LOCALIZATION_REQ_NUM, 1);
    }

    public Long getUpdateId() {
        return (Long) getElement(FIELD_UPDATE_ID);
    }

    public void setUpdateId(Long updateId) {
        setElement(FIELD_UPDATE_ID, updateId);
    }

    @SuppressWarnings("unchecked")
    public PList<LocaleKeyBean> getLocalizationKeys() {
        // The cast is unchecked: generics are erased, so a list of other element types passes here
        // and fails only when an element is read as a LocaleKeyBean.
        return (PList<LocaleKeyBean>) getElement(FIELD_LOCALIZATION_KEYS);
    }

    public void setLocalizationKeys(PList<LocaleKeyBean> keys) {
        setElement(FIELD_LOCALIZATION_KEYS, keys);
    }
}
