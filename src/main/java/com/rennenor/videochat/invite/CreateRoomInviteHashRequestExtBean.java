/*
 * Extends the invite-hash request with the local details of the call. When the response comes
 * back, InviteManager reads them to decide whether to copy the link or open a share chooser, and
 * with what arguments.
 */
package com.rennenor.videochat.invite;

import android.app.Activity;
import android.content.Context;

import com.ralvilin.videchat.model.request.room.link.CreateRoomInviteHashRequestBean;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.InvitePosition;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.InviteSource;

public class CreateRoomInviteHashRequestExtBean extends CreateRoomInviteHashRequestBean {

    private boolean copyLinkToClipboardGoal;

    private Context context;

    private InviteSource sorce;

    private InvitePosition position;

    private String roomName;

    /**
     * For the clipboard path only the Activity is stored. Source, position and room name stay null
     * on this path.
     */
    void setCopyLinkToClipboardGoal(Activity context) {
        this.copyLinkToClipboardGoal = true;
        this.context = context;
    }

    void setMakeInviteGoal(Context context, InviteSource sorce, InvitePosition position, String roomName) {
        this.copyLinkToClipboardGoal = false;
        this.context = context;
        this.sorce = sorce;
        this.position = position;
        this.roomName = roomName;
    }

    Context getContext() {
        return context;
    }

    boolean isCopyLinkToClipboardGoal() {
        return copyLinkToClipboardGoal;
    }

    InviteSource getSorce() {
        return sorce;
    }

    InvitePosition getPosition() {
        return position;
    }

    String getRoomName() {
        return roomName;
    }
}
