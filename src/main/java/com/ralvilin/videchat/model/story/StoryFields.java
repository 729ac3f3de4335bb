package com.ralvilin.videchat.model.story;

public interface StoryFields {

    /**
     * Indices start at 1; FIELDS_COUNT equals the highest index. Type and options mirror the
     * fields of AddStoryRequestBean.
     */
    int FIELDS_COUNT = 7;
    int FIELD_ID = 1;
    int FIELD_ROOM_ID = 2;
    int FIELD_USER_ID = 3;
    int FIELD_RESOURCE_ID = 4;
    int FIELD_STORY_TYPE = 5;
    int FIELD_CREATED = 6;
    int FIELD_OPTIONS = 7;
}
