/*
 * Base for the per-property writers that the bean serializer uses: it holds one FieldInfo, makes
 * it accessible once at construction, and reads a property's value through it for subclasses to
 * write.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.kits.FieldInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class FieldSerializer {
    
    protected final FieldInfo fieldInfo;

    public FieldSerializer(FieldInfo fieldInfo){
        this.fieldInfo = fieldInfo;
        this.fieldInfo.setAccessible(true);
    }
    
    public Field getField(){
        return this.fieldInfo.getField();
    }
    
    public Method getMethod(){
        return this.fieldInfo.getMethod();
    }

    public abstract void writeValue(MessageSerializer serializer, Object value) throws Exception;

    public Object getPropertyValue(Object object) throws Exception {
        return fieldInfo.get(object);
    }
}
