/*
 * Gives each purchase field index its text key; the id is keyed as "purchase_id", the rest by
 * plain snake-case names, covering all eight indices.
 */
package com.ralvilin.videchat.model.purchase;

import com.ralvilin.app.model.FieldKeys;

public class PurchaseFieldKeys extends FieldKeys implements PurchaseFields {

    public PurchaseFieldKeys() {
        super(FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        setKey(FIELD_ID, "purchase_id");
        setKey(FIELD_USER_ID, "user_id");
        setKey(FIELD_DEVICE_TYPE, "device_type");
        setKey(FIELD_SKU, "sku");
        setKey(FIELD_TOKEN, "token");
        setKey(FIELD_CREATED, "created");
        setKey(FIELD_STATUS, "status");
        setKey(FIELD_VERSION, "version");
    }
}
