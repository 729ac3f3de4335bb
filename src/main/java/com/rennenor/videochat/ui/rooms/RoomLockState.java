/*
 * Three lock states a room can have: public, private or unknown.
 */
package com.rennenor.videochat.ui.rooms;

public enum RoomLockState {
    PUBLIC, PRIVATE, UNKNOWN
}
