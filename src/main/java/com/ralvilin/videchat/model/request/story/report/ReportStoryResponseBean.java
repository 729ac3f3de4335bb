/*
 * Empty reply to ReportStoryRequestBean: it sizes one element slot but defines no field constant
 * or accessor, so this class exposes no data of its own.
 */
package com.ralvilin.videchat.model.request.story.report;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

/**
 * Ответ на репорт на историю
 */
public class ReportStoryResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public ReportStoryResponseBean() {
        super(FIELDS_COUNT, 103, 210, 1);
    }
}
