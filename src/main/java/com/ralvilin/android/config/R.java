package com.ralvilin.android.config;

/**
 * Dummy val for library project.
 */
public final class R {

    /**
     * Empty ctor.
     */
    private R() {}
}
