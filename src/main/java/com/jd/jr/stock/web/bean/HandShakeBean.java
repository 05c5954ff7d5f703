/*
 * Holds the string data returned by a handshake response.
 */
package com.jd.jr.stock.web.bean;

import com.jd.jr.stock.common.http.bean.BaseBean;

/**
 * handshake 返回的bean
 * 
 */
public class HandShakeBean extends BaseBean {

    public String data;

}
