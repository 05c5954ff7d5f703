/*
 * Writes a String field through the serializer's writer with the field's prefix, suffix and escape
 * bytes; a null value writes nothing.
 */
package com.jd.jr.translator.codec;

import com.jd.jr.translator.kits.FieldInfo;
import com.jd.jr.translator.serializer.AbstractObjectSerializer;
import com.jd.jr.translator.serializer.MessageSerializer;

import java.io.IOException;

/**
 * Writes a text field (UTF-8); a missing text writes nothing, or "" for a default-valued field.
 */
public class StringCodec extends AbstractObjectSerializer {

    public static final StringCodec instance = new StringCodec();

    private StringCodec() {
    }

    @Override
    public void write0(MessageSerializer serializer, Object object, FieldInfo fieldInfo) throws IOException {
        // With no FieldInfo all three bytes are 0, meaning no prefix, suffix or escape.
        byte prefix = fieldInfo == null ? 0 : fieldInfo.getPrefix();
        byte suffix = fieldInfo == null ? 0 : fieldInfo.getSuffix();
        byte escape = fieldInfo == null ? 0 : fieldInfo.getEscape();
        if (object != null) {
            serializer.getWriter().write((String) object, prefix, suffix, escape);
        }
    }
}
