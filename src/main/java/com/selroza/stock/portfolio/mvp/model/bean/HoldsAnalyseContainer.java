/*
 * Response of getHoldAnalysis; data is the HoldPieBean list that HoldPieView.showHoldPie takes,
 * and it may be null.
 */
package com.selroza.stock.portfolio.mvp.model.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.bean.HoldPieBean;

import java.util.List;

public class HoldsAnalyseContainer extends BaseBean {
    @Nullable
    public List<HoldPieBean> data;

}
