/*
 * A request for the notification list under the NOTIFICATIONS_GET command. It reserves one field
 * but defines no index or accessor for it, and createResponseBean supplies an empty
 * GetNotificationsResponseBean.
 */
package com.ralvilin.app.notification.request.get;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.notification.AppNotificationCommandRequests;

public class GetNotificationsRequestBean extends CommandRequestBean{
    public static final int FIELDS_COUNT = 1;

    public GetNotificationsRequestBean() {
        super(AppNotificationCommandRequests.NOTIFICATIONS_GET, FIELDS_COUNT,
                AppNotificationBeanRegistry.NOTIFICATIONS_GET_REQ_NUM, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetNotificationsResponseBean();
    }
}
