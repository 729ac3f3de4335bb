/*
 * Encodes a StringExt as a CloudObjTuple of the atom "str" followed by the value converted by
 * CloudObjStringUtil.UTF8_BINARY, and decodes it by reading element 2 back through the same
 * utility. The converter argument is not used in either direction, so the string encoding is fixed
 * here rather than chosen by the caller.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.CloudObjStringUtil;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.ACloudTupleExternalizatorNumerable;

public class StringExternalizator extends ACloudTupleExternalizatorNumerable<StringExt> {
  /**
   * Tag placed first in every encoded tuple; decoding reads only element 2 and does not check the
   * tag.
   */
  public static final CloudObjAtom ATOM_STRING = new CloudObjAtom("str");

  public StringExternalizator(final int extNum) {
    super(extNum);
  }

  protected StringExt createStrintExt(final long version, final String value) {
    return new StringExt(this, value);
  }

  @Override
  public CloudObjTuple toCloudObj(ToCloudObjConverter converter, Object context, final StringExt ext) throws CloudDecodeException {
    return new CloudObjTuple(ATOM_STRING,
            CloudObjStringUtil.UTF8_BINARY.createToConverter().toCloudObj(context, ext.getValue()));
  }

  @Override
  public StringExt fromCloudObj(FromCloudObjConverter converter, Object context, long repVersion, final StringExt ext, final CloudObjTuple rep)throws CloudDecodeException {
    return createStrintExt(repVersion, (String) CloudObjStringUtil.UTF8_BINARY.createFromConverter().fromCloudObj(context, rep.element(2)));
  }
}
