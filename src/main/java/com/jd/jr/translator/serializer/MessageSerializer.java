/*
 * Entry point for turning an object into message bytes: write looks up the ObjectSerializer for
 * the runtime class in the SerializeConfig, creating and caching a bean serializer on first use,
 * and lets it append to the shared SerializeWriter. Serializers call back into getWriter,
 * getObjectWriter and writeWithFormat while they run, so one instance builds one message. toString
 * reads the result, and close hands the writer's buffer back for reuse on that thread.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.TranslatorException;
import com.jd.jr.translator.kits.ArgumentKit;
import com.jd.jr.translator.kits.FieldInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageSerializer {
	
	/**
	 * SimpleDateFormat keeps mutable state, so this cached formatter ties a MessageSerializer to
	 * one thread at a time.
	 */
	private DateFormat dateFormat;
	private String dateFormatPattern = "yyyy-MM-dd HH:mm:ss.SSS";
	
	private final SerializeWriter out;
	private final SerializeConfig config;
	
	public MessageSerializer(SerializeWriter out, SerializeConfig config) {
		this.out = out;
		this.config = config;
	}

	public MessageSerializer() {
		this(new SerializeWriter(),SerializeConfig.getGlobalInstance());
	}

	public MessageSerializer(SerializeWriter out ) {
		this(out, SerializeConfig.getGlobalInstance());
	}
	
	public MessageSerializer(SerializeConfig config ) {
		this(new SerializeWriter(), config);
	}
	
	public DateFormat getDateFormat() {
        if (dateFormat == null && dateFormatPattern != null) {
            dateFormat = new SimpleDateFormat(dateFormatPattern);
        }
        return dateFormat;
    }
	

	public SerializeWriter getWriter() {
		return out;
	}
	
    @Override
    public String toString() {
        return out.toString();
    }
    
    public final void write(Object object) {
    	write(object,(FieldInfo)null);
    }
    
    public final void write(Object object, FieldInfo fieldInfo) {
        // A null top-level object writes the text null with no delimiters, because the field's
        // bytes are not consulted here.
        if (object == null) {
            out.writeNull();
            return;
        }
        Class<?> clazz = object.getClass();
        ObjectSerializer writer = getObjectWriter(clazz);

        try {
            writer.write(this,object, fieldInfo);
        } catch (IOException e) {
            throw new TranslatorException(e.getMessage(), e);
        }
    }
    
    /**
     * Builds a buffered writer with no target stream so that writeTo is allowed, then copies the
     * bytes out; close in finally recycles the buffer even on failure.
     */
    public static final void write(OutputStream out,Object object){
    	SerializeWriter writer = new SerializeWriter();
        try {
        	new MessageSerializer(writer).write(object);
			writer.writeTo(out);
		} catch (IOException e) {
            throw new TranslatorException(e.getMessage(), e);
		}finally{
			writer.close();
		}
       
    }

    public final void writeWithFormat(Object object, FieldInfo fieldInfo) {
        if (object instanceof Date) {
            String format =fieldInfo.getFormat();
            // A blank field format falls back to the shared default pattern; otherwise a new
            // formatter is built on every call.
            DateFormat dateFormat = ArgumentKit.isBlank(format) ? getDateFormat() : new SimpleDateFormat(fieldInfo.getFormat());

            String text = dateFormat.format((Date) object);

            out.write(text, fieldInfo.getPrefix(), fieldInfo.getSuffix(), fieldInfo.getEscape());
        } else {
            this.write(object);
        }
    }

    public ObjectSerializer getObjectWriter(Class<?> clazz) {
        ObjectSerializer writer = config.get(clazz);
        if (writer == null) {
            if (Proxy.isProxyClass(clazz)) {
                config.put(clazz, config.createJavaBeanSerializer(clazz));
            } else {
                config.put(clazz, config.createJavaBeanSerializer(clazz));
            }
            writer = config.get(clazz);
        }
        return writer;
    }
    
    public void close(){
    	out.close();
    }
}
