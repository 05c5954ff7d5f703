/*
 * Lazily builds one shared proxy that forwards encryption calls to EncryptImp, but only if a
 * crypto utility class can be loaded at runtime. The check runs once in the constructor. When it
 * fails, init does nothing and encode, decode and getServiceData return null.
 */
package com.jd.jr.autodata.encryption;

import android.content.Context;

public class EncryptionProxy implements IEncrypt {
    private static volatile EncryptionProxy mInstance;
    /**
     * Null when encryption is disabled; every use is guarded by mEncryptEnable.
     */
    private IEncrypt mEncryptImp;
    private boolean mEncryptEnable;

    private EncryptionProxy(Context context) {
        initEncryptEnable();
        if (mEncryptEnable)
            mEncryptImp = EncryptImp.getInstance(context);
    }

    /**
     * Only the class's presence is tested; a missing class disables encryption instead of failing
     * construction.
     */
    private void initEncryptEnable() {
        // 动态加载依赖
        try {
            Class
                    cryptoUtilsClazz = Class.forName("com.talrinor.platform.CryptoUtils");
            mEncryptEnable =
                    cryptoUtilsClazz == null ? false : true;
        } catch (ClassNotFoundException ex) {
            //ClassNotFound
            mEncryptEnable = false;
        }
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * later ones are ignored.
     */
    public static EncryptionProxy getInstance(Context context) {
        if (mInstance == null) {
            synchronized (EncryptionProxy.class) {
                if (mInstance == null) {
                    mInstance = new EncryptionProxy(context);
                }
            }
        }
        return mInstance;
    }

    public boolean getEncryptEnable() {
        return mEncryptEnable;
    }

    @Override
    public void init() {
        if (mEncryptEnable)
            mEncryptImp.init();
    }

    @Override
    public String encode(String data) {
        return mEncryptEnable ? mEncryptImp.encode(data) : null;
    }

    @Override
    public String decode(String data) {
        return mEncryptEnable ? mEncryptImp.decode(data) : null;
    }

    @Override
    public String getServiceData(String context) {
        return mEncryptEnable ? mEncryptImp.getServiceData(context) : null;
    }
}
