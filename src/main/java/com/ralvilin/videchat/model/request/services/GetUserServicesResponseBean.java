/*
 * Response to GetUserServicesRequestBean whose single field holds a UserServicesInfoBean with the
 * list of user services.
 */
package com.ralvilin.videchat.model.request.services;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class GetUserServicesResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELD_USER_SERVICES_BEAN = 1;

    public static final int FIELDS_COUNT = 1;

    public GetUserServicesResponseBean() {
        super(FIELDS_COUNT,
            103,
            193,
            1);
    }

    /**
     * this() runs first so the base bean is built with its field count before the services bean is
     * stored in field 1.
     */
    public GetUserServicesResponseBean(UserServicesInfoBean userServices) {
        this();
        setElement(FIELD_USER_SERVICES_BEAN, userServices);
    }

    public UserServicesInfoBean getUserServicesInfo() {
        return (UserServicesInfoBean) getElement(FIELD_USER_SERVICES_BEAN);
    }

}
