/*
 * Loads threshold data for the caller's indicators with a GET to
 * quantization/indicators/thresholds, fills in a ceiling and floor on each returned indicator, and
 * sorts the indicators into per-factor groups that are read afterwards through getGroups. The
 * Financial and Valuation groups hold the beans from the response with their bounds filled in. The
 * Event, Quotation and Technic groups hold the caller's own beans unchanged. getGroups returns
 * null until parseThresholds has run, and null again if it failed.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.smartselect.bean.SmartIndexBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 指标阈值
 */

public class IndicatorThresholdRequest extends ApiRequest {
    private List<SmartIndexBean> indicators;
    /**
     * A map keyed by the five factor names. Only parseThresholds assigns it, and it is rebuilt on
     * every parse.
     */
    private HashMap<String, ArrayList<SmartIndexBean>> groups;

    public IndicatorThresholdRequest(Context context, boolean isShowLoading, List<SmartIndexBean> indicators) {
        super(context, isShowLoading);
        this.indicators = indicators;
    }

    @Override
    public Class<SmartIndexBean> getParserClass() {
        return SmartIndexBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    @Override
    protected Object parser(String json) {
        return parseThresholds(json);
    }

    /**
     * Sends the indicator codes as a JSON array. For example, codes A and B give
     * indicators=["A","B"], and a null or empty list gives indicators=[].
     */
    public String buildQuery() {
        JSONArray indicatorsArray = new JSONArray();
        if (indicators != null && !indicators.isEmpty()) {
            for (int i = 0; i < indicators.size(); i++) {
                indicatorsArray.add(indicators.get(i).getIndicatorCode());
            }
        }
        return String.format("indicators=%s", indicatorsArray.toString());
    }

    @Override
    public String getServerUrl() {
        return "quantization/indicators/thresholds";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public HashMap<String, ArrayList<SmartIndexBean>> getGroups() {
        return groups;
    }

    /**
     * Casts the base class's parse to SmartIndexBean, then builds the groups. Both loops below
     * iterate indicators without a null check, so a null list throws; the catch then sets groups
     * to null and the result is still returned.
     */
    protected SmartIndexBean parseThresholds(String data) {
        SmartIndexBean result = (SmartIndexBean) super.parser(data);
        try {
            groups = new HashMap<>();
            ArrayList<SmartIndexBean> financialList = new ArrayList<>();
            ArrayList<SmartIndexBean> eventList = new ArrayList<>();
            ArrayList<SmartIndexBean> valuationList = new ArrayList<>();
            ArrayList<SmartIndexBean> quotationList = new ArrayList<>();
            ArrayList<SmartIndexBean> technicList = new ArrayList<>();
            if (result != null && result.data != null && !result.data.isEmpty()) {
                for (SmartIndexBean thresholdBean : result.data) {
                    for (SmartIndexBean item : indicators) {
                        if (thresholdBean.getIndicatorCode().equals(item.getIndicatorCode())) {
                            // The caller's own bounds win when either of them is nonzero. When
                            // both are 0, the server defaults are used, and when those are both 0
                            // as well, bounds are derived from min and max.
                            if (item.getCeilingDisplay() == 0 && item.getFloorDisplay() == 0) {
                                if (thresholdBean.getDefaultCeilingDisplay() == 0 && thresholdBean.getDefaultFloorDisplay() == 0) {
                                    // The derived bounds sit at the quartiles of the range. For
                                    // example, min 0 and max 100 give a step of 25, a ceiling of
                                    // 75 and a floor of 25, each rounded to 2 places.
                                    float step = (thresholdBean.getMaxDisplay() - thresholdBean.getMinDisplay()) / 4;
                                    thresholdBean.setCeilingDisplay(NumberUtils.round(thresholdBean.getMinDisplay() + 3 * step, 2));
                                    thresholdBean.setFloorDisplay(NumberUtils.round(thresholdBean.getMinDisplay() + step, 2));
                                } else {
                                    thresholdBean.setCeilingDisplay(NumberUtils.round(thresholdBean.getDefaultCeilingDisplay(), 2));
                                    thresholdBean.setFloorDisplay(NumberUtils.round(thresholdBean.getDefaultFloorDisplay(), 2));
                                }
                            } else {
                                thresholdBean.setCeilingDisplay(item.getCeilingDisplay());
                                thresholdBean.setFloorDisplay(item.getFloorDisplay());
                            }
                            // Copies the indicator code into code, so getCode returns the same
                            // value as getIndicatorCode on these beans.
                            thresholdBean.setCode(thresholdBean.getIndicatorCode());
                            // Only Financial and Valuation beans are taken from the response, and
                            // a returned bean with any other factor lands in no group. If
                            // indicators holds the same code twice, the bean is added twice and
                            // the later pick's bounds remain.
                            if ("Financial".equals(thresholdBean.getFactor())) {
                                financialList.add(thresholdBean);
                            }
                            if ("Valuation".equals(thresholdBean.getFactor())) {
                                valuationList.add(thresholdBean);
                            }
                        }
                    }
                }
            }
            // These three factors come from the caller's list, not the response, so they keep the
            // caller's bounds and appear even when the response is empty.
            for (SmartIndexBean thresholdBean : indicators){
                if ("Event".equals(thresholdBean.getFactor())) {
                    eventList.add(thresholdBean);
                }
                if ("Quotation".equals(thresholdBean.getFactor())) {
                    quotationList.add(thresholdBean);
                }
                if ("Technic".equals(thresholdBean.getFactor())) {
                    technicList.add(thresholdBean);
                }
            }
            groups.put("Financial", financialList);
            groups.put("Valuation", valuationList);
            groups.put("Event", eventList);
            groups.put("Quotation", quotationList);
            groups.put("Technic", technicList);
        } catch (Exception e) {
            // On any exception groups becomes null while result is still returned, so callers must
            // check getGroups for null.
            groups = null;
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
