/*
 * Fetches the indicators of one factor with a GET to quantization/indicators and merges in the
 * caller's current picks, so that picked indicators keep their stored bounds and move to the
 * front. The constructor fixes the factor and the caller's list of picks. getRequest supplies the
 * factor query, and parser sends the response through parseIndicators. The picks list is shared
 * with the caller and is changed here: each matching pick gets this request's factor written onto
 * it.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartIndexBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FactorIndexRequest extends ApiRequest {
    private String factor;
    /**
     * The caller's picks, read and also updated by parseIndicators; it may be null or empty, and
     * then nothing is marked.
     */
    private ArrayList<SmartIndexBean> indicators;
    public FactorIndexRequest(Context context, boolean isShowLoading, String factor, ArrayList<SmartIndexBean> indicators) {
        super(context, isShowLoading);
        this.factor = factor;
        this.indicators = indicators;
    }

    @Override
    public Class<SmartIndexBean> getParserClass() {
        return SmartIndexBean.class;
    }

    public String buildQuery() {
        return String.format("factor=%s", factor);
    }

    @Override
    public String getServerUrl() {
        return "quantization/indicators";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    protected Object parser(String data) {
        return parseIndicators(data);
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Casts the base class's parse of data to SmartIndexBean and processes each returned item. It
     * copies the code and name into the indicator fields, then looks through the picks for the
     * same indicator code. Any exception is caught and is printed only when AppConfig2.isDebug is
     * set, and the bean is returned as far as it got.
     */
    protected SmartIndexBean parseIndicators(String data) {
        SmartIndexBean bean = (SmartIndexBean) super.parser(data);
        try {
            if (bean != null && bean.data != null && !bean.data.isEmpty()) {
                for (SmartIndexBean factorBean : bean.data) {
                    factorBean.setIndicatorCode(factorBean.getCode());
                    factorBean.setIndicatorName(factorBean.getName());
                    if (indicators != null && !indicators.isEmpty()) {
                        for (SmartIndexBean indexBean : indicators) {
                            // A pick whose indicator code is null throws here, and the catch below
                            // then returns the bean without the sort.
                            if (indexBean.getIndicatorCode().equals(factorBean.getCode())) {
                                indexBean.setFactor(factor);
                                factorBean.setCeilingDisplay(indexBean.getCeilingDisplay());
                                factorBean.setFloorDisplay(indexBean.getFloorDisplay());
                                // Only the first pick with a matching code is used; the break
                                // skips any later duplicates of that code.
                                factorBean.setSelect(true);
                                factorBean.setSort(1);
                                break;
                            }
                        }
                    }
                }

                // Sorts by sort in descending order, so items given 1 above rank ahead of items
                // with a lower sort. For example, sorts 0, 1, 0 become 1, 0, 0. Collections.sort
                // is stable, so each group keeps the order the server sent.
                Collections.sort(bean.data, new Comparator<SmartIndexBean>() {
                    @Override
                    public int compare(SmartIndexBean t1, SmartIndexBean t2) {
                        return compareSortDesc(t1, t2);
                    }

                    public int compareSortDesc(SmartIndexBean t1, SmartIndexBean t2) {
                        return t2.getSort() - t1.getSort();
                    }
                });
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
