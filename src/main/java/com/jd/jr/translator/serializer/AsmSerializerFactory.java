/*
 * Keeps its own AsmClassLoader and only forwards to it the question of whether a class counts as
 * external.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.asm.Opcodes;
import com.jd.jr.translator.kits.AsmClassLoader;

public class AsmSerializerFactory implements Opcodes{

	private AsmClassLoader classLoader=new AsmClassLoader();

	public boolean isExternalClass(Class<?> superClass){
		return classLoader.isExternalClass(superClass);
	}


}
