/*
 * Turns a Retrofit response body into text and decrypts its data field when a gpss marker is
 * present. It passes the resulting text to a callback, then either parses it with Gson or returns
 * the string itself. The callback sees the decrypted text, and that is what RequestBuilder caches.
 */
package com.jd.jr.stock.frame.network.converter;

import com.google.gson.TypeAdapter;
import com.jd.jr.stock.frame.network.callback.StringCallback;
import com.jd.jr.stock.frame.network.security.CryptoClient;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.DesUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Converter;

public class JsonBodyConverter<T> implements Converter<ResponseBody, T> {
    private StringCallback callback;
    private boolean returnRaw;

    private final TypeAdapter<T> adapter;

    JsonBodyConverter(TypeAdapter<T> adapter, boolean returnRaw, StringCallback callback) {
        this.adapter = adapter;
        this.returnRaw = returnRaw;
        this.callback = callback;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    public T parseBody(ResponseBody body) throws IOException {
        T result = null;
        // Reads the whole body into memory and decodes it as UTF-8, whatever charset the response
        // declares.
        String content = new String(body.bytes(), "utf-8");

        // This is a plain substring test, so a marker anywhere in the text selects a decoder. If
        // both markers appear, DES is used because it is checked first.
        if (content.contains("\"gpss\":1")) {
            content = decodeDesData(content);

        } else if (content.contains("\"gpss\":2")) {
            // The SDK path runs whether or not a callback is set.
            content = decryptWithSdk(content);
        }

        if (callback != null) {
            callback.onResult(content);
        }

        if (LogUtils2.isDebug)
            LogUtils2.d("JHttpManager", "onResponse:" + content);


        if (!returnRaw) {
            // With returnRaw, the text is returned through an unchecked cast, so the caller
            // receives a String whatever T is declared.
            result = adapter.fromJson(content);
        } else {
            result = (T) content;
        }
        return result;
    }

    /**
     * 解析并解密数据
     */
    protected String decodeDesData(String content) {
        String result = content;
        try {
            // On any failure, such as text that is not JSON, a missing data field or a decryption
            // error, the original content is returned unchanged.
            JSONObject object = new JSONObject(result);
            String desData = object.getString("data");
            if (!StringUtils.isEmpty(desData)) {
                String decodeData = DesUtils.decrypt(desData);
                if (decodeData != null) {
                    // nextValue parses the decrypted text as JSON, so a decrypted "[1,2]" is put
                    // back as an array rather than a string. Text that is not JSON becomes a
                    // string value.
                    object.put("data", new JSONTokener(decodeData).nextValue());
                    result = object.toString();
                }
            }
        } catch (Exception e) {
            // Logged in any build.
            LogUtils2.d("JHttpManager", content);
        }
        return result;
    }

    /**
     * 使用网络加解密sdk来解密数据
     */
    protected String decryptWithSdk(String content) {
        String result = content;
        try {
            JSONObject object = new JSONObject(result);
            String data = object.getString("data");
            if (!StringUtils.isEmpty(data)) {
                // Same flow as decodeDesData, except that CryptoClient decodes the data field.
                String decodeData = CryptoClient.getInstance().decodeResponse(data);
                if (decodeData != null) {
                    object.put("data", new JSONTokener(decodeData).nextValue());
                    result = object.toString();
                }
            }
        } catch (Exception e) {
            LogUtils2.d("JHttpManager", content);
        }
        return result;
    }
}
