/*
 * Holds module number 7, which avatar beans and avatar command identifiers pass on.
 */
package com.ralvilin.app.avatar;

public interface AppAvatarModule {
    static final int MODULE_NUM = 7;
}
