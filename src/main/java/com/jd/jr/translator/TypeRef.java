/*
 * Captures a generic type at runtime: a direct anonymous subclass such as new
 * TypeRef<List<String>>(){} stores its type argument, List<String>, which getType returns.
 */
package com.jd.jr.translator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型参考元
 */
public class TypeRef<T> {
    private final Type type;

    protected TypeRef() {
        Type superClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
