/*
 * Lists file paths of JPEG and PNG images in external media storage, newest first by date taken.
 * Only paths under a DCIM directory are kept, and the scan stops once limit paths are collected.
 * The cursor is closed on both the normal path and the failure path, and any failure returns null
 * instead of a list.
 */
package com.ralvilin.android.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class MediaStoreUtils {
    private static final String TAG = LogUtils.makeLogTag("MediaStoreUtils");

    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA};
    /**
     * Matches a path with a /DCIM/ segment anywhere in it, such as
     * /storage/emulated/0/DCIM/Camera/a.jpg.
     */
    private static final Pattern PATH_PATTERN = Pattern.compile(".*/" + Environment.DIRECTORY_DCIM + "/.*");

    private MediaStoreUtils() {
    }

    public static List<String> getPhotos(ContentResolver mediaStoreContentResolver, int limit) {
        Cursor cursor = null;
        try {
            List<String> paths = new ArrayList<String>();
            cursor = MediaStore.Images.Media.query(mediaStoreContentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.MediaColumns.MIME_TYPE + " IN ('image/jpeg','image/png')", MediaStore.Images.Media.DATE_TAKEN + " DESC");
            LogUtils.LOGD(TAG, "Loading [" + cursor.getCount() + "] images");
            int columnIndex = cursor.getColumnIndex(PROJECTION[0]);
            while (cursor.moveToNext()) {
                String path = cursor.getString(columnIndex);
                LogUtils.LOGV(TAG, path);
                if (PATH_PATTERN.matcher(path).matches()) {
                    paths.add(path);
                }
                // Checked after every row, so a limit of 0 or less stops after the first row and
                // returns at most one path.
                if (paths.size() >= limit) {
                    break;
                }
            }
            cursor.close();
            return paths;
        } catch (Throwable t) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
    }

}
