/*
 * A signed state tagged UserConference that carries the id of the conference room; the id is a
 * boxed Long and may be null.
 */
package com.rennenor.videochat.model;

public final class UserConferenceState extends AVideoChatState {

    private Long roomId;

    public UserConferenceState(Long roomId) {
        super(IVideoChatModel.State.UserConference, false);
        this.roomId = roomId;
    }

    public Long getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        return "UserConferenceState{" +
                "roomId=" + roomId +
                '}';
    }
}
