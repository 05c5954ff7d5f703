package com.pingan.paphone.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Request headers or body of the video SDK: named values, written out as a JSON object. */
public class Params {
    private final JSONObject values = new JSONObject();

    public Params put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** The value as text, or null when there is none. */
    public String getString(String key) {
        Object value = values.opt(key);
        return value == null ? null : String.valueOf(value);
    }

    public Object getObject(String key) {
        return values.opt(key);
    }

    public Iterator<String> keys() {
        return values.keys();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
