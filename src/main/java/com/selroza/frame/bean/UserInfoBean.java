/*
 * Response wrapper for a user profile. data holds the title, expert identifiers and flags,
 * package, company, account and mobile fields, avatar, nickname, type, and the article, view and
 * fan counts, plus a nested HornInfos block for the landing page. All fields are public and there
 * is no logic; the counts are strings, so callers must parse them before doing arithmetic.
 */
package com.selroza.frame.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class UserInfoBean extends BaseBean {

    public UserInfo data;

    /**
     * A non-static inner class, so each instance is bound to an enclosing UserInfoBean.
     */
    public class UserInfo {
        /**
         * 头衔
         */
        public String title;
        /**
         * 牛人ID
         */
        public String hornerName;
        /**
         * 牛人Q
         */
        public String hornQ;
        /**
         * 是否有定制包
         */
        public boolean hasPackage;
        /**
         * 定制包ID
         */
        public String packageId;
        /**
         * 公司
         */
        public String company;
        /**
         * 京东pin
         */
        public String jdPin;
        /**
         * 京东用户是否是牛人，关键字用作页面跳转
         */
        public boolean isExpert;
        /**
         * 京东手机号
         */
        public String jdMobile;
        /**
         * 用户头像链接
         */
        public String userHeadImage;
        /**
         * 用户昵称
         */
        public String nickName;
        /**
         * 铁杆牛人标识
         */
        public String type;
        public String wsKey;
        /**
         * 文章总数
         */
        public String articleCount;
        /**
         * 总浏览数
         */
        public String viewCnt;
        /**
         * 粉丝数
         */
        public String fansCnt;
        /**
         * 对应落地页用户信息
         */
        public HornInfos hornInfos;

        /**
         * An inner class, so each instance belongs to an enclosing UserInfo; the fields whose
         * names start with get are plain public strings, not accessor methods.
         */
        public class HornInfos {
            /**
             * 铁杆牛人编号
             */
            public String getHornCode;
            /**
             * 铁杆牛人编号描述文字
             */
            public String getHornMsg;
            /**
             * 当前拥有牛人数
             */
            public String hornsNum;
            /**
             * 铁杆牛人信息
             */
            public String getHornsInfo;
            /**
             * 是否是铁杆牛人
             */
            public String getHorns;
            /**
             * 铁杆牛人个数
             */
            public String getHornsNum;
        }

    }
}
