/*
 * Double-tagged cloud value holding a boxed Double payload.
 */
package com.ralvilin.cloud.objs;

public final class CloudObjDouble extends ACloudObj<Double> {
    public CloudObjDouble(Double val) {
        super(TypeCloudObj.Double, val);
    }
}
