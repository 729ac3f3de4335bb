/*
 * List wrapper for the cloud object format, backed by any java.util.List and encoded through a
 * ListExternalizator numbered 3 that rebuilds a presized PList on decode. Static helpers wrap
 * Longs and Strings as cloud objects, and toNative unwraps cloud objects back into plain values.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjString;
import com.ralvilin.cloud.objs.externalizable.util.ListExt;
import com.ralvilin.cloud.objs.externalizable.util.ListExternalizator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PList<E> extends ListExt<E> {

    public static final ListExternalizator EXTERNALIZATOR = new ListExternalizator(3) {
        @Override
        protected ListExt createListExt(long sVersion, int elementsNum) {
            return new PList(new ArrayList(elementsNum));
        }
    };

    /**
     * Shared empty list backed by Collections.emptyList(), so it must not be modified; several
     * members return it for null or empty input.
     */
    private static final PList EMPTY = new PList(Collections.emptyList());

    public PList() {
        super(new ArrayList(), EXTERNALIZATOR);
    }

    public PList(List<E> elements) {
        // A null list is replaced by the shared EMPTY, so the backing list cannot grow.
        super(elements == null ? EMPTY : elements, EXTERNALIZATOR);
    }

    /**
     * Arrays.asList gives a fixed-size view of the array: elements can be replaced but not added
     * or removed.
     */
    public PList(E... elements) {
        super(Arrays.asList(elements), EXTERNALIZATOR);
    }

    public static <E> PList<E> emptyList() {
        return EMPTY;
    }

    public static PList<CloudObjLong> fromLongs(Collection<Long> longs) {
        if (longs == null || longs.isEmpty()) {
            return emptyList();
        }
        List<CloudObjLong> list = new ArrayList<CloudObjLong>(longs.size());
        for (Long l : longs) {
            list.add(new CloudObjLong(l));
        }
        return new PList<CloudObjLong>(list);
    }

    public static PList<CloudObjString> fromStrings(Collection<String> strings) {
        if (strings == null || strings.isEmpty()) {
            return emptyList();
        }
        List<CloudObjString> list = new ArrayList<CloudObjString>(strings.size());
        for (String s : strings) {
            list.add(new CloudObjString(s));
        }
        return new PList<CloudObjString>(list);
    }

    /**
     * Unwraps each CloudObj with getValue and keeps other elements as they are, so [CloudObjLong
     * 5, "a"] becomes [5, "a"]; the casts are unchecked, so a wrong T fails only when an element
     * is used.
     */
    public static <T> List<T> toNative(Collection elements) {
        if (elements == null || elements.isEmpty()) {
            return Collections.emptyList();
        }
        List<T> list = new ArrayList<T>(elements.size());
        for (Object o : elements) {
            if (o instanceof CloudObj) {
                list.add((T) ((CloudObj) o).getValue());
            } else {
                list.add((T) o);
            }
        }
        return list;
    }

    public <T> List<T> toNative() {
        return toNative(this);
    }
}
