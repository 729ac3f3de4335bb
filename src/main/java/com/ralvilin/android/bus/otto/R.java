package com.ralvilin.android.bus.otto;

/**
 * Dummy val for library project.
 */
public final class R {

    /**
     * Empty ctor.
     */
    private R() {}
}
