/*
 * Receives the user id of a clicked participant.
 */
package com.rennenor.videochat.ui.room.presentation;

public interface ParticipantsViewListener
{
    public void onParticipantClick(Long userId);
}
