/*
 * Models one bet option: its value as a string, whether the user picked it, and whether the
 * balance covers it. The two flags are independent of each other, and nothing here keeps only one
 * option selected at a time.
 */
package com.selroza.stock.selfselect.bean;

/**
 * 竞猜活动的一个下注选项：数值、是否选中、余额是否足够
 */
public class GuessOptionItemBean {

    private String value;
    private boolean selected;
    private boolean balanceEnough;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBalanceEnough() {
        return balanceEnough;
    }

    public void setBalanceEnough(boolean balanceEnough) {
        this.balanceEnough = balanceEnough;
    }
}
