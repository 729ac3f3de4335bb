/*
 * A serializable value that reports its serial version and the externalizator that encodes it.
 */
package com.ralvilin.cloud.objs.externalizable;

import com.ralvilin.cloud.objs.CloudObjSerializable;

public interface CloudObjExternalizable extends CloudObjSerializable {

    long serialVersion();

    CloudObjExternalizator getExternalizator();
}
