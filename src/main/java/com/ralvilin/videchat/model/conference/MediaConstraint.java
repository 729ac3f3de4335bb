package com.ralvilin.videchat.model.conference;

import java.util.Map;

/**
 * Key/value constraints for a peer connection or a media source. Either map may be null.
 */
public class MediaConstraint {

    private Map<String, String> mandatory;

    private Map<String, String> optional;

    public Map<String, String> getMandatory() {
        return mandatory;
    }

    public Map<String, String> getOptional() {
        return optional;
    }
}
