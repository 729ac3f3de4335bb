/*
 * Byte codes for pix video renditions, with poster frames at 1–2 and encoded video sizes starting
 * at 10.
 */
package com.ralvilin.videchat.model.resource;

public interface PixVideoFormat {
    byte ORIGINAL = 0;
    byte POSTER_SIZE_720x1280 = 1;
    byte POSTER_SIZE_54x96 = 2;
    byte SIZE_LOW_720x1280 = 10;

}
