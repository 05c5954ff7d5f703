package com.jd.jr.translator.kits;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>
 * TypeKit class.
 * </p>
 */
public class TypeKit {

	/**
	 * Default byte order for the one-argument conversions: most significant byte first.
	 */
	private final static boolean bigEndian = true;

	/**
	 * <p>
	 * getClass.
	 * </p>
	 * 
	 * @param type
	 *            a {@link java.lang.reflect.Type} object.
	 * @return a {@link java.lang.Class} object.
	 */
	public static Class<?> getClass(Type type) {
		// Only an actual Class is returned as is. A parameterized type maps to its raw class, and
		// any other Type (type variable, wildcard, generic array) maps to Object.
		if (type.getClass() == Class.class) {
			return (Class<?>) type;
		}

		if (type instanceof ParameterizedType) {
			return getClass(((ParameterizedType) type).getRawType());
		}

		return Object.class;
	}

	/**
	 * Serializer for converting long to byte array
	 *
	 * @param l
	 *            long value to be serialized
	 * @return byte array
	 */
	public static byte[] long2Bytes(long l) {
		return long2Bytes(l, bigEndian);
	}

	/**
	 * <p>
	 * long2Bytes.
	 * </p>
	 * 
	 * @param l
	 *            a long.
	 * @param bigEndian
	 *            a boolean.
	 * @return an array of byte.
	 */
	public static byte[] long2Bytes(long l, boolean bigEndian) {
		byte[] buf = new byte[8];
		// Big-endian puts the most significant byte first, e.g. 0x0102030405060708L gives
		// {01,02,03,04,05,06,07,08}. Little-endian reverses it.
		if (bigEndian) {
			buf[7] = (byte) (l & 0xFF);
			buf[6] = (byte) ((l >> 8) & 0xFF);
			buf[5] = (byte) ((l >> 16) & 0xFF);
			buf[4] = (byte) ((l >> 24) & 0xFF);
			buf[3] = (byte) ((l >> 32) & 0xFF);
			buf[2] = (byte) ((l >> 40) & 0xFF);
			buf[1] = (byte) ((l >> 48) & 0xFF);
			buf[0] = (byte) ((l >> 56) & 0xFF);
		} else {
			buf[0] = (byte) (l & 0xFF);
			buf[1] = (byte) ((l >> 8) & 0xFF);
			buf[2] = (byte) ((l >> 16) & 0xFF);
			buf[3] = (byte) ((l >> 24) & 0xFF);
			buf[4] = (byte) ((l >> 32) & 0xFF);
			buf[5] = (byte) ((l >> 40) & 0xFF);
			buf[6] = (byte) ((l >> 48) & 0xFF);
			buf[7] = (byte) ((l >> 56) & 0xFF);
		}
		return buf;
	}

	/**
	 * Deserializer for converting byte array to long
	 *
	 * @param b
	 *            byte array to be deserialized
	 * @return long value
	 */
	public static long bytes2Long(byte[] b) {
		return bytes2Long(b, bigEndian);
	}

	/**
	 * <p>
	 * bytes2Long.
	 * </p>
	 * 
	 * @param b
	 *            an array of byte.
	 * @param bigEndian
	 *            a boolean.
	 * @return a long.
	 */
	public static long bytes2Long(byte[] b, boolean bigEndian) {
		// Reads exactly b[0] to b[7]. Shorter arrays throw ArrayIndexOutOfBoundsException and
		// extra bytes are ignored. The & 0xFF stops a byte like 0xFF from sign-extending to -1
		// before shifting.
		if (bigEndian)
			return (((long) b[7] & 0xFF) << 0) |
					(((long) b[6] & 0xFF) << 8) |
					(((long) b[5] & 0xFF) << 16) |
					(((long) b[4] & 0xFF) << 24) |
					(((long) b[3] & 0xFF) << 32) |
					(((long) b[2] & 0xFF) << 40) |
					(((long) b[1] & 0xFF) << 48) |
					(((long) b[0] & 0xFF) << 56);
		else
			return (((long) b[7] & 0xFF) << 56) |
					(((long) b[6] & 0xFF) << 48) |
					(((long) b[5] & 0xFF) << 40) |
					(((long) b[4] & 0xFF) << 32) |
					(((long) b[3] & 0xFF) << 24) |
					(((long) b[2] & 0xFF) << 16) |
					(((long) b[1] & 0xFF) << 8) |
					(((long) b[0] & 0xFF) << 0);
	}

