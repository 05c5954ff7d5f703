/*
 * Header record for an expert's live page, all under a nullable data field. It holds identity
 * fields, follower and reward counts as Strings, a follow flag, and the current live show's id and
 * title.
 */
package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Function :专家直播 navi头部信息
 */
public class ExpertHeadInfoBean extends BaseBean {

    @Nullable
    public DataBean data;

    public class DataBean {
        public String status;
        public String imageS;
        public String pin;
        public String expertName;  //专家名字
        public String expertTitle; //专家头衔(xxx机构xxx职位)
        public String fansCnt;    //粉丝数
        public boolean attention;
        public String hornQ;     //打赏数
        public String cash;      //现金打赏
        public String liveShowId;
        public String liveShowTitle;

        public class Pic {
            public String pic;
        }


    }
}
