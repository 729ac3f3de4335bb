/*
 * Upload-confirmation request that carries the AddStoryEvent forward, so the next handler can
 * build the add-story request for its room.
 */
package com.rennenor.videochat.story;

import com.ralvilin.videchat.model.request.pix.create.PixCreationUploadedRequestBean;

public class PixCreationUploadedRequestBeanExt extends PixCreationUploadedRequestBean {

    final AddStoryEvent event;

    public PixCreationUploadedRequestBeanExt(AddStoryEvent event) {
        this.event = event;
    }

}
