/*
 * Bus message that hands subscribers the DeviceOrientationManager itself, so they can query its
 * state directly.
 */
package com.rennenor.videochat.events;

import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;

public class DeviceOrientationChangedEvent {

  public final DeviceOrientationManager manager;

  public DeviceOrientationChangedEvent(final DeviceOrientationManager manager) {
    this.manager = manager;
  }
}
