/*
 * A request to confirm one notification by its id, sent under the NOTIFICATION_CONFIRM command id;
 * createResponseBean pairs it with NotificationConfirmResponseBean.
 */
package com.ralvilin.app.notification.request.confirm;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.notification.AppNotificationCommandRequests;

public class NotificationConfirmRequestBean extends CommandRequestBean{
    public static final int FIELD_NOTIFICATION_ID = 1;

    public static final int FIELDS_COUNT = 1;

    public NotificationConfirmRequestBean() {
        super(AppNotificationCommandRequests.NOTIFICATION_CONFIRM, FIELDS_COUNT,
                AppNotificationBeanRegistry.NOTIFICATION_CONFIRM_REQ_NUM, 1);
    }

    /**
     * Returns a new, empty response on each call, and copies nothing from this request into it.
     */
    @Override
    public CommandResponseBean createResponseBean() {
        return new NotificationConfirmResponseBean();
    }

    public void setNotificationId(Long notificationId){
        setElement(FIELD_NOTIFICATION_ID, notificationId);
    }

    public Long getNotificationId(){
        return (Long) getElement(FIELD_NOTIFICATION_ID);
    }
}
