/*
 * Fills a chart marker popup for one highlighted point of an expert index trend chart with a date
 * and two percentages. The values come from a bean set through setLineDataBean and are looked up
 * by the entry's x index. The chart calls refreshContent for each highlight, so the bean must be
 * set before the user touches the chart; without it only click reporting happens. Percentages are
 * colored by sign, and a click statistic is reported on each refresh unless the entry's flag says
 * otherwise.
 */
package com.selroza.stock.find.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.ExpertIndicesTrendBean;

import java.util.Date;

public class ExpertIndexMarkView extends MarkerView {
    private TextView dateText;
    private TextView inoutTitleText;
    private TextView inoutNumText;
    private TextView restText;
    private ExpertIndicesTrendBean lineDataBean;
    private String trackPage;
    /**
     * Sent as the order field of the click report, turned into a string.
     */
    private int position;
    private String trackName;

    /**
     * The three tracking arguments are used only when reporting clicks; a null trackPage turns
     * reporting off.
     */
    public ExpertIndexMarkView(Context context, String trackPage, int position, String trackName) {
        super(context, R.layout.mark_view_expert_index);
        this.trackPage = trackPage;
        this.position = position;
        this.trackName = trackName;
        dateText = (TextView) findViewById(R.id.tv_cover_date);
        inoutTitleText = (TextView) findViewById(R.id.tv_cover_inout_title);
        inoutNumText = (TextView) findViewById(R.id.tv_cover_inout_num);
        restText = (TextView) findViewById(R.id.tv_cover_rest);
    }

    /**
     * Leaves trackPage null, so markers built this way never report clicks.
     */
    public ExpertIndexMarkView(Context context) {
        super(context, R.layout.mark_view_expert_index);
        dateText = (TextView) findViewById(R.id.tv_cover_date);
        inoutTitleText = (TextView) findViewById(R.id.tv_cover_inout_title);
        inoutNumText = (TextView) findViewById(R.id.tv_cover_inout_num);
        restText = (TextView) findViewById(R.id.tv_cover_rest);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e != null) {
            int index = e.getXIndex();
            // Each entry must carry a Boolean in its data; a null or non-Boolean value fails here
            // on the unboxing cast.
            boolean last = (boolean) e.getData();
            if (lineDataBean != null) {
                // The three lists are read in parallel with the same x index but bounds-checked
                // separately, so a shorter list leaves its text as it was for the previous
                // highlight.
                if (lineDataBean.data != null && lineDataBean.data.size() > index) {
                    // dt is read as epoch milliseconds and shown as month and day.
                    dateText.setText(NumberUtils.formatDate(new Date(lineDataBean.data.get(index).dt), "MM月dd日"));
                }
                if (lineDataBean.clsyLinePointList != null && lineDataBean.clsyLinePointList.size() > index) {
                    setPercentText(inoutNumText, lineDataBean.clsyLinePointList.get(index).getVal());
                }
                if (lineDataBean.hsLinePointList != null && lineDataBean.hsLinePointList.size() > index) {
                    setPercentText(restText, lineDataBean.hsLinePointList.get(index).getVal());
                }
            }
            // No click is reported when the flag from e.getData() is true. Reporting also needs a
            // non-null trackPage.
            if(!last){
                if (trackPage != null){
                    new StatisticsBuilder()
                            .setPosition(trackPage, trackName, "")
                            .setOrder(position+"", "", "")
                            .reportClick(getContext(), "jdgp_kol_coverpage_index_pressonandshowdetail");
                }
            }
        }
    }

    /**
     * Formats with two decimals through NumberUtils, then colors by sign: above zero red, below
     * zero green, and exactly zero black, so 0.0 shows black.
     */
    private void setPercentText(TextView textView, float num) {
        String temp = NumberUtils.formatNumber(num + "", 2, true, "0.00%");
        textView.setText(temp);
        if (num > 0) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_detail_red_color));
        } else if (num < 0) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_detail_green_color));
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_text_black));
        }
    }

    /**
     * Returning zero on both axes places the marker with no shift from the highlighted point.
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
     * Kept by reference and read on every later highlight, so it must be replaced whenever the
     * chart's data changes.
     */
    public void setLineDataBean(ExpertIndicesTrendBean lineDataBean) {
        this.lineDataBean = lineDataBean;
    }
}
