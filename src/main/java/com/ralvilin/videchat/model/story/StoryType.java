package com.ralvilin.videchat.model.story;

/**
 * Kind of a story. AddStoryRequestBean sends the ordinal, so constants must keep their order.
 */
public enum StoryType {

    PHOTO

}
