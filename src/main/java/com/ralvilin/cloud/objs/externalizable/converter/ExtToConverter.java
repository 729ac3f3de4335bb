/*
 * Encodes Java values into cloud objects. Each CloudObjExternalizable becomes a record tuple, and
 * everything else goes to the wrapped converter. A root call creates a ToCtx and hands it to the
 * externalizators, which call back into this converter for nested values. For a cacheable object,
 * the first sighting builds a record and each later sighting of the same instance becomes a
 * reference. The result is wrapped with the reference count only when some object was seen twice.
 */
package com.ralvilin.cloud.objs.externalizable.converter;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjLongMutable;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.CacheableExternalizator;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorFactory;

import java.util.IdentityHashMap;

public class ExtToConverter implements ToCloudObjConverter {

    private final ToCloudObjConverter   wrapConverter;
    private final CloudObjExternalizatorFactory extFactory;


    public ExtToConverter(ToCloudObjConverter wrapConverter, CloudObjExternalizatorFactory extFactory) {
        this.wrapConverter = wrapConverter;
        this.extFactory = extFactory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public CloudObj toCloudObj(Object ctx, Object javaObj) throws CloudDecodeException {
        if (javaObj instanceof CloudObjExternalizable) {
            final CloudObjExternalizable extObj = (CloudObjExternalizable) javaObj;

            // A non-null ctx must be the ToCtx of an enclosing call, as the externalizators pass
            // it back into this converter.
            if (ctx != null) {
                // this is inner object
                return toCloudObjPriv((ToCtx) ctx, extObj);
            }
            else {
                // this is a root object
                ToCtx _ctx = new ToCtx();
                final CloudObj cloudObj = toCloudObjPriv(_ctx, extObj);
                final int countRefs = _ctx.getCountRefs();

                if (countRefs == 0) {
                    return cloudObj;
                }

                // wrap entry
                return ExternalizableUtil.createExtCacheWrapper(countRefs, cloudObj);
            }
        }
        else {
            return wrapConverter.toCloudObj(ctx, javaObj);
        }
    }

    @SuppressWarnings("unchecked")
    private CloudObj toCloudObjPriv(ToCtx ctx, CloudObjExternalizable extObj) throws CloudDecodeException {
        // get externalizator
        CloudObjExternalizator extCode = extObj.getExternalizator();

        if (extCode == null) {
            throw new NullPointerException("No externalizator for " + extObj.getClass());
        }

        final CloudObj cloudObj;

        // The same mutable number object goes into the first record and into every reference.
        // Assigning it a value on the second sighting therefore also updates the earlier record:
        // an object seen twice ends up as a record carrying 1 plus a reference carrying 1.
        if (extCode instanceof CacheableExternalizator) {
            // Get ref number
            final CloudObjLongMutable refNum = ctx.getRefNum(extObj);
            final long refNumValue = refNum.getValue();

            if (refNumValue > 0) {
                cloudObj = ExternalizableUtil.createExtReference(refNum);
            }
            else {
                cloudObj = buildRecord(ctx, extObj, extCode, refNum);
            }
        }
        else {
            // A non-cacheable object is written in full each time with reference number 0, so
            // repeated instances are duplicated.
            cloudObj = buildRecord(ctx, extObj, extCode, new CloudObjLong(0));
        }

        return cloudObj;
    }

    private CloudObj buildRecord(ToCtx ctx,
            CloudObjExternalizable extObj,
            CloudObjExternalizator<CloudObj, CloudObjExternalizable> extCode,
            CloudObjLong refMutable) throws CloudDecodeException
    {
        // The content is built after the number entry exists. If the object appears inside its own
        // content, that inner sighting is assigned a number and becomes a reference, and this
        // record then carries the same number.
        final CloudObj content = extCode.toCloudObj(this, ctx, extObj);
        final long extSerial = extObj.serialVersion();
        final CloudObjLong extSerialCloudObj = new CloudObjLong(Long.valueOf(extSerial));

        return ExternalizableUtil.createExtRecord(extFactory.getExternalizableKey(extObj), extSerialCloudObj, content, refMutable);
    }

    /**
     * Tracks the reference number of each cacheable object met in one root conversion, keyed by
     * identity rather than equals.
     */
    static class ToCtx {

        private IdentityHashMap<CloudObjExternalizable, CloudObjLongMutable> cache;
        private long countRefs = 0;

        public CloudObjLongMutable getRefNum(CloudObjExternalizable fromObj) {
            if (cache == null) {
                cache = new IdentityHashMap<CloudObjExternalizable, CloudObjLongMutable>();
            }

            CloudObjLongMutable refNum = cache.get(fromObj);
            // The first sighting stores 0, the second assigns the next count starting at 1, and
            // later sightings return the number unchanged. Only objects seen at least twice use up
            // numbers, so the final count equals the cache size the decoder needs.
            if (refNum == null) {
                refNum = new CloudObjLongMutable(0L);
                cache.put(fromObj, refNum);
            }
            else {
                final long refNumValue = refNum.getValue();
                if (refNumValue == 0) {
                    refNum.setValue(++countRefs);
                }
            }

            return refNum;
        }

        public int getCountRefs() {
            // Narrowed to int for the cache wrapper.
            return (int) countRefs;
        }

    }

}
