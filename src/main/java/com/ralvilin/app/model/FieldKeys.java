/*
 * Maps 1-based field numbers to String keys held in an array sized at construction, which
 * subclasses fill in setFieldKeys.
 */
package com.ralvilin.app.model;

public abstract class FieldKeys {

    private final String[] keys;

    public FieldKeys(int fieldsCount) {
        keys = new String[fieldsCount];
        // setFieldKeys runs inside this constructor, before the subclass's own field initialisers
        // and constructor body, so an override must not read subclass instance fields.
        setFieldKeys();
    }

    public final int getFieldsCount() {
        return keys.length;
    }

    // Field numbers are 1-based
    public final String getKey(int field) {
        // With three fields, field 3 reads index 2. Field 0, or a number above the count, throws
        // ArrayIndexOutOfBoundsException, and keys never set return null.
        return keys[field - 1];
    }

    protected final void setKey(int field, String key) {
        keys[field - 1] = key;
    }

    protected abstract void setFieldKeys();
}
