/*
 * Builds validation chains for the four device fields under the name "device" with
 * DeviceFieldKeys, and exposes one shared instance as SINGLETON.
 */
package com.ralvilin.app.user.model.device;

import com.ralvilin.app.model.validation.BeanValidator;
import com.ralvilin.validation.Validator;

import java.util.Arrays;
import java.util.HashSet;

public class DeviceValidator extends BeanValidator implements DeviceFields
{
	public DeviceValidator()
	{
		super("device", new DeviceFieldKeys());
	}

	@Override
	protected void setFieldValidators()
	{
		// The type must be present, convert to a Long and be 1 or 2 (Android or IOS); Unknown,
		// which is 0, is not in the allowed set.
		final Validator typeValidator = interrupted(required(), toLong(),
				in(new HashSet<Long>(Arrays.asList((long)DeviceType.Android.num, (long)DeviceType.IOS.num))));

		interrupted(required(), trim(), notEmpty(), maxLength(64));

		setValidator(FIELD_AUTH_KEY_ID, interrupted(required(), toLong()));
		setValidator(FIELD_USER_ID, interrupted(required(), toLong()));
		setValidator(FIELD_DEVICE_TYPE, typeValidator);
		setValidator(FIELD_DEVICE_TOKEN, interrupted(required(), trim(), notEmpty(), maxLength(255)));
	}

	public static final DeviceValidator SINGLETON = new DeviceValidator();
}
