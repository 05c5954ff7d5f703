package com.jd.jr.translator.kits;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 获取属性信息，如Type，Method，Field
 */
public class FieldInfo implements Comparable<FieldInfo> {

	private final Method method;
	private final Field field;
	private boolean getOnly = false;
	private String format;
	private boolean deserialize;
	private boolean serialize;
	private Class<?> serType;
	private int index = 0;
	private final Class<?> fieldClass;
	private final Type fieldType;
	private final Class<?> declaringClass;
	private byte prefix;
	private byte suffix;
	private byte escape;
	private boolean defaultValue = false;
	private int max = 0;
	private boolean onEscape = false;

	public FieldInfo(Method method, Field field, Class<?> clazz, Type type) {
		this.method = method;
		this.field = field;

		// 将Field、Method设置为可访问的
		if (method != null) {
			method.setAccessible(true);
		}

		if (field != null) {
			field.setAccessible(true);
		}

		Type paramType = null;
		Class<?> fieldClass = null;

		// A method with one parameter is treated as a setter and takes its type from the
		// parameter. Otherwise it is a getter, takes the return type and is marked getOnly.
		if (method != null) {
			if (method.getParameterTypes().length == 1) {
				fieldClass = method.getParameterTypes()[0];

				Type genericParamType = method.getGenericParameterTypes()[0];
				paramType = genericParamType;

			} else {
				fieldClass = method.getReturnType();
				paramType = method.getGenericReturnType();

				getOnly = true;
			}
		} else {
			fieldClass = field.getType();
			paramType = field.getGenericType();
		}

		if (method != null) {
			declaringClass = method.getDeclaringClass();
		} else {
			declaringClass = field.getDeclaringClass();
		}

		// A field declared as a bare type variable, e.g. "T value" in Box<T> read through class
		// IntBox extends Box<Integer>, resolves to Integer via the superclass chain.
		if (clazz != null && fieldClass == Object.class && paramType instanceof TypeVariable) {
			TypeVariable<?> typeVar = (TypeVariable<?>) paramType;
			Type genericType = getInheritGenericType(clazz, typeVar);

			if (genericType != null) {
				this.fieldClass = TypeKit.getClass(genericType);
				this.fieldType = genericType;

				// This early return skips the annotation block below, so format, serialize,
				// deserialize, index, prefix, suffix and escape keep their defaults.
				return;
			}
		}

		Type fieldType = getFieldType(clazz, type, paramType);
		// Only when getFieldType resolved something new is fieldClass recomputed from the resolved
		// type. For List<String> it gives List.
		if (fieldType != paramType) {
			if (fieldType instanceof ParameterizedType) {
				fieldClass = TypeKit.getClass(fieldType);
			} else if (fieldType instanceof Class) {
				fieldClass = TypeKit.getClass(fieldType);
			}
		}

		com.jd.jr.translator.annotation.Field annotation = field == null ? null : field
				.getAnnotation(com.jd.jr.translator.annotation.Field.class);
		if (annotation != null) {
			this.format = annotation.format();
			this.deserialize = annotation.deserialize();
			this.serialize = annotation.serialize();
			this.serType = annotation.serType();
			this.index = annotation.index();
			this.prefix = annotation.prefix();
			this.suffix = annotation.suffix();
			this.escape = annotation.escape();
			this.onEscape = annotation.onlyEscape();
		}

		this.fieldType = fieldType;
		this.fieldClass = fieldClass;
	}

	public FieldInfo(Method method, Field field) {
		this(method, field, null, null);
	}

