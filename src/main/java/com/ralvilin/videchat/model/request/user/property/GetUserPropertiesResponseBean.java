/*
 * Reply to GetUserPropertiesRequestBean that carries a PList of UserPropertyBean in slot 1, set
 * only through the one-argument constructor.
 */
package com.ralvilin.videchat.model.request.user.property;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class GetUserPropertiesResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELD_PROPERTIES = 1;

    public static final int FIELDS_COUNT = 1;

    public GetUserPropertiesResponseBean(PList<UserPropertyBean> properties) {
        this();
        setElement(FIELD_PROPERTIES, properties);
    }

    public GetUserPropertiesResponseBean() {
        super(FIELDS_COUNT, 103, 141, 1);
    }

    /**
     * The cast is unchecked, so a list holding another type shows up only when one of its elements
     * is read as a UserPropertyBean.
     */
    public PList<UserPropertyBean> getProperties() {
        return (PList<UserPropertyBean>) getElement(FIELD_PROPERTIES);
    }
}
