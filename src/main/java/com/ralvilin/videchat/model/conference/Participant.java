/*
 * One conference member: a numeric id, a ParticipantState, MediaTracks and an open property map,
 * each set independently.
 */
package com.ralvilin.videchat.model.conference;

import java.util.Map;

public class Participant {

    /**
     * Primitive long, so an unset id reads as 0.
     */
    private long id;

    private ParticipantState state;

    private MediaTracks media;

    /**
     * Values are untyped Objects, so readers must cast each one; the map is stored as given, not
     * copied.
     */
    private Map<String, Object> properties;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ParticipantState getState() {
        return state;
    }

    public void setState(ParticipantState state) {
        this.state = state;
    }

    public MediaTracks getMedia() {
        return media;
    }

    public void setMedia(MediaTracks media) {
        this.media = media;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

}
