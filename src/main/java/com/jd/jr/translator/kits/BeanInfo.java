/*
 * Builds a sorted list of FieldInfo entries describing the properties of a class, found by
 * reflection. computeSetters needs a usable constructor, then collects one-argument set methods
 * and annotated public fields for writing; computeGetters collects zero-argument get and is
 * methods plus public fields for reading. Both obey the Field annotation's deserialize or
 * serialize flag and finish by sorting on FieldInfo.compareTo, which orders by annotation index.
 * getField links a property name to a declared field, trying plain, "_" and "m_" spellings up the
 * superclass chain.
 */
package com.jd.jr.translator.kits;

import com.jd.jr.translator.TranslatorException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * BeanInfo class.
 * </p>
 */
public class BeanInfo {

	private final Class<?> clazz;
	/**
	 * Filled only by computeSetters; a BeanInfo from computeGetters leaves it null.
	 */
	private Constructor<?> defaultConstructor;
	private static final boolean compatibleWithJavaBean = false;
	private final List<FieldInfo> fieldList = new ArrayList<FieldInfo>();

	private BeanInfo(Class<?> clazz) {
		this.clazz = clazz;
	}

	/**
	 * <p>
	 * Getter for the field <code>defaultConstructor</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.reflect.Constructor} object.
	 */
	public Constructor<?> getDefaultConstructor() {
		return defaultConstructor;
	}

	private void computeDefaultConstructor() {
		defaultConstructor = getDefaultConstructor(clazz);
	}

	/**
	 * <p>
	 * Getter for the field <code>clazz</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.Class} object.
	 */
	public Class<?> getClazz() {
		return clazz;
	}

	/**
	 * <p>
	 * Getter for the field <code>fieldList</code>.
	 * </p>
	 * 
	 * @return a {@link java.util.List} object.
	 */
	public List<FieldInfo> getFieldList() {
		return fieldList;
	}

	/**
	 * <p>
	 * add.
	 * </p>
	 * 
	 * @param field
	 *            a {@link com.jd.jr.translator.kits.FieldInfo} object.
	 * @return a boolean.
	 */
	public boolean add(FieldInfo field) {
		// Duplicates are detected by Field equality alone, so entries whose field is null never
		// block one another and are always appended.
		for (FieldInfo f : this.fieldList) {
			if (f.getField() != null && f.getField().equals(field.getField())) {
				return false;
			}
		}
		this.fieldList.add(field);
		return true;
	}

	/**
	 * <p>
	 * sort.
	 * </p>
	 */
	private void sort() {
		// Collections.sort is stable, so entries with equal index, including every unannotated one
		// at 0, keep their insertion order.
		Collections.sort(this.fieldList);
	}

	/**
	 * <p>
	 * computeSetters.
	 * </p>
	 * 
	 * @param clazz
	 *            a {@link java.lang.Class} object.
	 * @param type
	 *            a {@link java.lang.reflect.Type} object.
	 * @return a {@link com.jd.jr.translator.kits.BeanInfo} object.
	 */
	public static BeanInfo computeSetters(Class<?> clazz, Type type) {
		BeanInfo beanInfo = new BeanInfo(clazz);
		beanInfo.computeDefaultConstructor();

		// Abstract classes and classes without a zero-argument or enclosing-instance constructor
		// end here.
		if (beanInfo.getDefaultConstructor() == null) {
			throw new TranslatorException("default constructor not found. " + clazz);
		}

		for (Method method : clazz.getMethods()) {
			String methodName = method.getName();

			// Keeps non-static methods with exactly one parameter returning void or the class
			// itself, so fluent setters qualify; length of at least 4 guarantees charAt(3) exists.
			if (methodName.length() < 4 || Modifier.isStatic(method.getModifiers())
					|| (!method.getReturnType().equals(Void.TYPE) && !method.getReturnType().equals(clazz)) || method
					.getParameterTypes().length != 1) {
				continue;
			}

			if (!methodName.startsWith("set")) {
				continue;
			}

			String propertyName;

			// Examples: setUserName gives userName, set_name gives name, setflag gives flag; any
			// other lowercase fourth letter is skipped.
			char sc = methodName.charAt(3);
			if (Character.isUpperCase(sc)) {
				propertyName = Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4);
			} else if (sc == '_') {
				propertyName = methodName.substring(4);
			} else if (sc == 'f') {
				propertyName = methodName.substring(3);
			} else {
				continue;
			}

			Field field = getField(clazz, propertyName);
			// Lets setActive(boolean) bind to a field named isActive.
			if (field == null && method.getParameterTypes()[0] == boolean.class) {
				field = getField(clazz, "is" + Character.toUpperCase(propertyName.charAt(0))
						+ propertyName.substring(1));
			}

			if (field != null) {
				com.jd.jr.translator.annotation.Field annotation = field
						.getAnnotation(com.jd.jr.translator.annotation.Field.class);
				// An annotated field is passed into FieldInfo so its index, format and flags are
				// read; continue prevents the null-field entry below.
				if (annotation != null) {
					if (annotation.deserialize()) {
						beanInfo.add(new FieldInfo(method, field, clazz, type));
					}
					continue;
				}
			}

			// Unannotated setters are stored without their field, so they keep default annotation
			// settings such as index 0.
			beanInfo.add(new FieldInfo(method, null, clazz, type));
			method.setAccessible(true);
		}

