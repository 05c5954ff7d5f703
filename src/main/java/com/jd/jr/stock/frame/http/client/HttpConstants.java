/*
 * Holds a single debug flag, fixed to true.
 */
package com.jd.jr.stock.frame.http.client;

public class HttpConstants {
    public static final Boolean DEBUG = true;
}
