/*
 * Turns any List into a CloudObjExternalizable by passing the five basic AbstractList operations
 * to it and keeping an externalizator beside it. AbstractList builds iteration, search, equals and
 * hashCode from get and size, so the wrapped list's contents decide all of them.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;

import java.util.AbstractList;
import java.util.List;

/**
 * A List bound to an externalizator. Every operation goes to the wrapped list, so a fixed-size or
 * immutable list stays so.
 */
public class ListExt<E> extends AbstractList<E> implements CloudObjExternalizable {
    /**
     * Holds the caller's own reference, not a copy, so later changes made through it show up here.
     */
    private final List<E> list;
    private final CloudObjExternalizator externalizator;

    public ListExt(List<E> list, CloudObjExternalizator externalizator) {
        this.list = list;
        this.externalizator = externalizator;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E element) {
        return list.set(index, element);
    }

    /**
     * AbstractList.add(E) calls this method with index size(), so appends also end up here.
     */
    @Override
    public void add(int index, E element) {
        list.add(index, element);
    }

    @Override
    public E remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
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
