/*
 * Bit option codes for a room's options mask, read and written through `RoomBean`'s option
 * methods.
 */
package com.ralvilin.videchat.model.room;

public interface RoomOption {
    int PUBLIC = 1;
}
