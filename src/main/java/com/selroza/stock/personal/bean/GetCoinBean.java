/*
 * Response bean for a task reward. Nullable data holds status, task type, reward type and coin
 * count, all as strings.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class GetCoinBean extends BaseBean {
    @Nullable
    public ResData data;
    public class ResData {
        public String status;
        public String taskType;
        public String taskRewardType;
        public String count; //金币数量
    }

}
