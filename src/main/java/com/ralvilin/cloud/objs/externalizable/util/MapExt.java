/*
 * Turns any Map into a CloudObjExternalizable by passing lookups, writes, size and entry iteration
 * to it, while keeping an externalizator beside it. serialVersion returns a fixed 1 whatever the
 * map holds.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A Map bound to an externalizator. Every operation goes to the wrapped map, so an immutable map
 * stays so and a TreeMap keeps its order.
 */
public class MapExt<K, V> extends AbstractMap<K, V> implements CloudObjExternalizable {
    private final Map<K, V> map;
    private final CloudObjExternalizator externalizator;

    public MapExt(Map<K, V> map, CloudObjExternalizator externalizator) {
        this.map = map;
        this.externalizator = externalizator;
    }

    /**
     * Overridden because AbstractMap's own get and containsKey scan entrySet one entry at a time.
     * Passing the call on keeps the wrapped map's hash or tree lookup.
     */
    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    /**
     * AbstractMap.put throws UnsupportedOperationException, so without this override nothing could
     * be written through the wrapper.
     */
    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return map.remove(key);
    }

    @Override
    public int size() {
        return map.size();
    }

    /**
     * AbstractMap's keySet, values, equals, hashCode and toString all walk this set, so they
     * follow the wrapped map's iteration order.
     */
    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }

    @Override
    public CloudObjExternalizator getExternalizator() {
        return externalizator;
    }

    @Override
    public long serialVersion() {
        return 1;
    }
}
