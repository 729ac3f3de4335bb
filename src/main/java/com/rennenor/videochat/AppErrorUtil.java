package com.rennenor.videochat;

import com.ralvilin.app.util.AppError;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;

/**
 * Tells an AppError by its type and reason code (the reason comes over the wire as an atom).
 */
public final class AppErrorUtil {

    private AppErrorUtil() {
    }

    public static boolean is(AppError error, ErrorExt.Type type, String reason) {
        return error != null
                && error.getType() == type
                && error.getReason() != null
                && reason.equals(String.valueOf(error.getReason()));
    }
}
