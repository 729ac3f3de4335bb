package com.rennenor.videochat.ui.room.presentation;

/**
 * Binds one participant cell: getUserId() identifies the cell (participant id, or an invite
 * cell's marker), assign() writes its state into the cell's holder.
 */
public interface ParticipantAssigner
{
    Long getUserId();

    void assign(ParticipantViewHolder holder);
}
