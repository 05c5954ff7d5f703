/*
 * Builds a signed copy of an OkHttp request from its own parameters, a set of common device and
 * user parameters, and optional extra ones. The constructor gathers the common parameters.
 * buildRequest then runs collectParams, which merges everything into a key-sorted map to compute
 * the signature and a JSON body for encryption, and hands off to either the plain or the encrypted
 * builder. State passes between these steps through the fields urlBuilder, keepBody, signature and
 * encryptedBody, so collectParams must run first. Because the plain path clears and drops
 * commonParams, one instance serves one request.
 */
package com.jd.jr.stock.frame.network.request;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.security.CryptoClient;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.utils.ApkSignUtils;
import com.jd.jr.stock.frame.utils.DeviceIdUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.DigestUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：通用参数构建类,该类会自动对请求数据进行加签
 */

public class RequestBuilder {
    private Map<String, String> extraParams;
    private Map<String, String> commonParams;
    private String method = "";
    private String encryptedBody = "";
    private String signature = "";
    //GET请求及请求体不是表单的POST请求才用到
    private HttpUrl.Builder urlBuilder;
    //POST请求体不是表单时（如JSON）保留原请求体，参数同GET放在url中
    private boolean keepBody;

    /**
     * Null values from the user or device helpers are accepted here and become empty strings
     * wherever parameters are later added.
     */
    public RequestBuilder(Context context, String method, Map params) {
        this.method = method;
        this.extraParams = params;
        commonParams = new HashMap<String, String>();
        commonParams.put("gpsp", LoginUtils.getDecryptedPin());
        commonParams.put("userId", LoginUtils.getUserId());
        commonParams.put("appname", "jingdonggupiao");
        // Without a context, only gpsp, userId, appname, reqtime, signApk and wsKey are set.
        if (null != context) {
            commonParams.put("screen", DeviceInfo2.getInstance(context).getScreenHeight() + "*" + DeviceInfo2.getInstance(context).getScreenWidth());
            commonParams.put("partner", AppConfig2.isJrApp ? "jr_app" : DeviceInfo2.getInstance(context).getChannel());
            if (AppConfig2.isJrApp) {
                commonParams.put("jrappVersion",RouteFacade.getAccount(context));
            }
            commonParams.put("channel", DeviceInfo2.getInstance(context).getChannel());
            commonParams.put("deviceId", DeviceIdUtils.getDeviceId(context)); //DeviceId作为唯一标识
            commonParams.put("platCode", "2"); //2安卓
            commonParams.put("platVersion", DeviceInfo2.getInstance(context).getSystemVersion());//设备操作系统版本
            commonParams.put("deviceToken", "");
            commonParams.put("appVersion", DeviceInfo2.getInstance(context).getVersionName());
            commonParams.put("deviceModel", DeviceInfo2.getInstance(context).getModel());
        }
        // reqtime is fixed at construction, so the same value goes into the signature and into the
        // rebuilt request.
        commonParams.put("reqtime", System.currentTimeMillis() + "");
        String signApk = ApkSignUtils.getSignApk();
        // signApk is cut to at most its first 32 characters.
        commonParams.put("signApk", signApk.length() >= 32 ? signApk.substring(0, 32) : signApk);
        commonParams.put("wsKey", (LoginUtils.hasPin() ? LoginUtils.getWsKey() : "")); //登录时传
    }

    /**
     * Returns the rebuilt request; if the plain or encrypted builder throws, the request as it
     * stood at that point is returned instead.
     */
    public Request buildRequest(Request request, boolean useSecurityChannel) {
        //参数放到Map里进行整合
        collectParams(request, useSecurityChannel);
        //用安全通道进行加密
        if (useSecurityChannel) {
            return buildEncryptedRequest(request);
        } else {
            return buildPlainRequest(request);
        }
    }

    /**
     * 通用参数和签名放在url或form表单中，不加密
     */
    public Request buildPlainRequest(Request request) {
        try {
            // This branch also covers POST bodies that are not forms: the body is kept and the
            // parameters move to the query. urlBuilder already holds the original query from
            // collectParams.
            if ("GET".equals(method) || keepBody) {
                //GET请求（及保留请求体的POST请求）通用参数放在url中
                for (String key : commonParams.keySet()) {
                    urlBuilder.addQueryParameter(key, commonParams.get(key) == null ? "" : commonParams.get(key));
                }
                //加入单独参数
                if (null != extraParams) {
                    for (String key : extraParams.keySet()) {
                        urlBuilder.addQueryParameter(key, extraParams.get(key) == null ? "" : extraParams.get(key));
                    }
                }
                // mm carries the digest from collectParams, which was computed over the same
                // parameter set being added here.
                urlBuilder.addQueryParameter("mm", signature);
                request = request.newBuilder()
                        .headers(buildHeaders(request))
                        .url(urlBuilder.build())
                        .build();
            }
            //POST请求通用参数放在form表单中
            else {
                // A POST without a body also lands here and gets a new form body made only of the
                // added parameters.
                FormBody.Builder builder = new FormBody.Builder();
                //原请求体是表单时，先把原表单参数加入
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    if (formBody != null) {
                        for (int i = 0; i < formBody.size(); i++) {
                            builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                        }
                    }
                }

                //加入通用参数
                for (String key : commonParams.keySet()) {
                    // Values are URL-encoded as UTF-8 before addEncoded, while the copied original
                    // form fields are already encoded.
                    builder.addEncoded(key, URLEncoder.encode(commonParams.get(key) == null ? "" : commonParams.get(key), "utf-8"));
                }
                //加入单独参数
                if (null != extraParams) {
                    for (String key : extraParams.keySet()) {
                        builder.addEncoded(key, URLEncoder.encode(extraParams.get(key) == null ? "" : extraParams.get(key), "utf-8"));
                    }
                }
                //加入签名
                builder.addEncoded("mm", signature);
                request = request.newBuilder()
                        .headers(buildHeaders(request))
                        .post(builder.build())
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing and nulling commonParams here makes the builder single-use, since the
            // parameter loops need commonParams to be non-null.
            urlBuilder = null;
            commonParams.clear();
            commonParams = null;
        }
        return request;
    }

