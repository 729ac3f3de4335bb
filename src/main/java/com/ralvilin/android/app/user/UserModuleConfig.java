/*
 * Supplies the user mask, the two expiration periods in milliseconds that UsersController compares
 * against System.currentTimeMillis(), and an avatar resource id.
 */
package com.ralvilin.android.app.user;

public interface UserModuleConfig {

  int getAvatarResourceId();

  long getUserMask();

  long getActiveUserInfoExpirationTime();

  long getUserInfoExpirationTime();

}
