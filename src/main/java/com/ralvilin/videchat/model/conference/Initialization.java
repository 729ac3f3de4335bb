package com.ralvilin.videchat.model.conference;

/**
 * Содержит информацию о разрешенин для WebRTC и начветшейся сессии,
 * сообщение после успешного подключения к серверу
 */
public class Initialization {

    /**
     * Both constraints and config are null until set, and the getters return the same instances.
     */
    private Constraints constraints;

    private Config config;

    /**
     * Идентификатор конференции, если конкрентное соединение
     * связывы с одной комнатой, то будет одна сессия,
     * но в конференции их может быть много.
     */
    private String conferenceId;

    /**
     * Количество участников в конференции
     */
    private int conferenceParticipantsCount;

    /**
     * Количество участнико в комнате
     */
    private int roomParticipantsCount;

    /**
     * Содержит в себе sdp, который содержит информацию о начавшейся
     * попытке согласования параментров создания RTCPeerConnection
     */
    private Offer offer;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Constraints getConstraints() {
        return constraints;
    }

    public void setConstraints(Constraints constraints) {
        this.constraints = constraints;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * Primitive int, so a value never set reads as 0 and looks the same as zero participants.
     */
    public int getConferenceParticipantsCount() {
        return conferenceParticipantsCount;
    }

    public void setConferenceParticipantsCount(int conferenceParticipantsCount) {
        this.conferenceParticipantsCount = conferenceParticipantsCount;
    }

    /**
     * The same zero rule applies to the room count.
     */
    public int getRoomParticipantsCount() {
        return roomParticipantsCount;
    }

    public void setRoomParticipantsCount(int roomParticipantsCount) {
        this.roomParticipantsCount = roomParticipantsCount;
    }

    /**
     * Offer may be null if it was never set. Nothing here requires it.
     */
    public Offer getOffer() {
        return offer;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

}
