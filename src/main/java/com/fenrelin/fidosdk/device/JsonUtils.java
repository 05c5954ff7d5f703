/*
 * Thin wrappers over Gson for turning objects into JSON text and parsing it back.
 */
package com.fenrelin.fidosdk.device;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    public JsonUtils() {}

    /**
     * Mode 1 keeps Java field names, and mode 2 capitalises the first letter, so a field sceneCode
     * becomes SceneCode; any other mode returns an empty string instead of JSON.
     */
    public static String toJson2(Object object, int mode) {
        if (mode == 1) {
            return new Gson().toJson(object);
        } else if (mode == 2) {
            return new GsonBuilder().setFieldNamingPolicy(
                    FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(object);
        }

        return "";
    }

    public static <T> T fromJson2(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
