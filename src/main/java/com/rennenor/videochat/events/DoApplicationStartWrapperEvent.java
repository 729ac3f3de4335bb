/*
 * Holds another event object unchanged. The push-message service posts a PushNotificationEvent
 * inside one, and toString shows the inner event.
 */
package com.rennenor.videochat.events;

/**
 * Wrapper around another event.
 */
public class DoApplicationStartWrapperEvent {

  public final Object wrappedEvent;

  public DoApplicationStartWrapperEvent(Object wrappedEvent) {
    this.wrappedEvent = wrappedEvent;
  }

  @Override
  public String toString() {
    return "DoApplicationStartWrapperEvent{" +
            "wrappedEvent=" + wrappedEvent +
            '}';
  }
}
