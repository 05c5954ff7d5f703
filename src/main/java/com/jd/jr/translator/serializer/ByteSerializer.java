/*
 * Writes any Number as one raw byte taken from byteValue, wrapped in the field's delimiters; a
 * null value writes byte 0 only when the field requests a default.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.kits.FieldInfo;

import java.io.IOException;

public class ByteSerializer extends AbstractObjectSerializer {
	
	public static ByteSerializer instance=new ByteSerializer();

	private ByteSerializer() {
		super();
	}

	@Override
	public void write0(MessageSerializer serializer, Object object, FieldInfo fieldInfo) throws IOException {
		SerializeWriter out=serializer.getWriter();
		Number number=(Number)object;
		if(number==null)
		{
			if(fieldInfo.isDefaultValue())
				out.write((byte)0, fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
		}else{
			// byteValue keeps only the low 8 bits, so 300 is written as 44.
			if(fieldInfo==null)
				out.write(number.byteValue(), (byte)0, (byte)0, (byte)0);
			else
				out.write(number.byteValue(),fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
		}
	}

}
