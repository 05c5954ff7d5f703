/*
 * Wraps a string into a JSON payload. The data's bytes go through CryptoUtils.p7Envelope with a
 * fixed string, and the envelope minus its leading bytes is Base64-encoded and prefixed with
 * "AKS*_*". The result goes under "data", alongside three constant fields.
 */
package com.fenrelin.fidosdk.core;

import android.content.Context;

import com.talrinor.platform.CryptoUtils;

import org.json.JSONObject;

public class SecureEnvelope {
    public static String buildSecurePayload(final Context context, final String data) {

        try {

            JSONObject phoneInfo = new JSONObject();
            String pinValue =  "MIIESTCCAzGgAwIBAgIUb9ahAbcp4PbmKCuGRs+GaBrPMBgwDQYJKoZIhvcNAQELBQAwXjEYMBYGA1UEAwwPV2FuZ1lpbiBVc2VyIENBMR8wHQYDVQQLDBZXYW5nWWluIFNlY3VyaXR5Q2VudGVyMRQwEgYDVQQKDAtXYW5nWWluLmNvbTELMAkGA1UEBhMCQ04wHhcNMTgwODI5MTAyOTE2WhcNMTkwODI5MTAyOTE2WjCBlDF0MHIGA1UEAwxr5Lqs5Lic6YeR6J6NLeaKgOacr+eglOWPkemDqC3kuKrkurrkuJrliqHnu7zlkIjnoJTlj5Hpg6gt6aOO5o6n56CU5Y+R6YOoLeaZuuiDveivhuWIq+WunumqjOWupChBS1MwMDAwMEFLUykxDzANBgNVBAsMBmpyIHRvcDELMAkGA1UECgwCamQwggEgMA0GCSqGSIb3DQEBAQUAA4IBDQAwggEIAoIBAQC40b+9fdJRXY+AOdC5I3mfwZVFWMzpc+8CSBseuMdKEX57stGoKAVilElvUVCM4amrBqb90/18Ji9fQ+Ra/hiOxjsaDkhrMkSwi1b+VT4Zg3orn/Gpt9/A7UpfRCZlhKVTI370k6vfTZgKtXOtowDtksPLhYffu/vJbCuSN2gMq0WmZ55WWXWE6QRB/0r9nOtBjjs6Ebsj3M99TUbZtgt6MKsOmsK9bfyYiNhZdq2L7F77JcbM7ZRil//xI4ET5ks1hYzrt4rXrg26ATLZhkjSmsDTuuMfk1QkqIRLlQdIDuaWpU6rTg8u8lUDsTSd2gsk71EAaeP2dfWaL60++ZDHAgEDo4HJMIHGMAkGA1UdEwQCMAAwCwYDVR0PBAQDAgbAMGwGA1UdHwRlMGMwYaBfoF2GW2h0dHA6Ly90b3BjYS5kLmNoaW5hYmFuay5jb20uY24vcHVibGljL2l0cnVzY3JsP0NBPTFFRTQ1QjcxNkQwOUE0OTI4MkIxMzQ2QTJDQzNDNjI3MzExMzgwRUIwHwYDVR0jBBgwFoAUCKxvAe67vsOUVzpp1dx/r34ctOAwHQYDVR0OBBYEFOxwX51lfkiPGzdSHJp/aoWEy7yGMA0GCSqGSIb3DQEBCwUAA4IBAQAQFz4OkKRmF1eahWwFes7ZMLmYuc+wc1Jfa166Ylefjb79zu3p+P+Acb07hhbKioHIdsw6IszzYqMntmP9OfCAkXhxEmAeZNAgsHdw5aIoD4Uzg0pD7oVKjCaStFsadaPUa3vVJR/grKFAQRPunsGC8pLb8X2WjBOeYLZNgAwUhrtJZzjeog+zYvQRo55Ed/kXVHrdgSVA9vCmhKwnmRhe6kzJj7GUikqm4GdQhjJIfkV/0eULsrLEhM+dHn4qKDdZzNBIa/AEQDpC9pmD8ZnIzxAAdeuPOhOuv/DyCvQwIv4KymYASHIl4ouMOYV8hPgau2W5H4bUyPKbz4HiM/Gf";

            // data.getBytes() uses the platform default charset, so non-ASCII text is encoded that
            // way before enveloping.
            byte[] buff = CryptoUtils.newInstance(context).p7Envelope(pinValue, data.getBytes());
            // the first 5 bytes of the envelope are dropped, the rest is encoded
            byte[] head = new byte[5];
            // An envelope shorter than five bytes makes this array size negative and throws, which
            // falls into the catch and yields "".
            byte[] rec = new byte[buff.length - 5];
            System.arraycopy(buff, 0, head, 0, 5);
            System.arraycopy(buff, 5, rec, 0, buff.length - 5);
            // If exactly five bytes come back, rec is empty, Base64Helper returns null, and the
            // concatenation below writes "AKS*_*null".
            String newencrypt = (Base64Helper.encode(rec));

            phoneInfo.put("data", "AKS*_*" + newencrypt);
            phoneInfo.put("visa", "");
            phoneInfo.put("visaType", "1");
            phoneInfo.put("aks", "1");

            return phoneInfo.toString();

        } catch (Exception e) {

        }
        // Any exception, including one from a null data argument, ends here with an empty string
        // instead of a payload.
        return "";

    }
}
