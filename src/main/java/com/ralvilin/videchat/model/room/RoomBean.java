/*
 * Typed view over the generic `Bean` field store for a chat room, using the field numbers from
 * `RoomFields`. Every numeric field, including `int` ones, is stored as a `Long`, so the setters
 * widen and the getters narrow again. Options are a bit mask that can be replaced whole or edited
 * one bit at a time.
 */
package com.ralvilin.videchat.model.room;

import com.ralvilin.app.util.Bean;
import com.ralvilin.cloud.util.MaskUtil;

public class RoomBean extends Bean implements RoomFields {

    public static final int VERSION = 2;
    public static final int VERSION_WITHOUT_CONFERENCE_SIZE = 1;

    public RoomBean() {
        // The field count comes from `RoomFields`, so a new field needs `FIELDS_COUNT` raised
        // there before its number can be stored.
        super(FIELDS_COUNT, 103, 2, VERSION);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long)getElement(FIELD_ID);
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long)getElement(FIELD_CREATED);
    }

    public void setStatus(int status) {
        // Widened to `long` so the element holds a `Long` like the other numeric fields;
        // `getStatus` casts it back to `Long`.
        setElement(FIELD_STATUS, (long)status);
    }

    public int getStatus() {
        // The element is cast to `Long` and unboxed, so whatever `getElement` returns for an unset
        // status reaches `intValue()` directly.
        return ((Long)getElement(FIELD_STATUS)).intValue();
    }

    public void setUpdated(Long updated) {
        setElement(FIELD_UPDATED, updated);
    }

    public Long getUpdated() {
        return (Long)getElement(FIELD_UPDATED);
    }

    public void setName(String name) {
        setElement(FIELD_NAME, name);
    }

    public String getName() {
        return (String)getElement(FIELD_NAME);
    }

    public void setOptions(Long options) {
        setElement(FIELD_OPTIONS, options);
    }

    public void setOption(int option) {
        // Starts from the current mask, or from 0 if no options were stored yet, so setting the
        // first option on a fresh bean needs no prior `setOptions` call.
        setElement(FIELD_OPTIONS, MaskUtil.setBit(option, getOptionsSafe()));
    }

    public void unsetOption(int option) {
        setElement(FIELD_OPTIONS, MaskUtil.unsetBit(option, getOptionsSafe()));
    }

    public Long getOptions() {
        return (Long)getElement(FIELD_OPTIONS);
    }

    public boolean isOptionSet(int option) {
        // Unlike `setOption` and `unsetOption`, this reads options through `getOptions` rather
        // than `getOptionsSafe`, so it can pass a null mask to `MaskUtil`.
        return MaskUtil.isSetBit(option, getOptions());
    }

    private long getOptionsSafe() {
        // Reads through `getElementSafe` and maps a null mask to 0, so a bit edit on an unset
        // field behaves as if all options were clear.
        Long options = (Long)getElementSafe(FIELD_OPTIONS);
        return options == null ? 0 : options;
    }

    public void setOwnerId(Long userId) {
        setElement(FIELD_OWNER_ID, userId);
    }

    public Long getOwnerId() {
        return (Long)getElement(FIELD_OWNER_ID);
    }

    public void setConferenceSize(int conferenceSize) {
        // Stored as a `Long` so that `RoomValidator`'s `toLong()` and `range(2, 32)` checks see a
        // numeric value.
        setElement(FIELD_CONFERENCE_SIZE, (long)conferenceSize);
    }

    public int getConferenceSize() {
        return ((Long)getElement(FIELD_CONFERENCE_SIZE)).intValue();
    }
}