    /**
     * Encrypts the JSON body from collectParams and sends it as encryptMessage with platCode 2 in
     * place of the individual parameters.
     */
    public Request buildEncryptedRequest(Request request) {
        try {
            String encrypted = CryptoClient.getInstance().encodeRequest(encryptedBody);
            //加密失败时按不加密方式请求
            if (StringUtils.isEmpty(encrypted) || encrypted.equals(encryptedBody)) {
                // A fresh builder is needed because, for GET, collectParams removed the original
                // query parameters from urlBuilder when the security channel was chosen.
                urlBuilder = request.url().newBuilder();
                return buildPlainRequest(request);
            }
            // For GET, only encryptMessage and platCode remain in the query because the original
            // parameters were removed. A kept non-form POST body is sent unchanged, with these two
            // in the URL.
            if ("GET".equals(method) || keepBody) {
                //GET请求（及保留请求体的POST请求）加密数据放在url中
                urlBuilder.addQueryParameter("encryptMessage", encrypted);
                urlBuilder.addQueryParameter("platCode", "2");
                request = request.newBuilder()
                        .headers(buildHeaders(request))
                        .url(urlBuilder.build())
                        .build();
            }
            //加密后的数据放在encryptMessage请求参数中
            else {
                // A form POST has its whole body replaced, so its original fields travel only
                // inside the encrypted JSON.
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("encryptMessage", encrypted);
                builder.add("platCode", "2");
                request = request.newBuilder()
                        .headers(buildHeaders(request))
                        .post(builder.build())
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlBuilder = null;
        }
        return request;
    }

    /**
     * 把所有请求参数按Key排序放入TreeMap中，生成签名和待加密的JSON数据
     */
    private void collectParams(Request request, boolean useSecurityChannel) {
        //把参数按Key排序放入TreeMap中
        TreeMap<String, String> treeMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return compareStrings(lhs, rhs);
            }

            public int compareStrings(String str1, String str2) {
                return str1.compareTo(str2);
            }
        });

        // Merge order sets priority on duplicate keys: request parameters go in first, then
        // common, then extra, and each later put replaces an earlier value.
        if ("GET".equals(method)) {
            Set<String> prames = request.url().queryParameterNames();
            urlBuilder = request.url().newBuilder();
            for (String key : prames) {
                // For a repeated query key, only the first value is taken by queryParameter.
                treeMap.put(key, request.url().queryParameter(key));
                if (useSecurityChannel) {
                    //把原来的请求参数先清空
                    urlBuilder.removeAllQueryParameters(key);
                }
            }
        } else {
            // Any non-null, non-form body (for example JSON) is kept, and its parameters then go
            // into the URL as for a GET.
            keepBody = request.body() != null && !(request.body() instanceof FormBody);
            urlBuilder = request.url().newBuilder();
            //请求体是表单时，取出参数添加到treeMap中,保证signature签名的正确性
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                if (formBody != null) {
                    for (int i = 0; i < formBody.size(); i++) {
                        // Form fields enter the map with their encoded names and values, unlike
                        // the raw common and extra values.
                        treeMap.put(formBody.encodedName(i), formBody.encodedValue(i));
                    }
                }
            }
        }
        //通用参数
        for (String key : commonParams.keySet()) {
            treeMap.put(key, commonParams.get(key) == null ? "" : commonParams.get(key));
        }
        //请求的单独参数
        if (null != extraParams) {
            for (String key : extraParams.keySet()) {
                treeMap.put(key, extraParams.get(key) == null ? "" : extraParams.get(key));
            }
        }

        //带上参数后获取签名并放入参数中一起
        StringBuilder sb = new StringBuilder();
        JSONObject jsonObject = new JSONObject();

        // Example: entries b=2 and a=1 give the string a=1&b=2 in String.compareTo order, which
        // DigestUtils then digests into signature.
        for (String key : treeMap.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key + "=" + treeMap.get(key));
            try {
                jsonObject.put(key, treeMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        signature = DigestUtils.digest(sb.toString());
        try {
            // The JSON to be encrypted carries the signature under mm alongside every parameter.
            jsonObject.put("mm", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        encryptedBody = jsonObject.toString();

        sb.delete(0, sb.length());
        treeMap.clear();
    }

    /**
     * 构建Headers
     */
    private Headers buildHeaders(Request request) {
        Headers.Builder builder = null != request ? request.headers().newBuilder() : new Headers.Builder();
        // When the URL host contains AppConstants.host, the Host header is set to exactly that
        // value; all other headers are copied from the original request.
        if (null != request && null != request.url() && null != request.url().host() && request.url().host().contains(AppConstants.host)) {
            builder.set("Host", AppConstants.host);
        }
        return builder.build();
    }
}
