package cn.com.dalrevex.fido.util;

/** ASCII checks of the UAF client. */
public class AsciiUtil {

    /** True when every byte is a 7-bit ASCII character. */
    public static boolean isAscii(byte[] bytes) {
        for (byte b : bytes) {
            if ((b & 0x80) != 0) {
                return false;
            }
        }
        return true;
    }
}
