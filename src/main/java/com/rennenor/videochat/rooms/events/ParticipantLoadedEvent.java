/*
 * Immutable wrapper around a single ParticipantBean, passed on when participant details become
 * available.
 */
package com.rennenor.videochat.rooms.events;

import com.ralvilin.videchat.model.participant.ParticipantBean;

public class ParticipantLoadedEvent {

    public final ParticipantBean participantBean;

    public ParticipantLoadedEvent(ParticipantBean participantBean) {
        this.participantBean = participantBean;
    }

}
