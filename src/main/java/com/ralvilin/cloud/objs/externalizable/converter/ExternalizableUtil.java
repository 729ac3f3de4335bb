/*
 * Builds the three tuple shapes exchanged by the externalizable converters, each tagged with a
 * marker atom as its first element. The decoder compares the first element's value against the
 * matching String names.
 */
package com.ralvilin.cloud.objs.externalizable.converter;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjTuple;

public class ExternalizableUtil {

    public static final String      EXT_RECORD_NAME = "e_";
    public static final String      EXT_REFERENCE_NAME = "er_";
    public static final String      EXT_CACHE_NAME = "ec_";
    public static final CloudObjAtom EXT_RECORD_ATOM = new CloudObjAtom(EXT_RECORD_NAME);
    public static final CloudObjAtom EXT_REFERENCE_ATOM = new CloudObjAtom(EXT_REFERENCE_NAME);
    public static final CloudObjAtom EXT_CACHE_ATOM = new CloudObjAtom(EXT_CACHE_NAME);

    /**
     * Record layout: marker, externalizator key, serial version, content, reference number, for
     * arity 5.
     */
    public static CloudObj createExtRecord(CloudObj extKey,
            CloudObjLong extSerialVersion,
            CloudObj content, CloudObj refMutable)
    {
        return new CloudObjTuple(EXT_RECORD_ATOM, extKey, extSerialVersion, content, refMutable);
    }

    /**
     * Reference layout: marker and number, for arity 2.
     */
    public static CloudObj createExtReference(CloudObj refMutable) {
        return new CloudObjTuple(EXT_REFERENCE_ATOM, refMutable);
    }

    /**
     * Cache wrapper layout: marker, count of reference numbers used, wrapped content, for arity 3.
     */
    public static CloudObj createExtCacheWrapper(int countRef, CloudObj cloudObj) {
        return new CloudObjTuple(EXT_CACHE_ATOM, new CloudObjLong(countRef), cloudObj);
    }

}
