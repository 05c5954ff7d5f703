/*
 * Returns the entity list from a() on a new a_2 built from the given context, or null when the
 * context is null.
 */
package com.fenrelin.fidosdk.core;

import android.content.Context;

import cn.com.dalrevex.fido.bean.db.AuthenticationEntity;

import java.util.List;

public class AuthenticationStore {
    public static List<AuthenticationEntity> getAuthentications(Context context) {
        if (context != null) {
            cn.com.dalrevex.fido.b.a_2 store = new cn.com.dalrevex.fido.b.a_2(context);
            if (store != null) {

                return store.a();
            }
        }
        return null;
    }
}
