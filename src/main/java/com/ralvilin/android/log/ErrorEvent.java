/*
 * Immutable error report holding a tag, an id and the throwable, printed as Error@tag/id/error.
 */
package com.ralvilin.android.log;

public class ErrorEvent {

    public final String tag;
    public final String id;
    public final Throwable error;

    public ErrorEvent(String tag, String id, Throwable error) {
        this.tag = tag;
        this.id = id;
        this.error = error;
    }

    @Override
    public String toString() {
        return "Error@" + tag + "/" + id + "/" + error;
    }
}
