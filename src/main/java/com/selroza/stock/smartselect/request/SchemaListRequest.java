/*
 * Pages through saved schemas with a GET to quantization/schema/list and parses them as
 * SmartOwnerItemBean. After parsing, it fills each entry's indexNameArray with the entry's
 * indicator names followed by its range names, giving one list keyed by position.
 */
package com.selroza.stock.smartselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartOwnerItemBean;

public class SchemaListRequest extends ApiRequest {

    private int pageNo;
    private int pageSize;

    public SchemaListRequest(Context context, boolean isShowLoading, int pageNo, int pageSize) {
        super(context, isShowLoading);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public Class<SmartOwnerItemBean> getParserClass() {
        return SmartOwnerItemBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        // Sends the page number as p and the page size as ps; for example, page 2 of size 20 gives
        // p=2&ps=20.
        return String.format("p=%s&ps=%s", pageNo, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "quantization/schema/list";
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
        return parseOwnerItems(json);
    }

    /**
     * Any exception while filling names is caught and printed only when AppConfig2.isDebug is set,
     * so the bean may come back partly filled.
     */
    protected SmartOwnerItemBean parseOwnerItems(String json) {
        SmartOwnerItemBean bean = (SmartOwnerItemBean) super.parser(json);
        try {
            if (bean != null && bean.data != null && !bean.data.isEmpty()) {
                int indicatorSize;
                for (int i = 0; i < bean.data.size(); i++) {
                    SmartOwnerItemBean.Data data = bean.data.get(i);
                    // Reset for each entry, so the offset for range keys is that entry's own
                    // indicator count.
                    indicatorSize = 0;
                    if (data.indicators != null) {
                        indicatorSize = data.indicators.size();
                        for (int j = 0; j < indicatorSize; j++) {
                            if (data.indexNameArray != null) {
                                // Keys 0 to n-1 hold the indicator names in list order. If
                                // indexNameArray is null, that entry gets no names.
                                data.indexNameArray.append(j, data.indicators.get(j).getIndicatorName());
                            }
                        }
                    }

                    // range names follow the indicator names
                    if (data.ranges != null) {
                        for (int j = 0; j < data.ranges.size(); j++) {
                            if (data.indexNameArray != null) {
                                // For example, 3 indicators and 2 ranges give indicator keys 0 to
                                // 2 and range keys 3 and 4. With null indicators the offset stays
                                // 0, so range keys start at 0.
                                data.indexNameArray.append(j + indicatorSize, data.ranges.get(j).getName());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
