/*
 * Follow status record with a followed flag string, pin and status code.
 */
package com.selroza.stock.talent.bean;

public class FocusInfo {

    public String followed;
    public String pin;
    public int status;
}
