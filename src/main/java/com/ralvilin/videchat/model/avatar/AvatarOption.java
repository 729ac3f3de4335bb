/*
 * Holds one avatar option code, FROM_GALLERY, with the value 1.
 */
package com.ralvilin.videchat.model.avatar;

public interface AvatarOption {

    int FROM_GALLERY = 1;
}
