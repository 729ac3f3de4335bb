/*
 * Option masks for AddStoryRequestBean.setOption, unsetOption and isOptionSet; REPLY is 1.
 */
package com.ralvilin.videchat.model.request.story.add;

public interface AddStoryOption {

    public static final int REPLY = 1;

}
