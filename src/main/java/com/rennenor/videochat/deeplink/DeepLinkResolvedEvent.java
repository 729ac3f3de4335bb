/*
 * Result of deep-link resolution: a room name on success, or null when the link could not be
 * parsed.
 */
package com.rennenor.videochat.deeplink;

public class DeepLinkResolvedEvent {

  public final String roomName;

  public DeepLinkResolvedEvent(final String roomName) {
    this.roomName = roomName;
  }

  public DeepLinkResolvedEvent() {
    this.roomName = null;
  }

  /**
   * Only a non-null roomName counts as success, so the no-argument constructor always signals
   * failure.
   */
  public boolean isSuccess() {
    return roomName != null;
  }

  @Override
  public String toString() {
    return "DeepLinkResolvedEvent{" +
            "roomName='" + roomName + '\'' +
            '}';
  }
}
