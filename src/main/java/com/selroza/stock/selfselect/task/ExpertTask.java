package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.core.service.AttentionService;

/**
 * Saves the order of the user's followed items of a type ("expert"): their ids joined by ",".
 */
public class ExpertTask extends AttentionService.Request<BaseBean> {

    public ExpertTask(Context context, boolean isShowProgress, String type, String ids) {
        super(context, isShowProgress, "pay/attention/sort", "type=" + type + "&ids=" + ids, BaseBean.class);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }
}
