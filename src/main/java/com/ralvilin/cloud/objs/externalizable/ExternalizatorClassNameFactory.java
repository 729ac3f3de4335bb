/*
 * Resolves externalizators by class name. The key for a value is an atom holding the class name of
 * its externalizator. Lookup loads that class through this class's loader and instantiates it with
 * its no-argument constructor, creating a new instance on every call. One shared instance is
 * reached through getInstance.
 */
package com.ralvilin.cloud.objs.externalizable;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjSerializable;

public class ExternalizatorClassNameFactory implements CloudObjExternalizatorFactory {

    private static CloudObjExternalizatorFactory SINGLETON = new ExternalizatorClassNameFactory();

    public static CloudObjExternalizatorFactory getInstance() {
        return SINGLETON;
    }

    private ExternalizatorClassNameFactory() {
    }

    public CloudObjExternalizator getExternalizator(CloudObj cloudObj) throws CloudDecodeException {
        try {
            // The class is loaded without initialization (false), and asSubclass rejects a class
            // that does not implement CloudObjExternalizator before any instance is made. Every
            // failure, including a key whose value is not a String, becomes CloudDecodeException.
            Class<? extends CloudObjExternalizator> externalizatorClass = Class.forName((String) cloudObj.getValue(), false,
                    ExternalizatorClassNameFactory.class.getClassLoader()).asSubclass(CloudObjExternalizator.class);
            return externalizatorClass.newInstance();
        } catch (Throwable e) {
            throw new CloudDecodeException("Can not instatinate externalizator from: " + cloudObj, e);
        }
    }

    public CloudObj getExternalizableKey(CloudObjSerializable serializable) {
        if (serializable instanceof CloudObjExternalizable) {
            CloudObjExternalizable externalizable = (CloudObjExternalizable) serializable;
            return new CloudObjAtom(externalizable.getExternalizator().getClass().getName());
        }

        return null;
    }
}
