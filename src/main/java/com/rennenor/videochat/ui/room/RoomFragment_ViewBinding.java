/*
 * Binds the room screen's layout views into fields of a RoomFragment using Butter Knife. The
 * constructor looks up each view in the given source by resource id and assigns it to the matching
 * fragment field, gathering the numbered button slots into two lists. unbind() later sets all of
 * those fields back to null. One unbind per instance is allowed, because the first call clears the
 * stored target and a second call throws.
 */
package com.rennenor.videochat.ui.room;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.room.presentation.CircularProgressBar;
import com.rennenor.videochat.ui.room.presentation.ParticipantsView;

public class RoomFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released,
   * which is what unbind checks before doing anything.
   */
  private RoomFragment target;

  /**
   * source must contain every id looked up here: findRequiredView and findRequiredViewAsType throw
   * IllegalStateException, with the quoted field text in the message, when a view is missing, and
   * the AsType variant also throws when the view has another class.
   */
  public RoomFragment_ViewBinding(RoomFragment target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'glSurfaceView'", GLSurfaceView.class);
    // findRequiredView returns a plain View with no type check, so these lookups fail only when
    // the id is absent from source.
    target.roomInfoTopBackground = Utils.findRequiredView(source, R.id.roomInfoTopBackground, "field 'roomInfoTopBackground'");
    target.roomInfoBottomBackground = Utils.findRequiredView(source, R.id.roomInfoBottomBackground, "field 'roomInfoBottomBackground'");
    target.roomInfoPanda = Utils.findRequiredView(source, R.id.roomInfoPanda, "field 'roomInfoPanda'");
    target.roomInfoPandaBubble = Utils.findRequiredViewAsType(source, R.id.roomInfoPandaBubble, "field 'roomInfoPandaBubble'", TextView.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.roomName, "field 'roomName'", TextView.class);
    target.linkRoomName = Utils.findRequiredView(source, R.id.roomInfoLinkRoomName, "field 'linkRoomName'");
    target.roomInfoSelectionMode = Utils.findRequiredView(source, R.id.roomInfoSelectionMode, "field 'roomInfoSelectionMode'");
    target.roomInfoParticipantsCount = Utils.findRequiredViewAsType(source, R.id.roomInfoParticipantsCount, "field 'roomInfoParticipantsCount'", TextView.class);
    target.participantsView = Utils.findRequiredViewAsType(source, R.id.roomInfoParticipantsView, "field 'participantsView'", ParticipantsView.class);
    target.roomInfoButtonExit = Utils.findRequiredViewAsType(source, R.id.roomInfoButtonExit, "field 'roomInfoButtonExit'", ImageButton.class);
    target.roomInfoButtonAudioDevice = Utils.findRequiredViewAsType(source, R.id.roomInfoButtonAudioDevice, "field 'roomInfoButtonAudioDevice'", ImageButton.class);
    target.roomInfoButtonsPanel = Utils.findRequiredView(source, R.id.roomInfoButtonsPanel, "field 'roomInfoButtonsPanel'");
    target.roomInfoButtonLong = Utils.findRequiredView(source, R.id.roomInfoButtonLong, "field 'roomInfoButtonLong'");
    target.roomInfoVerticalButtonsPanel = Utils.findRequiredView(source, R.id.roomInfoVerticalButtonsPanel, "field 'roomInfoVerticalButtonsPanel'");
    target.roomInfoPingMessage = Utils.findRequiredViewAsType(source, R.id.roomInfoPingMessage, "field 'roomInfoPingMessage'", TextView.class);
    target.roomInfoPingParticipant = Utils.findRequiredView(source, R.id.roomInfoPingParticipant, "field 'roomInfoPingParticipant'");
    target.roomInfoPingParticipantStub = Utils.findRequiredViewAsType(source, R.id.roomInfoPingParticipantStub, "field 'roomInfoPingParticipantStub'", ImageView.class);
    target.roomInfoPingParticipantAvatar = Utils.findRequiredViewAsType(source, R.id.roomInfoPingParticipantAvatar, "field 'roomInfoPingParticipantAvatar'", ImageView.class);
    target.roomInfoPingProgressBar = Utils.findRequiredViewAsType(source, R.id.roomInfoPingProgressBar, "field 'roomInfoPingProgressBar'", CircularProgressBar.class);
    target.roomStatistics = Utils.findRequiredViewAsType(source, R.id.roomStatistics, "field 'roomStatistics'", TextView.class);
    // The eight slots are collected in id order 0 to 7 into one list. listFilteringNull drops null
    // entries, but required lookups throw rather than return null, so the list holds all eight and
    // index i is roomInfoButton i.
    target.roomInfoButtons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.roomInfoButton0, "field 'roomInfoButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.roomInfoButton1, "field 'roomInfoButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.roomInfoButton2, "field 'roomInfoButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.roomInfoButton3, "field 'roomInfoButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.roomInfoButton4, "field 'roomInfoButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.roomInfoButton5, "field 'roomInfoButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.roomInfoButton6, "field 'roomInfoButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.roomInfoButton7, "field 'roomInfoButtons'", ImageButton.class));
    // Same pattern for the vertical panel: three buttons, with indices 0 to 2 mapping to
    // roomInfoVerticalButton0 to roomInfoVerticalButton2.
    target.roomInfoVerticalButtons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.roomInfoVerticalButton0, "field 'roomInfoVerticalButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.roomInfoVerticalButton1, "field 'roomInfoVerticalButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.roomInfoVerticalButton2, "field 'roomInfoVerticalButtons'", ImageButton.class));
  }

  @Override
  public void unbind() {
    // The target is copied into a local before this.target is cleared, so the fields below can
    // still be reached.
    RoomFragment target = this.target;
    // A second unbind on the same instance fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field, including both button lists, is nulled so the fragment keeps no references
    // to views from the layout it was bound to; the fragment must not use these fields again until
    // a new binding is made.
    target.root = null;
    target.glSurfaceView = null;
    target.roomInfoTopBackground = null;
    target.roomInfoBottomBackground = null;
    target.roomInfoPanda = null;
    target.roomInfoPandaBubble = null;
    target.roomName = null;
    target.linkRoomName = null;
    target.roomInfoSelectionMode = null;
    target.roomInfoParticipantsCount = null;
    target.participantsView = null;
    target.roomInfoButtonExit = null;
    target.roomInfoButtonAudioDevice = null;
    target.roomInfoButtonsPanel = null;
    target.roomInfoButtonLong = null;
    target.roomInfoVerticalButtonsPanel = null;
    target.roomInfoPingMessage = null;
    target.roomInfoPingParticipant = null;
    target.roomInfoPingParticipantStub = null;
    target.roomInfoPingParticipantAvatar = null;
    target.roomInfoPingProgressBar = null;
    target.roomStatistics = null;
    target.roomInfoButtons = null;
    target.roomInfoVerticalButtons = null;
  }
}
