/*
 * Encodes one kind of serializable value into a CloudObj of type O and decodes it back. Each
 * direction takes the matching converter and an opaque context, and decoding also receives a
 * version number and a value of type T.
 */
package com.ralvilin.cloud.objs.externalizable;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjSerializable;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;

public interface CloudObjExternalizator<O extends CloudObj, T extends CloudObjSerializable> {

    T fromCloudObj(FromCloudObjConverter converter, Object context, long ver, T dataStub, O cargo) throws CloudDecodeException;

    O toCloudObj(ToCloudObjConverter converter, Object context, T data) throws CloudDecodeException;
}
