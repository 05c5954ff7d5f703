package cn.com.dalrevex.fido.util;

import cn.com.dalrevex.fido.bean.Version;

/** The UAF protocol version this client speaks (1.0) and the parts of an AAID ("VVVV#MMMM"). */
public class KeyUtil {

    public static Version getVersion() {
        return new Version(1, 0);
    }

    /** The vendor part of an AAID: what comes before '#'. */
    public static String getVendorId(String aaid) {
        int hash = aaid.indexOf('#');
        return hash < 0 ? aaid : aaid.substring(0, hash);
    }
}
