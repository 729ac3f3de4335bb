/*
 * Mutable MediaHeaderExtensionSDP with value equality over id, direction and uri. Objects.equals
 * and Objects.hash let any of them be null.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaHeaderExtensionSDP;

import java.util.Objects;

public class MediaHeaderExtensionSDPImpl implements MediaHeaderExtensionSDP {

    private Long id;
    private String direction;
    private String uri;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getDirection() {
        return direction;
    }

    @Override
    public void setDirection(String direction) {
        this.direction = direction;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaHeaderExtensionSDPImpl that = (MediaHeaderExtensionSDPImpl) o;
        // Objects.equals counts two nulls as equal, so an extension without a direction matches
        // another without one that has the same id and uri.
        return Objects.equals(id, that.id) &&
                Objects.equals(direction, that.direction) &&
                Objects.equals(uri, that.uri);
    }

    @Override
    public int hashCode() {
        // Objects.hash follows Arrays.hashCode, starting at 1 and taking 31 times the running
        // result plus each field's hash. With all three fields null that gives 1, 31, 961, then
        // 29791.
        return Objects.hash(id, direction, uri);
    }

    @Override
    public String toString() {
        // id is printed without quotes, as a number; direction and uri are printed in quotes.
        return "MediaHeaderExtensionSDP{" +
                "id=" + id +
                ", direction='" + direction + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
