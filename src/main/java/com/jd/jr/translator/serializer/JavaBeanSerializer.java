/*
 * Serializes a bean by writing each of its properties in the order that BeanInfo.computeGetters
 * reports them, with nothing between properties except each field's own delimiters. The
 * constructor builds one FieldSerializer per property and picks the number writer only for fields
 * declared exactly as Number. write0 then reads each value and hands it to that property's writer,
 * so the property list is computed once per class and reused for every instance.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.TranslatorException;
import com.jd.jr.translator.kits.BeanInfo;
import com.jd.jr.translator.kits.FieldInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class JavaBeanSerializer extends AbstractObjectSerializer {

	private final FieldSerializer[] getters;
	
	public JavaBeanSerializer(Class<?> clazz) {
		List<FieldSerializer> fieldSerializers=new ArrayList<FieldSerializer>();
		List<FieldInfo> fields=BeanInfo.computeGetters(clazz).getFieldList();
		for (FieldInfo fieldInfo : fields) {
			fieldSerializers.add(createFieldSerializer(fieldInfo));
		}
		getters=fieldSerializers.toArray(new FieldSerializer[fieldSerializers.size()]);
	}
	
	public FieldSerializer createFieldSerializer(FieldInfo fieldInfo){
		if(fieldInfo.getFieldClass()==Number.class){
			return new NumberFieldSerializer(fieldInfo);
		}else{
			return new ObjectFieldSerializer(fieldInfo);
		}
	}

	@Override
	public void write0(MessageSerializer serializer, Object object, FieldInfo fieldInfo) throws IOException {
		SerializeWriter out=serializer.getWriter();
		if(object==null)
		{
			out.writeNull(fieldInfo.getPrefix(), fieldInfo.getSuffix(), fieldInfo.getEscape());
		}else{
			FieldSerializer[] getterArray= getters;
			try {
				for (FieldSerializer propertySerializer : getterArray) {
					Field field=propertySerializer.getField();
					// Transient fields are skipped; a property with no backing Field (a null
					// Field) is always written.
					if(field!=null&&Modifier.isTransient(field.getModifiers())){
						continue;
					}
					propertySerializer.writeValue(serializer, propertySerializer.getPropertyValue(object));
				}
			} catch (Exception e) {
				// Any failure, including reflection errors, is rethrown as an unchecked
				// TranslatorException.
				throw new TranslatorException("write javaBean error",e);
			}
		}
	}

	

}
