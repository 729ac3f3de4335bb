/*
 * Nested bean, not a command, that wraps a list of UserServiceBean in its single field;
 * GetUserServicesResponseBean carries it as its payload.
 */
package com.ralvilin.videchat.model.request.services;

import com.ralvilin.app.util.Bean;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.services.UserServiceBean;

public class UserServicesInfoBean extends Bean {

    public static final int FIELD_SERVICES = 1;

    public static final int FIELDS_COUNT = 1;

    public UserServicesInfoBean() {
        super(FIELDS_COUNT,
            103,
            25,
            1);
    }

    public void setUserServices(PList<UserServiceBean> userServices) {
        setElement(FIELD_SERVICES, userServices);
    }

    /**
     * Cast from the stored element, so it yields the list set by setUserServices.
     */
    public PList<UserServiceBean> getUserServices() {
        return (PList<UserServiceBean>) getElement(FIELD_SERVICES);
    }

}
