/*
 * Binary-tagged byte array whose equality and hash follow the array's contents, so two separate
 * copies of the same bytes are equal.
 */
package com.ralvilin.cloud.objs;

import java.util.Arrays;

public final class CloudObjBinary extends ACloudObj<byte[]> {
    public CloudObjBinary(byte[] val) {
        super(TypeCloudObj.Binary, val);
    }

    /**
     * Throws NullPointerException when the payload is null.
     */
    public int length() {
        return getValue().length;
    }

    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof CloudObjBinary)
            return Arrays.equals(getValue(), ((CloudObjBinary)o).getValue());

        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getValue());
    }

    @Override
    public String toString() {
        final byte[] bytes = getValue();
        if(bytes == null)
            return "null";

        if(bytes.length == 0)
            return "<<>>";

        final StringBuilder sb = new StringBuilder(64);
        sb.append("<<");
        // print at most 33 bytes, then the total length
        int i = 32;
        // Trace for 40 bytes: i reaches -1 after the 33rd byte, so " ... 40 ...  " is appended and
        // the loop stops. Three bytes just give "<<1,2,3,".
        for(final byte b : bytes) {
            sb.append(b).append(",");
            if(--i < 0) {
                sb.append(" ... ").append(bytes.length).append(" ...  ");
                break;
            }
        }

        // Drops the last character: the trailing comma, or after a cut the final space.
        sb.setLength(sb.length() - 1);
        sb.append(">>");
        return sb.toString();
    }
}
