/*
 * Carries a BigDecimal through the cloud object format as a two-element tuple of longs, the
 * unscaled value and the scale, using a private externalizator numbered 11 that every instance
 * shares.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorNumerable;

import java.math.BigDecimal;
import java.math.BigInteger;

public class DecimalExt implements CloudObjExternalizable {

    private static final CloudObjExternalizator EXTERNALIZATOR = new DecimalExternalizator();

    private final BigDecimal value;

    public DecimalExt(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    @Override
    public CloudObjExternalizator getExternalizator() {
        return EXTERNALIZATOR;
    }

    @Override
    public long serialVersion() {
        return 1;
    }

    private static class DecimalExternalizator implements CloudObjExternalizatorNumerable<CloudObjTuple, DecimalExt> {

        @Override
        public CloudObjTuple toCloudObj(ToCloudObjConverter converter, Object context, DecimalExt decimalExt) throws CloudDecodeException {

            // The number 12.34 is sent as (1234, 2); an unscaled value wider than 64 bits is
            // rejected.
            BigInteger unscaled = decimalExt.getValue().unscaledValue();
            // bitLength leaves out the sign bit, so 63 is the widest a long can hold;
            // Long.MIN_VALUE has bitLength 63 and passes, while 2^63 has 64 and is refused.
            if (unscaled.bitLength() > 63) throw new CloudDecodeException("Decimal too wide: " + decimalExt.getValue());
            // The unscaled value goes first and the scale second; fromCloudObj reads them back as
            // elements 1 and 2 in the same order.
            return new CloudObjTuple(
                    new CloudObjLong(unscaled.longValue()),
                    new CloudObjLong(decimalExt.getValue().scale())
            );
        }

        @Override
        public DecimalExt fromCloudObj(FromCloudObjConverter converter, Object context, long sVersion, DecimalExt decimalExt, CloudObjTuple cloudObj) throws CloudDecodeException {

            // Rebuilds with the stored scale, which may be negative: 1.2E+3 is sent as (12, -2)
            // and read back as 12 × 10^2.
            return new DecimalExt(
                    new BigDecimal(BigInteger.valueOf(cloudObj.getLong(1)), ((int) (long) cloudObj.getLong(2)))
            );
        }

        @Override
        public int getExtNum() {
            return 11;
        }
    }
}
