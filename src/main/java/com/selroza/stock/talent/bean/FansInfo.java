/*
 * One user in a follow or fans list, with identity, verification flags and state.
 */
package com.selroza.stock.talent.bean;

/**
 * 关注与粉丝用户信息
 */
public class FansInfo {

    public String userId;
    public String nickName;
    public String headImage;
    public String authentication;
    public int isV;
    public int isOrg;
    public int state;
    public int vShow;
}
