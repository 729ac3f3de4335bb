/*
 * Allowed room status codes; `RoomValidator` accepts only these two values.
 */
package com.ralvilin.videchat.model.room;

public interface RoomStatus {

    int ACTIVE = 1;
    int BLOCKED = 2;
}
