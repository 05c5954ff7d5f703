/*
 * Plain holder of a dividend change result: from and to ints, a success int and a message.
 */
package com.selroza.stock.fundposition.bean;

/**
 * 持仓中点击弹框中确定按钮监听后传递出去的数据
 */
public class DividendResultParams {
    public int fromType;
    public int toType;
    public int success;
    public String msgInfo;
}
