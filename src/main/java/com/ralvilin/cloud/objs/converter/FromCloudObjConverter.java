/*
 * Decodes a CloudObj into a Java object, given an opaque context argument.
 */
package com.ralvilin.cloud.objs.converter;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;

public interface FromCloudObjConverter {

    Object fromCloudObj(Object context, CloudObj obj) throws CloudDecodeException;
}
