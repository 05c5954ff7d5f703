/*
 * Plain public-field holder; each field starts at Java's default null, zero or false.
 */
package com.jd.jr.stock.common.http.bean;

public class BaseBean {
	public  String msg;
    public  String code;
    public  long systime;
    public  boolean success;
    public  String title;

}
