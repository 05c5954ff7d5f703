package com.jd.jr.translator.kits;

/**
 * Byte helpers of the message writer.
 */
public class IOKit {

    /**
     * A copy of buf in which every byte in [off, off + len) equal to a (non-zero) prefix or suffix
     * is replaced by the escape byte, so a field's text can't end the field early. The length stays
     * the same. Without an escape byte nothing is replaced.
     */
    public static byte[] replaceSpecial(byte[] buf, int off, int len, byte prefix, byte suffix, byte escape) {
        byte[] copy = buf.clone();
        if (escape == 0) {
            return copy;
        }
        for (int i = off; i < off + len; i++) {
            if ((prefix != 0 && copy[i] == prefix) || (suffix != 0 && copy[i] == suffix)) {
                copy[i] = escape;
            }
        }
        return copy;
    }
}
