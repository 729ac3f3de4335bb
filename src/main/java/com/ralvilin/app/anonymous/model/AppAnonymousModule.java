/*
 * Holds module number 18, which this module's beans and command identifiers pass on.
 */
package com.ralvilin.app.anonymous.model;

public interface AppAnonymousModule {
    static final int MODULE_NUM = 18;
}
