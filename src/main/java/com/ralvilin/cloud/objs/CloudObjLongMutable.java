/*
 * Long value with a settable payload; changing the payload also changes the results of equals and
 * hashCode.
 */
package com.ralvilin.cloud.objs;

public final class CloudObjLongMutable extends CloudObjLong {
    public CloudObjLongMutable(Long val) {
        super(val);
    }

    public void setValue(Long val) {
        value = val;
    }
}
