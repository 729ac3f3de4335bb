/*
 * Boolean-tagged value. TRUE and FALSE are shared instances, but newly built ones still compare
 * equal by payload.
 */
package com.ralvilin.cloud.objs;

public final class CloudObjBoolean extends ACloudObj<Boolean> {
    public static final CloudObjBoolean TRUE = new CloudObjBoolean(Boolean.TRUE);
    public static final CloudObjBoolean FALSE = new CloudObjBoolean(Boolean.FALSE);

    public CloudObjBoolean(Boolean val) {
        super(TypeCloudObj.Boolean, val);
    }
}
