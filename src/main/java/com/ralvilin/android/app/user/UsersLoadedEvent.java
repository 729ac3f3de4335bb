/*
 * Result posted by the controller's default listener: (true, incomplete-data flag) after a
 * response, or (false, false) after an error.
 */
package com.ralvilin.android.app.user;

public class UsersLoadedEvent {

  public final boolean success;
  public final boolean inconsistency;

  public UsersLoadedEvent(boolean success, boolean inconsistency) {
    this.success = success;
    this.inconsistency = inconsistency;
  }

  @Override
  public String toString() {
    return "UsersLoaded:" + success + "/" + inconsistency;
  }

}
