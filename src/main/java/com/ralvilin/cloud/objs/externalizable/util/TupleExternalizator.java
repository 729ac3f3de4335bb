/*
 * Encodes a TupleExt as a three-element CloudObjTuple: a long mask of indices set to null, a long
 * mask of indices holding values, and a list of only the non-null values converted by the
 * TupleExtFactory. Decoding replays both masks into the given TupleExt, so unset indices stay
 * unset and set nulls come back as set nulls.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.ACloudTupleExternalizatorNumerable;
import com.ralvilin.cloud.objs.externalizable.CacheableExternalizator;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.util.MaskUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TupleExternalizator extends ACloudTupleExternalizatorNumerable<TupleExt> implements CacheableExternalizator {
  private TupleExtFactory tupleExtFactory;

  public TupleExternalizator(final int extNum, final TupleExtFactory tupleExtFactory) {
    super(extNum);

    this.tupleExtFactory = tupleExtFactory;
  }

  /**
   * Replaces the factory used by every later createExtObject, toCloudObj and fromCloudObj call.
   */
  public void setTupleExtFactory(TupleExtFactory tupleExtFactory) {
    this.tupleExtFactory = tupleExtFactory;
  }

  @Override
  public CloudObjExternalizable createExtObject(final long version) {
    return this.tupleExtFactory.createTupleExt(this, version);
  }

  @Override
  public CloudObjTuple toCloudObj(ToCloudObjConverter converter, Object objContext, final TupleExt ext) throws CloudDecodeException {
    final List<CloudObj> elements = new ArrayList<CloudObj>(ext.getCapacity());

    long nullMask = 0;
    long valueMask = 0;
    Object value;

    int i = 0;
    // Example: element 1 = "a", element 2 = null, element 4 = 7 gives a null mask with the bit for
    // 2, a value mask with bits for 1 and 4, and a list of converted "a" then converted 7.
    for (; i < Long.SIZE && Long.compareUnsigned(MaskUtil.getBitMask(++i), ext.getMask()) <= 0;) {
      if (ext.isSetElement(i)) {
        value = ext.getElement(i);

        if (value == null) {
          nullMask = MaskUtil.setBit(i, nullMask);
        } else {
          valueMask = MaskUtil.setBit(i, valueMask);

          elements.add(this.tupleExtFactory.valueToCloudObj(ext.serialVersion(), i, converter, objContext, value));
        }
      }
    }

    return new CloudObjTuple(
            new CloudObjLong(nullMask),
            new CloudObjLong(valueMask),
            new CloudObjList(elements));
  }

  /**
   * Fills the passed out rather than creating a TupleExt, so out must not be null; indices named
   * in neither mask keep whatever out already held.
   */
  @Override
  public TupleExt fromCloudObj(FromCloudObjConverter converter, Object objContext, long cloudVersion, final TupleExt out, final CloudObjTuple rep) throws CloudDecodeException {
    final long nullMask = rep.getLong(1);
    final long valueMask = rep.getLong(2);
    final CloudObj[] values = ((CloudObjList) rep.element(3)).getValue();

    for (final Iterator<Integer> nullMaskIter = MaskUtil.getMaskIterator(nullMask); nullMaskIter.hasNext();) {
      out.setElement(nullMaskIter.next(), null);
    }

    int valueIdx = 0;
    int maskIdx;
    Object value;
    // The list is consumed in mask-iterator order, which must match the ascending index order in
    // which toCloudObj appended values; a list shorter than the number of value-mask bits throws
    // ArrayIndexOutOfBoundsException.
    for (final Iterator<Integer> valueMaskIter = MaskUtil.getMaskIterator(valueMask); valueMaskIter.hasNext(); valueIdx++) {
      maskIdx = valueMaskIter.next();
      value = this.tupleExtFactory.cloudObjToValue(cloudVersion, maskIdx, converter, objContext, values[valueIdx]);

      out.setElement(maskIdx, value);
    }

    return out;
  }
}
