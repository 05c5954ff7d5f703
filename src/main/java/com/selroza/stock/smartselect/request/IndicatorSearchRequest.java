/*
 * Searches indicators by keyword with a GET to quantization/indicators/search and sets the add
 * flag on each result that is already in the caller's selection. The base constructor gets false
 * for its loading flag, whereas most sibling requests pass true.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartIndexBean;

import java.util.List;

public class IndicatorSearchRequest extends ApiRequest {
    private String keyword;
    private List<SmartIndexBean> selectedIndicators;
    public IndicatorSearchRequest(Context context,  String keyword,List<SmartIndexBean> selectedIndicators) {
        super(context, false);
        this.keyword = keyword;
        this.selectedIndicators = selectedIndicators;
    }

    @Override
    public Class<SmartIndexBean> getParserClass() {
        return SmartIndexBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        // The keyword is concatenated as it is, with no encoding, so a null keyword becomes
        // "s=null".
        return "s="+keyword;
    }

    @Override
    public String getServerUrl() {
        return "quantization/indicators/search";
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
        return parseSearchResult(json);
    }

    /**
     * Matches results with SmartIndexBean.equals. Every result equal to any selected item gets the
     * add flag, so duplicates in the selection change nothing. Unlike FactorIndexRequest, nothing
     * here catches exceptions.
     */
    protected SmartIndexBean parseSearchResult(String data) {
        SmartIndexBean bean = (SmartIndexBean) super.parser(data);
        if (bean != null && bean.data != null && !bean.data.isEmpty()) {
            for (SmartIndexBean searchBean : bean.data) {
                if (selectedIndicators != null && !selectedIndicators.isEmpty()) {
                    for (SmartIndexBean item : selectedIndicators) {
                        //添加前，判断是否已存在
                        if (searchBean.equals(item)) {
                            searchBean.setAdd(true);
                        }
                    }
                }
            }
        }
        return bean;
    }
}
