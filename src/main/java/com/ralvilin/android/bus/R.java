package com.ralvilin.android.bus;

/**
 * Dummy val for library project.
 */
public final class R {

    /**
     * Empty ctor.
     */
    private R() {}
}
