package com.ralvilin.cloud.objs.externalizable;

import com.ralvilin.cloud.objs.CloudObjSerializable;

/**
 * Marker interface.
 */
public interface DynamicExt extends CloudObjSerializable {
}
