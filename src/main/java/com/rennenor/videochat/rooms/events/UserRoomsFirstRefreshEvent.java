/*
 * Empty marker class with no data; only its type carries meaning.
 */
package com.rennenor.videochat.rooms.events;

public class UserRoomsFirstRefreshEvent {
}
