/*
 * Module number 4, shared by the locale command ids and the locale bean constructors.
 */
package com.ralvilin.app.locale.model;

public interface AppLocaleModule {

    int MODULE_NUM = 4;
}
