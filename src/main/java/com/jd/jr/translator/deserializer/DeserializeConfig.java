package com.jd.jr.translator.deserializer;

import java.nio.charset.Charset;

/**
 * Settings of message reading: the charset of texts in a message.
 */
public class DeserializeConfig {

    private static final DeserializeConfig globalInstance = new DeserializeConfig();

    private Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    public static DeserializeConfig getGlobalInstance() {
        return globalInstance;
    }

    public Charset getDEFAULT_CHARSET() {
        return DEFAULT_CHARSET;
    }
}
