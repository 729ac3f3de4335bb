/*
 * Shared, anonymous-only state objects: the private constructor means only the six constants below
 * can exist, each with its anonymous flag set to true, so callers can compare them by reference.
 */
package com.rennenor.videochat.model;

public class AnonymousState extends AVideoChatState {

    /**
     * One constant per pre-sign-in State value; VideoChatModel starts in WAIT_START.
     */
    public static final AnonymousState WAIT_START = new AnonymousState(IVideoChatModel.State.WaitStart);
    public static final AnonymousState AUTH_KEY_INITIALIZING_STATE = new AnonymousState(IVideoChatModel.State.AuthKeyInitializing);
    public static final AnonymousState AUTH_KEY_INITIALIZED_STATE = new AnonymousState(IVideoChatModel.State.AuthKeyInitialized);
    public static final AnonymousState USER_ANONYMOUS = new AnonymousState(IVideoChatModel.State.UserAnonymous);
    public static final AnonymousState WRONG_VERSION = new AnonymousState(IVideoChatModel.State.WrongVersion);
    public static final AnonymousState DELETED_PROFILE = new AnonymousState(IVideoChatModel.State.DeletedProfile);


    private AnonymousState(IVideoChatModel.State state) {
        super(state, true);
    }

    @Override
    public String toString() {
        return "AnonymousState{" + ", state='" + getState() + '\'' + '}';
    }
}
