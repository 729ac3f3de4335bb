/*
 * Integer codes for resource kinds, grouped by range: 0–2 are user avatars, 10–12 pix images,
 * 20–22 pix video and its posters, 25–27 video quality levels, and 100 logs. Keeping each family
 * in its own block leaves gaps where new kinds can be added without renumbering.
 */
package com.ralvilin.videchat.model.resource;

public interface ImageType {

    int USER_AVATAR_ORIGINAL = 0;
    int USER_AVATAR_THUMBNAIL = 1;
    int USER_AVATAR_LARGE = 2;

    int PIX_ORIGINAL = 10;
    int PIX_SMALL = 11;
    int PIX_LARGE = 12;

    int PIX_VIDEO_ORIGINAL = 20;
    int PIX_VIDEO_POSTER_SMALL = 21;
    int PIX_VIDEO_POSTER_LARGE = 22;

    int PIX_VIDEO_SD_LOW = 25;
    int PIX_VIDEO_SD_HIGH = 26;
    int PIX_VIDEO_HD = 27;

    int LOG = 100;
}
