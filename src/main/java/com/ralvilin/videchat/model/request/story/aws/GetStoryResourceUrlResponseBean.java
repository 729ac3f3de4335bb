/*
 * Carries the string URL returned for a GetStoryResourceUrlRequestBean in element slot 1; the
 * one-argument constructor builds the bean and fills the URL in one step.
 */
package com.ralvilin.videchat.model.request.story.aws;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

/**
 * Ответ со ссылкой на ресурс истории
 */
public class GetStoryResourceUrlResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELD_URL = 1;

    public static final int FIELDS_COUNT = 1;

    public GetStoryResourceUrlResponseBean() {
        super(FIELDS_COUNT, 103, 216, 1);
    }

    /**
     * this() runs first, so the base constructor has set up FIELDS_COUNT slots before the URL is
     * stored.
     */
    public GetStoryResourceUrlResponseBean(String url) {
        this();
        setUrl(url);
    }

    public void setUrl(String url) {
        setElement(FIELD_URL, url);
    }

    public String getUrl() {
        return getElement(FIELD_URL);
    }
}
