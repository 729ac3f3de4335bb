/*
 * A request that carries a new notification count under the NOTIFICATIONS_COUNT_SET command;
 * createResponseBean pairs it with SetNotificationsCountResponseBean.
 */
package com.ralvilin.app.notification.request.set;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.notification.AppNotificationCommandRequests;

public class SetNotificationsCountRequestBean extends CommandRequestBean{
    public static final int FIELD_NOTIFICATIONS_COUNT = 1;

    public static final int FIELDS_COUNT = 1;

    public SetNotificationsCountRequestBean() {
        super(AppNotificationCommandRequests.NOTIFICATIONS_COUNT_SET, FIELDS_COUNT,
                AppNotificationBeanRegistry.NOTIFICATIONS_COUNT_SET_REQ_NUM, 1);
    }

    /**
     * A convenience constructor. The count, even a null one, goes straight to
     * setNotificationsCount after this() has set up the base bean.
     */
    public SetNotificationsCountRequestBean(Long notificationsCount){
        this();
        setNotificationsCount(notificationsCount);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new SetNotificationsCountResponseBean();
    }

    /**
     * Holds only the count; unlike NotificationsCountBean, no user id or updatedByClient value
     * travels with it.
     */
    public void setNotificationsCount(Long notificationsCount){
        setElement(FIELD_NOTIFICATIONS_COUNT, notificationsCount);
    }

    public Long getNotificationsCount(){
        return (Long) getElement(FIELD_NOTIFICATIONS_COUNT);
    }
}
