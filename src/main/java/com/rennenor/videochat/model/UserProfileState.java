/*
 * A signed state tagged UserProfile that carries no extra data.
 */
package com.rennenor.videochat.model;

public class UserProfileState extends AVideoChatState {
    public UserProfileState() {
        super(IVideoChatModel.State.UserProfile, false);
    }
}
