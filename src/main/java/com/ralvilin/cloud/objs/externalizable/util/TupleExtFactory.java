/*
 * Supplies TupleExternalizator with new TupleExt instances and per-index value conversion, where
 * idx is the 1-based tuple index and version is the ext's serial version on encode and the
 * representation version on decode.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;

public interface TupleExtFactory {

  TupleExt createTupleExt(TupleExternalizator externalizator, long serialVersion);

  Object cloudObjToValue(long version, int idx, FromCloudObjConverter converter, Object converterContext, CloudObj cloudObj) throws CloudDecodeException;

  CloudObj valueToCloudObj(long version, int idx, ToCloudObjConverter converter, Object converterContext, Object value) throws CloudDecodeException;
}
