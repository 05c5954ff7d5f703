package com.jd.jr.stock.market.detail.hk.ui.fragment;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股详情-Summary: prices, amplitude, volume, turnover and its rate, P/E, market value and the
 * 52-week range.
 */
public class HKSummaryFragment extends SummaryFragment {

    @Override
    protected String[] getInfoLabels() {
        // Same order as the values of bindExtraInfo.
        return new String[]{"今开", "昨收", "最高", "最低", "振幅", "成交量", "成交额", "换手率", "市盈率", "总市值", "52周最高", "52周最低"};
    }

    @Override
    protected void bindExtraInfo(USStockDetailSummaryBean.DataBean o) {
        List<String> infos = new ArrayList<>();
        infos.add(formatValue(o.Open));
        infos.add(formatValue(o.preClose));
        infos.add(formatValue(o.high));
        infos.add(formatValue(o.low));
        infos.add(formatAmplitude(o));
        infos.add(NumberUtils.formatNumber(o.shareTrade, 0)); // a share count, whole
        infos.add(NumberUtils.formatShare(o.turnover, "0.00"));
        infos.add(formatTurnoverRate(o));
        infos.add(formatPeRatio(o));
        infos.add(formatMarketCap(o));
        infos.add(formatValue(o.highWeek52));
        infos.add(formatValue(o.lowWeek52));
        updateLines(infos);
    }
}
