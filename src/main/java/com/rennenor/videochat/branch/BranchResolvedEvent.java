/*
 * Carries the result of a deep-link check: an optional room name and whether it came from the
 * first run after install.
 */
package com.rennenor.videochat.branch;

public class BranchResolvedEvent {

    public final String roomName;
    public final boolean onFirstLaunch;

    public BranchResolvedEvent(boolean onFirstLaunch, String roomName) {
        this.roomName = roomName;
        this.onFirstLaunch = onFirstLaunch;
    }

    public BranchResolvedEvent(boolean onFirstLaunch) {
        this.roomName = null;
        this.onFirstLaunch = onFirstLaunch;
    }

    /**
     * Success means only that a room name is present; the one-argument constructor always gives
     * false.
     */
    public boolean isSuccess() {
        return roomName != null;
    }

    @Override
    public String toString() {
        return "BranchResolvedEvent{" +
                "roomName='" + roomName + '\'' +
                ", onFirstLaunch=" + onFirstLaunch +
                '}';
    }
}
