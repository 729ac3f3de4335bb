/*
 * A key-value pair stored as a plain Bean, with a String key in slot 1 and a value of any type in
 * slot 2; GetUserPropertiesResponseBean returns a list of these.
 */
package com.ralvilin.videchat.model.request.user.property;

import com.ralvilin.app.util.Bean;

public class UserPropertyBean extends Bean {

    public static final int FIELD_KEY = 1;

    public static final int FIELD_VALUE = 2;

    public static final int FIELDS_COUNT = 2;

    public UserPropertyBean() {
        super(FIELDS_COUNT, 103, 11, 1);
    }

    public void setKey(String key) {
        setElement(FIELD_KEY, key);
    }

    public String getKey() {
        return getElement(FIELD_KEY);
    }

    public void setValue(Object value) {
        setElement(FIELD_VALUE, value);
    }

    public Object getValue() {
        return getElement(FIELD_VALUE);
    }
}
