/*
 * Read-only profile and feature switches deserialized by Gson, with each field bound to the JSON
 * key of the same name. There are no setters, so values come only from deserialization. A key that
 * is absent leaves its boolean false and maxLength 0.
 */
package com.rennenor.videochat.config;

import com.google.gson.annotations.SerializedName;

public class ProfileConfig {

    @SerializedName("maxLength")
    private int maxLength;
    @SerializedName("emptyRoomEnabled")
    private boolean emptyRoomEnabled;
    @SerializedName("aloneEnabled")
    private boolean aloneEnabled;
    @SerializedName("zoomSelfEnabled")
    private boolean zoomSelfEnabled;
    @SerializedName("faceDetectionEnabled")
    private boolean faceDetectionEnabled;
    @SerializedName("galleryEnabled")
    private boolean galleryEnabled;
    @SerializedName("selectStubEnabled")
    private boolean selectStubEnabled;
    @SerializedName("skipRegistration")
    private boolean skipRegistration;

    /**
     * Returned as stored, with no unit conversion or bounds check, so a missing key yields 0.
     */
    public int getMaxLength() {
        return maxLength;
    }

    public boolean isEmptyRoomEnabled() {
        return emptyRoomEnabled;
    }

    public boolean isAloneEnabled() {
        return aloneEnabled;
    }

    public boolean isZoomSelfEnabled() {
        return zoomSelfEnabled;
    }

    public boolean isFaceDetectionEnabled() {
        return faceDetectionEnabled;
    }

    public boolean isGalleryEnabled() {
        return galleryEnabled;
    }

    public boolean isSelectStubEnabled() {
        return selectStubEnabled;
    }

    public boolean isSkipRegistration () { return skipRegistration; }
}
