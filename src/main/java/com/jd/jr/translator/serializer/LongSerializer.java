/*
 * Writes a Number as the bytes that TypeKit.long2Bytes gives for its long value, inside the
 * field's delimiters; a null value writes the encoding of 0 only when the field requests a
 * default.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.kits.FieldInfo;
import com.jd.jr.translator.kits.TypeKit;

import java.io.IOException;

public class LongSerializer extends AbstractObjectSerializer {
	
	public static LongSerializer instance=new LongSerializer();
	
	private LongSerializer() {
		super();
	}

	@Override
	public void write0(MessageSerializer serializer, Object object, FieldInfo fieldInfo) throws IOException {
		SerializeWriter out=serializer.getWriter();
		Number number=(Number)object;
		if(number==null){
			if(fieldInfo.isDefaultValue())
				out.write(TypeKit.long2Bytes(0L), fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
		}else{
			// longValue drops any fraction, so 2.9 is encoded as 2.
			if(fieldInfo==null)
				out.write(TypeKit.long2Bytes(number.longValue()), (byte)0, (byte)0, (byte)0);
			else
				out.write(TypeKit.long2Bytes(number.longValue()),fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
		}
	}

}
