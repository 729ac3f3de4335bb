/*
 * Reply to a moderation request holding one ParticipantBean at field index 1. The participant is
 * set by the one-argument constructor or left unset by the no-argument one.
 */
package com.ralvilin.videchat.model.request.room.moderate;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.participant.ParticipantBean;

public class ModerateParticipantResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public static final int FIELD_PARTICIPANT = 1;

    public ModerateParticipantResponseBean(ParticipantBean participant) {
        // Unlike the other beans here, this constructor repeats the base arguments instead of
        // calling this(), so any change to them must be made in both constructors.
        super(FIELDS_COUNT, 103, 178, 1);
        setElement(FIELD_PARTICIPANT, participant);
    }

    public ModerateParticipantResponseBean() {
        super(FIELDS_COUNT, 103, 178, 1);
    }

    public ParticipantBean getParticipant() {
        return (ParticipantBean) getElement(FIELD_PARTICIPANT);
    }

}
