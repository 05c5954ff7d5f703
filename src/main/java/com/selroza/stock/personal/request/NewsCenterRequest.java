/*
 * Fetches the message summary from message/v2/summary with a parameterless GET and parses it into
 * NewsCenterBean. The parser override hands off to decodeNewsTitles. That method walks the summary
 * entries and decodes title and summary only on entries whose own category is GuPiaoFanKui.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.text.TextDecodeUtils;
import com.selroza.stock.personal.bean.NewsCenterBean;

public class NewsCenterRequest extends ApiRequest {
    public NewsCenterRequest(Context context, boolean isShowMsg) {
        super(context, isShowMsg);
    }

    @Override
    public Class<NewsCenterBean> getParserClass() {
        return NewsCenterBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "message/v2/summary";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected Object parser(String data) {
        return decodeNewsTitles(data);
    }

    protected NewsCenterBean decodeNewsTitles(String data) {
        NewsCenterBean bean = (NewsCenterBean) super.parser(data);
        // A missing bean, a missing list and an empty list all return the bean as parsed.
        if (bean != null && bean.data != null && !bean.data.isEmpty()) {
            for (NewsCenterBean.DataBean dataBean : bean.data) {
                // Unlike NewsCenterListRequest, the category is read per entry, so one summary can
                // mix decoded and untouched entries; null entries and entries without a
                // plainMessage are passed over.
                if (dataBean != null && "GuPiaoFanKui".equals(dataBean.category)) {
                    if (dataBean.message != null
                            && dataBean.message.plainMessage != null) {
                        dataBean.message.plainMessage.title = TextDecodeUtils.decode(dataBean.message.plainMessage.title);
                        dataBean.message.plainMessage.summary = TextDecodeUtils.decode(dataBean.message.plainMessage.summary);
                    }
                }
            }
        }
        return bean;
    }
}
