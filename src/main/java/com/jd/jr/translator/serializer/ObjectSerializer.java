/*
 * Single-method contract by which every value writer appends an object to the message.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.kits.FieldInfo;

import java.io.IOException;

public interface ObjectSerializer {
	
	void write(MessageSerializer serializer,Object object, FieldInfo fieldInfo) throws IOException;

}
