/*
 * Encodes an ErrorExt as the tuple (type atom, reason, cause) and rebuilds it on decode. Reason
 * and cause go through the supplied converter with the same ctx, so either can be an
 * externalizable record or a reference.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.ACloudTupleExternalizatorNumerable;

public class ErrorExternalizator extends ACloudTupleExternalizatorNumerable<ErrorExt> {

    public ErrorExternalizator(int extNum) {
        super(extNum);
    }

    protected ErrorExt createErrorExt(long serialVersion, ErrorExt.Type type, Object reason, ErrorExt errorCause) {
        return new ErrorExt(this, type, reason, errorCause);
    }

    @Override
    public CloudObjTuple toCloudObj(ToCloudObjConverter toConverter, Object ctx, ErrorExt errorExt) throws CloudDecodeException {
        final CloudObjAtom type = new CloudObjAtom(errorExt.getType().name());
        final CloudObj reason = toConverter.toCloudObj(ctx, errorExt.getReason());
        final CloudObj cause  = toConverter.toCloudObj(ctx, errorExt.getCause());

        return new CloudObjTuple(type, reason, cause);
    }

    @Override
    public ErrorExt fromCloudObj(FromCloudObjConverter fromConverter, Object ctx, long serialVersion, ErrorExt errorExt, CloudObjTuple args) throws CloudDecodeException {
        // getAtom takes a 1-based position while getValue() is a 0-based array. So getAtom(1),
        // getValue()[1] and getValue()[2] are the first, second and third elements.
        final String type = args.getAtom(1);
        final Object reason = fromConverter.fromCloudObj(ctx, args.getValue()[1]);
        final ErrorExt cause = (ErrorExt) fromConverter.fromCloudObj(ctx, args.getValue()[2]);

        // An atom that names no Type constant makes valueOf throw IllegalArgumentException. The
        // pre-built errorExt argument is not used, and a subclass may override createErrorExt to
        // return a different ErrorExt.
        return createErrorExt(serialVersion, ErrorExt.Type.valueOf(type), reason, cause);
    }
}
