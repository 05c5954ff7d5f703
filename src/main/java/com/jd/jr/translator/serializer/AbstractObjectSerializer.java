/*
 * Base class for value serializers: write surrounds the bytes that the subclass's write0 produces
 * with the field's prefix and suffix bytes, and skips both when the field is marked on-escape.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.kits.FieldInfo;

import java.io.IOException;

public abstract class AbstractObjectSerializer implements ObjectSerializer {

	@Override
	public void write(MessageSerializer serializer, Object object, FieldInfo fieldInfo) throws IOException{
		SerializeWriter writer=serializer.getWriter();
		byte prefix= fieldInfo==null ? (byte)0:fieldInfo.getPrefix();
		byte suffix=  fieldInfo==null ?(byte) 0:fieldInfo.getSuffix();
		// A zero byte means no delimiter, and a null fieldInfo yields 0, so the prefix test also
		// keeps isOnEscape from being called on null.
		if(prefix!=0&&!fieldInfo.isOnEscape())
			writer.write(prefix);
		write0(serializer, object, fieldInfo);
		if(suffix!=0&&!fieldInfo.isOnEscape())
			writer.write(suffix);
	}
	
	public abstract void write0(MessageSerializer serializer, Object object, FieldInfo fieldInfo)throws IOException;

}
