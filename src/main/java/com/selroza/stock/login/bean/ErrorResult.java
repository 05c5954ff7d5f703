/*
 * Holds an error code and its message as two public strings.
 */
package com.selroza.stock.login.bean;

public class ErrorResult {
    public String errCode;
    public String errMsg;
}
