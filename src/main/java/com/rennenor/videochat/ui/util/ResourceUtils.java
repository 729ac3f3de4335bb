/*
 * Looks up string, color and style resources by name at run time, resolving names within one fixed
 * package, so keys can come from data instead of R constants. Each lookup treats identifier 0 as
 * an unknown name and returns null or 0 instead of throwing, and logs when the resources throw.
 */
package com.rennenor.videochat.ui.util;

import android.content.Context;
import android.content.res.Resources;

import com.ralvilin.android.util.LogUtils;

import static com.ralvilin.android.util.LogUtils.LOGE;

public class ResourceUtils {
	private static final String TAG = LogUtils.makeLogTag(ResourceUtils.class);

	public static String getResourceText(String key, Integer defaultStringId, Context context) {
		try {
			int resourceStringId = context.getResources().getIdentifier(key, "string", "com.rennenor.zooroom");
			// getIdentifier returns 0 for an unknown name, so a missing key yields null here and
			// the default id goes unused; the default applies only when getText throws.
			if (resourceStringId == 0)
				return null;
			return context.getResources().getText(resourceStringId).toString();
		} catch (Resources.NotFoundException e) {
			LOGE(TAG, "Resource with key '"+key+"' not found");
			if (defaultStringId != null) {
				return context.getResources().getString(defaultStringId);
			}
			return null;
		}
	}

	public static int getResourceColor(String key, Context context) {
		try {
			int resourceColorId = context.getResources().getIdentifier(key, "color", "com.rennenor.zooroom");
			if (resourceColorId == 0)
				return 0;
			return context.getResources().getColor(resourceColorId);
		} catch (Resources.NotFoundException|NullPointerException e) {
			LOGE(TAG, "Resource with key '"+key+"' not found");
			return 0;
		}
	}

	public static int getResourceStyleId(String key, Context context) {
		try {
			int resourceStyleId = context.getResources().getIdentifier(key, "style", "com.rennenor.zooroom");
			if (resourceStyleId == 0)
				return 0;
			return resourceStyleId;
		} catch (Resources.NotFoundException|NullPointerException e) {
			LOGE(TAG, "Resource with key '"+key+"' not found");
			return 0;
		}
	}
}
