/*
 * Walks one byte array with a single cursor. For each field, next cuts that field's bytes and
 * moves the cursor past them, and convert turns them into the field's type before it is set on the
 * new bean. The cursor never resets, so a reader serves one read. Failures other than
 * TranslatorException come back wrapped in one that names the class.
 */
package com.jd.jr.translator.deserializer;

import com.jd.jr.translator.TranslatorException;
import com.jd.jr.translator.kits.ArgumentKit;
import com.jd.jr.translator.kits.BeanInfo;
import com.jd.jr.translator.kits.FieldInfo;
import com.jd.jr.translator.kits.TypeKit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Reads a message written by MessageSerializer back into a bean: its annotated fields in index
 * order, each one its prefix (skipped), its bytes up to its suffix (to the end of the message when
 * it has none), turned into the field's type. A field past the end of the message stays unset.
 */
public class DeserializeReader {

    /**
     * Used for a Date field whose format is blank.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private final byte[] bytes;
    private final DeserializeConfig config;
    private int pos;

    public DeserializeReader(byte[] bytes, DeserializeConfig config) {
        this.bytes = bytes;
        this.config = config;
    }

    /**
     * The bean of class clazz the message describes.
     */
    public Object getDeserializer(Class<?> clazz) {
        BeanInfo beanInfo = BeanInfo.computeSetters(clazz, clazz);
        try {
            Object bean = beanInfo.getDefaultConstructor().newInstance();
            for (FieldInfo field : beanInfo.getFieldList()) {
                // Once the bytes run out, the remaining fields keep their constructor values.
                if (pos >= bytes.length) {
                    break;
                }
                byte[] value = next(field);
                field.set(bean, convert(value, field));
            }
            return bean;
        } catch (TranslatorException e) {
            throw e;
        } catch (Exception e) {
            throw new TranslatorException("read " + clazz.getName() + " error", e);
        }
    }

    private byte[] next(FieldInfo field) {
        // A field flagged isOnEscape is read with no prefix or suffix, so it takes the rest of the
        // message.
        byte prefix = field.isOnEscape() ? 0 : field.getPrefix();
        byte suffix = field.isOnEscape() ? 0 : field.getSuffix();
        // A missing prefix is tolerated; the field's bytes then start at the cursor as it stands.
        if (prefix != 0 && bytes[pos] == prefix) {
            pos++;
        }
        int start = pos;
        int end = start;
        // For example, "ab|cd" with suffix '|' yields "ab" and leaves the cursor at 3. A following
        // field with no suffix then yields "cd".
        if (suffix == 0) {
            end = bytes.length;
            pos = end;
        } else {
            while (end < bytes.length && bytes[end] != suffix) {
                end++;
            }
            // When no suffix is found, end is the array length and the cursor stops there, not
            // past it.
            pos = Math.min(end + 1, bytes.length);
        }
        return Arrays.copyOfRange(bytes, start, end);
    }

    private Object convert(byte[] value, FieldInfo field) throws ParseException {
        Class<?> type = field.getFieldClass();
        // Only the first byte counts. No bytes give 0 for byte and null for Byte.
        if (type == byte.class || type == Byte.class) {
            return value.length == 0 ? (type == byte.class ? (byte) 0 : null) : Byte.valueOf(value[0]);
        }
        // These numbers are binary: exactly 8 bytes for a long and 4 for an int. Any other length
        // gives 0 or null.
        if (type == long.class || type == Long.class) {
            return value.length == 8 ? TypeKit.bytes2Long(value) : (type == long.class ? 0L : null);
        }
        if (type == int.class || type == Integer.class) {
            return value.length == 4 ? TypeKit.bytes2Int(value) : (type == int.class ? 0 : null);
        }
        String text = new String(value, config.getDEFAULT_CHARSET());
        if (type == String.class) {
            return text;
        }
        // An empty text or the text "null" counts as absent: primitives get 0 or false, and the
        // other types get null.
        boolean empty = text.length() == 0 || "null".equals(text);
        if (type == BigDecimal.class) {
            return empty ? null : new BigDecimal(text);
        }
        if (type == Date.class) {
            String format = ArgumentKit.isBlank(field.getFormat()) ? DATE_FORMAT : field.getFormat();
            // A text that doesn't match the format throws ParseException, which comes back
            // wrapped.
            return empty ? null : new SimpleDateFormat(format).parse(text);
        }
        if (type == double.class || type == Double.class) {
            return empty ? (type == double.class ? 0d : null) : Double.valueOf(text);
        }
        if (type == float.class || type == Float.class) {
            return empty ? (type == float.class ? 0f : null) : Float.valueOf(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return empty ? (type == boolean.class ? false : null) : Boolean.valueOf(text);
        }
        if (type == BigInteger.class) {
            return empty ? null : new BigInteger(text);
        }
        // A Number field is filled with a BigDecimal.
        if (type == Number.class) {
            return empty ? null : new BigDecimal(text);
        }
        throw new TranslatorException("can't read a " + type.getName() + " field");
    }
}
