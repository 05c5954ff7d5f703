package com.jd.jr.translator.kits;

import com.jd.jr.translator.Translator;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;

/**
 * bytecode ClassLoader
 */
public class AsmClassLoader extends ClassLoader {

	/**
	 * Protection domain given to every class this loader defines, so generated classes share the
	 * permissions of this library's own code.
	 */
	private static ProtectionDomain DOMAIN;

	static {
		// Read inside doPrivileged so that getProtectionDomain still works when a security manager
		// would deny it to the caller.
		DOMAIN = (ProtectionDomain) AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
				return AsmClassLoader.class.getProtectionDomain();
			}
		});
	}

	/**
	 * <p>
	 * Constructor for AsmClassLoader.
	 * </p>
	 */
	public AsmClassLoader() {
		super(getParentClassLoader());
	}

	/**
	 * <p>
	 * getParentClassLoader.
	 * </p>
	 *
	 * @return a {@link java.lang.ClassLoader} object.
	 */
	static ClassLoader getParentClassLoader() {
		// The context loader is used only if it can see Translator. Otherwise generated classes
		// could not link to the Translator types.
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		if (parent == null) {
			parent = Translator.class.getClassLoader();
		} else {
			try {
				// 仅当上下文类加载器能加载Translator时才使用它
				parent.loadClass(Translator.class.getName());
			} catch (ClassNotFoundException e) {
				parent = Translator.class.getClassLoader();
			}
		}
		return parent;
	}

	/**
	 * <p>
	 * defineClassPublic.
	 * </p>
	 *
	 * @param name
	 *            a {@link java.lang.String} object.
	 * @param b
	 *            an array of byte.
	 * @param off
	 *            a int.
	 * @param len
	 *            a int.
	 * @throws java.lang.ClassFormatError
	 *             if any.
	 * @return a {@link java.lang.Class} object.
	 */
	public Class<?> defineClassPublic(String name, byte[] b, int off, int len) throws ClassFormatError {
		return defineClass(name, b, off, len, DOMAIN);
	}

	/**
	 * True when clazz's loader is neither this loader nor one of its parents. Classes from the
	 * bootstrap loader (null loader) always count as not external.
	 */
	public boolean isExternalClass(Class<?> clazz) {
		ClassLoader current = this;
		ClassLoader target = clazz.getClassLoader();
		if (target == null) {
			return false;
		}

		for (;current != null; current = current.getParent()) {
		    if (current == target) {
		        return false;
		    }
		}
		return true;
	}
}
