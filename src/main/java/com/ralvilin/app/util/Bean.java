/*
 * Base for numbered-slot beans that records a module id, a bean number and a version, and folds
 * them into a serial version so that BeanFactory can recover the class and the version when
 * decoding.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.util.NumerableArray;

public class Bean extends VTuple {

    private final int module;

    private final int num;

    private int version;

    public Bean(int fieldsCount, int moduleId, int num, int version) {
        super(fieldsCount);
        this.module = moduleId;
        this.num = num;
        this.version = version;
    }

    public int getBeanModNum() {
        return NumerableArray.makeKey(module, num);
    }

    public int getBeanVersion() {
        return version;
    }

    /**
     * Package-private so that BeanFactory can stamp the decoded version onto a freshly created
     * bean.
     */
    void setBeanVersion(int bVersion) {
        this.version = bVersion;
    }

    @Override
    public long serialVersion() {
        // The key goes in the upper bits and the version in the low 8 bits.
        return (((long) getBeanModNum()) << 8) | version;
    }

    public static int getBeanModNum(long serialVersion) {
        return (int) (serialVersion >>> 8);
    }

    public static int getBeanVersion(long serialVersion) {
        // Reads only the low 4 bits, so only versions 0 to 15 come back unchanged; version 2
        // yields 2.
        return (int) (serialVersion & 0xF);
    }
}
