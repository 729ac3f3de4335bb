/*
 * A notification record kept as nine indexed elements in the Bean base class, with typed accessors
 * that write each element at its NotificationFields index and cast it back when read. The
 * constructor registers the record under module number 8 and NOTIFICATION_NUM.
 */
package com.ralvilin.app.notification.model.notification;

import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.notification.AppNotificationModule;
import com.ralvilin.app.util.Bean;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;

public class NotificationBean extends Bean implements NotificationFields{

    public NotificationBean() {
        super(FIELDS_COUNT, AppNotificationModule.MODULE_NUM, AppNotificationBeanRegistry.NOTIFICATION_NUM, 1);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long) getElement(FIELD_ID);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }

    /**
     * Stores the int widened to long, so getType reads back a Long like the other numeric
     * elements.
     */
    public void setType(int type) {
        setElement(FIELD_TYPE, (long) type);
    }

    /**
     * Casts to Long and narrows to int, so a value written through setType comes back exactly. If
     * the element reads as null, the unboxing throws NullPointerException.
     */
    public int getType() {
        return ((Long) getElement(FIELD_TYPE)).intValue();
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long) getElement(FIELD_CREATED);
    }

    public void setReference1Id(Long reference1Id) {
        setElement(FIELD_REFERENCE1_ID, reference1Id);
    }

    public Long getReference1Id() {
        return (Long) getElement(FIELD_REFERENCE1_ID);
    }

    public void setReference2Id(Long reference2Id) {
        setElement(FIELD_REFERENCE2_ID, reference2Id);
    }

    public Long getReference2Id() {
        return (Long) getElement(FIELD_REFERENCE2_ID);
    }

    public void setData(byte[] data) {
        setElement(FIELD_DATA, data);
    }

    public byte[] getData() {
        return (byte[]) getElement(FIELD_DATA);
    }

    public void setUserOriginatorId(Long userOriginatorId) {
        setElement(FIELD_USER_ORIGINATOR_ID, userOriginatorId);
    }

    public Long getUserOriginatorId() {
        return (Long) getElement(FIELD_USER_ORIGINATOR_ID);
    }

    /**
     * Accepts any CloudObjExternalizable, and the getter returns it only as that interface type,
     * so callers must cast to a concrete type themselves.
     */
    public void setReference1Bean(CloudObjExternalizable reference1Bean) {
        setElement(FIELD_REFERENCE1_BEAN, reference1Bean);
    }

    public CloudObjExternalizable getReference1Bean() {
        return (CloudObjExternalizable) getElement(FIELD_REFERENCE1_BEAN);
    }
}
