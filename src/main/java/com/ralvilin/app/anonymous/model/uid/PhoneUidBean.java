/*
 * Holds one phone uid record in three typed slots numbered by PhoneUidFields: a Long id, the phone
 * uid String and a Long user id. Each getter casts whatever getElement returns, so each slot must
 * hold the type its own setter writes, or the read fails with a ClassCastException.
 */
package com.ralvilin.app.anonymous.model.uid;

import com.ralvilin.app.anonymous.model.AppAnonymousBeanRegistry;
import com.ralvilin.app.anonymous.model.AppAnonymousModule;
import com.ralvilin.app.util.Bean;

public class PhoneUidBean extends Bean implements PhoneUidFields {

    public PhoneUidBean() {
        super(FIELDS_COUNT, AppAnonymousModule.MODULE_NUM, AppAnonymousBeanRegistry.PHONE_UID_NUM, 1);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long)getElement(FIELD_ID);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long)getElement(FIELD_USER_ID);
    }

    public void setPhoneUid(String phoneUid) {
        setElement(FIELD_PHONE_UID, phoneUid);
    }

    public String getPhoneUid() {
        return (String)getElement(FIELD_PHONE_UID);
    }
}
