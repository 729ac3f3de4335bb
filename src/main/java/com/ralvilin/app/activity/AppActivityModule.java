/*
 * Holds the module number, 13, shared by the activity command and bean definitions.
 */
package com.ralvilin.app.activity;

public interface AppActivityModule {

    int MODULE_NUM = 13;
}
