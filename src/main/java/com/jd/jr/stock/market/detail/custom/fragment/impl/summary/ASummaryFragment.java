/*
 * Fills the A-share summary grid. getInfoLabels gives twelve labels, and bindExtraInfo builds
 * twelve display strings in the same positions and passes them to updateLines.
 */
package com.jd.jr.stock.market.detail.custom.fragment.impl.summary;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.fragment.frame.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A-share detail summary: open, close, high, low, volume, turnover and the share's ratios.
 */
public class ASummaryFragment extends SummaryFragment {

    @Override
    protected String[] getInfoLabels() {
        // Same order as the values of bindExtraInfo.
        return new String[]{"今开", "昨收", "最高", "最低", "成交量", "成交额", "换手率", "市盈率", "量比", "振幅", "总股本", "总市值"};
    }

    @Override
    protected void bindExtraInfo(USStockDetailSummaryBean.DataBean o) {
        List<String> infos = new ArrayList<>();
        infos.add(formatValue(o.Open));
        infos.add(formatValue(o.preClose));
        infos.add(formatValue(o.high));
        infos.add(formatValue(o.low));
        // Volume and turnover go through NumberUtils.formatShare with a two-decimal pattern, not
        // formatValue.
        infos.add(NumberUtils.formatShare(o.tempVolume, "0.00"));
        infos.add(NumberUtils.formatShare(o.turnover, "0.00"));
        // The ratio and capital cells come from SummaryFragment helpers that take the whole bean
        // rather than one field.
        infos.add(formatTurnoverRate(o));
        infos.add(formatPeRatio(o));
        infos.add(formatVolumeRatio(o));
        infos.add(formatAmplitude(o));
        infos.add(formatTotalShare(o));
        infos.add(formatMarketCap(o));
        // A new value needs a label at the same index in getInfoLabels.
        updateLines(infos);
    }
}
