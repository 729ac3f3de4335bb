/*
 * Externalizable error value carrying a type, an optional reason and an optional cause, which is
 * itself an ErrorExt and so forms a chain. The externalizator is supplied by the creator and
 * returned as is, and the serial version is fixed at 1.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;

public class ErrorExt implements CloudObjExternalizable {

    private final CloudObjExternalizator externalizator;
    private final Type type;
    private Object reason;
    /**
     * Reason and cause can be changed after construction. toString includes the cause's own text,
     * so the whole chain is printed.
     */
    private ErrorExt cause;


    public ErrorExt(CloudObjExternalizator externalizator, Type type) {
        this(externalizator, type, null, null);
    }

    public ErrorExt(CloudObjExternalizator externalizator, Type type, Object reason) {
        this(externalizator, type, reason, null);
    }

    public ErrorExt(CloudObjExternalizator externalizator, Type type, Object reason, ErrorExt cause) {
        this.externalizator = externalizator;
        this.type = type;
        this.reason = reason;
        this.cause = cause;
    }

    public Type getType() {
        return type;
    }

    public Object getReason() {
        return reason;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public ErrorExt getCause() {
        return cause;
    }

    public void setCause(ErrorExt cause) {
        this.cause = cause;
    }


    @Override
    public String toString() {
        return "Error{" +
                "type=" + type +
                ", reason=" + reason +
                ", cause=" + cause +
                '}';
    }


    @Override
    public CloudObjExternalizator getExternalizator() {
        return externalizator;
    }

    @Override
    public long serialVersion() {
        return 1;
    }


    public static enum Type {

        /**
         * Constant names are written as atoms and read back with valueOf, so renaming one changes
         * both what is written and what can be read.
         */
        unavailable, validation, handling, not_found, authorized, internal

    }

}
