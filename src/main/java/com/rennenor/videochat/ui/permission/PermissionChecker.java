/*
 * Contract for checking groups of runtime permissions: each check reports through CheckCallback,
 * and getCameraPermissionState gives the camera permission status for analytics.
 */
package com.rennenor.videochat.ui.permission;

import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

public interface PermissionChecker {

	interface CheckCallback {
		void allPermissionsGranted();

		void somePermissionsDenied();

	}

	void checkConferencePermissions(CheckCallback callback);

	void checkAvatarUploadPermissions(CheckCallback callback);

	void checkChoosePhotoPermissions(CheckCallback callback);

	BusinessAnalyticsTracker.CameraPermissionState getCameraPermissionState();
}
