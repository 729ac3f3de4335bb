/*
 * A signed state tagged CheckPermissions that carries two follow-up states, one for the granted
 * outcome and one for the denied outcome, as public final fields set once in the constructor.
 */
package com.rennenor.videochat.model;

public class CheckPermissionsState extends AVideoChatState {

    public final IVideoChatState grantedState;
    public final IVideoChatState deniedState;

    public CheckPermissionsState(IVideoChatState grantedState, IVideoChatState deniedState) {
        super(IVideoChatModel.State.CheckPermissions, false);
        this.grantedState = grantedState;
        this.deniedState = deniedState;
    }

    @Override
    public String toString() {
        return "CheckPermissionsState{" +
                "grantedState=" + grantedState +
                ", deniedState=" + deniedState + '}';
    }
}
