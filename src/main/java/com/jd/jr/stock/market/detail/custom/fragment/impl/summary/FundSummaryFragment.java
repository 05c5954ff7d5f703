/*
 * Fills the fund summary grid with twelve cells. Prices go through formatValue and amounts through
 * formatShare. Net values and the discount are shown as sent, and the founding date is cut to its
 * date part.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fund detail summary: prices, volume and turnover, unit and accumulated net value, discount, fund shares, net assets and founding date.
 */
public class FundSummaryFragment extends SummaryFragment {

    @Override
    protected String[] getInfoLabels() {
        // Same order as the values of bindExtraInfo.
        return new String[]{"今开", "昨收", "最高", "最低", "成交量", "成交额", "单位净值", "累计净值", "折价率", "基金份额", "资产净值", "成立日期"};
    }

    @Override
    protected void bindExtraInfo(USStockDetailSummaryBean.DataBean o) {
        List<String> infos = new ArrayList<>();
        infos.add(formatValue(o.Open));
        infos.add(formatValue(o.preClose));
        infos.add(formatValue(o.high));
        infos.add(formatValue(o.low));
        infos.add(NumberUtils.formatShare(o.tempVolume, "0.00"));
        infos.add(NumberUtils.formatShare(o.turnover, "0.00"));
        infos.add(orDash(o.unitNet));
        infos.add(orDash(o.cumuNet));
        infos.add(orDash(o.discountRate));
        // Fund shares and net assets use the same two-decimal share formatting as volume and
        // turnover.
        infos.add(NumberUtils.formatShare(o.share, "0.00"));
        infos.add(NumberUtils.formatShare(o.assetNet, "0.00"));
        // foundDate is split at spaces and only the first piece is kept, so "yyyy-MM-dd HH:mm:ss"
        // text keeps just the date. A value without a space stays whole. A null skips the split
        // and reaches orDash as null.
        infos.add(orDash(o.foundDate == null ? null : o.foundDate.split(" ")[0]));
        updateLines(infos);
    }
}
