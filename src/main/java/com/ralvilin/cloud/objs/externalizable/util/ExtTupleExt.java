/*
 * Externalizable positional tuple whose elements are arbitrary objects, read by 1-based index.
 * Equality and hash depend only on the elements, not on the externalizator, and the serial version
 * is fixed at 1.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjAdapter;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;

import java.util.Arrays;

public class ExtTupleExt implements CloudObjExternalizable {

    private final CloudObjExternalizator externalizator;
    private final Object[] elements;


    public ExtTupleExt(CloudObjExternalizator extCode, Object... args) {
        this.externalizator = extCode;
        // The array is kept as given, not copied, so later changes to the caller's array show
        // through.
        this.elements = args;
    }

    public Object[] getElements() {
        return elements;
    }

    @SuppressWarnings("unchecked")
    public <T> T element(int index) {
        return (T) elements[index - 1];
    }

    public int arity() {
        return  elements.length;
    }

    public String getString(int index) {
        // These getters require the element to be a CloudObj, so any other element type throws
        // ClassCastException.
        return CloudObjAdapter.getString((CloudObj) element(index));
    }

    public Long getLong(int index) {
        return CloudObjAdapter.getLong((CloudObj) element(index));
    }

    public Double getDouble(int index) {
        return CloudObjAdapter.getDouble((CloudObj) element(index));
    }

    public Boolean getBoolean(int index) {
        return CloudObjAdapter.getBoolean((CloudObj) element(index));
    }

    @Override
    public String toString() {
        if (elements.length == 0) {
            return "{}";
        }

        final StringBuilder sb = new StringBuilder();
        sb.append('{');

        for (int i = 0; i < elements.length; i++) {
            sb.append(elements[i]).append(", ");
        }

        // Drops the trailing separator, so elements a and b print as {a, b}.
        sb.setLength(sb.length() - 2);

        return sb.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ExtTupleExt that = (ExtTupleExt) o;

        if (!Arrays.equals(elements, that.elements)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return elements != null ? Arrays.hashCode(elements) : 0;
    }

    @Override
    public CloudObjExternalizator getExternalizator() {
        return externalizator;
    }

    @Override
    public long serialVersion() {
        return 1;
    }

}
