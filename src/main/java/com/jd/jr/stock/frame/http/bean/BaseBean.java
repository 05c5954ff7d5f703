/*
 * Common response envelope fields: code, success flag, message, cache flag and server time.
 */
package com.jd.jr.stock.frame.http.bean;

public class BaseBean {
   public String code;
   public boolean success;
   public String msg;
   public String title;
   public boolean isCache;
   public long systime;
   public long sysTime;
}
