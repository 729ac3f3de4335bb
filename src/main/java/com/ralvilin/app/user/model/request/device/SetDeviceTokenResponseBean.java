/*
 * Replies to device-token-set with one declared field but no accessors, so it carries no data of
 * its own.
 */
package com.ralvilin.app.user.model.request.device;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;

public class SetDeviceTokenResponseBean extends CommandResponseBean implements AppUserBeanRegistry {
	public static final int FIELDS_COUNT = 1;

	public SetDeviceTokenResponseBean() {
		super(FIELDS_COUNT, 3, 211, 1);
	}
}
