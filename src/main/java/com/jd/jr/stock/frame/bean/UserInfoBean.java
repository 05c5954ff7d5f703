package com.jd.jr.stock.frame.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/** The signed-in user's profile as the user info request returns it (stored whole in UserPrefs). */
public class UserInfoBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String userId;
        public String nickName;
        public String realName;
        public String userHeadImage;
        public String jdMobile;
        public String introduction;
        public String hornerName;
        public String packageId;
        public String wsKey;
        public String servicePhone;
        public String authInfo;
        /** Bit 0 set: verified. */
        public int authType;
        public String authDesc;
        public boolean isVerify;
        /** 0 for an ordinary user. */
        public int userType;
        /** An expert's (userType != 0) own figures, shown on the personal home page. */
        public String expertId;
        public String company;
        public String position;
        public String oxhornNum;
        public String fansNum;
        public String pointNum;
        /** An ordinary user's oxhorn balance. */
        public String userOxhornNum;
    }
}
