package com.jd.jr.translator.codec;

import com.jd.jr.translator.kits.FieldInfo;
import com.jd.jr.translator.serializer.AbstractObjectSerializer;
import com.jd.jr.translator.serializer.MessageSerializer;

import java.io.IOException;

/**
 * Writes a date field as text in the field's format (or yyyy-MM-dd HH:mm:ss.SSS); a missing date
 * writes nothing.
 */
public class DateCodec extends AbstractObjectSerializer {

    public static final DateCodec instance = new DateCodec();

    private DateCodec() {
    }

    @Override
    public void write0(MessageSerializer serializer, Object object, FieldInfo fieldInfo) throws IOException {
        if (object != null) {
            serializer.writeWithFormat(object, fieldInfo);
        }
    }
}
