/*
 * Links one purchase to one service with a start and an expiry time, all held as Long Bean
 * elements indexed by PurchaseServiceMappingFields. The accessors pass values through as given,
 * with no conversion or defaults.
 */
package com.ralvilin.videchat.model.purchase;

import com.ralvilin.app.util.Bean;

public class PurchaseServiceMappingBean extends Bean implements PurchaseServiceMappingFields {

    public PurchaseServiceMappingBean() {
        super(FIELDS_COUNT, 103, 27, 1);
    }

    public void setPurchaseId(Long purchaseId) {
        setElement(FIELD_PURCHASE_ID, purchaseId);
    }

    public Long getPurchaseId() {
        return (Long) getElement(FIELD_PURCHASE_ID);
    }

    public void setServiceId(Long serviceId) {
        setElement(FIELD_SERVICE_ID, serviceId);
    }

    public Long getServiceId() {
        return (Long) getElement(FIELD_SERVICE_ID);
    }

    public void setStarted(Long started) {
        setElement(FIELD_STARTED, started);
    }

    public Long getStarted() {
        return (Long) getElement(FIELD_STARTED);
    }

    public void setExpired(Long expired) {
        setElement(FIELD_EXPIRED, expired);
    }

    public Long getExpired() {
        return (Long) getElement(FIELD_EXPIRED);
    }
}
