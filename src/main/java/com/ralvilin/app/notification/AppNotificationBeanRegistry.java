/*
 * Gives each notification-module bean type its own number, and keeps one default-constructed
 * instance of each such bean in REGISTRY. Each bean's constructor passes its constant together
 * with module number 8, which this interface inherits from AppNotificationModule. The three
 * response beans and NewNotificationRequestBean implement this interface, so they can name their
 * constants without qualification.
 */
package com.ralvilin.app.notification;

import com.ralvilin.app.notification.model.notification.NotificationBean;
import com.ralvilin.app.notification.model.notification.NotificationsCountBean;
import com.ralvilin.app.notification.request.confirm.NotificationConfirmRequestBean;
import com.ralvilin.app.notification.request.confirm.NotificationConfirmResponseBean;
import com.ralvilin.app.notification.request.get.GetNotificationsRequestBean;
import com.ralvilin.app.notification.request.get.GetNotificationsResponseBean;
import com.ralvilin.app.notification.request.notify.NewNotificationRequestBean;
import com.ralvilin.app.notification.request.set.SetNotificationsCountRequestBean;
import com.ralvilin.app.notification.request.set.SetNotificationsCountResponseBean;
import com.ralvilin.app.util.Bean;

public interface AppNotificationBeanRegistry extends AppNotificationModule{
    int NOTIFICATION_NUM = 20;
    int NOTIFICATIONS_COUNT_NUM = 21;
    int NOTIFICATION_NEW_NUM = 140;

    /**
     * A command's request and response numbers sit side by side: 128/129 here, and 133/134 and
     * 151/152 below.
     */
    int NOTIFICATION_CONFIRM_REQ_NUM = 128;
    int NOTIFICATION_CONFIRM_RES_NUM = 129;

    int NOTIFICATIONS_GET_REQ_NUM = 133;
    int NOTIFICATIONS_GET_RES_NUM = 134;

    int NOTIFICATIONS_COUNT_SET_REQ_NUM = 151;
    int NOTIFICATIONS_COUNT_SET_RES_NUM = 152;

    /**
     * Nine entries for the nine constants above, each built with its no-argument constructor.
     */
    Bean[] REGISTRY = new Bean[]{
            new NotificationBean(),
            new NotificationsCountBean(),

            new NotificationConfirmRequestBean(),
            new NotificationConfirmResponseBean(),

            new GetNotificationsRequestBean(),
            new GetNotificationsResponseBean(),

            new SetNotificationsCountRequestBean(),
            new SetNotificationsCountResponseBean(),

            new NewNotificationRequestBean()
    };
}
