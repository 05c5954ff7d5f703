/*
 * Response bean for sign-in state. Nullable data holds isSign, seriesDays, total, todayNum and
 * date, all as strings, so flags and counts are read as text.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 任务中心
 */

public class TaskCenterItemBean extends BaseBean {
    @Nullable
    public SignInfo data;

    public class SignInfo {
        public String isSign;
        public String seriesDays;
        public String total;
        public String todayNum;
        public String date;
    }
}
