/*
 * Keeps a referrer room name and two permission flags in a private SharedPreferences file. Every
 * method is static and reopens the file from the given Context, so the class holds no state of its
 * own. Setters use apply, which updates the in-memory copy at once and writes to disk in the
 * background. The flags are only ever set to true here, and no method resets them. Reads fall back
 * to null or false when nothing has been saved.
 */
package com.rennenor.videochat.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvilin.android.util.LogUtils;

public class LocalPreferencesManager
{
    private static final String TAG = LogUtils.makeLogTag(LocalPreferencesManager.class);
    /**
     * Every method uses this file name; changing it would leave values saved under the old name
     * unread.
     */
    private static final String STORAGE_NAME = "local_storage";
    private static final String KEY_REFERRER_ROOM_NAME = "referrer_room_name";
    private static final String KEY_PERMISSION_GRANTED_WAS_SENT = "permission_granted_was_sent";
    private static final String KEY_PERMISSION_CAMERA_ASKED = "permission_camera_asked";

    public static void saveReferrerRoomName(Context context, String referrerRoomName)
    {
        SharedPreferences sPref = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        // Passing null removes the stored key, so a later read returns null.
        ed.putString(KEY_REFERRER_ROOM_NAME, referrerRoomName);
        ed.apply();
    }

    public static String getReferrerRoomName(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        String referrerRoomName = sPref.getString(KEY_REFERRER_ROOM_NAME, null);
        // Logs at debug level, including null when nothing was saved.
        LogUtils.LOGD(TAG, "referrer Room = " + referrerRoomName);
        return referrerRoomName;
    }

    public static void setPermissionGrantedWasSent(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        // This is a one-way flag; once set, isPermissionGrantedWasSent returns true for this
        // storage.
        ed.putBoolean(KEY_PERMISSION_GRANTED_WAS_SENT, true);
        ed.apply();
    }

    public static boolean isPermissionGrantedWasSent(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        // Returns false until setPermissionGrantedWasSent has been called.
        return sPref.getBoolean(KEY_PERMISSION_GRANTED_WAS_SENT, false);
    }

    public static void setCameraPermissionAsked(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        // Like the granted flag, this is one-way and is never cleared by this class.
        ed.putBoolean(KEY_PERMISSION_CAMERA_ASKED, true);
        ed.apply();
    }

    public static boolean isCameraPermissionAsked(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        // Returns false until setCameraPermissionAsked has been called.
        return sPref.getBoolean(KEY_PERMISSION_CAMERA_ASKED, false);
    }
}
