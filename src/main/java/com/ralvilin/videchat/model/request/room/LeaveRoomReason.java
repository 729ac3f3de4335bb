package com.ralvilin.videchat.model.request.room;

/**
 * Note, list should be append at end, not at any other place!
 */
public enum LeaveRoomReason {
    /**
     * Ordinals are sent as RoomActionBean's action subtype, so inserting or reordering constants
     * changes what already stored values mean.
     */
    UNKNOWN(false, false),
    LEAVE_SELF(false, false),//self
    LEAVE_BY_ADMIN_FROM_CONSOLE(true, false),//passive
    LEAVE_BY_UNINSTALL(true, false),//passive
    BLOCK_BY_ADMIN_FROM_CONSOLE(true, true),//passive, blocked
    KICK_BY_ADMINISTRATOR_PARTICIPANT(true, true),//passive, blocked
    MODERATE_BY_PARTICIPANT(true, true),//passive, blocked
    BLOCK_BY_PARTICIPANT(true, true), //passive, blocked
    LEAVE_WHEN_BLOCK_PARTICIPANT(true, false),;//passive, unblocked

    /**
     * Among the current constants, blocked is true only together with passive.
     */
    private final boolean passive;
    private final boolean blocked;

    LeaveRoomReason(boolean passive, boolean blocked) {
        this.passive = passive;
        this.blocked = blocked;
    }

    public boolean isPassive() {
        return passive;
    }

    public boolean isBlocked() {
        return blocked;
    }

}
