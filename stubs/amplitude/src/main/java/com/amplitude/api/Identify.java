// Stand-in for the Amplitude analytics SDK (com.amplitude.api), a service that cannot be had here.
// User property operations for identify().
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify {
    private final JSONObject add = new JSONObject();

    public Identify add(String property, int value) {
        try {
            add.put(property, add.optInt(property) + value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return "{$add: " + add + "}";
    }
}
