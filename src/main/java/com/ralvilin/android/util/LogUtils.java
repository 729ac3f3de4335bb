/*
 * Wraps android.util.Log with a global minimum level and an optional handler. When a handler is
 * set, each LOG* call hands it the level, tag, message and cause, skipping both the level check
 * and Log. Otherwise a message reaches Log only when its level is at or above logLevel. Both
 * settings are static and shared by every caller. logLevel starts at Log.ASSERT, so by default no
 * LOG* call writes anything until setLogLevel lowers it.
 */
package com.ralvilin.android.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    private static final String LOG_PREFIX = "";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * Longest tag makeLogTag produces; longer names are trimmed to fit under it.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Null means messages go to Log, filtered by logLevel.
     */
    private static LogHandler logHandler;
    private static int logLevel = Log.ASSERT;

    private LogUtils() {
    }

    public static String makeLogTag(String str) {
        // With the empty prefix, a name longer than 23 characters is cut to its first 22, so a
        // 30-character name becomes 22 characters long.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * Don't use this when obfuscating class names!
     */
    public static String makeLogTag(Class cls) {
        // The simple class name goes through the same trimming.
        return makeLogTag(cls.getSimpleName());
    }

    public static void setLogLevel(int logLevel) {
        LogUtils.logLevel = logLevel;
    }

    public static void setLogHandler(LogHandler logHandler) {
        LogUtils.logHandler = logHandler;
    }

    /**
     * Each LOG* overload repeats this pattern with its own level. The two-argument forms pass null
     * as the cause to the handler.
     */
    public static void LOGD(final String tag, String message) {
        if (logHandler != null) {
            logHandler.handle(Log.DEBUG, tag, message, null);
            return;
        }
        if (Log.DEBUG >= logLevel) {
            Log.d(tag, message);
        }
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
        if (logHandler != null) {
            logHandler.handle(Log.DEBUG, tag, message, cause);
            return;
        }
        if (Log.DEBUG >= logLevel) {
            Log.d(tag, message, cause);
        }
    }

    public static void LOGV(final String tag, String message) {
        if (logHandler != null) {
            logHandler.handle(Log.VERBOSE, tag, message, null);
            return;
        }
        if (Log.VERBOSE >= logLevel) {
            Log.v(tag, message);
        }
    }

    public static void LOGV(final String tag, String message, Throwable cause) {
        if (logHandler != null) {
            logHandler.handle(Log.VERBOSE, tag, message, cause);
            return;
        }
        if (Log.VERBOSE >= logLevel) {
            Log.v(tag, message, cause);
        }
    }

    public static void LOGI(final String tag, String message) {
        if (logHandler != null) {
            logHandler.handle(Log.INFO, tag, message, null);
            return;
        }
        if (Log.INFO >= logLevel) {
            Log.i(tag, message);
        }
    }

    public static void LOGI(final String tag, String message, Throwable cause) {
        if (logHandler != null) {
            logHandler.handle(Log.INFO, tag, message, cause);
            return;
        }
        if (Log.INFO >= logLevel) {
            Log.i(tag, message, cause);
        }
    }

    public static void LOGW(final String tag, String message) {
        if (logHandler != null) {
            logHandler.handle(Log.WARN, tag, message, null);
            return;
        }
        if (Log.WARN >= logLevel) {
            Log.w(tag, message);
        }
    }

    public static void LOGW(final String tag, String message, Throwable cause) {
        if (logHandler != null) {
            logHandler.handle(Log.WARN, tag, message, cause);
            return;
        }
        if (Log.WARN >= logLevel) {
            Log.w(tag, message, cause);
        }
    }

    public static void LOGE(final String tag, String message) {
        if (logHandler != null) {
            logHandler.handle(Log.ERROR, tag, message, null);
            return;
        }
        if (Log.ERROR >= logLevel) {
            // A null or empty message is logged as the word error. Only the ERROR methods do this.
            if (!TextUtils.isEmpty(message)) {
                Log.e(tag, message);
            } else {
                Log.e(tag, "error");
            }
        }
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        if (logHandler != null) {
            logHandler.handle(Log.ERROR, tag, message, cause);
            return;
        }
        if (Log.ERROR >= logLevel) {
            if (!TextUtils.isEmpty(message)) {
                Log.e(tag, message, cause);
            } else {
                Log.e(tag, "error", cause);
            }
        }
    }

    /**
     * When installed, receives every log call in place of Log. The level is one of the Log
     * priority constants.
     */
    public static interface LogHandler {
        public void handle(int level, String tag, String message, Throwable cause);
    }
}
