/*
 * Builds an externalizable object for the given serial version number.
 */
package com.ralvilin.cloud.objs.externalizable;

public interface CacheableExternalizator {

    CloudObjExternalizable createExtObject(long serialVersion);
}