	/**
	 * Serializer for converting int to byte array
	 *
	 * @param num
	 *            int value to be serialized
	 * @return byte array
	 */
	public static byte[] int2Bytes(int num) {
		return int2Bytes(num, bigEndian);
	}

	/**
	 * <p>
	 * int2Bytes.
	 * </p>
	 * 
	 * @param num
	 *            a int.
	 * @param bigEndian
	 *            a boolean.
	 * @return an array of byte.
	 */
	public static byte[] int2Bytes(int num, boolean bigEndian) {
		byte[] byteNum = new byte[4];
		// Example: 0x01020304 gives {01,02,03,04} big-endian and {04,03,02,01} little-endian.
		if (bigEndian) {
			byteNum[3] = (byte) (num & 0xFF);
			byteNum[2] = (byte) ((num >> 8) & 0xFF);
			byteNum[1] = (byte) ((num >> 16) & 0xFF);
			byteNum[0] = (byte) ((num >> 24) & 0xFF);
		} else {
			byteNum[0] = (byte) (num & 0xFF);
			byteNum[1] = (byte) ((num >> 8) & 0xFF);
			byteNum[2] = (byte) ((num >> 16) & 0xFF);
			byteNum[3] = (byte) ((num >> 24) & 0xFF);
		}
		return byteNum;
	}

	/**
	 * Deserializer for converting byte array to int
	 *
	 * @param byteNum
	 *            byte array to be deserialized
	 * @return int value
	 */
	public static int bytes2Int(byte[] byteNum) {
		return bytes2Int(byteNum, bigEndian);
	}

	/**
	 * <p>
	 * bytes2Int.
	 * </p>
	 * 
	 * @param byteNum
	 *            an array of byte.
	 * @param bigEndian
	 *            a boolean.
	 * @return a int.
	 */
	public static int bytes2Int(byte[] byteNum, boolean bigEndian) {
		// Needs at least 4 bytes. Masking each byte with 0xFF keeps negative bytes from filling
		// the upper bits with ones.
		if (bigEndian)
			return ((byteNum[3] & 0xFF) << 0) |
					((byteNum[2] & 0xFF) << 8) |
					((byteNum[1] & 0xFF) << 16) |
					((byteNum[0] & 0xFF) << 24);
		else
			return ((byteNum[3] & 0xFF) << 24) |
					((byteNum[2] & 0xFF) << 16) |
					((byteNum[1] & 0xFF) << 8) |
					((byteNum[0] & 0xFF) << 0);
	}

	/**
	 * Serializer for converting short to byte array (low byte first)
	 *
	 * @param x
	 *            short to be serialized
	 * @return short number as byte array
	 */
	public static byte[] short2Bytes(short x) {
		byte[] ary = new byte[2];
		// Fixed little-endian whatever bigEndian says, e.g. 0x1234 gives {0x34, 0x12}.
		ary[0] = (byte) (x & 0xFF);
		ary[1] = (byte) ((x >> 8) & 0xFF);
		return ary;
	}

	/**
	 * Not implemented; always returns 0.
	 *
	 * @param ary
	 *            a ary of byte
	 * @return 0
	 */
	public static short bytes2Short(byte[] ary) {
		return 0;
	}

	/**
	 * Not implemented; returns an empty 8-byte array.
	 *
	 * @param d
	 *            a double
	 * @return an array of 8 zero bytes
	 */
	public static byte[] double2Bytes(double d) {
		byte[] ary = new byte[8];

		return ary;
	}

	/**
	 * Not implemented; always returns 0.0.
	 *
	 * @param ary
	 *            a ary of byte
	 * @return 0.0
	 */
	public static double bytes2Double(byte[] ary) {

		return 0.0;
	}

	/**
	 * Not implemented; returns an empty 4-byte array.
	 *
	 * @param f
	 *            a float
	 * @return an array of 4 zero bytes
	 */
	public static byte[] float2Bytes(float f) {
		byte[] ary = new byte[4];


		return ary;
	}

	/**
	 * Not implemented; always returns 0.
	 *
	 * @param ary
	 *            a ary of byte
	 * @return 0
	 */
	public static float bytes2Float(byte[] ary) {
		float ret = 0;

		return ret;
	}

}
