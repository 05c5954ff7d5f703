package com.jd.jr.translator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of a message: its place (index), the bytes around its text (prefix, suffix; 0 for none),
 * the byte that replaces those bytes inside the text (escape), and for dates the format.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Field {
    int index() default 0;

    byte prefix() default 0;

    byte suffix() default 0;

    byte escape() default 0;

    /** only replace special bytes, write no prefix or suffix */
    boolean onlyEscape() default false;

    String format() default "";

    boolean serialize() default true;

    boolean deserialize() default true;

    Class<?> serType() default Object.class;
}
