/*
 * Generic tuple whose every slot goes through the default converters. The factory makes an empty
 * VTuple for decoding. Both per-element callbacks hand the value straight to the supplied
 * converter with the caller's param and ignore the index and the serial version, so no slot gets
 * special handling.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.util.TupleExt;
import com.ralvilin.cloud.objs.externalizable.util.TupleExtFactory;
import com.ralvilin.cloud.objs.externalizable.util.TupleExternalizator;

public class VTuple extends TupleExt {
    public static final TupleExternalizator EXTERNALIZATOR = new TupleExternalizator(13, new TupleExtFactory() {
        public TupleExt createTupleExt(TupleExternalizator owner, long serialVersion) {
            return new VTuple();
        }

        public Object cloudObjToValue(long serialVersion, int index, FromCloudObjConverter from, Object param, CloudObj element) throws CloudDecodeException {
            return from.fromCloudObj(param, element);
        }

        public CloudObj valueToCloudObj(long serialVersion, int index, ToCloudObjConverter to, Object param, Object val) throws CloudDecodeException {
            return to.toCloudObj(param, val);
        }
    });

    public VTuple() {
        super(EXTERNALIZATOR);
    }

    /**
     * Passes the slot count to TupleExt; the no-argument form, which the factory uses, passes
     * none.
     */
    public VTuple(int arity) {
        super(arity, EXTERNALIZATOR);
    }
}
