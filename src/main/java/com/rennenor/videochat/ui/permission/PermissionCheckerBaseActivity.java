/*
 * Implements PermissionChecker on top of EasyPermissions, with analytics for camera and microphone
 * requests. A check records its analytics source and calls the callback at once when every
 * permission is already held. Otherwise it stores the callback, records which permissions were
 * missing and requests the whole set. The system result is forwarded to EasyPermissions, which
 * calls onPermissionsGranted or onPermissionsDenied. Both report stats only for the permissions
 * that were missing, and a denial also calls somePermissionsDenied and may offer the app settings
 * screen. Success for a stored callback goes through afterPermissionGranted.
 */
package com.rennenor.videochat.ui.permission;

import android.Manifest;
import android.os.Build;
import android.util.Log;

import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.R;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.CameraPermissionSource;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.CameraPermissionState;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.storage.LocalPreferencesManager;
import com.rennenor.videochat.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class PermissionCheckerBaseActivity extends BaseActivity implements PermissionChecker, EasyPermissions.PermissionCallbacks {
	private static final String TAG = LogUtils.makeLogTag(PermissionCheckerBaseActivity.class);

	protected static final int PERMISSIONS_REQUEST_CODE = 124;
	private static final int SETTINGS_SCREEN_REQUEST_CODE = 125;
	/**
	 * This array is built once, at class load, for the running SDK level.
	 */
	private static final String[] CONFERENCE_PERMISSIONS = conferencePermissions();
	private static final String[] UPLOAD_AVATAR_PERMISSIONS = new String[]{
			Manifest.permission.CAMERA
	};
	private static final String[] CHOOSE_PHOTO_PERMISSIONS = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	/**
	 * Set only when a request is launched; afterPermissionGranted clears it after one use.
	 */
	protected CheckCallback requestPermissionsCallback;
	/**
	 * Source of the latest check, read by the result handlers, so a newer check overwrites the
	 * source of an older pending request.
	 */
	private CameraPermissionSource checkSource;
	/**
	 * Permissions that were missing when the latest request started; the result handlers ignore
	 * all others.
	 */
	private List<String> askedPermissions = new ArrayList<>();


	private static String[] conferencePermissions() {
		List<String> perms = new ArrayList<>();
		perms.add(Manifest.permission.CAMERA);
		perms.add(Manifest.permission.RECORD_AUDIO);
		// BLUETOOTH_CONNECT is a runtime permission from Android 12 (S) and POST_NOTIFICATIONS
		// from Android 13 (TIRAMISU), so older levels leave them out of the request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			perms.add(Manifest.permission.BLUETOOTH_CONNECT);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			perms.add(Manifest.permission.POST_NOTIFICATIONS);
		}
		return perms.toArray(new String[0]);
	}

	/**
	 * Invokes and then clears the stored callback, so a second call does nothing;
	 * onPermissionsGranted does not call this method.
	 */
	public void afterPermissionGranted() {
		if (requestPermissionsCallback != null) {
			requestPermissionsCallback.allPermissionsGranted();
			requestPermissionsCallback = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to EasyPermissions, which dispatches to onPermissionsGranted and
		// onPermissionsDenied below.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void checkConferencePermissions(CheckCallback callback) {
		checkPermissions(CONFERENCE_PERMISSIONS, R.string.alert_request_permissions_denied_msg, CameraPermissionSource.room, callback);
	}

	@Override
	public void checkAvatarUploadPermissions(CheckCallback callback) {
		checkPermissions(UPLOAD_AVATAR_PERMISSIONS, R.string.alert_request_permissions_denied_msg_avatar, CameraPermissionSource.profile, callback);
	}

	@Override
	public void checkChoosePhotoPermissions(CheckCallback callback) {
		checkPermissions(CHOOSE_PHOTO_PERMISSIONS, R.string.alert_request_permissions_denied_msg_photo, CameraPermissionSource.storage, callback);
	}

	@Override
	public CameraPermissionState getCameraPermissionState() {
		if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
			// Below Android 6 (M), permissions are granted at install, so the state is DEFAULT
			// rather than granted.
			return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? CameraPermissionState.DEFAULT : CameraPermissionState.granted;
		} else {
			// The flag set in checkPermissions separates a refused request from one that was never
			// shown.
			if (LocalPreferencesManager.isCameraPermissionAsked(this)) {
				return CameraPermissionState.denied;
			} else {
				return CameraPermissionState.unauthorised;
			}
		}
	}

	private void checkPermissions(final String[] perms, int message, CameraPermissionSource checkSource, CheckCallback requestPermissionsCallback) {
		this.checkSource = checkSource;
		if (EasyPermissions.hasPermissions(this, perms)) {
			// Before M there is no prompt, so grant stats are sent only while the stored flag is
			// unset, and setting the flag stops repeats.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !LocalPreferencesManager.isPermissionGrantedWasSent(this)) {
				getStatsRegistrar().cameraPermissionGranted(checkSource);
				getStatsRegistrar().micPermissionGranted();
				LocalPreferencesManager.setPermissionGrantedWasSent(this);
			}
			// On this synchronous path, the callback runs before checkPermissions returns and is
			// never stored.
			requestPermissionsCallback.allPermissionsGranted();
		} else {
			this.requestPermissionsCallback = requestPermissionsCallback;
			boolean hasNotPermanentlyDeniedPermission = false;
			for (String perm : perms) {
				hasNotPermanentlyDeniedPermission = hasNotPermanentlyDeniedPermission || EasyPermissions.permissionPermanentlyDenied(this, perm) == false;
			}

			// Cleared so that the results count only the permissions missing for this request.
			askedPermissions.clear();
			for (String perm : perms) {
				if (!EasyPermissions.hasPermissions(this, perm)) {
					// Marking the camera as asked makes getCameraPermissionState report denied
					// instead of unauthorised while the permission stays missing.
					if (Manifest.permission.CAMERA.equals(perm) && !LocalPreferencesManager.isCameraPermissionAsked(this)) {
						LocalPreferencesManager.setCameraPermissionAsked(this);
					}
					permissionAsked(perm, checkSource);
				}
			}
			// The full set is requested, including permissions that are already held.
			EasyPermissions.requestPermissions(this, getString(message), PERMISSIONS_REQUEST_CODE, perms);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		permissionsGranted(perms, checkSource);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Log.w(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
		permissionsDenied(perms, checkSource);
		// Any permanently denied permission brings up the settings dialog, whose result returns
		// with request code 125.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this, getString(R.string.alert_permissions_denied_msg))
					.setTitle(getString(R.string.alert_permissions_denied_title))
					.setPositiveButton(getString(R.string.alert_permissions_denied_go_to_settings))
					.setNegativeButton(getString(R.string.alert_permissions_denied_cancel), null)
					.setRequestCode(SETTINGS_SCREEN_REQUEST_CODE)
					.build()
					.show();
		}
	}

	public abstract StatsRegistrar getStatsRegistrar();

	private void permissionAsked(String permission, CameraPermissionSource checkSource) {
		askedPermissions.add(permission);
		// Only CAMERA and RECORD_AUDIO have stats calls; other permissions are just recorded in
		// askedPermissions.
		switch (permission) {
			case Manifest.permission.CAMERA:
				getStatsRegistrar().cameraPermissionAsked(checkSource);
				break;
			case Manifest.permission.RECORD_AUDIO:
				getStatsRegistrar().micPermissionAsked();
				break;
		}
	}

	private void permissionsGranted(List<String> permissions, CameraPermissionSource checkSource) {
		for (String permission : permissions) {
			// Permissions already held before the request are skipped, so their grant is not
			// reported again.
			if (!askedPermissions.contains(permission)) {
				continue;
			}
			switch (permission) {
				case Manifest.permission.CAMERA:
					getStatsRegistrar().cameraPermissionGranted(checkSource);
					break;
				case Manifest.permission.RECORD_AUDIO:
					getStatsRegistrar().micPermissionGranted();
					break;
			}
		}
	}

	private void permissionsDenied(List<String> permissions, CameraPermissionSource checkSource) {
		for (String permission : permissions) {
			if (!askedPermissions.contains(permission)) {
				continue;
			}
			switch (permission) {
				case Manifest.permission.CAMERA:
					getStatsRegistrar().cameraPermissionDenied(checkSource);
					break;
				case Manifest.permission.RECORD_AUDIO:
					getStatsRegistrar().micPermissionDenied();
					break;
			}
		}
		// This is null when no request is pending, for example after afterPermissionGranted has
		// run.
		if (requestPermissionsCallback != null) {
			requestPermissionsCallback.somePermissionsDenied();
		}
	}
}
