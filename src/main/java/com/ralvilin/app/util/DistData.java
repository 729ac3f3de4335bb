/*
 * Wraps a payload together with a flag saying the data is incomplete, and encodes it as a tuple of
 * the converted payload and a CloudObjBoolean through the shared externalizator numbered 8.
 * Decoding goes through a replaceable factory, so setFactory can change what object a read
 * produces.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObjBoolean;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.ACloudTupleExternalizatorNumerable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;

public class DistData<D> implements CloudObjExternalizable {

    public static class DistDataExternalizator extends ACloudTupleExternalizatorNumerable<DistData> {

        /**
         * Lets the decoder build a different DistData subclass from the decoded payload and flag.
         */
        public static interface DistDataFactory {

            public DistData create(Object data, boolean incomplete);
        }

        private DistDataFactory factory = new DistDataFactory() {
            @Override
            public DistData create(Object data, boolean incomplete) {
                return new DistData(data, incomplete);
            }
        };

        public DistDataExternalizator() {
            super(8);
        }

        /**
         * Changes how every later decode through this externalizator builds its result, the shared
         * EXTERNALIZATOR included.
         */
        public void setFactory(DistDataFactory factory) {
            this.factory = factory;
        }

        @Override
        public CloudObjTuple toCloudObj(ToCloudObjConverter converter, Object context, DistData distData) throws CloudDecodeException {
            // The payload goes through the converter, so it can be any type the converter handles;
            // the element order (payload, flag) must match fromCloudObj.
            return new CloudObjTuple(
                    converter.toCloudObj(context, distData.data),
                    new CloudObjBoolean(distData.incomplete)
            );
        }

        @Override
        public DistData fromCloudObj(FromCloudObjConverter converter, Object context, long sVersion, DistData distData, CloudObjTuple cloudObj) throws CloudDecodeException {

            // Element 2 is cast to CloudObjBoolean, so a tuple whose second element has another
            // type fails with ClassCastException; sVersion and the passed distData are not used.
            return factory.create(
                    converter.fromCloudObj(context, cloudObj.element(1)),
                    ((CloudObjBoolean) cloudObj.element(2)).getValue()
            );
        }

    }

    public static final DistDataExternalizator EXTERNALIZATOR = new DistDataExternalizator();

    private D data;

    private boolean incomplete;

    public DistData(D data, boolean incomplete) {
        this.data = data;
        this.incomplete = incomplete;
    }

    public void setData(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

    public void setDataIncomplete(boolean incomplete) {
        this.incomplete = incomplete;
    }

    public void setDataIncomplete() {
        this.incomplete = true;
    }

    public boolean isDataIncomplete() {
        return incomplete;
    }

    @Override
    public CloudObjExternalizator getExternalizator() {
        return EXTERNALIZATOR;
    }

    @Override
    public String toString() {
        return "DistData{" +
                "data=" + data +
                ", incomplete=" + incomplete +
                '}';
    }

    @Override
    public long serialVersion() {
        // Always 1; fromCloudObj does not read the version.
        return 1;
    }
}
