/*
 * Contract of every cloud value: a TypeCloudObj tag plus its typed payload.
 */
package com.ralvilin.cloud.objs;

public interface CloudObj<V> extends CloudObjSerializable {
    TypeCloudObj getType();
    V getValue();
}
