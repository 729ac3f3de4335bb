/*
 * Records a user's purchase: device type, SKU, token, creation time, status and version, stored as
 * Bean elements. Enum fields are stored as their number and rebuilt on read through
 * DeviceType.getFromNum and PurchaseStatus.getByNum, and int fields are widened to long so the
 * numeric getters can cast the element back to Long.
 */
package com.ralvilin.videchat.model.purchase;

import com.ralvilin.app.user.model.device.DeviceType;
import com.ralvilin.app.util.Bean;

public class PurchaseBean extends Bean implements PurchaseFields {

    public PurchaseBean() {
        super(FIELDS_COUNT, 103, 26, 1);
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
     * Stores type.num as given, and getDeviceType reads the element back as a Long before
     * narrowing it to int.
     */
    public void setDeviceType(DeviceType type) {
        setElement(FIELD_DEVICE_TYPE, type.num);
    }

    public DeviceType getDeviceType() {
        return DeviceType.getFromNum(((Long) getElement(FIELD_DEVICE_TYPE)).intValue());
    }

    public void setSku(String sku) {
        setElement(FIELD_SKU, sku);
    }

    public String getSku() {
        return (String) getElement(FIELD_SKU);
    }

    public void setToken(String token) {
        setElement(FIELD_TOKEN, token);
    }

    public String getToken() {
        return (String) getElement(FIELD_TOKEN);
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long) getElement(FIELD_CREATED);
    }

    public void setStatus(PurchaseStatus status) {
        setElement(FIELD_STATUS, (long) status.num);
    }

    public PurchaseStatus getStatus() {
        // A stored number with no matching status, such as 9, comes back as UNSUPPORTED rather
        // than failing.
        return PurchaseStatus.getByNum(((Long) getElement(FIELD_STATUS)).intValue());
    }

    public void setVersion(int version) {
        setElement(FIELD_VERSION, (long) version);
    }

    public int getVersion() {
        return ((Long) getElement(FIELD_VERSION)).intValue();
    }
}
