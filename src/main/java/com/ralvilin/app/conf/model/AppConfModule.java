package com.ralvilin.app.conf.model;

/**
 * Module number of the configuration service.
 */
public interface AppConfModule
{
	/**
	 * Also appears as the literal 2 in AppConfCommandRequests and the configuration beans.
	 */
	int MODULE_NUM = 2;
}
