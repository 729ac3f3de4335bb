/*
 * Native-tagged wrapper for any Java object, compared through the payload's own equals.
 */
package com.ralvilin.cloud.objs;

public final class CloudObjNative extends ACloudObj<Object> {
    public CloudObjNative(Object val) {
        super(TypeCloudObj.Native, val);
    }
}
