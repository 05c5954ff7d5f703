/*
 * Carries the current user's bet in a guess event, with the bet type's description and the amount
 * both kept as unformatted strings; it is a plain data holder.
 */
package com.selroza.stock.selfselect.bean;

/**
 * 当前用户在竞猜活动中的下注：下注类型说明与数量，未下注时为空
 */
public class GuessEventStatusBean {

    private String typeDesc;
    private String amount;

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
