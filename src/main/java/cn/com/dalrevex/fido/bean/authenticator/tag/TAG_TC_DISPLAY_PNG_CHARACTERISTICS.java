package cn.com.dalrevex.fido.bean.authenticator.tag;

/** The PNG an authenticator's transaction display can show: size, bit depth, colour type and PNG flags. */
public class TAG_TC_DISPLAY_PNG_CHARACTERISTICS {
    public long width;
    public long height;
    public int bitDepth;
    public int colorType;
    public int compression;
    public int filter;
    public int interlace;
}
