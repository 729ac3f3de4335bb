/*
 * Carries the payload of a ping sent to a room: a scenario stored by enum name in field 1 and an
 * optional string-to-string attribute map in field 2. setScenario and getScenario convert between
 * Scenario and its name. The user-name and message accessors are thin wrappers over setAttribute
 * and getAttribute, with the Attribute names as keys. The attribute map is created only on the
 * first setAttribute call, so every attribute reader returns null until something has been
 * written.
 */
package com.ralvilin.videchat.model.request.room.ping;

import com.ralvilin.app.util.Bean;
import com.ralvilin.app.util.PMap;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjString;

import java.util.Set;

public class PingDataBean extends Bean {

    public static enum Scenario {

        SIMPLE,
        WITH_USER_NAME,
        WITH_MESSAGE,
        WITH_USER_NAME_AND_MESSAGE

    }

    public static enum Attribute {

        USER_NAME,
        MESSAGE

    }

    public static final int FIELDS_COUNT = 2;

    public static final int FIELD_SCENARIO = 1;
    public static final int FIELD_ATTRIBUTES = 2;

    public PingDataBean() {
        super(FIELDS_COUNT,
                      103,
                      12,
                      1);
    }

    /**
     * Stores the constant's name rather than its ordinal, so renaming a Scenario constant changes
     * what is written and read back.
     */
    public void setScenario(Scenario scenario) {
        setElement(FIELD_SCENARIO, scenario.name());
    }

    /**
     * Parses the stored name back, so "WITH_MESSAGE" yields WITH_MESSAGE.
     */
    public Scenario getScenario() {
        String scenarioId = (String)getElement(FIELD_SCENARIO);
        try {
            return Scenario.valueOf(scenarioId);
        } catch (IllegalArgumentException e) {
            // unknown scenario falls back to SIMPLE
        }
        return Scenario.SIMPLE;
    }

    public void setUserName(String userName) {
        setAttribute(Attribute.USER_NAME.name(), userName);
    }

    public String getUserName() {
        return getAttribute(Attribute.USER_NAME.name());
    }

    public void setMessage(String message) {
        setAttribute(Attribute.MESSAGE.name(), message);
    }

    public String getMessage() {
        return getAttribute(Attribute.MESSAGE.name());
    }

    /**
     * Accepts any key, not only Attribute names, and wraps both key and value in cloud objects
     * before putting them in the map.
     */
    public void setAttribute(String key, String value) {
        PMap<CloudObjAtom, CloudObjString> attributes = (PMap<CloudObjAtom, CloudObjString>)getElementSafe(FIELD_ATTRIBUTES);
        if (attributes == null) {
            attributes = new PMap<CloudObjAtom, CloudObjString>();
            setElement(FIELD_ATTRIBUTES, attributes);
        }
        attributes.put(new CloudObjAtom(key), new CloudObjString(value));
    }

    public String getAttribute(String key) {
        PMap<CloudObjAtom, CloudObjString> attributes = (PMap<CloudObjAtom, CloudObjString>)getElementSafe(FIELD_ATTRIBUTES);
        if (attributes == null) {
            return null;
        }
        return attributes.getString(new CloudObjAtom(key));
    }

    /**
     * Returns the wrapped keys, or null rather than an empty set when no attribute was ever set.
     */
    public Set<CloudObjAtom> getAttributes() {
        PMap<CloudObjAtom, CloudObjString> attributes = (PMap<CloudObjAtom, CloudObjString>)getElementSafe(FIELD_ATTRIBUTES);
        if (attributes == null) {
            return null;
        }
        return attributes.keySet();
    }
}
