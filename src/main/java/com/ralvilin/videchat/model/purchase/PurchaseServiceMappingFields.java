/*
 * Element indices 1 to 4 for PurchaseServiceMappingBean, with FIELDS_COUNT equal to the highest.
 */
package com.ralvilin.videchat.model.purchase;

public interface PurchaseServiceMappingFields {

    int FIELDS_COUNT = 4;

    int FIELD_PURCHASE_ID = 1;
    int FIELD_SERVICE_ID = 2;
    int FIELD_STARTED = 3;
    int FIELD_EXPIRED = 4;
}
