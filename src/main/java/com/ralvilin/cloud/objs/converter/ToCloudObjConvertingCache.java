/*
 * Pairs a value with its CloudObj form, converting lazily on the first request and keeping the
 * result.
 */
package com.ralvilin.cloud.objs.converter;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;

public final class ToCloudObjConvertingCache<T> {

    private final T obj;

    private CloudObj cloudObj;

    public ToCloudObjConvertingCache(T obj) {
        this.obj = obj;
    }

    public ToCloudObjConvertingCache(T obj, CloudObj cloudObj) {
        this.obj = obj;
        this.cloudObj = cloudObj;
    }

    public T getObj() {
        return obj;
    }

    /**
     * Converts with a null context only while no result is held. Later calls return the cached
     * result even if they pass a different factory, and a null result is recomputed on each call.
     */
    public CloudObj getCloudObj(CloudObjConverterFactory converterFactory) throws CloudDecodeException {
        if (cloudObj == null) {
            cloudObj = converterFactory.createToConverter().toCloudObj(null, obj);
        }

        return cloudObj;
    }

    @Override
    public String toString() {
        return String.valueOf(obj);
    }
}
