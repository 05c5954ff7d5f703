/*
 * Writes a Number-typed property as its toString text, so a BigDecimal of 12.50 gives "12.50"; a
 * null writes "0" only when the field requests a default, and otherwise nothing.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.kits.FieldInfo;

public class NumberFieldSerializer extends FieldSerializer {

	public NumberFieldSerializer(FieldInfo fieldInfo) {
		super(fieldInfo);
	}

	@Override
	public void writeValue(MessageSerializer serializer, Object value) throws Exception {
		SerializeWriter out=serializer.getWriter();
		Number number=(Number)value;
		if(number==null)
		{
			if(fieldInfo.isDefaultValue())
				out.write("0",fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
		}else{
			out.write(number.toString(),fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
		}
	}

}
