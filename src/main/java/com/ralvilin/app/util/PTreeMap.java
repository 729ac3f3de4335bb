/*
 * Decodes a list of key/value tuples into a sorted map wrapper. EXTERNALIZATOR turns each tuple's
 * first and second elements into a key and a value, using the same converter and param for both,
 * and gathers them in a TreeMap.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.util.MapExt;
import com.ralvilin.cloud.objs.externalizable.util.MapExternalizator;

import java.util.Map;
import java.util.TreeMap;

public class PTreeMap<K,V> extends MapExt<K,V> {
    public static final MapExternalizator EXTERNALIZATOR = new MapExternalizator(9){
        @Override
        @SuppressWarnings("unchecked")
        public MapExt fromCloudObj(FromCloudObjConverter from, Object param, long serialVersion, MapExt oldVal, CloudObjList listVal) throws CloudDecodeException {
            if(listVal == null)
                return null;

            // A TreeMap keeps the keys in natural order, so the decoded keys must be mutually
            // comparable. A repeated key keeps the last value seen.
            Map<Object, Object> map = new TreeMap<Object, Object>();
            for(final CloudObj cloudObj : listVal.getValue()) {
                // Every list item must be a tuple, or this cast throws ClassCastException.
                final CloudObjTuple tuple = (CloudObjTuple) cloudObj;
                map.put(from.fromCloudObj(param, tuple.element(1)), from.fromCloudObj(param, tuple.element(2)));
            }

            // The result is a plain MapExt bound to this externalizator, not a PTreeMap.
            return new MapExt(map, this);
        }
    };

    public PTreeMap(TreeMap<K,V> map) {
        super(map, EXTERNALIZATOR);
    }
}
