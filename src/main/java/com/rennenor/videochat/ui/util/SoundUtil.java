/*
 * Maps three exactly matched sound names to raw resource ids; any other name, including null,
 * returns -1.
 */
package com.rennenor.videochat.ui.util;

import com.rennenor.videochat.R;

public class SoundUtil {
	public static int getSoundRawResource(String soundName) {
		if ("ComputerSFX_alerts-068".equals(soundName)) {
			return R.raw.alerts_068;
		} else if ("ComputerSFX_alerts-071".equals(soundName)) {
			return R.raw.alerts_071;
		} else if ("ComputerSFX_alerts-072".equals(soundName)) {
			return R.raw.alerts_072;
		} else {
			return -1;
		}
	}
}
