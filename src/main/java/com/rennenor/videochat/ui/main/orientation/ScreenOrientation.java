/*
 * Orientation classes emitted by ScreenOrientationFilter; UNKNOWN covers unclassifiable readings.
 */
package com.rennenor.videochat.ui.main.orientation;

public enum ScreenOrientation {
	UNKNOWN, FACE_UP, FACE_DOWN, ORIENTATION_0, ORIENTATION_90, ORIENTATION_180, ORIENTATION_270
}
