/*
 * Holds a raw type, owner and type arguments as given, and compares by value with any
 * ParameterizedType. This lets it equal ParameterizedType values from other implementations with
 * the same parts.
 */
package com.jd.jr.translator.kits;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type with its arguments resolved (List&lt;String&gt; from List&lt;T&gt;).
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Type[] actualTypeArguments;
    private final Type ownerType;
    private final Type rawType;

    public ParameterizedTypeImpl(Type[] actualTypeArguments, Type ownerType, Type rawType) {
        this.actualTypeArguments = actualTypeArguments;
        this.ownerType = ownerType;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType other = (ParameterizedType) o;
        // Compares the arguments element by element and the raw type by equals. The owner counts
        // as equal when it is null on both sides.
        return Arrays.equals(actualTypeArguments, other.getActualTypeArguments())
                && (ownerType == null ? other.getOwnerType() == null : ownerType.equals(other.getOwnerType()))
                && rawType.equals(other.getRawType());
    }

    @Override
    public int hashCode() {
        // XORs the hashes of the three parts, using 0 for a null owner. It draws on the same parts
        // equals checks, so equal instances hash alike.
        return Arrays.hashCode(actualTypeArguments) ^ (ownerType == null ? 0 : ownerType.hashCode()) ^ rawType.hashCode();
    }
}
