/*
 * Runs one certificate lifecycle against KwlManager's singleton. Install is refused before any
 * request, and a PKCS#10 request is generated and its structure and self-signature are checked. An
 * issued certificate is then installed under the alias, and attachSign output is verified with the
 * request's public key. The same Signature object is set up again for each check. A wrong PIN, an
 * unknown alias and empty data each yield an empty string instead of an exception.
 */
package com.brirovo.sdk.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** The certificate actions the web pages call through the JS bridge (StockWebPlugin → KwlManager). */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class KwlManagerTest {
    private static final String ALIAS = "alias_kingwelan_xinan";

    @Test
    public void aCertificateIsRequestedInstalledAndSigns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KwlManager kwl = KwlManager.getInstance();
        assertFalse(kwl.installCert(app, ALIAS, "MIIB"));   // nothing was requested yet
        assertFalse(kwl.ifCertExistOfAlias(app, ALIAS));

        String pem = kwl.getPKCS10(app, "张三", "金微蓝", "信安世纪", KwlManager.SHA256WithRSA, "123456", 1024);
        assertTrue(pem.startsWith("-----BEGIN CERTIFICATE REQUEST-----\n"));
        // Drops the 35-character BEGIN line and the last 34 characters, which fit a line break
        // plus the 33-character END line; the leading line break that is left is skipped by the
        // Base64 decoder.
        ASN1Sequence request = ASN1Sequence.getInstance(Base64.decode(pem.substring(35, pem.length() - 34), Base64.DEFAULT));
        // In a PKCS#10 request, element 0 is the signed info and element 2 the signature bit
        // string; inside the info, element 1 is the subject and element 2 the SubjectPublicKeyInfo
        // that X509EncodedKeySpec accepts.
        ASN1Sequence info = ASN1Sequence.getInstance(request.getObjectAt(0));
        assertTrue(info.getObjectAt(1).toString().contains("张三"));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(info.getObjectAt(2).toASN1Primitive().getEncoded()));
        Signature check = Signature.getInstance("SHA256WithRSA");
        check.initVerify(key);
        check.update(info.getEncoded());
        assertTrue("the request is signed with its own key", check.verify(DERBitString.getInstance(request.getObjectAt(2)).getBytes()));

        // Unlike the first attempt, this comes after getPKCS10 and is accepted.
        assertTrue(kwl.installCert(app, ALIAS, "MIIB-issued-certificate"));
        assertTrue(kwl.ifCertExistOfAlias(app, ALIAS));
        String signed = kwl.attachSign(app, ALIAS, "123456", "转账100元");
        // attachSign returns the Base64 of the data and the Base64 signature joined by a dot.
        String[] parts = signed.split("\\.");
        assertEquals("转账100元", new String(Base64.decode(parts[0], Base64.NO_WRAP), "UTF-8"));
        check.initVerify(key);
        // The signature covers the data's bytes in the platform default charset, made with the key
        // from the request.
        check.update("转账100元".getBytes());
        assertTrue(check.verify(Base64.decode(parts[1], Base64.NO_WRAP)));

        // "654321" differs from the "123456" given to getPKCS10, so signing is refused.
        assertEquals("", kwl.attachSign(app, ALIAS, "654321", "转账100元"));
        assertEquals("", kwl.attachSign(app, "other_alias", "123456", "转账100元"));
        assertEquals("", kwl.detachSign(app, ALIAS, "123456", ""));
    }
}
