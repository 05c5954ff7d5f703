/*
 * A Retrofit converter factory that gives every response type a JsonBodyConverter sharing one
 * Gson, one raw-mode flag and one text callback. It also records the name of the last class-typed
 * response type it served. RequestBuilder passes that name to RequestObserver so cached JSON can
 * be parsed back into the class.
 */
package com.jd.jr.stock.frame.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.jd.jr.stock.frame.network.callback.StringCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    private StringCallback callback;//网络返回内容回调
    private final Gson gson;
    private String className;
    private boolean rawMode = false;//是否返回原始的网络字符串

    public static JsonConverterFactory create(boolean returnRaw, StringCallback callback) {
        return createWithGson(new Gson(), returnRaw, callback);
    }

    public static JsonConverterFactory createWithGson(Gson gson, boolean returnRaw, StringCallback callback) {
        return new JsonConverterFactory(gson, returnRaw, callback);
    }

    private JsonConverterFactory(Gson gson, boolean returnRaw, StringCallback callback) {
        rawMode = returnRaw;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type instanceof Class) {
            // Overwritten on every lookup and left unchanged for parameterized types such as List
            // of a bean. With several service methods, it names the most recently resolved class.
            this.className = ((Class) type).getName();
        }
        // Gson builds the adapter even in raw mode, where the converter does not use it.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonBodyConverter<>(adapter, rawMode, callback);
    }

    public String getClassName() {
        return className;
    }
}
