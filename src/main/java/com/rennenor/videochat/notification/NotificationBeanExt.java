/*
 * A NotificationBean that also carries push display data: a PushDataBean created with the object
 * and filled through the forwarding setters below. NotificationsController builds these from push
 * payload maps and reads the PushDataBean back for promo notifications.
 */
package com.rennenor.videochat.notification;

import com.ralvilin.app.notification.model.notification.NotificationBean;
import com.ralvilin.videchat.model.push.PushDataBean;

public class NotificationBeanExt extends NotificationBean {

    private PushDataBean pushDataBean = new PushDataBean();

    /**
     * Returns the live inner bean, so values passed to the setters show up in it.
     */
    public PushDataBean getPushDataBean() {
        return pushDataBean;
    }

    /**
     * Stored as the collapse key of the push data.
     */
    public void setCollapseId(String collapseId) {
        pushDataBean.setCollapseKey(collapseId);
    }

    public void setTitle(String title) {
        pushDataBean.setTitle(title);
    }

    public void setMessage(String message) {
        pushDataBean.setMessage(message);
    }

    public void setImageStubId(Long imageStubId) {
        pushDataBean.setImageStubId(imageStubId);
    }

    public void setImageUrl(String imageUrl) {
        pushDataBean.setImageUrl(imageUrl);
    }

    public void setSound(String sound) {
        pushDataBean.setSound(sound);
    }

    public void setOptions(Long options) {
        pushDataBean.setOptions(options);
    }
}
