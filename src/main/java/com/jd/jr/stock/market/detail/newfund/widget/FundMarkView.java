/*
 * Fills the fund chart's marker for a highlighted entry. It looks up the FundNodeBean at the
 * entry's X index in the list given to setLineDataBean. From it, it fills up to four text lines,
 * chosen by the chart type fixed in the constructor. Zero offsets leave the marker exactly where
 * the chart draws it.
 */
package com.jd.jr.stock.market.detail.newfund.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.FundChartType;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundNodeBean;

import java.util.List;

public class FundMarkView extends MarkerView {

    private Context context;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView fourthText;
    /**
     * Fixed for the life of the view; it decides which text views are filled and made visible.
     */
    private String chartType;
    /**
     * While this is null, or when an index is past its end, refreshContent leaves the text as it
     * was.
     */
    private List<FundNodeBean> lineDataBean;

    public FundMarkView(Context context, String chartType) {
        super(context, R.layout.mark_view_fund_chart);

        this.context = context;
        this.chartType = chartType;

        firstText = (TextView) findViewById(R.id.tv_1);
        secondText = (TextView) findViewById(R.id.tv_2);
        thirdText = (TextView) findViewById(R.id.tv_3);
        fourthText = (TextView) findViewById(R.id.tv_4);

        initViews();
    }

    private void initViews() {
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e != null) {
            int index = e.getXIndex();
            ((Boolean) e.getData()).booleanValue();
            // With 30 nodes, indices 0 to 29 are shown; index 30 keeps the previous text.
            if (null != lineDataBean && lineDataBean.size() > index) {
                FundNodeBean bean = lineDataBean.get(index);

                // Bean fields are read by position: index 0 is the first line for every type, and
                // the rest differ per type, e.g. yield rate uses 3, 2 and 4. A chart type matching
                // no branch fills nothing, and views are only ever made visible here, never
                // hidden.
                if (FundChartType.SEVEN_PROFIT.getValue().equals(chartType)) {
                    firstText.setVisibility(VISIBLE);
                    secondText.setVisibility(VISIBLE);
                    firstText.setText(bean.get(0));
                    // The doubled percent sign writes a literal percent after the value.
                    secondText.setText(String.format("七日年化: %s%%", bean.get(1)));

                } else if (FundChartType.WAN_PROFIT.getValue().equals(chartType)) {
                    firstText.setVisibility(VISIBLE);
                    secondText.setVisibility(VISIBLE);
                    firstText.setText(bean.get(0));
                    secondText.setText(String.format("万份收益: %s", bean.get(1)));

                } else if (FundChartType.YIELD_RATE.getValue().equals(chartType)) {
                    firstText.setVisibility(VISIBLE);
                    secondText.setVisibility(VISIBLE);
                    thirdText.setVisibility(VISIBLE);
                    fourthText.setVisibility(VISIBLE);

                    firstText.setText(bean.get(0));
                    secondText.setText(String.format("净值: %s", bean.get(3)));
                    thirdText.setText(String.format("本基金: %s", NumberUtils.formatDecimal(bean.get(2), 2, true, "0.00")));
                    fourthText.setText(String.format("沪深300: %s", NumberUtils.formatDecimal(bean.get(4), 2, true, "0.00")));

                } else if (FundChartType.REAL_TIME_VALUE.getValue().equals(chartType)) {
                    firstText.setVisibility(VISIBLE);
                    secondText.setVisibility(VISIBLE);
                    thirdText.setVisibility(VISIBLE);

                    firstText.setText(bean.get(0));
                    secondText.setText(String.format("实时估值: %s", bean.get(1)));
                    thirdText.setText(String.format("估值涨幅: %s", NumberUtils.formatDecimal(bean.get(2), 2, true, "0.00")));

                }
            }
        }

    }

    /**
     * No offset from the position passed to draw, which FundLineChart gives as the top-left
     * corner.
     */
    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }


    /**
     * Kept by reference; its order must match the chart entries' X indices for the lookup to show
     * the right node.
     */
    public void setLineDataBean(List<FundNodeBean> lineDataBean) {
        this.lineDataBean = lineDataBean;
    }
}
