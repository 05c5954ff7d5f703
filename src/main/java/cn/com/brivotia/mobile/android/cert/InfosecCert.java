package cn.com.brivotia.mobile.android.cert;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import cn.com.brivotia.mobile.android.IMSSdk;

/**
 * Certificates of the certificate SDK. createP10 makes an RSA key pair (kept, protected by the key password,
 * until its certificate comes back) and returns the PKCS#10 certificate request in PEM form; importCert stores
 * the certificate issued for that request, with the key, under an alias.
 */
public class InfosecCert {
    static final String PENDING = "pending";

    /**
     * The two string arguments after the subject are the key password and the signature algorithm
     * (MD5WithRSA, SHA1WithRSA, SHA256WithRSA...); callers give them in either order.
     */
    public String createP10(String subject, String second, String third, int keyLength) throws Exception {
        boolean secondIsAlgorithm = second != null && second.toUpperCase().endsWith("WITHRSA");
        String algorithm = secondIsAlgorithm ? second : third;
        String keyPwd = secondIsAlgorithm ? third : second;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(keyLength);
        KeyPair pair = generator.generateKeyPair();

        byte[] info = Der.seq(Der.integer(0), Der.name(subject), pair.getPublic().getEncoded(), Der.tag(0xA0));
        Signature signer = Signature.getInstance(algorithm);
        signer.initSign(pair.getPrivate());
        signer.update(info);
        byte[] request = Der.seq(info, Der.seq(Der.oid(Der.algorithmOid(algorithm)), Der.tag(0x05)), Der.bitString(signer.sign()));

        IMSSdk.store().edit()
                .putString(PENDING + ".key", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                .putString(PENDING + ".pwd", hash(keyPwd))
                .putString(PENDING + ".alg", algorithm)
                .apply();
        return "-----BEGIN CERTIFICATE REQUEST-----\n" + Base64.encodeToString(request, Base64.DEFAULT)
                + "-----END CERTIFICATE REQUEST-----\n";
    }

    public boolean checkCertExist(String alias) {
        return IMSSdk.store().contains(alias + ".cert");
    }

    /** Stores the certificate with the key of the last request; false when there is no request waiting. */
    public boolean importCert(String cert, String alias) {
        SharedPreferences store = IMSSdk.store();
        String key = store.getString(PENDING + ".key", null);
        if (key == null || cert == null || cert.trim().length() == 0) return false;
        store.edit()
                .putString(alias + ".cert", cert.trim())
                .putString(alias + ".key", key)
                .putString(alias + ".pwd", store.getString(PENDING + ".pwd", ""))
                .putString(alias + ".alg", store.getString(PENDING + ".alg", "SHA256WithRSA"))
                .remove(PENDING + ".key").remove(PENDING + ".pwd").remove(PENDING + ".alg")
                .apply();
        return true;
    }

    /** The key stored under the alias, or null when there is none or the password is wrong. */
    public static PrivateKey privateKey(String alias, String keyPwd) throws Exception {
        SharedPreferences store = IMSSdk.store();
        String key = store.getString(alias + ".key", null);
        if (key == null || !hash(keyPwd).equals(store.getString(alias + ".pwd", null))) return null;
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
    }

    static String hash(String pwd) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((pwd == null ? "" : pwd).getBytes("UTF-8"));
        return Base64.encodeToString(d, Base64.NO_WRAP);
    }

    /** The few DER encodings a certificate request needs. */
    static final class Der {
        static byte[] tlv(int tag, byte[] content) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(tag);
            int n = content.length;
            if (n < 0x80) {
                out.write(n);
            } else if (n < 0x100) {
                out.write(0x81);
                out.write(n);
            } else if (n < 0x10000) {
                out.write(0x82);
                out.write(n >> 8);
                out.write(n & 0xff);
            } else {
                out.write(0x83);
                out.write(n >> 16);
                out.write((n >> 8) & 0xff);
                out.write(n & 0xff);
            }
            out.write(content, 0, n);
            return out.toByteArray();
        }

        static byte[] seq(byte[]... parts) {
            return tlv(0x30, concat(parts));
        }

        static byte[] tag(int tag) {
            return new byte[]{(byte) tag, 0};
        }

        static byte[] integer(int v) {
            return tlv(0x02, new byte[]{(byte) v});
        }

        static byte[] bitString(byte[] bits) {
            return tlv(0x03, concat(new byte[]{0}, bits));
        }

        static byte[] oid(int... arcs) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(arcs[0] * 40 + arcs[1]);
            for (int i = 2; i < arcs.length; i++) {
                int v = arcs[i];
                if (v >= 0x80) {
                    if (v >= 0x4000) out.write(0x80 | (v >> 14));
                    out.write(0x80 | ((v >> 7) & 0x7f));
                }
                out.write(v & 0x7f);
            }
            return tlv(0x06, out.toByteArray());
        }

        static int[] algorithmOid(String algorithm) {
            String a = algorithm.toUpperCase();
            int n = a.startsWith("MD5") ? 4 : a.startsWith("SHA1") ? 5 : a.startsWith("SHA384") ? 12 : a.startsWith("SHA512") ? 13 : 11;
            return new int[]{1, 2, 840, 113549, 1, 1, n};
        }

        /** "CN=a,OU=b,O=c,C=CN" as an X.500 name, each part one relative name in UTF-8. */
        static byte[] name(String subject) throws Exception {
            ByteArrayOutputStream rdns = new ByteArrayOutputStream();
            for (String part : subject.split(",")) {
                int eq = part.indexOf('=');
                if (eq < 0) continue;
                String type = part.substring(0, eq).trim().toUpperCase();
                int code = "CN".equals(type) ? 3 : "C".equals(type) ? 6 : "O".equals(type) ? 10 : "OU".equals(type) ? 11 : "L".equals(type) ? 7 : "ST".equals(type) ? 8 : -1;
                if (code < 0) continue;
                byte[] value = part.substring(eq + 1).trim().getBytes("UTF-8");
                byte[] rdn = tlv(0x31, seq(oid(2, 5, 4, code), tlv(code == 6 ? 0x13 : 0x0C, value)));
                rdns.write(rdn, 0, rdn.length);
            }
            return tlv(0x30, rdns.toByteArray());
        }

        static byte[] concat(byte[]... parts) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] p : parts) out.write(p, 0, p.length);
            return out.toByteArray();
        }
    }
}
