package com.jd.jr.translator.kits;

/**
 * <p>
 * StringKit class.
 * </p>
 */
public final class StringKit {
}
