package cn.com.brivotia.mobile.android.sign;

import android.util.Base64;

import java.security.PrivateKey;
import java.security.Signature;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.cert.InfosecCert;

/**
 * Signatures of the certificate SDK, made with the key stored under an alias (InfosecCert.importCert) and its
 * algorithm, in Base64. The detached and raw forms are the signature alone; the attached form carries the
 * signed data too: data and signature in Base64, joined by a dot. An unknown alias or a wrong key password
 * gives "" (the callers' failure value), and so does a key that cannot sign.
 */
public class InfosecSign {

    public String attachSign(byte[] data, String alias, String keyPwd) {
        String signature = detachSign(data, alias, keyPwd);
        return signature.length() == 0 ? "" : Base64.encodeToString(data, Base64.NO_WRAP) + "." + signature;
    }

    public String detachSign(byte[] data, String alias, String keyPwd) {
        try {
            PrivateKey key = InfosecCert.privateKey(alias, keyPwd);
            if (key == null || data == null) return "";
            Signature signer = Signature.getInstance(IMSSdk.store().getString(alias + ".alg", "SHA256WithRSA"));
            signer.initSign(key);
            signer.update(data);
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String rawSign(byte[] data, String alias, String keyPwd) {
        return detachSign(data, alias, keyPwd);
    }
}
