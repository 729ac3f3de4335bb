/*
 * Error reason that carries field names and a message. Its externalizator recreates a
 * ReasonValidation from the decoded names and message and ignores the serial version. The
 * constructor ties each instance to that same externalizator.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorNumerable;
import com.ralvilin.cloud.objs.externalizable.util.ErrorReasonExt;
import com.ralvilin.cloud.objs.externalizable.util.ErrorReasonExternalizator;

public class ReasonValidation extends ErrorReasonExt {
    public static final CloudObjExternalizatorNumerable EXTERNALIZATOR = new ErrorReasonExternalizator(5){
        @Override
        protected ErrorReasonExt createErrorReasonExt(long serialVersion, String[] fieldNames, String message) {
            return new ReasonValidation(fieldNames, message);
        }
    };

    public ReasonValidation(String[] fieldNames, String message) {
        super(EXTERNALIZATOR, fieldNames, message);
    }
}
