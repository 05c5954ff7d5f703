/*
 * Fetches the return-rate trend for the expert indices and turns it into chart data. The
 * overridden parser lets the base parser build the bean, then walks data once. That walk fills two
 * MPAndroidChart entry lists, an x-axis label list, and the overall min and max, all stored back
 * on the bean. The type string is the only query parameter, and the response is cached.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.selroza.stock.find.bean.ExpertIndicesTrendBean;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 达人荐股——收益率趋势
 */
public class ExpertIndicesTrendRequest extends ApiRequest<ExpertIndicesTrendBean> {
    private String type;

    public ExpertIndicesTrendRequest(Context context, String type) {
        super(context, false, false);
        this.type = type;
    }

    @Override
    public Class<ExpertIndicesTrendBean> getParserClass() {
        return ExpertIndicesTrendBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("type=%s", type);
    }

    @Override
    public String getServerUrl() {
        return "expert/indices/trend";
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
    protected ExpertIndicesTrendBean parser(String responseString) {
        ExpertIndicesTrendBean response = super.parser(responseString);
        if (response != null && response.data != null && !response.data.isEmpty()) {
            int dataSize = response.data.size();

            response.clsyLinePointList = new ArrayList<>();
            response.hsLinePointList = new ArrayList<>();
            response.xVals = new ArrayList<>();
            // Starting from the extreme opposite bounds lets the first value set both limits. If
            // no prs or frs value is present at all, maxValue stays -Float.MAX_VALUE and minValue
            // stays Float.MAX_VALUE.
            float maxValue = -Float.MAX_VALUE;
            float minValue = Float.MAX_VALUE;
            for (int i = 0; i < dataSize; i++) {
                ExpertIndicesTrendBean.Value value = response.data.get(i);
                // Each present value is scaled from a fraction by 100, so "0.0523" becomes 5.23
                // and is added as an Entry at x index i. Max and min span both series together.
                if (!StringUtils.isEmpty(value.prs)) {
                    float prs = NumberUtils.parseFloat("" + value.prs) * 100;
                    response.clsyLinePointList.add(new Entry(prs, i));
                    maxValue = Math.max(maxValue, prs);
                    minValue = Math.min(minValue, prs);
                }
                if (!StringUtils.isEmpty(value.frs)) {
                    float frs = NumberUtils.parseFloat("" + value.frs) * 100;
                    response.hsLinePointList.add(new Entry(frs, i));
                    maxValue = Math.max(maxValue, frs);
                    minValue = Math.min(minValue, frs);
                }
                // A label is added for every point, even one with both values empty, so labels
                // stay aligned with the indices. dt is read as epoch milliseconds via new
                // Date(long) and shown as "MM/dd".
                response.xVals.add(NumberUtils.formatDate(new Date(value.dt), "MM/dd"));
            }
            response.maxValue = maxValue;
            response.minValue = minValue;
        }
        return response;
    }

    @Override
    protected boolean isSaveCache() {
        return true;
    }

    @Override
    protected int getCacheType() {
        return 1;
    }

}