	/**
	 * <p>
	 * getFieldType.
	 * </p>
	 * 
	 * @param clazz
	 *            a {@link java.lang.Class} object.
	 * @param type
	 *            a {@link java.lang.reflect.Type} object.
	 * @param fieldType
	 *            a {@link java.lang.reflect.Type} object.
	 * @return a {@link java.lang.reflect.Type} object.
	 */
	public static Type getFieldType(Class<?> clazz, Type type, Type fieldType) {
		// Without both the owning class and the concrete type there is nothing to substitute, so
		// the declared type is returned unchanged.
		if (clazz == null || type == null) {
			return fieldType;
		}

		if (type instanceof ParameterizedType) {
			if (fieldType instanceof TypeVariable<?>) {
				ParameterizedType ptype = (ParameterizedType) type;
				TypeVariable<?> tv = (TypeVariable<?>) fieldType;

				// Type variables are matched by name against clazz's parameters. With clazz Box<T>
				// and type Box<String>, a field of type T resolves to String.
				for (int i = 0; i < clazz.getTypeParameters().length; ++i) {
					if (clazz.getTypeParameters()[i].getName().equals(tv.getName())) {
						return ptype.getActualTypeArguments()[i];
					}
				}
			}

			if (fieldType instanceof ParameterizedType) {
				ParameterizedType p2type = (ParameterizedType) fieldType;
				Type[] typeArgs = p2type.getActualTypeArguments();
				boolean change = false;
				// Each type variable argument is replaced in place, e.g. List<T> under Box<String>
				// becomes List<String>. A new parameterized type is built only if something
				// changed.
				for (int i = 0; i < typeArgs.length; ++i) {
					Type typeArg = typeArgs[i];
					if (typeArg instanceof TypeVariable<?>) {
						TypeVariable<?> tv = (TypeVariable<?>) typeArg;

						ParameterizedType ptype = (ParameterizedType) type;

						for (int j = 0; j < clazz.getTypeParameters().length; ++j) {
							if (clazz.getTypeParameters()[j].getName().equals(tv.getName())) {
								typeArgs[i] = ptype.getActualTypeArguments()[j];
								change = true;
							}
						}
					}
				}

				if (change) {
					return new ParameterizedTypeImpl(typeArgs, p2type.getOwnerType(), p2type.getRawType());
				}
			}
		}

		return fieldType;
	}

