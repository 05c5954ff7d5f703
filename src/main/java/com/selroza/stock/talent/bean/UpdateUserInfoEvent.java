/*
 * Event carrying one changed profile value; its type tells whether the name, sign or head URL was
 * changed.
 */
package com.selroza.stock.talent.bean;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 *修改了用户信息
 */
public class UpdateUserInfoEvent extends EventMessageBase{

    public static final int NAME = 0;
    public static final int SIGN = 1;
    public static final int HEADURL = 2;

    public int type;

    private String userName;
    private String userSign;
    private String userHead;

    /**
     * Stores value only in the field matching type; for a type other than NAME, SIGN or HEADURL,
     * all three fields stay null while type is still kept.
     */
    public UpdateUserInfoEvent(String value, int type){
        this.type = type;

        switch (type) {
            case NAME:
                this.userName = value;
                break;
            case SIGN:
                this.userSign = value;
                break;
            case HEADURL:
                this.userHead = value;
                break;
        }
    }

    @Override
    public String getEventMsg() {
        return "修改用户信息后更新ui";
    }
}
