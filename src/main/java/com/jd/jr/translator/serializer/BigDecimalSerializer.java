/*
 * Writes a BigDecimal as plain decimal text through the writer's delimited string write; a null
 * value writes "0" only when the field asks for a default value, and otherwise writes nothing.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.kits.FieldInfo;

import java.io.IOException;
import java.math.BigDecimal;

public class BigDecimalSerializer extends AbstractObjectSerializer {
	
	/**
	 * Shared stateless instance, registered in SerializeConfig under BigDecimal.class.
	 */
	public static BigDecimalSerializer instance=new BigDecimalSerializer();
	
	private BigDecimalSerializer() {
		super();
	}

	@Override
	public void write0(MessageSerializer serializer, Object object, FieldInfo fieldInfo) throws IOException {
		SerializeWriter out=serializer.getWriter();
		BigDecimal number=(BigDecimal)object;
		if(number==null)
		{
			if(fieldInfo.isDefaultValue())
				out.write("0", fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
		}else{
			// toPlainString avoids exponent form, so 1E+3 is written as 1000.
			if(fieldInfo==null)
				out.write(number.toPlainString(), (byte)0, (byte)0, (byte)0);
			else
				out.write(number.toPlainString(), fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
		}
	}

}
