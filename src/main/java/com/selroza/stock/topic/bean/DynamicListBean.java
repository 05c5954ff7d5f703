/*
 * Paged response for the dynamic list query; paging fields arrive as strings, and the nested Data
 * can turn its items into a CommunityLiveBean.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.talent.bean.CommunityLiveBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicListBean extends BaseBean {
    public class Data {
        public String pageSize;
        public String nextPage;
        public String pageCount;
        public String pageNum;
        public String previousPage;
        public String totalCount;
        @Nullable
        public List<DynamicBean> datas;

        /**
         * Always returns a bean with a non-null list: a null datas gives an empty list, otherwise
         * one CommunityInfo per DynamicBean, in the same order.
         */
        public CommunityLiveBean transToUserLiveBean() {
            CommunityLiveBean liveBean = new CommunityLiveBean();
            liveBean.data = new ArrayList<>();
            if (datas != null) {
                for (DynamicBean dynamicBean : datas) {
                    liveBean.data.add(dynamicBean.transToUserLiveBean());
                }
            }
            return liveBean;
        }
    }

    @Nullable
    public Data data;

}
