/*
 * Bus message naming a room by its boxed Long id, which the language allows to be null.
 */
package com.rennenor.videochat.events;

public class OpenConferenceScreenEvent {

  public final Long roomId;

  public OpenConferenceScreenEvent(final Long roomId) {
    this.roomId = roomId;
  }
}
