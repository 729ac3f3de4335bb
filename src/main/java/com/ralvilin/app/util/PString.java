/*
 * String wrapper with its own StringExternalizator numbered 12, which rebuilds a PString on
 * decode; BeanFactory wraps String field values in it on write and unwraps them on read.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorNumerable;
import com.ralvilin.cloud.objs.externalizable.util.StringExt;
import com.ralvilin.cloud.objs.externalizable.util.StringExternalizator;

public class PString extends StringExt {

    public static final CloudObjExternalizatorNumerable EXTERNALIZATOR = new StringExternalizator(12) {
        @Override
        protected StringExt createStrintExt(long sVersion, String str) {
            return new PString(str);
        }
    };

    public PString(String s) {
        super(EXTERNALIZATOR, s);
    }
}
