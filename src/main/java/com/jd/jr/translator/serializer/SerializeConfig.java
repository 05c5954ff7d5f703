/*
 * Registry that maps classes to their serializers, keyed by identity so lookups compare Class
 * objects with ==. Each instance preloads writers for Byte, byte, String, Date and BigDecimal, and
 * MessageSerializer fills in other classes through createJavaBeanSerializer. It also carries the
 * charset that SerializeWriter uses to encode text.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.codec.DateCodec;
import com.jd.jr.translator.codec.StringCodec;
import com.jd.jr.translator.kits.AsmKit;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.IdentityHashMap;

public class SerializeConfig extends IdentityHashMap<Type, ObjectSerializer> {

	/**
	 * Shared by every writer and serializer built without an explicit config, so entries put
	 * through it are seen process-wide.
	 */
	private static final SerializeConfig globalInstance = new SerializeConfig(1024);

	private boolean asm = !AsmKit.isAndroid();
	private String DEFAULT_CHARSET_NAME="UTF-8";
	private Charset DEFAULT_CHARSET=Charset.forName(DEFAULT_CHARSET_NAME);
	public SerializeConfig(int tableSize) {
		super(tableSize);
		put(Byte.class,ByteSerializer.instance);
		put(byte.class,ByteSerializer.instance);
		put(String.class,StringCodec.instance);
		put(Date.class,DateCodec.instance);
		put(BigDecimal.class,BigDecimalSerializer.instance);
	}

	public static final SerializeConfig getGlobalInstance() {
		return globalInstance;
	}

    public ObjectSerializer createJavaBeanSerializer(Class<?> clazz) {

        boolean asm = this.asm;

        // Non-public classes and classes annotated with asm() false get the reflective
        // JavaBeanSerializer.
        if (Modifier.isPublic(clazz.getModifiers()) == false) {
            asm = false;
        }

        com.jd.jr.translator.annotation.Type type = clazz.getAnnotation(com.jd.jr.translator.annotation.Type.class);
        if (type != null) {
        	if(type.asm()==false){
        		return new JavaBeanSerializer(clazz);
        	}
        }
        if (!asm) {
            return new JavaBeanSerializer(clazz);
        }
        return null;
    }

	public Charset getDEFAULT_CHARSET() {
		return DEFAULT_CHARSET;
	}

	/**
	 * Stores the name and resolves it to the Charset used for text writes and toString.
	 */
	public void setDEFAULT_CHARSET_NAME(String dEFAULT_CHARSET_NAME) {
		DEFAULT_CHARSET_NAME = dEFAULT_CHARSET_NAME;
		DEFAULT_CHARSET = Charset.forName(dEFAULT_CHARSET_NAME);
	}

	public void setDEFAULT_CHARSET(Charset dEFAULT_CHARSET) {
		DEFAULT_CHARSET = dEFAULT_CHARSET;
	}

}
