/*
 * Plain holder pairing an error code with its error message, both public strings.
 */
package com.jd.jr.stock.frame.login.bean;

public class ErrorResult {
    public String errCode;
    public String errMsg;
}
