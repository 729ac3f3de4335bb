/*
 * Declares three integer constants and an array of the module's bean classes, with ProfileBean
 * first and AvatarUploadBean second.
 */
package com.ralvilin.android.app.user;

import com.ralvilin.android.app.user.avatar.AvatarUploadBean;
import com.ralvilin.android.app.user.profile.ProfileBean;

public interface UserModuleLocalBeanRegistry {

  int PROFILE_NUM = 1;
  int AVATAR_NUM = 2;

  int MODULE_NUM = 50;

  Class[] BEANS = new Class[]{
      ProfileBean.class,
      AvatarUploadBean.class
  };

}
