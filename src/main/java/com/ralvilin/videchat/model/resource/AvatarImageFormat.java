/*
 * Byte codes naming the stored renditions of an avatar image, numbered 0 to 9 with `ORIGINAL` as 0
 * and each square size given its own value.
 */
package com.ralvilin.videchat.model.resource;

public interface AvatarImageFormat {

    byte ORIGINAL = 0;
    byte SIZE_400x400 = 1;
    byte SIZE_600x600 = 2;
    byte SIZE_386x386 = 3;
    byte SIZE_580x580 = 4;
    byte SIZE_100x100 = 5;
    byte SIZE_150x150 = 6;
    byte SIZE_96x96 = 7;
    byte SIZE_144x144 = 8;
    byte SIZE_128_128 = 9;

}
