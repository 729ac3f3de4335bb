/*
 * Module number 1, used by AppCommandRequests for its command ids.
 */
package com.ralvilin.app.model;

public interface AppModule {

    int MODULE_NUM = 1;
}