	/**
	 * <p>
	 * getInheritGenericType.
	 * </p>
	 * 
	 * @param clazz
	 *            a {@link java.lang.Class} object.
	 * @param tv
	 *            a {@link java.lang.reflect.TypeVariable} object.
	 * @return a {@link java.lang.reflect.Type} object.
	 */
	public static Type getInheritGenericType(Class<?> clazz, TypeVariable<?> tv) {
		GenericDeclaration generic = tv.getGenericDeclaration();

		Type superType;
		Class<?> current = clazz;
		// Walks up the superclass chain until it finds the parameterized superclass whose raw type
		// declares tv. Reaching Object, whose generic superclass is null, yields null.
		for (;;) {
			superType = current.getGenericSuperclass();

			if (superType == null) {
				return null;
			}

			if (superType instanceof ParameterizedType) {
				ParameterizedType parameterizedType = (ParameterizedType) superType;
				if (parameterizedType.getRawType() == generic) {
					TypeVariable<?>[] typeVariables = generic.getTypeParameters();
					Type[] types = parameterizedType.getActualTypeArguments();
					for (int i = 0; i < typeVariables.length; ++i) {
						if (typeVariables[i] == tv) {
							// The result may itself be another type variable when an intermediate
							// class passes its own parameter through.
							return types[i];
						}
					}

					return null;
				}
			}

			// Non-parameterized superclasses are Class objects and pass through unchanged.
			// Parameterized ones continue from their raw class.
			current = TypeKit.getClass(superType);

			if (superType == null) {
				return null;
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public int compareTo(FieldInfo o) {
		// Ascending by annotation index. Equal indexes compare as 0, so their relative order is
		// left to the sort.
		return this.index - o.index;
	}

	/**
	 * <p>
	 * getAnnotation.
	 * </p>
	 * 
	 * @param annotationClass
	 *            a {@link java.lang.Class} object.
	 * @return a T object.
	 */
	public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
		T annotation = null;
		// An annotation on the method takes precedence over one on the field.
		if (this.method != null) {
			annotation = this.method.getAnnotation(annotationClass);
		}

		if (annotation == null && this.field != null) {
			annotation = this.field.getAnnotation(annotationClass);
		}

		return annotation;
	}

	/**
	 * <p>
	 * Getter for the field <code>format</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * <p>
	 * get.
	 * </p>
	 * 
	 * @param object
	 *            a {@link java.lang.Object} object.
	 * @return a {@link java.lang.Object} object.
	 * @throws java.lang.IllegalAccessException
	 *             if any.
	 * @throws java.lang.reflect.InvocationTargetException
	 *             if any.
	 */
	public Object get(Object object) throws IllegalAccessException, InvocationTargetException {
		// Access goes through the method when there is one, and through the field only otherwise.
		if (method != null) {
			return method.invoke(object);
		}

		return field.get(object);
	}

	/**
	 * <p>
	 * set.
	 * </p>
	 * 
	 * @param object
	 *            a {@link java.lang.Object} object.
	 * @param value
	 *            a {@link java.lang.Object} object.
	 * @throws java.lang.IllegalAccessException
	 *             if any.
	 * @throws java.lang.reflect.InvocationTargetException
	 *             if any.
	 */
	public void set(Object object, Object value) throws IllegalAccessException, InvocationTargetException {
		if (method != null) {
			method.invoke(object, value);
			return;
		}

		field.set(object, value);

	}

	/**
	 * <p>
	 * setAccessible.
	 * </p>
	 * 
	 * @param accessible
	 *            a boolean.
	 * @throws java.lang.SecurityException
	 *             if any.
	 */
	public void setAccessible(boolean accessible) throws SecurityException {
		if (method != null) {
			method.setAccessible(accessible);
			return;
		}

		field.setAccessible(accessible);
	}

	/**
	 * <p>
	 * Getter for the field <code>method</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.reflect.Method} object.
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * <p>
	 * Getter for the field <code>field</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.reflect.Field} object.
	 */
	public Field getField() {
		return field;
	}

	/**
	 * <p>
	 * Getter for the field <code>fieldClass</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.Class} object.
	 */
	public Class<?> getFieldClass() {
		return fieldClass;
	}

	/**
	 * <p>
	 * Getter for the field <code>fieldType</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.reflect.Type} object.
	 */
	public Type getFieldType() {
		return fieldType;
	}

	/**
	 * <p>
	 * Getter for the field <code>declaringClass</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.Class} object.
	 */
	public Class<?> getDeclaringClass() {
		return declaringClass;
	}

	/**
	 * <p>
	 * isGetOnly.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isGetOnly() {
		return getOnly;
	}

	/**
	 * <p>
	 * Getter for the field <code>index</code>.
	 * </p>
	 * 
	 * @return a int.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * <p>
	 * isSerialize.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isSerialize() {
		return serialize;
	}

	/**
	 * <p>
	 * Getter for the field <code>serType</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.Class} object.
	 */
	public Class<?> getSerType() {
		return serType;
	}

	/**
	 * <p>
	 * isDeserialize.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isDeserialize() {
		return deserialize;
	}

	/**
	 * <p>
	 * Getter for the field <code>prefix</code>.
	 * </p>
	 * 
	 * @return a byte.
	 */
	public byte getPrefix() {
		return prefix;
	}

	/**
	 * <p>
	 * Getter for the field <code>suffix</code>.
	 * </p>
	 * 
	 * @return a byte.
	 */
	public byte getSuffix() {
		return suffix;
	}

	/**
	 * <p>
	 * Getter for the field <code>escape</code>.
	 * </p>
	 * 
	 * @return a byte.
	 */
	public byte getEscape() {
		return escape;
	}

	/**
	 * <p>
	 * isDefaultValue.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isDefaultValue() {
		return defaultValue;
	}

	/**
	 * <p>
	 * Getter for the field <code>max</code>.
	 * </p>
	 * 
	 * @return a int.
	 */
	public int getMax() {
		return max;
	}

	public boolean isOnEscape() {
		return onEscape;
	}

}
