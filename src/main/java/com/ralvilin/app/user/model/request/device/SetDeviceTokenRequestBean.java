/*
 * Carries the device-token-set command with two fields, a device type stored as a number and a
 * token string, and pairs it with SetDeviceTokenResponseBean through createResponseBean.
 */
package com.ralvilin.app.user.model.request.device;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;
import com.ralvilin.app.user.model.device.DeviceType;

public class SetDeviceTokenRequestBean extends CommandRequestBean {
	public static final int FIELDS_COUNT = 2;

	public static final int FIELD_DEVICE_TYPE = 1;
	public static final int FIELD_DEVICE_TOKEN = 2;

	public SetDeviceTokenRequestBean() {
		super(AppUserCommandRequests.DEVICE_TOKEN_SET, FIELDS_COUNT, 210, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new SetDeviceTokenResponseBean();
	}

	/**
	 * Stores the enum's num as a Long, and a null type throws here.
	 */
	public void setDeviceType(DeviceType deviceType) {
		setElement(FIELD_DEVICE_TYPE, Long.valueOf(deviceType.num));
	}

	/**
	 * Reverses the setter through DeviceType.getFromNum, so the round trip depends on each num
	 * mapping back to its type, and reading before any set throws on unboxing.
	 */
	public DeviceType getDeviceType() {
		return DeviceType.getFromNum(((Long) getElement(FIELD_DEVICE_TYPE)).intValue());
	}

	public void setDeviceToken(String deviceToken) {
		setElement(FIELD_DEVICE_TOKEN, deviceToken);
	}

	public String getDeviceToken() {
		return (String) getElement(FIELD_DEVICE_TOKEN);
	}
}
