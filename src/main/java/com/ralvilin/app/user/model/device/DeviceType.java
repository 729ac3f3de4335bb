/*
 * Device kinds with stored numbers; getFromNum indexes values(), so each num must equal its
 * ordinal.
 */
package com.ralvilin.app.user.model.device;

public enum DeviceType
{
	Unknown(0), Android(1), IOS(2);

	public final int num;

	private DeviceType(int num)
	{
		this.num = num;
	}

	public static DeviceType getFromNum(int num)
	{
		return DeviceType.values()[num];
	}
}