		// Public fields are added only when annotated with deserialize set and not already backing
		// a setter entry.
		for (Field field : clazz.getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}

			boolean match = false;
			for (FieldInfo fieldInfo : beanInfo.getFieldList()) {
				if (field.equals(fieldInfo.getField())) {
					match = true;
				}
			}

			if (match) {
				continue;
			}

			com.jd.jr.translator.annotation.Field annotation = field
					.getAnnotation(com.jd.jr.translator.annotation.Field.class);

			if (annotation == null) {
				continue;
			}

			if (annotation.deserialize()) {
				beanInfo.add(new FieldInfo(null, field, clazz, type));
			}
		}

		beanInfo.sort();

		return beanInfo;
	}

	/**
	 * <p>
	 * computeGetters.
	 * </p>
	 * 
	 * @param clazz
	 *            a {@link java.lang.Class} object.
	 * @return a {@link com.jd.jr.translator.kits.BeanInfo} object.
	 */
	public static BeanInfo computeGetters(Class<?> clazz) {
		BeanInfo beanInfo = new BeanInfo(clazz);

		// Keyed by property name so a later accessor with the same name replaces an earlier one
		// while keeping its position, and public fields below cannot override accessors.
		Map<String, FieldInfo> getters = new LinkedHashMap<String, FieldInfo>();

		for (Method method : clazz.getMethods()) {
			String methodName = method.getName();

			if (Modifier.isStatic(method.getModifiers())) {
				continue;
			}

			if (method.getReturnType().equals(Void.TYPE)) {
				continue;
			}

			if (method.getParameterTypes().length != 0) {
				continue;
			}

			// ClassLoader-returning getters and the Groovy getMetaClass accessor are never treated
			// as properties.
			if (method.getReturnType() == ClassLoader.class) {
				continue;
			}
			
			if (method.getName().equals("getMetaClass") && method.getReturnType().getName().equals("groovy.lang.MetaClass")) {
				continue;
			}

			if (methodName.startsWith("get")) {
				if (methodName.length() < 4) {
					continue;
				}

				if (methodName.equals("getClass")) {
					continue;
				}

				char c3 = methodName.charAt(3);

				String propertyName;

				if (Character.isUpperCase(c3)) {
					propertyName = Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4);
				} else if (c3 == '_') {
					propertyName = methodName.substring(4);
				} else if (c3 == 'f') {
					propertyName = methodName.substring(3);
				} else {
					continue;
				}

				Field field = getField(clazz, propertyName);
				if (field != null) {
					com.jd.jr.translator.annotation.Field annotation = field
							.getAnnotation(com.jd.jr.translator.annotation.Field.class);
					if (annotation != null && !annotation.serialize()) {
						continue;
					}
				}

				getters.put(propertyName, new FieldInfo(method, field));
			}

			// support isXXX
			if (methodName.startsWith("is")) {
				// Length of at least 3 guarantees charAt(2) exists.
				if (methodName.length() < 3) {
					continue;
				}

				char c2 = methodName.charAt(2);

				String propertyName;

				if (Character.isUpperCase(c2)) {
					propertyName = Character.toLowerCase(methodName.charAt(2)) + methodName.substring(3);
				} else if (c2 == '_') {
					propertyName = methodName.substring(3);
				} else if (c2 == 'f') {
					propertyName = methodName.substring(2);
				} else {
					continue;
				}

				Field field = getField(clazz, propertyName);
				if (field == null) {
					// Falls back to a field named exactly like the method, so isActive can bind to
					// a field isActive.
					field = getField(clazz, methodName);
				}
				if (field != null) {
					com.jd.jr.translator.annotation.Field annotation = field
							.getAnnotation(com.jd.jr.translator.annotation.Field.class);
					if (annotation != null && !annotation.serialize()) {
						continue;
					}
				}
				getters.put(propertyName, new FieldInfo(method, field));
			}
		}

		for (Field field : clazz.getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}

			com.jd.jr.translator.annotation.Field annotation = field
					.getAnnotation(com.jd.jr.translator.annotation.Field.class);

			if (annotation != null && !annotation.serialize()) {
				continue;
			}

			String propertyName = field.getName();
			// A public field is used only when no accessor already claimed its name.
			if (!getters.containsKey(propertyName)) {
				getters.put(propertyName, new FieldInfo(null, field));
			}
		}

		// add drops a later entry whose Field equals one already added.
		for (FieldInfo fieldInfo : getters.values()) {
			beanInfo.add(fieldInfo);
		}

		beanInfo.sort();

		return beanInfo;
	}

	/**
	 * 获取属性字段
	 * 
	 * @param clazz
	 * @param propertyName
	 * @return
	 */
	private static Field getField(Class<?> clazz, String propertyName) {
		// Example: for property name, tries name, then _name, then m_name.
		Field field = getField0(clazz, propertyName);

		if (field == null) {
			field = getField0(clazz, "_" + propertyName);
		}

		if (field == null) {
			field = getField0(clazz, "m_" + propertyName);
		}

		return field;
	}

	/**
	 * <p>
	 * getField0.
	 * </p>
	 * 
	 * @param clazz
	 *            a {@link java.lang.Class} object.
	 * @param propertyName
	 *            a {@link java.lang.String} object.
	 * @return a {@link java.lang.reflect.Field} object.
	 */
	private static Field getField0(Class<?> clazz, String propertyName) {
		Field field = null;

		for (Field item : clazz.getDeclaredFields()) {
			if (propertyName.equals(item.getName())) {
				return item;
			}
		}

		// Stops before Object; interfaces are not searched.
		if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
			// Recursion goes through getField, so each superclass retries all three spellings, and
			// a prefixed lookup such as _x also tries __x and m__x there.
			field = getField(clazz.getSuperclass(), propertyName);
		}
		return field;
	}

	/**
	 * <p>
	 * getDefaultConstructor.
	 * </p>
	 * 
	 * @param clazz
	 *            a {@link java.lang.Class} object.
	 * @return a {@link java.lang.reflect.Constructor} object.
	 */
	private static Constructor<?> getDefaultConstructor(Class<?> clazz) {
		Constructor<?> defaultConstructor = null;

		// Abstract classes, interfaces included, get no constructor.
		if (Modifier.isAbstract(clazz.getModifiers())) {
			return null;
		}

		for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
			if (constructor.getParameterTypes().length == 0) {
				defaultConstructor = constructor;
				break;
			}
		}

		if (defaultConstructor == null) {
			// A non-static inner class has no true no-argument constructor; its constructor taking
			// the enclosing instance is used instead.
			if (clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers())) {
				for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
					if (constructor.getParameterTypes().length == 1
							&& constructor.getParameterTypes()[0].equals(clazz.getDeclaringClass())) {
						defaultConstructor = constructor;
						break;
					}
				}
			}
		}

		if (defaultConstructor != null) {
			// Makes private constructors usable by callers of getDefaultConstructor.
			defaultConstructor.setAccessible(true);
		}

		return defaultConstructor;
	}
}
