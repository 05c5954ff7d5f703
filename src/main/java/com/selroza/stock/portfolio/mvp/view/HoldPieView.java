/*
 * Callback contract for a screen that draws holdings from a list of HoldPieBean items.
 */
package com.selroza.stock.portfolio.mvp.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.stock.find.bean.HoldPieBean;

import java.util.List;

public interface HoldPieView extends MvpView {
    void showHoldPie(List<HoldPieBean> beans);
}
