/*
 * List-tagged array of cloud objects that is compared, hashed and printed by its element contents.
 */
package com.ralvilin.cloud.objs;

import java.util.Arrays;
import java.util.List;

public final class CloudObjList extends ACloudObj<CloudObj[]> {
    public <C extends CloudObj> CloudObjList(List<C> list) {
        // A java.util.List is copied into a new array. A null list leaves the payload null, and
        // then length and get throw NullPointerException.
        super(TypeCloudObj.List, list == null ? null :  (CloudObj[]) list.toArray(new CloudObj[list.size()]));
    }

    public CloudObjList(CloudObj ... objs) {
        super(TypeCloudObj.List, objs);
    }

    public int length() {
        return getValue().length;
    }

    /**
     * Indexes start at 0 here, unlike CloudObjTuple.element, and the cast to C is unchecked.
     */
    @SuppressWarnings("unchecked")
    public <C extends CloudObj> C get(int i) {
        return (C) getValue()[i];
    }

    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof CloudObjList)
            return Arrays.equals(getValue(), ((CloudObjList)o).getValue());

        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getValue());
    }

    @Override
    public String toString() {
        return toStringArray(getValue(), "[", "]");
    }
}
