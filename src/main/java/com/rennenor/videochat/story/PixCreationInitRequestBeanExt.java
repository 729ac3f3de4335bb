/*
 * Pix-creation start request that carries the AddStoryEvent, so the init response handler can
 * reach the photo bytes to upload.
 */
package com.rennenor.videochat.story;

import com.ralvilin.videchat.model.request.pix.create.PixCreationInitRequestBean;

public class PixCreationInitRequestBeanExt extends PixCreationInitRequestBean {

    final AddStoryEvent event;

    public PixCreationInitRequestBeanExt(AddStoryEvent event) {
        this.event = event;
    }

}
