/*
 * Contract for an encryption backend: setup, encode, decode and service-data lookup.
 */
package com.jd.jr.autodata.encryption;

/**
 * description 加密解密接口
 */

public interface IEncrypt {
    void init();
    String encode(String data);
    String decode(String data);

    String getServiceData(String context);
}
