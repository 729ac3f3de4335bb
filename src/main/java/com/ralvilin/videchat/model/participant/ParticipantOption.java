/*
 * Bit numbers for ParticipantBean's options mask, passed to setOption, unsetOption and
 * isOptionSet.
 */
package com.ralvilin.videchat.model.participant;

public interface ParticipantOption {

    int ADMINISTRATOR = 1;
    int SHOULD_BE_MODERATED = 2;
}
