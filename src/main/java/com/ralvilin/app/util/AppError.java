/*
 * Application error type built on ErrorExt, with every instance sharing one ErrorExternalizator
 * numbered 6. On decode its createErrorExt rebuilds an AppError from type, value and cause,
 * ignoring sVersion. The static helpers build the two common kinds: handling errors that carry a
 * message and validation errors that carry a ReasonValidation.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExternalizator;

public class AppError extends ErrorExt {

    public static final ErrorExternalizator EXTERNALIZATOR = new ErrorExternalizator(6) {
        @Override
        protected ErrorExt createErrorExt(long sVersion, ErrorExt.Type type, Object value, ErrorExt cause) {
            return new AppError(type, value, cause);
        }
    };

    public AppError(Type type) {
        super(EXTERNALIZATOR, type);
    }

    public AppError(Type type, Object value) {
        super(EXTERNALIZATOR, type, value);
    }

    public AppError(Type type, Object value, ErrorExt cause) {
        super(EXTERNALIZATOR, type, value, cause);
    }

    public static AppError createHandlingError(String message) {
        return new AppError(Type.handling, new CloudObjAtom(message));
    }

    public static AppError createValidationError(ReasonValidation reasonValidation) {
        return new AppError(Type.validation, reasonValidation);
    }

    /**
     * Note the argument order: ReasonValidation takes the codes first and the field second.
     */
    public static AppError createValidationError(String field, String... codes) {
        return new AppError(Type.validation, new ReasonValidation(codes, field));
    }
}
