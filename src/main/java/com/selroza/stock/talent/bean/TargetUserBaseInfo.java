/*
 * Base profile of the target user: head image, id, auth and self info, nickname, service and auth
 * types, account, status and V flags.
 */
package com.selroza.stock.talent.bean;

/**
 *目标用户基础信息
 */
public class TargetUserBaseInfo {
    public String userHeadImage;
    public String userId;
    public String authInfo;
    public String selfInfo;
    public String nickName;
    public String serviceType;
    public int authType;
    public String account;
    public String createdTime;
    public int status;
    public int isV;
    public int isOrg;
    public int category;
}
