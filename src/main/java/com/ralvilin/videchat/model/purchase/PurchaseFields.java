/*
 * Element indices 1 to 8 for PurchaseBean and PurchaseFieldKeys, with FIELDS_COUNT equal to the
 * highest index.
 */
package com.ralvilin.videchat.model.purchase;

public interface PurchaseFields {

    int FIELDS_COUNT = 8;

    int FIELD_ID = 1;
    int FIELD_USER_ID = 2;
    int FIELD_DEVICE_TYPE = 3;
    int FIELD_SKU = 4;
    int FIELD_TOKEN = 5;
    int FIELD_CREATED = 6;
    int FIELD_STATUS = 7;
    int FIELD_VERSION = 8;
}
