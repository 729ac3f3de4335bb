package com.ralvilin.videchat.model.conference;

/**
 * Declaration order fixes the ordinals: connected is 0, disconnected 1, died 2.
 */
public enum ParticipantState {

    /**
     * Если участник не вышел из группы, то его статус обычно
     * connected. Даже если нет связи.
     */
    connected,

    /**
     * Обрыв связи
     */
    disconnected,

    /**
     * Если любой из участников видит, что у участника не задано
     * свойство died, то учасник помечается в died.
     */
    died,

}
