/*
 * Request for the ADD_STORY command with a room id, story type, resource id and an options bit
 * mask, answered by AddStoryResponseBean. The options field is read through getOptionsSafe, which
 * maps an absent value to 0. setOption and unsetOption rewrite the field from that current mask,
 * so options can be toggled one at a time without setting the field first.
 */
package com.ralvilin.videchat.model.request.story.add;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.cloud.util.MaskUtil;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;
import com.ralvilin.videchat.model.story.StoryType;

public class AddStoryRequestBean extends CommandRequestBean {

    public static final int VERSION_WITHOUT_OPTIONS = 1;

    public static final int VERSION = 2;

    public static final int FIELDS_COUNT = 4;

    public static final int FIELD_ROOM_ID = 1;
    public static final int FIELD_STORY_TYPE = 2;
    public static final int FIELD_RESOURCE_ID = 3;
    public static final int FIELD_OPTIONS = 4;

    public AddStoryRequestBean() {
        super(AppVideoChatCommandRequests.ADD_STORY,
              FIELDS_COUNT,
              205,
              VERSION);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new AddStoryResponseBean();
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long)getElement(FIELD_ROOM_ID);
    }

    /**
     * Stores the ordinal, and getStoryType indexes StoryType.values() with it. Reordering the enum
     * constants changes the meaning of stored values, and a number outside the range throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setStoryType(StoryType type) {
        setElement(FIELD_STORY_TYPE, type.ordinal());
    }

    public StoryType getStoryType() {
        Long storyType = (Long)getElement(FIELD_STORY_TYPE);
        return StoryType.values()[storyType.intValue()];
    }

    public void setResourceId(Long resourceId) {
        setElement(FIELD_RESOURCE_ID, resourceId);
    }

    public Long getResourceId() {
        return (Long)getElement(FIELD_RESOURCE_ID);
    }

    /**
     * Replaces the whole mask at once; unlike getOptions, this accepts null.
     */
    public void setOptions(Long options) {
        setElement(FIELD_OPTIONS, options);
    }

    /**
     * Works as read-modify-write: with nothing stored, setOption(AddStoryOption.REPLY) reads 0 and
     * stores MaskUtil.setBit(REPLY, 0).
     */
    public void setOption(int optionMask) {
        setElement(FIELD_OPTIONS, MaskUtil.setBit(optionMask, getOptionsSafe()));
    }

    public void unsetOption(int optionMask) {
        setElement(FIELD_OPTIONS, MaskUtil.unsetBit(optionMask, getOptionsSafe()));
    }

    public boolean isOptionSet(int optionMask) {
        return MaskUtil.isSetBit(optionMask, getOptionsSafe());
    }

    /**
     * Never null: returns 0 when the options field is absent.
     */
    public long getOptions() {
        return getOptionsSafe();
    }

    private long getOptionsSafe() {
        Long options = (Long)getElementSafe(FIELD_OPTIONS);
        return options == null ? 0 : options.longValue();
    }

}
