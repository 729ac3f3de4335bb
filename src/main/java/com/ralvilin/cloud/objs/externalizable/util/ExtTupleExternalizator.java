/*
 * Encodes an ExtTupleExt as a cloud tuple of the same arity, element by element, and decodes back
 * into an ExtTupleExt holding the converted Java values. Each element goes through the supplied
 * converter with the shared ctx, so nested externalizables can become records or references.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.ACloudTupleExternalizatorNumerable;

public class ExtTupleExternalizator extends ACloudTupleExternalizatorNumerable<ExtTupleExt> {

    public ExtTupleExternalizator(int extNum) {
        super(extNum);
    }

    protected ExtTupleExt createExtTuple(long serialVersion, Object[] args) {
        return new ExtTupleExt(this, args);
    }

    @Override
    public CloudObjTuple toCloudObj(ToCloudObjConverter toConverter, Object ctx, ExtTupleExt extTupleExt)
            throws CloudDecodeException
    {
        final int arity = extTupleExt.getElements().length;
        final CloudObj[] elements = new CloudObj[arity];
        for (int i = 0; i < arity; i++) {
            // Both element accessors are 1-based while the array is 0-based, so slot i holds
            // element i + 1.
            int index = i + 1;
            elements[i] = toConverter.toCloudObj(ctx, extTupleExt.element(index));
        }

        return new CloudObjTuple(elements);
    }

    @Override
    public ExtTupleExt fromCloudObj(FromCloudObjConverter fromConverter, Object ctx, long serialVersion, ExtTupleExt extTupleExt, CloudObjTuple tuple)
            throws CloudDecodeException
    {
        final int arity = tuple.arity();
        final Object[] args = new Object[arity];
        for (int i = 1; i <= arity; i++) {
            args[i - 1] = fromConverter.fromCloudObj(ctx, tuple.element(i));
        }

        // The pre-built extTupleExt argument is ignored. An empty tuple yields an ExtTupleExt with
        // no elements.
        return createExtTuple(serialVersion, args);
    }

}
