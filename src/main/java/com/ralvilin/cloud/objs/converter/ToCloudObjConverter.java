/*
 * Encodes a Java object into a CloudObj, given an opaque context argument.
 */
package com.ralvilin.cloud.objs.converter;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;

public interface ToCloudObjConverter {

    CloudObj toCloudObj(Object context, Object obj) throws CloudDecodeException;
}
