/*
 * The static block runs once, on first use of the class, building an okhttp3.v with three 3-second
 * settings and passing it to com.d.a.a.a_2.a. post chains the URL, parameters and callback onto
 * a_2.d().
 */
package com.fenrelin.fidosdk.http;

import com.d.a.a.b.b_2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.t;
import okhttp3.v;

public class HttpClient {
    public static final t jsonMediaType = t.a("application/json; charset=utf-8");

    static {
        v okHttpClient = new v.a_2().a(3L, TimeUnit.SECONDS).b(3L, TimeUnit.SECONDS).c(3L, TimeUnit.SECONDS).a();
        com.d.a.a.a_2.a(okHttpClient);
    }

    public static void post(final String url, final Map<String, String> params, final b_2 responseCallback) {
        com.d.a.a.a_2.d().a(url).a(params).a().b(responseCallback);
    }

}
