/*
 * Bus message reporting the outcome of a permission request as a single granted flag.
 */
package com.rennenor.videochat.events;

public class PermissionsResolvedEvent {

  public final boolean granted;

  public PermissionsResolvedEvent(final boolean granted) {
    this.granted = granted;
  }
}
