/*
 * Empty reply to ViewStoryRequestBean: it is sized for one element slot but defines no field
 * constant or accessor, so this class exposes no data of its own.
 */
package com.ralvilin.videchat.model.request.story.view;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

/**
 * Ответ на запрос о просмотре истории
 */
public class ViewStoryResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public ViewStoryResponseBean() {
        super(FIELDS_COUNT, 103, 212, 1);
    }
}
