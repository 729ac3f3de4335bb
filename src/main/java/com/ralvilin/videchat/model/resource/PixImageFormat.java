/*
 * Byte codes for pix image renditions. The values are not unique: `SIZE_ANDROID_DENSITY_3` and
 * `SIZE_IPHONE_DENSITY_3` are both 2, so a stored byte of 2 does not say which platform it was
 * made for.
 */
package com.ralvilin.videchat.model.resource;

public interface PixImageFormat {

    byte ORIGINAL = 0;
    byte SIZE_ANDROID_DENSITY_3 = 2;
    byte SIZE_ANDROID_DENSITY_4 = 3;
    byte SIZE_IPHONE_DENSITY_3 = 2;
    byte SIZE_IPHONE_DENSITY_4 = 1;
    byte SIZE_100x100 = 5;
    byte SIZE_150x150 = 6;
    byte SIZE_96x96 = 7;
    byte SIZE_144x144 = 8;
    byte SIZE_128_128 = 9;

}
