/*
 * Encodes an ErrorReasonExt as a two-element tuple, a list of key atoms followed by an error-code
 * atom, and rebuilds it from that shape. Neither direction uses the converter or ctx, so keys and
 * code stay plain atoms and never become records or references.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.ACloudTupleExternalizatorNumerable;

import java.util.ArrayList;
import java.util.List;

public class ErrorReasonExternalizator extends ACloudTupleExternalizatorNumerable<ErrorReasonExt> {

    public ErrorReasonExternalizator(int extNum) {
        super(extNum);
    }

    protected ErrorReasonExt createErrorReasonExt(long serialVersion, String[] keys, String errorCode) {
        return new ErrorReasonExt(this, keys, errorCode);
    }

    @Override
    public CloudObjTuple toCloudObj(ToCloudObjConverter toConverter, Object ctx, ErrorReasonExt errorReasonExt)
            throws CloudDecodeException
    {
        // Keys keep their array order, so keys {a, b} with code c give ([a, b], c).
        final List<CloudObj> keys = new ArrayList<CloudObj>(errorReasonExt.getKeys().length);
        for (String key : errorReasonExt.getKeys()) {
            keys.add(new CloudObjAtom(key));
        }
        final CloudObj errorCode = new CloudObjAtom(errorReasonExt.getErrorCode());

        return new CloudObjTuple(new CloudObjList(keys), errorCode);
    }

    @Override
    public ErrorReasonExt fromCloudObj(FromCloudObjConverter fromConverter, Object ctx, long serialVersion, ErrorReasonExt errorReasonExt, CloudObjTuple args)
            throws CloudDecodeException
    {
        // Element 1 is cast to a list, so any other type throws ClassCastException.
        final CloudObjList keysList = (CloudObjList) args.element(1);
        final String errorCode = args.getAtom(2);

        final String[] keys = new String[keysList.length()];
        final CloudObj[] list = keysList.getValue();
        for (int i = 0; i < list.length; i++) {
            // Every list entry must be an atom, or the cast throws ClassCastException.
            final CloudObjAtom key = (CloudObjAtom) list[i];
            keys[i] = key.getValue();
        }

        // The pre-built errorReasonExt argument is not used, and a fresh object comes from the
        // overridable createErrorReasonExt.
        return createErrorReasonExt(serialVersion, keys, errorCode);
    }

}
