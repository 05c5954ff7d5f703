/*
 * Fills the chart marker shown for a highlighted point. refreshContent takes the entry's x index
 * and reads the date and the two line values at that same index from the HisProfitBean given to
 * setLineDataBean. Values are written as percentages and coloured by sign. Without a bean, or with
 * a list too short for the index, the matching text keeps its previous content.
 */
package com.selroza.stock.portfolio.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.mvp.model.bean.HisProfitBean;

public class ProfitMarkView extends MarkerView {
    private TextView dateView;
    private TextView inoutTitleView;
    private TextView inoutNumView;
    private TextView restView;

    private HisProfitBean lineData;

    public ProfitMarkView(Context context) {
        // The MarkerView constructor inflates this layout, so the findViewById calls below work
        // right after super.
        super(context, R.layout.mark_view_expert_index);
        dateView = (TextView) findViewById(R.id.tv_cover_date);
        inoutTitleView = (TextView) findViewById(R.id.tv_cover_inout_title);
        inoutNumView = (TextView) findViewById(R.id.tv_cover_inout_num);
        restView = (TextView) findViewById(R.id.tv_cover_rest);

        initView();
    }

    private void initView() {
        inoutTitleView.setText("组合");
        inoutNumView.setText("沪深300");
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e != null) {
            int index = e.getXIndex();
            ((Boolean) e.getData()).booleanValue();

            if (lineData != null) {
                // Each list is bounds-checked on its own, so a short list leaves only its own text
                // unchanged.
                if (lineData.his != null && lineData.his.size() > index) {
                    dateView.setText(lineData.his.get(index).dates);
                }
                if (lineData.lineOnePointList != null && lineData.lineOnePointList.size() > index) {
                    bindValue(inoutNumView, lineData.lineOnePointList.get(index).getVal());
                }
                if (lineData.lineTwoPointList != null && lineData.lineTwoPointList.size() > index) {
                    bindValue(restView, lineData.lineTwoPointList.get(index).getVal());
                }
            }

        }
    }

    private void bindValue(TextView textView, float value) {
        textView.setText(NumberUtils.formatPercent(value + "", 2, true, "0.00%"));
        // Positive values use the red colour, negative values green, and zero black; for example,
        // 0.0123 is red and -0.5 is green. NaN fails both tests and falls through to black.
        if (value > 0) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_detail_red_color));
        } else if (value < 0) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_detail_green_color));
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_text_black));
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // Zero offsets keep the x and y that ProfitLineChart.drawMarkers passes to draw, which has
        // already placed the marker.
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

    public void setLineDataBean(HisProfitBean bean) {
        // Must be set before a highlight is drawn; until then, refreshContent leaves every text as
        // it is.
        this.lineData = bean;
    }

}
