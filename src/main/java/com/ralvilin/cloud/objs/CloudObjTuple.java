/*
 * Tuple-tagged fixed array of cloud objects with 1-based positional access, plus typed getters
 * that unwrap elements through CloudObjAdapter.
 */
package com.ralvilin.cloud.objs;

import java.util.Arrays;
import java.util.List;

public final class CloudObjTuple extends ACloudObj<CloudObj[]> {
    public CloudObjTuple(CloudObj ... objs) {
        super(TypeCloudObj.Tuple, objs);
    }

    public CloudObjTuple(List<CloudObj> list) {
        // A java.util.List is copied into a new array; a null list leaves the payload null.
        super(TypeCloudObj.Tuple, list == null ? null :  (CloudObj[]) list.toArray(new CloudObj[list.size()]));
    }

    public int arity() {
        return getValue().length;
    }

    /**
     * Positions start at 1, so element(1) reads array index 0. element(0), or any position past
     * arity, throws ArrayIndexOutOfBoundsException. The cast to T is unchecked, so a wrong target
     * type fails in the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends CloudObj> T element(int i) {
        return (T) getValue()[i - 1];
    }

    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof CloudObjTuple)
            return Arrays.equals(getValue(), ((CloudObjTuple)o).getValue());

        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getValue());
    }

    @Override
    public String toString() {
        return toStringArray(getValue(), "{", "}");
    }

    /**
     * getAtom through getBinary return null for a null element and throw IllegalStateException
     * when the class doesn't match. getString decodes through CloudObjString instead.
     */
    public String getString(int i) {
        return CloudObjAdapter.getString(element(i));
    }

    public String getAtom(int i) {
        return CloudObjAdapter.getAtom(element(i));
    }

    public Long getLong(int i) {
        return CloudObjAdapter.getLong(element(i));
    }

    public Double getDouble(int i) {
        return CloudObjAdapter.getDouble(element(i));
    }

    public Boolean getBoolean(int i) {
        return CloudObjAdapter.getBoolean(element(i));
    }

    public byte[] getBinary(int i) {
        return CloudObjAdapter.getBinary(element(i));
    }
}
