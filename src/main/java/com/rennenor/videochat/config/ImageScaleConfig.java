/*
 * Holds image scaling targets and a JPEG compression level, mapped from JSON through Gson names.
 */
package com.rennenor.videochat.config;

import com.google.gson.annotations.SerializedName;

public class ImageScaleConfig {

    @SerializedName("scaleImageIntoWidth")
    private int scaleImageIntoWidth;

    @SerializedName("scaleImageIntoHeight")
    private int scaleImageIntoHeight;

    @SerializedName("jpegCompressionLevel")
    private float jpegCompressionLevel;

    /**
     * The stored value is a fraction scaled to a whole percentage and truncated, so 0.75 gives 75
     * and 0.857 gives 85.
     */
    public int getJpegCompressionLevel() {
        return (int) (jpegCompressionLevel * 100f);
    }

    public int getScaleImageIntoWidth() {
        return scaleImageIntoWidth;
    }

    public int getScaleImageIntoHeight() {
        return scaleImageIntoHeight;
    }
}
