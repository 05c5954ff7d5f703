package com.selroza.base.router;

import android.content.Context;

import java.util.HashMap;

/**
 * What a mapped url runs; it gets the url's query parameters.
 */
public interface MethodInvoker {
    void invoke(Context context, HashMap<String, String> params);
}
