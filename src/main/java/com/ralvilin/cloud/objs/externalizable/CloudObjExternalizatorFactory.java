/*
 * Maps a key CloudObj to its externalizator, and a serializable value to that key, so both
 * directions agree.
 */
package com.ralvilin.cloud.objs.externalizable;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjSerializable;

public interface CloudObjExternalizatorFactory {

    CloudObjExternalizator getExternalizator(CloudObj cloudObj) throws CloudDecodeException;

    CloudObj getExternalizableKey(CloudObjSerializable serializable);
}
