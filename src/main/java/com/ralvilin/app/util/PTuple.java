/*
 * Tuple wrapper whose externalizator rebuilds a PTuple straight from the decoded element array and
 * ignores the serial version. The constructor binds every instance to that same externalizator.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorNumerable;
import com.ralvilin.cloud.objs.externalizable.util.ExtTupleExt;
import com.ralvilin.cloud.objs.externalizable.util.ExtTupleExternalizator;

public class PTuple extends ExtTupleExt {
    public static final CloudObjExternalizatorNumerable EXTERNALIZATOR = new ExtTupleExternalizator(7) {
        protected ExtTupleExt createExtTuple(long serialVersion, Object[] elements) {
            return new PTuple(elements);
        }
    };

    public PTuple(Object... elements) {
        super(EXTERNALIZATOR, elements);
    }
}
