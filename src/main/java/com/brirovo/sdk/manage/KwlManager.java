/*
 * Launches the AnyChat video screen and wraps certificate and signing calls from the IMSSdk
 * library behind one shared instance. The video methods store the caller's callback on the
 * instance and then start AnyChatVideoActivity with the connection details as Intent extras.
 * videoResult later forwards a result code and message to that stored callback. Each certificate
 * or signing method first initializes IMSSdk with the given context and three empty strings, then
 * creates a fresh InfosecCert or InfosecSign object. On any exception it prints the stack trace
 * and returns its default, which is an empty string or false.
 */
package com.brirovo.sdk.manage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.cert.InfosecCert;
import cn.com.brivotia.mobile.android.sign.InfosecSign;

import com.brirovo.sdk.activity.AnyChatVideoActivity;

/**
 * kwl视频 管理
 */
public class KwlManager {
    public static final String SHA1WithRSA = "SHA1WithRSA";
    public static final String SHA256WithRSA = "SHA256WithRSA";
    public static final String SHA384WithRSA = "SHA384WithRSA";
    public static final String SHA512WithRSA = "SHA512WithRSA";
    public static final String MD5WithRSA = "MD5WithRSA";

    /**
     * Holds the callback from the most recent startAnyChatVideo call. Each new call overwrites it,
     * so only the latest caller receives videoResult.
     */
    private KwlVideoCallBack kwlVideoCallBack;

    private static KwlManager kwlManager;

    /**
     * Creates the one shared instance on first use. A callback stored by startAnyChatVideo is
     * reached only by calling videoResult on this same instance.
     */
    public static KwlManager getInstance() {
        if (kwlManager == null) {
            kwlManager = new KwlManager();
        }
        return kwlManager;
    }

    // 启动Anychat 连接
    private void startAnyChatVideo(Context cxt, String anychatServerAddr, int anychatServerPort,
                                   int anychatRemoteUserId, String mobileTel, String appGuid, String cmUrl, String custCode, KwlVideoCallBack callBack) {
        // Behaves like the public overload except that no title extra is sent. The callback is
        // stored before the activity is started.
        this.kwlVideoCallBack = callBack;
        Intent intent = new Intent();
        intent.putExtra("anychatServerAddr", anychatServerAddr);
        intent.putExtra("anychatServerPort", anychatServerPort);
        intent.putExtra("anychatRemoteUserId", anychatRemoteUserId);
        intent.putExtra("mobileTel", mobileTel);
        intent.putExtra("cmUrl",cmUrl);
        intent.putExtra("custCode", custCode);

        // appGuid is added only when it is non-null and non-empty, so the activity sees the key
        // absent rather than empty.
        if (!TextUtils.isEmpty(appGuid)) {
            intent.putExtra("appGuid", appGuid);
        }
        intent.setClass(cxt, AnyChatVideoActivity.class);
        cxt.startActivity(intent);
    }

    /**
     * 启动Anychat 连接, 页面title传递
     *
     * @param cxt                上下文对象
     * @param title              页面title
     * @param anychatServerAddr
     * @param anychatServerPort
     * @param anychatRemoteUserId
     * @param mobileTel
     * @param appGuid             为空时不传递
     * @param cmUrl
     * @param custCode
     * @param callBack   视频结果回调
     */
    public void startAnyChatVideo(Context cxt, String title, String anychatServerAddr, int anychatServerPort,
                                  int anychatRemoteUserId, String mobileTel, String appGuid, String cmUrl,
                                  String custCode, KwlVideoCallBack callBack) {
        // The callback is stored on the shared instance first; a later videoResult call on
        // getInstance() delivers the result here.
        this.kwlVideoCallBack = callBack;
        Intent intent = new Intent();
        // The title is always put, even when null, unlike appGuid below.
        intent.putExtra("title", title);
        intent.putExtra("anychatServerAddr", anychatServerAddr);
        intent.putExtra("anychatServerPort", anychatServerPort);
        intent.putExtra("anychatRemoteUserId", anychatRemoteUserId);
        intent.putExtra("mobileTel", mobileTel);
        intent.putExtra("cmUrl", cmUrl);
        intent.putExtra("custCode", custCode);

        if (!TextUtils.isEmpty(appGuid)) {
            intent.putExtra("appGuid", appGuid);
        }
        intent.setClass(cxt, AnyChatVideoActivity.class);
        cxt.startActivity(intent);
    }

