package com.ralvilin.videchat.model.conference;

import java.util.List;

/**
 * Payload of updateParticipants (changed participants only) and syncParticipants (the full list).
 */
public class Participants {

    private List<Participant> participants;

    /**
     * Echoed back in Ping, so the server knows which update the client has seen.
     */
    private Long participantsUpdateId;

    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public Long getParticipantsUpdateId() {
        return participantsUpdateId;
    }

    public void setParticipantsUpdateId(Long participantsUpdateId) {
        this.participantsUpdateId = participantsUpdateId;
    }
}
