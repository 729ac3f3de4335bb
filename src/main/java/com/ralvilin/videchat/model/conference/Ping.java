/*
 * Client ping payload: a Statistics snapshot and a participantsUpdateId, boxed as Long so it can
 * be null when absent.
 */
package com.ralvilin.videchat.model.conference;

public class Ping {

    private Statistics statistics;

    private Long participantsUpdateId;

    public Long getParticipantsUpdateId() {
        return participantsUpdateId;
    }

    public void setParticipantsUpdateId(Long participantsUpdateId) {
        this.participantsUpdateId = participantsUpdateId;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

}
