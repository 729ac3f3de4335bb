/*
 * Holds the user module's number, 3, which AppUserBeanRegistry inherits and each user command id
 * passes on.
 */
package com.ralvilin.app.user.model;

public interface AppUserModule {
    int MODULE_NUM = 3;
}
