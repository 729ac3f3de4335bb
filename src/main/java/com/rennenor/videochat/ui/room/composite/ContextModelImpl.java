/*
 * Stores each value as a named GLContext attribute: room-wide keys such as participants_count and
 * mic_muted, and per-cell keys built as cell_<index>_<name>. Most setters skip a null context,
 * while the fullscreen and moderation methods use the context unconditionally.
 */
package com.rennenor.videochat.ui.room.composite;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;

class ContextModelImpl implements ContextModel {

  @Override
  public void setParticipantsCount(GLContext glContext, int participantsCount) {
    if (glContext != null) {
      // Stored as a double; the fullscreen screen reads it back through Number.intValue, e.g. 4 is
      // stored as 4.0 and read as 4.
      glContext.setAttribute("participants_count",
          (double) participantsCount);
    }
  }

  @Override
  public void setCell(GLContext glContext, int index,
                      CompositeRenderManager.Cell cell) {
    if (glContext != null) {
      final String cellStr = "cell_" + index;
      // Each property the cell reports becomes its own attribute, so a property named x on cell 2
      // lands under cell_2_x.
      cell.visitProperties(new CompositeRenderManager.Cell.CellPropertyVisitor() {
        @Override
        public void visit(String name, Object value) {
          glContext.setAttribute(cellStr + "_" + name, value);
        }
      });
    }
  }

  @Override
  public void setVideoTrack(GLContext glContext, int index, VideoTrackModel videoTrack) {
    if (glContext == null) {
      return;
    }

    String cellStr = "cell_" + index;
    glContext.setAttribute(cellStr + "_track", videoTrack);
    // A null track writes null under both the track key and the image key for that cell, so the
    // image entry always follows the current track.
    GLTextureImage.ImageModel imageModel = videoTrack != null ? videoTrack.getImage() : null;
    glContext.setAttribute(cellStr + "_image", imageModel);
  }

  @Override
  public void setMutedMic(GLContext glContext, Boolean muted) {
    if (glContext != null) {
      glContext.setAttribute("mic_muted", muted);
    }
  }

  @Override
  public void setCameraSwitching(GLContext glContext, Boolean isSwitching) {
    if (glContext != null) {
      glContext.setAttribute("camera_switching", isSwitching);
    }
  }

  @Override
  public void setCameraFront(GLContext glContext, Boolean isFront) {
    if (glContext != null) {
      glContext.setAttribute("camera_front", isFront);
    }
  }

  @Override
  public void setFullscreenMode(GLContext glContext, ValueSupplier<Boolean> fullscreenSupplier) {
    glContext.setAttribute("full_screen", fullscreenSupplier);
  }

  @Override
  public boolean isFullscreenMode(GLContext glContext) {
    // Reads back the supplier stored by setFullscreenMode and evaluates it against the same
    // context, so setFullscreenMode must have been called on that context first.
    ValueSupplier<Boolean> modeFullscreen = (ValueSupplier<Boolean>)
        glContext.getAttribute("full_screen");

    return modeFullscreen.getValue(glContext);
  }

  @Override
  public void setModerationEnabled(GLContext context, ValueSupplier<Boolean> supplier) {
    context.setAttribute("moderation.enabled", supplier);
  }

  @Override
  public boolean isModerationEnabled(GLContext context) {
    // The concatenation yields the same moderation.enabled key that setModerationEnabled writes,
    // so the two methods must be used as a pair on one context.
    ValueSupplier<Boolean> moderationEnabledSupplier = (ValueSupplier<Boolean>)
        context.getAttribute("moderation" + ".enabled");
    return moderationEnabledSupplier.getValue(context);
  }

}
