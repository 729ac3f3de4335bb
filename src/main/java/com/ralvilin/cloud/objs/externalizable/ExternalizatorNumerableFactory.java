/*
 * Looks up externalizators by number where possible and falls back to another factory otherwise.
 * Numbered externalizators are registered once into a NumerableArray under their getExtNum value.
 * A key CloudObj of type Long selects from that array, and any other key goes to the default
 * factory. Key generation mirrors this: numbered externalizators get a CloudObjLong key, and every
 * other value is delegated.
 */
package com.ralvilin.cloud.objs.externalizable;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjSerializable;
import com.ralvilin.cloud.objs.TypeCloudObj;
import com.ralvilin.cloud.util.NumerableArray;

public class ExternalizatorNumerableFactory implements CloudObjExternalizatorFactory {

    private final CloudObjExternalizatorFactory defaultFactory;

    private final NumerableArray<CloudObjExternalizatorNumerable> externalizators;

    public ExternalizatorNumerableFactory(int capacity, CloudObjExternalizatorFactory defaultFactory) {
        this.externalizators = new NumerableArray<CloudObjExternalizatorNumerable>(capacity);
        this.defaultFactory = defaultFactory;
    }

    public void registerExternalizator(CloudObjExternalizatorNumerable ext) throws IllegalStateException {
        int extNum = ext.getExtNum();

        // The lock makes the duplicate check and the add happen together. A second externalizator
        // with the same number throws IllegalStateException naming the one already registered.
        synchronized (externalizators) {
            if (externalizators.get(extNum) != null) {
                throw new IllegalStateException("Duplicate externalizer ID: " + externalizators.get(extNum));
            }

            externalizators.add(extNum, ext);
        }
    }

    public CloudObjExternalizator getExternalizator(CloudObj cloudObj) throws CloudDecodeException {
        try {
            if (cloudObj.getType() == TypeCloudObj.Long) {
                // intValue narrows the long, so a key above Integer.MAX_VALUE wraps to a different
                // number.
                int extNum = ((CloudObjLong) cloudObj).getValue().intValue();
                return (CloudObjExternalizator) externalizators.get(extNum);
            } else {
                return defaultFactory.getExternalizator(cloudObj);
            }
        } catch (Throwable e) {
            throw new CloudDecodeException("Can not instatinate externalizator from: " + cloudObj, e);
        }
    }

    public CloudObj getExternalizableKey(CloudObjSerializable serializable) {
        if (serializable instanceof CloudObjExternalizable) {
            CloudObjExternalizable externalizable = (CloudObjExternalizable) serializable;
            CloudObjExternalizator extz = externalizable.getExternalizator();

            if (extz instanceof CloudObjExternalizatorNumerable) {
                CloudObjExternalizatorNumerable numerable = (CloudObjExternalizatorNumerable) extz;
                return new CloudObjLong(numerable.getExtNum());
            }
        }

        // Non-externalizable values, and externalizators without a number, get their key from the
        // default factory.
        return defaultFactory.getExternalizableKey(serializable);
    }
}