    /**
     * 生成P10证书请求
     */
    public String getPKCS10(Context cxt, String commonName, String organization, String organizationUnit,
                            String keyPwd, String keyAlgorithm, int keyLength) {

        // Starts empty, so a failure anywhere in generation returns "" rather than null.
        String keyString = "";
        // IMSSdk is initialized again on every call, with the context and three empty strings,
        // before any certificate object is created.
        IMSSdk.initialization(cxt, "", "", "");
        InfosecCert certifitate;
        try {
            // Builds the subject by plain concatenation, for example CN "app", OU "Dept", O "Org"
            // gives "CN=app,OU=Dept,O=Org,C=CN". Field values are not escaped, so a comma inside
            // one would add an extra component.
            String subject = "CN=" + commonName + "," + "OU=" + organizationUnit + "," + "O=" + organization + "," + "C=CN";
            certifitate = new InfosecCert();
            // The subject, algorithm, key password and key length are passed through, and the
            // returned request string is the method's result.
            keyString = certifitate.createP10(subject, keyAlgorithm, keyPwd, keyLength);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyString;
    }

    /**
     * 判断证书是否存在
     */
    public boolean ifCertExistOfAlias(Context cxt, String alias) {
        IMSSdk.initialization(cxt, "", "", "");
        boolean flag = false;
        try {
            InfosecCert certifitate = new InfosecCert();

            // flag stays false if checkCertExist throws, so a false result can mean either that
            // the alias is absent or that the lookup failed.
            flag = certifitate.checkCertExist(alias);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 导入证书
     */
    public boolean installCert(Context cxt, String alias, String certString) {
        IMSSdk.initialization(cxt, "", "", "");
        boolean flag = false;
        try {
            InfosecCert certifitate = new InfosecCert();
            // importCert takes the certificate string first and the alias second, which is the
            // reverse of this method's parameter order.
            flag = certifitate.importCert(certString, alias);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 签名
     */

    public String attachSign(Context cxt, String alias, String keyPwd, String data) {
        IMSSdk.initialization(cxt, "", "", "");
        String sign = "";
        // Null or empty data skips signing and returns "". IMSSdk has already been initialized by
        // this point.
        if (data != null && !data.equals("")) {
            InfosecSign sign2;
            try {
                sign2 = new InfosecSign();
                // getBytes() uses the platform default charset, which is UTF-8 on Android, so the
                // signature covers the UTF-8 bytes of data.
                sign = sign2.attachSign(data.getBytes(), alias, keyPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sign;
    }

    /**
     * 签名(分离原文)
     */
    public String detachSign(Context cxt, String alias, String keyPwd, String data) {
        IMSSdk.initialization(cxt, "", "", "");
        String sign = "";
        if (data != null && !data.equals("")) {
            InfosecSign sign2;
            try {
                sign2 = new InfosecSign();
                // Uses the same input handling as attachSign, but calls the detached variant; per
                // the doc comment, the original text is kept separate from the signature.
                sign = sign2.detachSign(data.getBytes(), alias, keyPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sign;
    }


    /**
     * 直接签名
     */
    public String rawSign(Context cxt, String alias, String keyPwd, String data) {
        IMSSdk.initialization(cxt, "", "", "");
        String sign = "";
        if (data != null && !data.equals("")) {
            InfosecSign sign2;
            try {
                sign2 = new InfosecSign();
                // Uses the same null and empty guard and the same byte conversion as the other two
                // signing methods.
                sign = sign2.rawSign(data.getBytes(), alias, keyPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sign;
    }

    /**
     * Does nothing if no callback has been stored yet. The callback is not cleared after use, so
     * repeated calls all reach the same callback.
     */
    public void videoResult(int errorCode, String errorMsg) {
        if (kwlVideoCallBack != null) {
            kwlVideoCallBack.videoResult(errorCode, errorMsg);
        }
    }
}
