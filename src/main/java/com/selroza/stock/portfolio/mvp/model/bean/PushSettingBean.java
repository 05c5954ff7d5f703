/*
 * Response of getPushSetting; data.isOpen holds the switch as a string, the same form
 * updatePushSetting sends.
 */
package com.selroza.stock.portfolio.mvp.model.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class PushSettingBean extends BaseBean {

    @Nullable
    public Data data;

    public class Data {
        public String isOpen;
    }
}
