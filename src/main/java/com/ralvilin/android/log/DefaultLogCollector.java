/*
 * Turns log calls into timestamped text lines and hands each line to a LogStorage. log drops
 * entries below the configured level, then writes the device clock shifted by the offset from
 * setServerTime, the level letter, the tag and the message, plus stack frames and the cause chain
 * when a throwable is given. Until setServerTime runs, the offset is zero.
 */
package com.ralvilin.android.log;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DefaultLogCollector implements LogCollector {

    /**
     * Limit on how many causes below the first throwable are followed; see append.
     */
    private static final int STACKTRACE_DEPTH = 5;

    private final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS ");

    private final LogConfig logConfig;
    private final LogStorage logStorage;

    /**
     * Server clock minus device clock in milliseconds; it is added to every timestamp.
     */
    private long timeOffset;

    public DefaultLogCollector(LogConfig logConfig, LogStorage logStorage) {
        this.logConfig = logConfig;
        this.logStorage = logStorage;
    }


    @Override
    public void setServerTime(long serverTime) {
        // E.g. server time 10000 and device time 9000 give an offset of 1000, so entries are
        // stamped one second ahead.
        timeOffset = serverTime - System.currentTimeMillis();
        log(Log.INFO, "LogCollector", "time offset : " + timeOffset, null);
    }

    @Override
    public void log(int logLevel, String tag, String msg, Throwable error) {
        // Android levels rise from VERBOSE to ERROR, so a configured WARN keeps only WARN and
        // ERROR entries.
        if (logLevel >= logConfig.getLevel()) {
            StringBuilder builder = new StringBuilder();
            builder.append(dateFormat.format(new Date(System.currentTimeMillis() + timeOffset)));
            builder.append(formatLogLevel(logLevel));
            builder.append(tag);
            builder.append(" > ");
            builder.append(msg);
            if (error != null) {
                append(builder, error, STACKTRACE_DEPTH);
            }
            logStorage.put(builder.toString());
        }
    }

    /**
     * Writes the throwable, its message in brackets when non-empty, and at most five frames as
     * class@file>method:line. Recursion starts at depth 5 and stops at depth 0, so the first
     * throwable and up to five causes are written.
     */
    private static void append(StringBuilder builder, Throwable error, int depth) {
        builder.append("\n!!! ");
        builder.append(error.toString());
        String msg = error.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            builder.append("[");
            builder.append(msg);
            builder.append("]");
        }
        StackTraceElement[] elements = error.getStackTrace();
        if (elements != null) {
            int count = elements.length;
            if (count > 5) {
                count = 5;
            }
            for (int i = 0; i < count; i++) {
                builder.append('\n');
                StackTraceElement element = elements[i];
                builder.append(element.getClassName());
                builder.append("@");
                builder.append(element.getFileName());
                builder.append(">");
                builder.append(element.getMethodName());
                builder.append(":");
                builder.append(element.getLineNumber());
            }
        }
        Throwable cause = error.getCause();
        if (cause != null && depth > 0) {
            append(builder, cause, depth - 1);
        }
    }

    private static String formatLogLevel(int logLevel) {
        switch (logLevel) {
            case Log.VERBOSE:
                return "V:";
            case Log.DEBUG:
                return "D:";
            case Log.INFO:
                return "I:";
            case Log.WARN:
                return "W:";
            case Log.ERROR:
                return "E:";
            // Unknown levels print as the bare number with no colon, e.g. 7 becomes "7".
            default:
                return String.valueOf(logLevel);
        }
    }
}
