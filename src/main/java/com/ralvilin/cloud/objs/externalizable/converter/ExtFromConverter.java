/*
 * Decodes cloud objects back into Java values. It recognises three tuple shapes, each marked by an
 * atom in the first element: an externalizable record, a numbered reference to a record, and a
 * cache wrapper that sets how many reference numbers exist. Anything else, including null, goes to
 * the wrapped converter. The cache wrapper creates the FromCtx that its records and references
 * then share through ctx, so a record must be registered before any reference to its number is
 * read.
 */
package com.ralvilin.cloud.objs.externalizable.converter;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.TypeCloudObj;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.CacheableExternalizator;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorFactory;

import java.util.HashMap;
import java.util.Map;

public class ExtFromConverter implements FromCloudObjConverter {

    private final FromCloudObjConverter       wrapConverter;
    private final CloudObjExternalizatorFactory extFactory;


    public ExtFromConverter(FromCloudObjConverter wrapConverter, CloudObjExternalizatorFactory extFactory) {
        this.wrapConverter = wrapConverter;
        this.extFactory    = extFactory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object fromCloudObj(Object ctx, CloudObj cloudObj) throws CloudDecodeException {
        if (cloudObj != null && cloudObj.getType() == TypeCloudObj.Tuple) {
            final CloudObjTuple tuple = (CloudObjTuple) cloudObj;
            final int    arity      = tuple.arity();
            final CloudObj element1 = tuple.element(1);

            if (element1 == null) {
                return wrapConverter.fromCloudObj(ctx, cloudObj);
            }

            final Object element1Value = element1.getValue();

            if (arity == 5 && ExternalizableUtil.EXT_RECORD_NAME.equals(element1Value)) {
                // this is an Externalizable entry
                try {

                    // look up the externalizator by its key
                    final CloudObjExternalizator extCode = this.extFactory.getExternalizator(tuple.element(2));
                    // read serial version
                    final long  extSerialVersion = ((CloudObjLong) tuple.element(3)).getValue().longValue();
                    // content
                    final CloudObj contentCloudObj = tuple.element(4);

                    CloudObjExternalizable extObj = null;
                    // Only cacheable externalizators get a pre-built object. It is stored before
                    // its content is parsed, so a reference to the same number inside that content
                    // returns this very object, which lets cycles decode.
                    if (extCode instanceof CacheableExternalizator) {
                        extObj = ((CacheableExternalizator) extCode).createExtObject(extSerialVersion);

                        // cache only if the reference number is > 0
                        final int refNum = ((CloudObjLong) tuple.element(5)).getValue().intValue();
                        // A number of 0 means the encoder never saw this object twice, so nothing
                        // is cached. A record carrying 2 is stored under key 2.
                        if (refNum > 0) {
                            ((FromCtx) ctx).putObject(refNum, extObj);
                        }
                    }


                    // parse
                    return extCode.fromCloudObj(this, ctx, extSerialVersion, extObj, contentCloudObj);
                } catch (Throwable th) {
                    // Every failure is rethrown as a CloudDecodeException carrying the whole
                    // tuple's text. This includes a ClassCastException from an element of the
                    // wrong type and an out-of-range reference.
                    throw new CloudDecodeException("Error while externalize from: " + tuple, th);
                }
            }
            else if (arity == 2 && ExternalizableUtil.EXT_REFERENCE_NAME.equals(element1Value)) {
                // A reference holds only its number, and the object comes from the FromCtx filled
                // by an earlier or enclosing record. A number in range that was never stored
                // yields null.
                final int refNum = ((CloudObjLong) tuple.element(2)).getValue().intValue();
                return ((FromCtx) ctx).getObject(refNum);
            }
            else if (arity == 3 && ExternalizableUtil.EXT_CACHE_NAME.equals(element1Value)) {
                // cache wrapper: decode the content with a reference cache of the given size
                int maxNum = ((CloudObjLong) tuple.element(2)).getValue().intValue();
                final CloudObj cobj = tuple.element(3);
                // The content is decoded with a fresh FromCtx in place of the ctx passed in. For a
                // count of 3, references 1 through 3 are accepted.
                Object o = fromCloudObj(new FromCtx(maxNum), cobj);

                return o;
            }
        }

        return wrapConverter.fromCloudObj(ctx, cloudObj);
    }


    /**
     * Holds the objects decoded so far under their reference numbers, for the content of one cache
     * wrapper.
     */
    public static class FromCtx {

        private final int maxNum;
        private final Map<Integer, CloudObjExternalizable> cache = new HashMap<Integer, CloudObjExternalizable>();

        public FromCtx(int maxNum) {
            if (maxNum < 0) {
                throw new IllegalArgumentException("Negative cache size: " + maxNum);
            }
            this.maxNum = maxNum;
        }

        CloudObjExternalizable getObject(int num) {
            checkRefNum(num);
            return cache.get(num);
        }

        void putObject(int num, CloudObjExternalizable obj) {
            checkRefNum(num);
            cache.put(num, obj);
        }

        private void checkRefNum(int num) {
            // Valid numbers run from 1 to maxNum, so with maxNum 0 every lookup and store throws.
            if (num < 1 || num > maxNum) {
                throw new IndexOutOfBoundsException("Reference " + num + " is out of range 1.." + maxNum);
            }
        }

    }

}
