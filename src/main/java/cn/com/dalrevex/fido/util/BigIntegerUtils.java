/*
 * Converts a BigInteger into a big-endian byte array of fixed width, 32 bytes unless a length is
 * given, and left-pads shorter values with zero bytes.
 */
package cn.com.dalrevex.fido.util;

import java.math.BigInteger;

public class BigIntegerUtils {


    public static byte[] toFixedBytes(BigInteger i) {
        return toFixedBytes(i, 32);
    }
    public static byte[] toFixedBytes(BigInteger i, int length) {
        byte[] result = null ;
        if(i != null) {
            result = new byte[length];
            int size = i.toByteArray().length;
            // toByteArray may add one leading sign byte. An array of length+1 is accepted only
            // when that byte is 0; for example, a 256-bit value with its top bit set gives 33
            // bytes and becomes 32. Any longer array, or null input, gives null.
            if(size <= length + 1) {
                if(size == length +1) {
                    if(i.toByteArray()[0] == 0) {
                        System.arraycopy(i.toByteArray(), 1, result, 0, length);
                    }else {
                        result = null;
                    }
                }else {
                    // A shorter value is right-aligned. For example, 255 gives [0x00, 0xFF], size
                    // 2, which is copied to offsets 30 and 31 of a 32-byte array.
                    System.arraycopy(i.toByteArray(), 0, result, length - size, size);
                }

            }else {
                result = null;
            }

        }
        return result;
    }
}
