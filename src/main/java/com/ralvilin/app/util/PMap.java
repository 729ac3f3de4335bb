/*
 * Map wrapper for the cloud object format, backed by any java.util.Map and encoded through a
 * MapExternalizator numbered 4 that rebuilds a HashMap-backed PMap on decode.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjString;
import com.ralvilin.cloud.objs.externalizable.util.MapExt;
import com.ralvilin.cloud.objs.externalizable.util.MapExternalizator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PMap<K, V> extends MapExt<K, V> {

    public static final MapExternalizator EXTERNALIZATOR = new MapExternalizator(4) {
        @Override
        public MapExt createMapExt(long sVersion, int elementsNum) {
            return new PMap(new HashMap(elementsNum));
        }
    };

    /**
     * Shared empty map backed by Collections.emptyMap(), also used for null input, so it must not
     * be modified.
     */
    private static final PMap EMPTY = new PMap(Collections.emptyMap());

    public PMap() {
        super(new HashMap(), EXTERNALIZATOR);
    }

    public PMap(Map<K, V> map) {
        super(map == null ? EMPTY : map, EXTERNALIZATOR);
    }

    public PMap(K key, V value) {
        // Backed by Collections.singletonMap, so its one entry cannot be changed and no entry can
        // be added.
        super(Collections.singletonMap(key, value), EXTERNALIZATOR);
    }

    public static <K, V> PMap<K, V> emptyMap() {
        return EMPTY;
    }

    /**
     * The value under key read as a string; null when the key is absent.
     */
    public String getString(K key) {
        // The stored value is cast to CloudObj, so a plain Java value under the key throws
        // ClassCastException.
        return CloudObjString.getFromCloudObj((CloudObj) get(key));
    }
}
