/*
 * Response wrapper nesting a list of AssetBean under data.showList; both data and showList may be
 * null.
 */
package com.selroza.stock.newselfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 资产分布列表数据Container
 */

public class AssetListContainer extends BaseBean {

    @Nullable
    public Data data;

    public class Data {
        @Nullable
        public List<AssetBean> showList;
    }

}
