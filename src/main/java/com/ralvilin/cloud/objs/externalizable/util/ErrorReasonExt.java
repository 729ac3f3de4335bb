/*
 * Holds the offending keys and error code of a cloud error reason, together with the
 * externalizator that writes it. getExternalizator hands that externalizator back, and
 * serialVersion reports format version 1.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;

import java.util.Arrays;

/**
 * Error reason naming the offending keys and an error code. ErrorReasonExternalizator writes it as
 * (keys, code).
 */
public class ErrorReasonExt implements CloudObjExternalizable {

    private final CloudObjExternalizator externalizator;
    private final String[] keys;
    private final String errorCode;

    public ErrorReasonExt(CloudObjExternalizator externalizator, String[] keys, String errorCode) {
        this.externalizator = externalizator;
        // The array is stored as given, not copied, so later changes by the caller show through
        // getKeys.
        this.keys = keys;
        this.errorCode = errorCode;
    }

    public String[] getKeys() {
        return keys;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the keys' contents, or "null" for a null array.
        return "ErrorReason{" +
                "keys=" + Arrays.toString(keys) +
                ", errorCode=" + errorCode +
                '}';
    }

    @Override
    public CloudObjExternalizator getExternalizator() {
        return externalizator;
    }

    @Override
    public long serialVersion() {
        // A constant: every instance reports version 1, whatever its keys and code.
        return 1;
    }
}
