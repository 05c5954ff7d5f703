/*
 * Response wrapper whose single nullable data field holds one AssetBean, so callers must
 * null-check it.
 */
package com.selroza.stock.newselfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 资产分布数据Container
 */

public class AssetContainer extends BaseBean {
    @Nullable
    public AssetBean data;
}
