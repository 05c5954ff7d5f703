/*
 * Holds an error code and its message as plain public strings.
 */
package com.selroza.frame.login.bean;

public class ErrorResult {
    public String errCode;
    public String errMsg;
}
