/*
 * Converts a MapExt to and from a CloudObjList in which each map entry becomes a two-element
 * CloudObjTuple of converted key and converted value. Keys and values go through the converter
 * passed in, so their encoding is set by that converter, while this class fixes only the
 * list-of-pairs layout.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorNumerable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapExternalizator implements CloudObjExternalizatorNumerable<CloudObjList, MapExt> {
  private final int extNum;

  public MapExternalizator() {
    this(0);
  }

  public MapExternalizator(final int extNum) {
    this.extNum = extNum;
  }

  public MapExt createMapExt(final long serialVersion, final int mapSize) {
    return new MapExt(new HashMap(mapSize), this);
  }

  @Override
  public CloudObjList toCloudObj(ToCloudObjConverter converter, Object context, final MapExt mapExt) throws CloudDecodeException {
    if (mapExt == null) {
      return null;
    }

    // The array is sized from mapExt.size() and filled in entrySet iteration order, so the list
    // order follows the map's own iteration order.
    final CloudObjTuple[] rep = new CloudObjTuple[mapExt.size()];

    int i = 0;
    for (final Map.Entry entry : (Set<Map.Entry>) mapExt.entrySet()) {
      rep[i] = new CloudObjTuple(
              converter.toCloudObj(context, entry.getKey()),
              converter.toCloudObj(context, entry.getValue())
      );

      i++;
    }

    return new CloudObjList(rep);
  }

  @Override
  public MapExt fromCloudObj(FromCloudObjConverter converter, Object context, long repVersion, final MapExt mapExt, final CloudObjList rep) throws CloudDecodeException {
    if (rep == null) {
      return null;
    }

    final CloudObj[] reps = rep.getValue();
    // The HashMap is presized to the number of pairs, and a new MapExt is returned; the mapExt
    // argument is not filled.
    final MapExt ext = createMapExt(repVersion, reps.length);

    CloudObjTuple entry;
    for (CloudObj cloudObj : reps) {
      // Each element must be a CloudObjTuple or the cast throws ClassCastException; element(1) is
      // the key and element(2) the value, the order toCloudObj writes them in. When two pairs
      // decode to equal keys the later put wins, so the map can end up smaller than the list.
      entry = (CloudObjTuple) cloudObj;
      //noinspection unchecked
      ext.put(converter.fromCloudObj(context, entry.element(1)), converter.fromCloudObj(context, entry.element(2)));
    }

    return ext;
  }

  @Override
  public int getExtNum() {
    return this.extNum;
  }
}
