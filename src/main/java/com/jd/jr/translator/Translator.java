/*
 * Static entry points that turn any object into text or bytes with a MessageSerializer writing
 * into a SerializeWriter, and read them back with a DeserializeReader built from the global
 * DeserializeConfig. Each pack method closes its writer in finally, even when writing throws. A
 * null input to parseString or parseBytes yields null, and the TypeRef overloads return null for
 * every input.
 */
package com.jd.jr.translator;

import com.jd.jr.translator.deserializer.DeserializeConfig;
import com.jd.jr.translator.deserializer.DeserializeReader;
import com.jd.jr.translator.serializer.MessageSerializer;
import com.jd.jr.translator.serializer.SerializeWriter;

/**
 * 实现了全类型序列化和反序列化
 */
public class Translator {

    /**
     * 序列化为字符串
     */
    public final static String pack2String(Object object) {
        SerializeWriter writer = new SerializeWriter();

        try {
            new MessageSerializer(writer).write(object);
            return writer.toString();
        } finally {
            // The return value is computed before this finally block runs, so closing the writer
            // does not change the returned text.
            writer.close();
        }
    }

    /**
     * 序列化为byte数组
     */
    public final static byte[] pack2Bytes(Object object) {
        SerializeWriter writer = new SerializeWriter();

        try {
            new MessageSerializer(writer).write(object);

            return writer.toBytes();
        } finally {
            writer.close();
        }
    }

    /**
     * 从字符串反序列化
     *
     * @param text  字符串
     * @param clazz 反序列化对象类型
     */
    public final static <T> T parseString(String text, Class<T> clazz) {
        if (text == null) {
            return null;
        }

        DeserializeConfig config = DeserializeConfig.getGlobalInstance();
        // The text becomes bytes in the config's default charset and is then read just as
        // parseBytes reads them; the cast to T is unchecked.
        return (T) new DeserializeReader(text.getBytes(config.getDEFAULT_CHARSET()), config).getDeserializer(clazz);
    }

    /**
     * 从字符串反序列化
     */
    public final static <T> T parseString(String text, TypeRef<T> type) {
        // TODO
        return null;
    }

    /**
     * 从byte数组反序列化
     */
    public final static <T> T parseBytes(byte[] bytes, Class<T> clazz) {
        if (bytes == null) {
            return null;
        }

        return (T) new DeserializeReader(bytes, DeserializeConfig.getGlobalInstance()).getDeserializer(clazz);
    }

    /**
     * 从byte数组反序列化
     */
    public final static <T> T parseBytes(byte[] bytes, TypeRef<T> type) {
        // TODO
        return null;
    }

}
