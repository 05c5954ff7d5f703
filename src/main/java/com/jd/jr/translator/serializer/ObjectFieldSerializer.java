/*
 * Writes one bean property of any type other than exactly Number by delegating to the
 * ObjectSerializer for its class. The delegate is resolved on the first call and cached, from the
 * value's runtime class or, when that value is null, from the declared field class. A later value
 * of a different class gets a fresh lookup instead. Null values on fields with the default flag
 * become typed defaults.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.kits.ArgumentKit;
import com.jd.jr.translator.kits.FieldInfo;

import java.util.Collection;

public class ObjectFieldSerializer extends FieldSerializer {
	
	private ObjectSerializer fieldSerializer;
    private String format;
    private Class<?> runtimeFieldClass;
	
	public ObjectFieldSerializer(FieldInfo fieldInfo) {
		super(fieldInfo);
		String format=fieldInfo.getFormat();
        if(ArgumentKit.isNotBlank(format)){
            this.format = format;
        }else{
        	this.format=null;
        }
	}

	@Override
	public void writeValue(MessageSerializer serializer, Object value) throws Exception {
		 if (fieldSerializer == null) {
			 if(value==null){
				 runtimeFieldClass=fieldInfo.getFieldClass();
			 }else{
				 runtimeFieldClass=value.getClass();
			 }
             fieldSerializer = serializer.getObjectWriter(runtimeFieldClass);
         }
         // With the default flag, a null Number writes '0', a String an empty string, a Boolean
         // false and a Collection []; any other null goes to the cached delegate.
         if(value==null){
            if(fieldInfo.isDefaultValue()&&Number.class.isAssignableFrom(runtimeFieldClass)) {
            	serializer.getWriter().write('0',fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
            }else if(fieldInfo.isDefaultValue()&&String.class==runtimeFieldClass){
	        	serializer.getWriter().write("",fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
	        } else if(fieldInfo.isDefaultValue()&&Boolean.class==runtimeFieldClass){
	        	serializer.getWriter().write("false",fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
	        }else if(fieldInfo.isDefaultValue()&&Collection.class.isAssignableFrom(runtimeFieldClass)){
	        	serializer.getWriter().write("[]",fieldInfo.getPrefix(),fieldInfo.getSuffix(),fieldInfo.getEscape());
	        }else{
	        	fieldSerializer.write(serializer, null, fieldInfo);
	        }
        }else{
	         Class<?> valueClass = value.getClass();
	         // Class equality, not assignability, decides reuse, so a value of a subclass has its
	         // serializer looked up on every call.
	         if(valueClass==runtimeFieldClass){
	        	 fieldSerializer.write(serializer, value,fieldInfo);
	         }else{
	        	 ObjectSerializer valueFieldValueSerializer = serializer.getObjectWriter(valueClass);
		         valueFieldValueSerializer.write(serializer,value,fieldInfo);
	         }
         }
	}

}
