/*
 * Read-only view of app-wide chat state: current and previous state, maintenance and network
 * flags, and the server time difference; VideoChatModel implements it and adds the setters.
 */
package com.rennenor.videochat.model;

public interface IVideoChatModel {

    IVideoChatState getCurrentState();
    IVideoChatState getPreviousState();
    boolean isMaintenance();
    boolean isNetworkAvailable();
    long getServerTimeDiff();

    enum State {
        WaitStart,
        DeepLinkResolving,
        CheckPermissions,
        AuthKeyInitializing,
        AuthKeyInitialized,
        UserAnonymous,
        UserRooms,
        UserConference,
        UserProfile, WrongVersion, DeletedProfile
    }
}
