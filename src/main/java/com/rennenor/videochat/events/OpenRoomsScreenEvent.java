/*
 * Bus signal with no fields; subscribers react to its type alone.
 */
package com.rennenor.videochat.events;

public class OpenRoomsScreenEvent {

  public OpenRoomsScreenEvent() {
  }
}
