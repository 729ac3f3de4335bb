/*
 * Add-story request that keeps the originating AddStoryEvent, so its response handler can get it
 * back by casting getRequest().
 */
package com.rennenor.videochat.story;

import com.ralvilin.videchat.model.request.story.add.AddStoryRequestBean;

public class AddStoryRequestBeanExt extends AddStoryRequestBean {

    final AddStoryEvent event;

    public AddStoryRequestBeanExt(AddStoryEvent event) {
        this.event = event;
    }

}
