/*
 * Writes room state into a GLContext, per cell by index and for the whole room, where drawing
 * nodes can read it. Fullscreen and moderation are set as suppliers evaluated against the context
 * and read back through the matching is methods.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;

public interface ContextModel {

  void setParticipantsCount(GLContext context, int participantsCount);

  void setCell(GLContext context, int index,
               CompositeRenderManager.Cell cell);

  void setVideoTrack(GLContext context, int index, VideoTrackModel videoTrack);

  void setMutedMic(GLContext context, Boolean muted);

  void setCameraSwitching(GLContext context, Boolean isSwitching);

  void setCameraFront(GLContext context, Boolean front);

  void setFullscreenMode(GLContext glContext, ValueSupplier<Boolean> fullscreenSupplier);

  boolean isFullscreenMode(GLContext glContext);

  void setModerationEnabled(GLContext context, ValueSupplier<Boolean> supplier);

  boolean isModerationEnabled(GLContext context);
}
