/*
 * Read-only data for one participant cell: identity, avatar image and flags for being local or
 * needing moderation.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.app.user.model.user.UserBean;

public interface CellModel {

  boolean isNeedModerate();

  String getName();

  GLTextureImage.ImageModel getAvatarImageModel();

  UserBean getUserBean();

  long getParticipantId();

  boolean isLocal();
}
