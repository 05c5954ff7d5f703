/*
 * Serializable record of a broker's login server URL, code and name.
 */
package com.jd.jr.stock.web.bean;

import java.io.Serializable;

public class TradeBroker implements Serializable {

    // 券商登录地址
    public String serverUrl;
    // 券商的code
    public String code;
    public String name;

}
