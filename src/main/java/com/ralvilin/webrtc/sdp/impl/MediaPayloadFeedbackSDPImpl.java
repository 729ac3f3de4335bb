/*
 * Mutable MediaPayloadFeedbackSDP with value equality over type, subType, value and the parameter
 * list. Each of them may be null.
 */
package com.ralvilin.webrtc.sdp.impl;

import com.ralvilin.webrtc.sdp.MediaPayloadFeedbackSDP;

import java.util.List;
import java.util.Objects;

public class MediaPayloadFeedbackSDPImpl implements MediaPayloadFeedbackSDP {

    private String type;
    private String subType;
    private String value;
    /**
     * The caller's list is kept by reference, so changing it afterwards also changes this object's
     * equality and hash.
     */
    private List<String> parameters;

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getSubType() {
        return subType;
    }

    @Override
    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public List<String> getParameters() {
        return parameters;
    }

    @Override
    public void setParameters(List<String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaPayloadFeedbackSDPImpl that = (MediaPayloadFeedbackSDPImpl) o;
        // List.equals compares elements in order, so the same parameters in a different order make
        // two feedback entries unequal.
        return Objects.equals(type, that.type) &&
                Objects.equals(subType, that.subType) &&
                Objects.equals(value, that.value) &&
                Objects.equals(parameters, that.parameters);
    }

    @Override
    public int hashCode() {
        // The list's own hash goes into the result, so adding a parameter after the entry has been
        // put in a hash set changes its bucket.
        return Objects.hash(type, subType, value, parameters);
    }

    @Override
    public String toString() {
        // The parameter list prints through its own toString, without quotes, while the three
        // strings are quoted.
        return "MediaPayloadFeedbackSDP{" +
                "type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", value='" + value + '\'' +
                ", parameters=" + parameters +
                '}';
    }
}
