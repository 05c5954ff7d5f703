/*
 * Static defaults describing the authenticator: one supported code, and one display PNG
 * description of 320 by 240 pixels with bit depth 16, color type 2, and zero compression, filter
 * and interlace, all filled once in the static initializer.
 */
package cn.com.dalrevex.fido.config;

import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_TC_DISPLAY_PNG_CHARACTERISTICS;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatorDefaults {

    public static final List<Short> supportedCodes = new ArrayList<Short>();

    public static final List<TAG_TC_DISPLAY_PNG_CHARACTERISTICS> displayPngCharacteristics;

    /**
     * Final and null, so any reader must handle a missing AAID list.
     */
    public static final List<String> aaids = null;

    static {
        supportedCodes.add(Short.valueOf((short) 0x3E07));
        displayPngCharacteristics = new ArrayList<>();
        TAG_TC_DISPLAY_PNG_CHARACTERISTICS pngChar = new TAG_TC_DISPLAY_PNG_CHARACTERISTICS();
        pngChar.bitDepth = 16;
        pngChar.colorType = 2;
        pngChar.compression = 0;
        pngChar.filter = 0;
        pngChar.height = 240;
        pngChar.interlace = 0;
        pngChar.width = 320;
        displayPngCharacteristics.add(pngChar);
    }

}
