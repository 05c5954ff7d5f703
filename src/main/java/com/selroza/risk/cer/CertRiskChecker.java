/*
 * Runs a device-risk check that ends in an encrypted payload or an error code handed to the
 * caller's callback. start records the request, chooses a path from a persisted secure level, and
 * ends in one of three ways: it builds the payload at once, first asks a server whether the device
 * is blacklisted, or fails with 1201 and reports the device. Two preference counters tie runs
 * together: flag_begin_end goes up when a run starts and down when it ends, and a start that finds
 * it nonzero lowers sdk_native_secure_level, which each success resets to 2.
 */
package com.selroza.risk.cer;

import android.content.Context;

import com.selroza.risk.core.device.DeviceInfo2;
import com.selroza.risk.cer.device.DeviceInfoFactory;
import com.selroza.risk.cer.model.BlacklistRequest;
import com.selroza.risk.cer.model.CertEnvelope;
import com.selroza.risk.cer.model.CertRequest;
import com.selroza.risk.cer.model.LicenseInfo;
import com.selroza.risk.util.codec.EncodeUtils;
import com.selroza.risk.util.net.NetClient;
import com.selroza.risk.util.net.NetworkUtils;
import com.selroza.risk.util.net.ResultCallback;
import com.selroza.risk.storage.PrefsUtils;
import com.talrinor.platform.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CertRiskChecker {

    private Context appContext;
    private String data;
    private String fingerprints;
    private String type;
    private String pin;
    /**
     * Created eagerly when the class loads, but the constructor is public too, and each instance
     * keeps its own run state in the fields below.
     */
    private static CertRiskChecker instance = new CertRiskChecker();
    private DeviceInfo2 deviceInfoProvider;
    /**
     * Trace of the current run; start replaces it, and each step appends a hex-tagged marker.
     */
    private StringBuffer log;
    /**
     * Callback of the current run; the blacklist response handlers and handleEncryptedData reach
     * it through this field rather than through a parameter.
     */
    private EncryptedDataCallback callback;

    /**
     * Base64 recipient certificate handed to p7Envelope in encryptEnvelope.
     */
    private final String certificate = "MIIEXjCCA0agAwIBAgIUVtW4N/L0PPnM368rLpZpocYDBiIwDQYJKoZIhvcNAQEFBQAwXjEYMBYGA1UEAwwPV2FuZ1lpbiBVc2VyIENBMR8wHQYDVQQLDBZXYW5nWWluIFNlY3VyaXR5Q2VudGVyMRQwEgYDVQQKDAtXYW5nWWluLmNvbTELMAkGA1UEBhMCQ04wHhcNMTcxMjA2MDgyNTA4WhcNMTgxMjA2MDgyNTA4WjA6MQ8wDQYDVQQLDAZqciB0b3AxCzAJBgNVBAoMAmpkMRowGAYDVQQDDBFqcmNuKEFLUzAwMDAwQUtTKTCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAMps8+P0SvjGTOxVo2gbi/tVbMuAi1UvdSIKzvFNJYfiIMuquYBvJyzqGQpel308C6gQCI94K1NH4WMsh7nlg1yXRHHTZbVnNzXRjpM55jVglgj7+ri+59BV3yvO5PA+GUHNhOSIyw3L5Qubx06LzqeZtr6gsiYzC37bFnvt1RmkgyeVeZEXCFr793MS0oBVCjrOhzPli22yZvBdviuiE0IuxjH+UUVS6CL5a04dYoHN2nCveI0hPTI7QIlvyMDc8FTu1aLlPTT4CTJsbtt5fe99T/GRMTnDavtwaF72DFFO+8ynkyIyVRCR/y6lusNC0OJ6Hffx6mbTPjgXX5ilBR8CAQOjggE4MIIBNDAJBgNVHRMEAjAAMAsGA1UdDwQEAwIE8DBsBgNVHS4EZTBjMGGgX6BdhltodHRwOi8vdG9wY2EuZC5jaGluYWJhbmsuY29tLmNuL3B1YmxpYy9pdHJ1c2NybD9DQT0xRUU0NUI3MTZEMDlBNDkyODJCMTM0NkEyQ0MzQzYyNzMxMTM4MEVCMGwGA1UdHwRlMGMwYaBfoF2GW2h0dHA6Ly90b3BjYS5kLmNoaW5hYmFuay5jb20uY24vcHVibGljL2l0cnVzY3JsP0NBPTFFRTQ1QjcxNkQwOUE0OTI4MkIxMzQ2QTJDQzNDNjI3MzExMzgwRUIwHwYDVR0jBBgwFoAUCKxvAe67vsOUVzpp1dx/r34ctOAwHQYDVR0OBBYEFKm0fRMGL3RaDX4BFjkiZx/9BgksMA0GCSqGSIb3DQEBBQUAA4IBAQAohxhIzjj9PgIZD5yDFbJVYrRIeYIHcFxdwx7WUrqrNfPcgXWmYBhc7EAuxDytyjqVtf7xNMuvSXtu9KWC80F19Nmuiie/d2JxaO/hPKzxG5XBiJ2a0NwffjNve0UkfhHcl0U0YXQ3Nt/eci1SSO+rwnoiz+ggH7ow46jT1xa1/0a70VTZdpnzqGun46NP3gneP7vo/rGSsS6VymrSXKPMe/qtIb36a9stR1s+Y/2JW04UQFJ8r1bOX6Be+w98+VZor40oWffYeuOaVYu+zA52pdCAc44yIOSCCoOga9iQHrLc/Ja9ndruov+E9+zsdB8Nl4AQvUM0P/m8qdKZFfjG";

    /**
     * These pieces are joined into failure strings such as "Risk_Error:[ method:check_encrypt
     * reason:json error]"; handleEncryptedData spots a failure only by the leading
     * riskErrorPrefix.
     */
    private final String riskErrorPrefix = "Risk_Error:";
    private final String methodPrefix = "[ method:check_encrypt ";
    private final String noLicenseReason = "reason:no license ]";
    private final String licenseErrorReason = "reason:license error ]";
    private final String codeChangedReason = "reason:code has been changed unsafe]";
    private final String jsonErrorReason = "reason:json error]";

    public static CertRiskChecker getInstance() {
        return instance;
    }

    public CertRiskChecker(){}

    /**
     * Reports a failure with an empty message, so the callback gets the code alone, for example
     * (1102, "").
     */
    private synchronized void endWithCode(EncryptedDataCallback cb, int errorCode) {
        this.endWithError(cb, errorCode, "");
    }

    /**
     * Every error ending passes through here, so the trace, the callback and the counter decrement
     * always happen together.
     */
    private synchronized void endWithError(EncryptedDataCallback cb, int errorCode, String errorMsg) {
        this.log.append("0xee:--- process end with error:").append(errorCode).append(" ").append(errorMsg).append("---");
        cb.getEncryptedData(errorCode, errorMsg);
        // Undoes the increment made in start; a run that never reaches this or a success branch
        // leaves the counter at 1, and the next start treats that as an unfinished run.
        int flag_begin_end = PrefsUtils.getInt(this.appContext, "flag_begin_end", 0);
        PrefsUtils.putInt3(this.appContext, "flag_begin_end", flag_begin_end - 1);
    }

    /**
     * Builds a license request from fixed identity values and an envelope made from the current
     * device info, then posts it to the report endpoint. Every result handler is empty, so the
     * outcome of the post changes nothing here.
     */
    private void reportCertificate() {
        LicenseInfo.Builder builder = new LicenseInfo.Builder().licenseName("sdk_lic_jd_cert").licenseId("LIC_JD_CERT").product("JD_CERT").business("PAY").appKey("TiBrJ5sywESCC7KzEEYjaV==").userId("").extraInfo("");
        builder = builder.envelope(new CertEnvelope(this.deviceInfoProvider));
        builder = builder.certificate("");
        LicenseInfo licenseInfo = builder.build();
        CertRequest request = new CertRequest();
        request.setAppKey(licenseInfo.getAppKey());
        request.setLicenseName(licenseInfo.getLicenseName());
        request.setBusiness(licenseInfo.getBusiness());
        request.setLicenseId(licenseInfo.getLicenseId());
        request.setProduct(licenseInfo.getProduct());
        request.setEnvelope(licenseInfo.getEnvelope());
        request.setCertificate(licenseInfo.getCertificate());
        request.setUserId(licenseInfo.getUserId());
        request.setExtraInfo(licenseInfo.getExtraInfo());
        request.setTimestamp(System.currentTimeMillis());
        request.setRemark("");
        request.setSdkName("JD_CERT");
        request.setSdkVersion("3.1");
        String param = request.build();
        NetClient.getInstance().post(param, "https://identify.example/f/report", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailInNetThread(int reason, String url) {
            }

            @Override
            public void onFailInCurentThread(int reason, String url) {
            }
        });
        // Sets the level back to 2 straight after post returns, whether or not the report got
        // through, so the next run goes to the direct payload path.
        PrefsUtils.putInt3(this.appContext, "sdk_native_secure_level", 2);
    }

    /**
     * Sends the same license identity as a blacklist query. The response decides between error
     * 1202 and building the payload through handleEncryptedData.
     */
    private void checkBlacklist() {
        LicenseInfo.Builder builder = new LicenseInfo.Builder().licenseName("sdk_lic_jd_cert").licenseId("LIC_JD_CERT").product("JD_CERT").business("PAY").appKey("TiBrJ5sywESCC7KzEEYjaV==").userId("").extraInfo("");
        builder = builder.envelope(new CertEnvelope(this.deviceInfoProvider));
        builder = builder.certificate("");
        LicenseInfo licenseInfo = builder.build();
        BlacklistRequest request = new BlacklistRequest();
        request.setAppKey(licenseInfo.getAppKey());
        request.setLicenseName(licenseInfo.getLicenseName());
        request.setBusiness(licenseInfo.getBusiness());
        request.setLicenseId(licenseInfo.getLicenseId());
        request.setProduct(licenseInfo.getProduct());
        request.setEnvelope(licenseInfo.getEnvelope());
        request.setCertificate(licenseInfo.getCertificate());
        request.setUserId(licenseInfo.getUserId());
        request.setExtraInfo(licenseInfo.getExtraInfo());
        request.setTimestamp(System.currentTimeMillis());
        request.setSdkName("JD_CERT");
        request.setSdkVersion("3.1");
        String param = request.build();
        this.log.append("0x10:--- ask blacklist begin ---");
        // The two 5000 arguments are the timeouts passed to postWithTimeout.
        NetClient.getInstance().postWithTimeout(param, "https://identify.example/f/sdkCmd", 5000, 5000,
                new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        CertRiskChecker.this.log.append("0x11:--- ask blacklist end ---");
                        // An empty body gives the run nothing to parse, so it ends with 1104.
                        if (result.length() <= 0) {
                            CertRiskChecker.this.endWithCode(CertRiskChecker.this.callback, 1104);
                        } else {
                            try {
                                JSONObject json = new JSONObject(result);
                                // getJSONObject and getString throw JSONException when "data" or
                                // "sdkCmd" is missing, and that also ends the run with 1105.
                                JSONObject data = json.getJSONObject("data");
                                // "D" marks this device as blacklisted
                                if ("D".equals(data.getString("sdkCmd"))) {
                                    CertRiskChecker.this.endWithCode(CertRiskChecker.this.callback, 1202);
                                } else {
                                    CertRiskChecker.this.handleEncryptedData();
                                }
                            } catch (JSONException e) {
                                CertRiskChecker.this.endWithCode(CertRiskChecker.this.callback, 1105);
                            }
                        }

                    }

                    @Override
                    public void onFailInNetThread(int reason, String failingUrl) {
                    }

                    @Override
                    public void onFailInCurentThread(int reason, String failingUrl) {
                        // A failure delivered on the current thread ends the run with the same
                        // 1105 code as a malformed response.
                        CertRiskChecker.this.endWithCode(CertRiskChecker.this.callback, 1105);
                    }
                });
    }

    /**
     * Builds the payload and tries once more only when the first result carries riskErrorPrefix;
     * two failures in a row end with 1303.
     */
    private void handleEncryptedData() {
        String result = this.buildEncryptedPayload();
        String newResult;
        // On failure, try once more before giving up
        if (result.startsWith(this.riskErrorPrefix)) {
            newResult = this.buildEncryptedPayload();
            if (newResult.startsWith(this.riskErrorPrefix)) {
                this.endWithCode(this.callback, 1303);
            } else {
                // A success returns code 0 with the payload, decrements the run counter and sets
                // the level back to 2, so the next start goes straight to this path.
                this.callback.getEncryptedData(0, newResult);
                int begin_end = PrefsUtils.getInt(this.appContext, "flag_begin_end", 0);
                PrefsUtils.putInt3(this.appContext, "flag_begin_end", begin_end - 1);
                PrefsUtils.putInt3(this.appContext, "sdk_native_secure_level", 2);
            }
        } else {
            this.callback.getEncryptedData(0, result);
            int begin_end1 = PrefsUtils.getInt(this.appContext, "flag_begin_end", 0);
            PrefsUtils.putInt3(this.appContext, "flag_begin_end", begin_end1 - 1);
            PrefsUtils.putInt3(this.appContext, "sdk_native_secure_level", 2);
        }

    }

    /**
     * Assembles the request JSON and encrypts it. It never throws: a JSON failure returns the json
     * error string, and any exception or null from encryption returns the license error string.
     */
    private String buildEncryptedPayload() {
        String finalResult;

        try {
            String prefix = "AKS*_*";
            JSONObject deviceInfo = new JSONObject();

            // With no device info provider, deviceInfo stays an empty object, and the per-run
            // identifiers and pin are left out.
            deviceInfo = this.deviceInfoProvider != null ? this.deviceInfoProvider.toJson().put("fingerprints", this.fingerprints).put("tyrell_imei", this.imei).put("tyrell_mac", mac).put("tyrell_androidId", androidId).put("pin", pin) : deviceInfo;
            JSONObject finalData = new JSONObject();
            finalData.put("deviceInfo", deviceInfo);
            finalData.put("data", data);
            finalData.put("cert", "small_free_payment_cert");
            finalData.put("type", type);
            finalData.put("invokeType", 1);
            finalResult = finalData.toString();

            String result = null;
            try {
                // Any exception from enveloping or encoding, such as an envelope shorter than 5
                // bytes, is caught here and leaves result null.
                result = this.encryptEnvelope(prefix, finalResult.getBytes());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            finalResult = result != null ? result : this.riskErrorPrefix + this.methodPrefix + this.licenseErrorReason;
        } catch (JSONException e) {
            e.printStackTrace();
            finalResult = this.riskErrorPrefix + this.methodPrefix + this.jsonErrorReason;
        }

        return finalResult;
    }

    /**
     * Stay empty unless a loader callback reports ecode 0; a failed load keeps whatever value an
     * earlier run stored.
     */
    private String mac = "";
    private String androidId = "";
    private String imei = "";

    /**
     * Synchronized, so two starts on one instance never interleave while setting up. The branches
     * that go through handleEncryptedData or checkBlacklist still share the per-run fields with
     * the response handler.
     */
    public synchronized void start(Context context, String data,String fingerprints,String type,String pin, EncryptedDataCallback callback) {
        this.log = (new StringBuffer("0x00:--- process start ---"));
        this.data = data;
        this.fingerprints = fingerprints;
        this.type = type;
        this.pin = pin;
        // Without a callback there is nowhere to report to, so the run stops here, and neither
        // counter is touched.
        if (callback == null) {
            this.log.append("0xee:--- process end with error:no callback ---");
        } else {
            this.callback = callback;
            this.appContext = context.getApplicationContext();
            if (this.appContext == null) {
                this.endWithCode(callback, 1001);
            } else {
                // A nonzero flag means the last run never reached an end path, so the level drops
                // by one. For example, from the default 2 it becomes 1, which sends this run
                // through the blacklist check.
                int begin_end = PrefsUtils.getInt(this.appContext, "flag_begin_end", 0);
                // A previous run that did not finish lowers the secure level
                if (begin_end != 0) {
                    int level = PrefsUtils.getInt(this.appContext, "sdk_native_secure_level", 2);
                    PrefsUtils.putInt3(this.appContext, "sdk_native_secure_level", level - 1);
                    begin_end = 0;
                } else {
                    begin_end = 0;
                }

                // Always stores 1 rather than adding to the old value, because begin_end is reset
                // to 0 on both branches.
                PrefsUtils.putInt3(this.appContext, "flag_begin_end", begin_end + 1);
                // Each loader writes its field only on success; buildEncryptedPayload reads
                // whatever these fields hold at the time it runs.
                CertLoader.INSTANCE.loadMac(this.appContext, new CertLoader.Callback() {
                    @Override
                    public void onResult(int ecode, String result) {
                        if (ecode == 0) {
                            mac = result;
                        }
                    }
                });
                CertLoader.INSTANCE.loadAndroidId(this.appContext, new CertLoader.Callback() {
                    @Override
                    public void onResult(int ecode, String result) {
                        if (ecode == 0) {
                            androidId = result;
                        }
                    }
                });
                CertLoader.INSTANCE.loadImei(this.appContext, new CertLoader.Callback() {
                    @Override
                    public void onResult(int ecode, String result) {
                        if (ecode == 0) {
                            imei = result;
                        }
                    }
                });
                // Created before any path can run, because both the payload builder and the
                // CertEnvelope in the requests read deviceInfoProvider.
                this.deviceInfoProvider = DeviceInfoFactory.create(this.appContext, false);
                int level = PrefsUtils.getInt(this.appContext, "sdk_native_secure_level", 2);
                this.log.append("0x02:--- sdk_native_secure_level:").append(level).append("---");
                // With no network available, the run fails with 1102 before the level is acted on,
                // even on the level-2 path.
                if(!NetworkUtils.isNetworkAvailable(this.appContext)){
                    this.endWithCode(this.callback,1102);
                } else {
                    // A level of 2 builds the payload directly, and 0 fails with 1201 and then
                    // reports the device. Any other value, such as 1, goes through the blacklist
                    // check first.
                    if (level == 2) {
                        this.handleEncryptedData();
                    } else if (level == 0) {
                        this.endWithCode(this.callback, 1201);
                        this.reportCertificate();
                    } else {
                        this.checkBlacklist();
                    }
                }
            }
        }
    }

    /**
     * Wraps the input in a PKCS#7 envelope for the certificate field, drops the first five bytes,
     * encodes the rest and adds the given prefix, giving "AKS*_*" plus encoded text when called
     * from buildEncryptedPayload.
     */
    public String encryptEnvelope(String encryptConstPrefix, byte[] input) {
        byte[] result = CryptoUtils.newInstance(this.appContext).p7Envelope(certificate, input);
        // The first 5 bytes of the envelope are a header and are not encoded
        byte[] keyLenBuf = new byte[5];
        // For a 300-byte envelope this holds bytes 5 to 299, which is 295 bytes; an envelope under
        // 5 bytes makes this size negative and throws.
        byte[] data = new byte[result.length - 5];
        System.arraycopy(result, 0, keyLenBuf, 0, 5);
        System.arraycopy(result, 5, data, 0, result.length - 5);
        return encryptConstPrefix + EncodeUtils.encode(data);
    }
}
