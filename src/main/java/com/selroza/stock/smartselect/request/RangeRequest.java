/*
 * Fetches the indicators that belong to a range with a GET to quantization/range, showing loading,
 * and marks the ones already in the caller's selection. The response is parsed as
 * SmartScopeItemBean, whose data list holds SmartIndexBean items.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.bean.SmartScopeItemBean;

import java.util.List;

public class RangeRequest extends ApiRequest {
    private String range;
    private List<SmartIndexBean> selectedIndicators;
    public RangeRequest(Context context, String  range, List<SmartIndexBean> selectedIndicators) {
        super(context, true);
        this.range = range;
        this.selectedIndicators = selectedIndicators;
    }

    @Override
    public Class<SmartScopeItemBean> getParserClass() {
        return SmartScopeItemBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        // The range value is concatenated as it is, with no encoding.
        return "range="+range;
    }

    @Override
    public String getServerUrl() {
        return "quantization/range";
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
    protected Object parser(String json) {
        return parseScopeItems(json);
    }

    /**
     * For each item it sets the select flag when the item equals any selected indicator. It then
     * copies the name into indicatorName whether or not the item was selected, so every item gets
     * a display name. No exception is caught here.
     */
    protected SmartScopeItemBean parseScopeItems(String data) {
        SmartScopeItemBean bean = (SmartScopeItemBean) super.parser(data);
        if (bean != null && bean.data != null && !bean.data.isEmpty()) {
            for (SmartIndexBean rangeBean : bean.data) {
                if (selectedIndicators != null && !selectedIndicators.isEmpty()) {
                    for (SmartIndexBean item : selectedIndicators) {
                        //添加前，判断是否已存在
                        if (rangeBean.equals(item)) {
                            rangeBean.setSelect(true);
                        }
                    }
                }
                rangeBean.setIndicatorName(rangeBean.getName());
            }
        }
        return bean;
    }
}
