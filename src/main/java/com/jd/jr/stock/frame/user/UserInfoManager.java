/*
 * Read-through accessors for the cached user profile: almost every call reloads UserInfoBean from
 * UserPrefs into the userInfo field, then returns one field or a default. The defaults are "" for
 * strings, 0 for ints and false for booleans, while the count getters return null. The setters
 * write into the object just loaded and call no save method here. The expert helpers combine
 * userType, authType, hornerName and the nickname.
 */
package com.jd.jr.stock.frame.user;

import com.jd.jr.stock.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * 用户信息管理类
 */
public class UserInfoManager {

    /**
     * 对象实例
     */
    private static volatile UserInfoManager instance;

    /**
     * 用户信息
     */
    private UserInfoBean userInfo = null;

    /**
     * Private, so instances come only from getInstance, which uses double-checked locking on the
     * volatile field.
     */
    private UserInfoManager() {

    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites the field on every call, so it can become null if the prefs hold no user.
     */
    private void loadUserInfo() {
        userInfo = UserPrefs.getUserInfo(AppContextUtils.getAppContext());
    }

    /**
     * 获取jdMobile
     */
    public String getJdMobile() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null && userInfo.data.jdMobile != null) {
            return userInfo.data.jdMobile;
        }
        return "";
    }

    /**
     * 获取用户头像
     */
    public String getUserHeadImage() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null && userInfo.data.userHeadImage != null) {
            return userInfo.data.userHeadImage;
        }
        return "";
    }

    /**
     * 设置用户头像
     */
    public void setUserHeadImage(String userHeadImage) {
        loadUserInfo();
        if (userInfo != null) {
            if (userInfo.data != null) {
                // An empty value is ignored, leaving the old head image in place.
                if (!StringUtils.isEmpty(userHeadImage)) {
                    userInfo.data.userHeadImage = userHeadImage;
                }
            }
        }
    }

    /**
     * 获取用户nickName
     */
    public String getNickName() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null && userInfo.data.nickName != null) {
            return userInfo.data.nickName;
        }
        return "";
    }

    /**
     * 设置用户nickName
     */
    public void setNickName(String nickName) {
        loadUserInfo();
        if (userInfo != null) {
            if (userInfo.data != null) {
                if (!StringUtils.isEmpty(nickName)) {
                    userInfo.data.nickName = nickName;
                }
            }
        }
    }

    /**
     * 是否实名验证
     */
    public String getAuthInfo() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null && userInfo.data.authInfo != null) {
            return userInfo.data.authInfo;
        }
        return "";
    }

    /**
     * 获取自我介绍
     */
    public String getIntroduction() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null && userInfo.data.introduction != null) {
            return userInfo.data.introduction;
        }
        return "";
    }

    /**
     * 设置自我介绍
     */
    public void setIntroduction(String introduction) {
        loadUserInfo();
        if (userInfo != null) {
            if (userInfo.data != null) {
                if (!StringUtils.isEmpty(introduction)) {
                    userInfo.data.introduction = introduction;
                }
            }
        }
    }

    /**
     * 获取用户类型
     */
    public int getUserType() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null) {
            return userInfo.data.userType;
        }
        return 0;
    }

    public String getUserId() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null && userInfo.data.userId != null) {
            return userInfo.data.userId;
        }
        return "";
    }

    public String getRealName() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null && userInfo.data.realName != null) {
            return userInfo.data.realName;
        }
        return "";
    }

    public boolean isAuthPending() {
        loadUserInfo();
        // Pending means bit 0 of authType is clear: authType 2 gives 2 & 1 = 0, so pending;
        // authType 3 is not pending.
        if (userInfo != null && userInfo.data != null && 1 != (userInfo.data.authType & 1)) {
            return true;
        }
        return false;
    }

    public int getAuthType() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null) {
            return userInfo.data.authType;
        }
        return 0;
    }

    public String getAuthDesc() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null && userInfo.data.authDesc != null) {
            return userInfo.data.authDesc;
        }
        return "";
    }

    public boolean isVerify() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null) {
            return userInfo.data.isVerify;
        }
        return false;
    }

    public String getHornerName() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null) {
            // Returns the stored value as is, which can be null; only a missing bean or data
            // yields "". The same holds for getPackageId and getWsKey.
            return userInfo.data.hornerName;
        }
        return "";
    }

    public String getPackageId() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null) {
            return userInfo.data.packageId;
        }
        return "";
    }

    public String getWsKey() {
        loadUserInfo();
        if (userInfo != null && userInfo.data != null) {
            return userInfo.data.wsKey;
        }
        return "";
    }
    /** An expert is a user whose type is not the ordinary 0 (as UserManager.isExpert). */
    public boolean isExpert() {
        return getUserType() != 0;
    }

    /** An expert whose application passed: bit 0 of authType set (isAuthPending's opposite). */
    public boolean isExpertApproved() {
        return isExpert() && !isAuthPending();
    }

    public String getExpertId() {
        // Returns "" when the data or expertId is missing.
        UserInfoBean.DataBean d = loadData();
        return d != null && d.expertId != null ? d.expertId : "";
    }

    /** An expert shows under the expert name (hornerName), else the nickname. */
    public String getExpertName() {
        String name = getHornerName();
        // If hornerName is empty, the nickname is used, which is itself "" when missing.
        return StringUtils.isEmpty(name) ? getNickName() : name;
    }

    public String getCompanyName() {
        UserInfoBean.DataBean d = loadData();
        return d != null && d.company != null ? d.company : "";
    }

    public String getPositionName() {
        UserInfoBean.DataBean d = loadData();
        return d != null && d.position != null ? d.position : "";
    }

    /** The counts below are null when the server sent none (the page then keeps its text). */
    public String getOxhornNum() {
        UserInfoBean.DataBean d = loadData();
        return d != null ? d.oxhornNum : null;
    }

    public String getFansNum() {
        UserInfoBean.DataBean d = loadData();
        return d != null ? d.fansNum : null;
    }

    public String getPointNum() {
        UserInfoBean.DataBean d = loadData();
        return d != null ? d.pointNum : null;
    }

    public String getUserOxhornNum() {
        UserInfoBean.DataBean d = loadData();
        return d != null ? d.userOxhornNum : null;
    }

    /**
     * Reloads from prefs and returns the data part, or null, for the newer getters.
     */
    private UserInfoBean.DataBean loadData() {
        loadUserInfo();
        return userInfo != null ? userInfo.data : null;
    }
}
