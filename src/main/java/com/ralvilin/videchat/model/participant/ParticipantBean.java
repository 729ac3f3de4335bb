/*
 * Holds one room participant's ids, entry time, option bits and last conference as indexed Bean
 * elements keyed by ParticipantFields. Typed getters cast stored values back to Long, and the
 * option helpers read and rewrite the whole options mask through MaskUtil.
 */
package com.ralvilin.videchat.model.participant;

import com.ralvilin.app.util.Bean;
import com.ralvilin.cloud.util.MaskUtil;

public class ParticipantBean extends Bean implements ParticipantFields {

    public ParticipantBean() {
        super(FIELDS_COUNT, 103, 3, 1);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long) getElement(FIELD_ID);
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }

    public void setEntered(Long entered) {
        setElement(FIELD_ENTERED, entered);
    }

    public Long getEntered() {
        return (Long) getElement(FIELD_ENTERED);
    }

    public void setOptions(Long options) {
        setElement(FIELD_OPTIONS, options);
    }

    /**
     * Reads the current mask via getOptionsSafe, so on a bean with no options yet,
     * setOption(ParticipantOption.ADMINISTRATOR) starts from 0 and stores the changed mask as the
     * new element.
     */
    public void setOption(int bitNum) {
        setElement(FIELD_OPTIONS, MaskUtil.setBit(bitNum, getOptionsSafe()));
    }

    public void unsetOption(int bitNum) {
        setElement(FIELD_OPTIONS, MaskUtil.unsetBit(bitNum, getOptionsSafe()));
    }

    public Long getOptions() {
        return (Long) getElement(FIELD_OPTIONS);
    }

    public boolean isOptionSet(int bitNum) {
        return MaskUtil.isSetBit(bitNum, getOptions());
    }

    /**
     * Reads with getElementSafe and maps a null options element to 0, giving setOption and
     * unsetOption a defined starting mask.
     */
    private long getOptionsSafe() {
        Long options = (Long) getElementSafe(FIELD_OPTIONS);
        return options == null ? 0L : options;
    }

    public void setLastConference(Long lastConference) {
        setElement(FIELD_LAST_CONFERENCE, lastConference);
    }

    public Long getLastConference() {
        return (Long) getElement(FIELD_LAST_CONFERENCE);
    }
}
