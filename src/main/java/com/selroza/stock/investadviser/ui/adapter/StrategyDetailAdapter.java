/*
 * Feeds a RecyclerView showing a strategy's detail page: a header with the adviser and strategy
 * status at position 0, a four-line yield chart at 1, a description with a strategy item list at
 * 2, then either up to two comment rows followed by a "more" row, or a single no-comments row. The
 * screen pushes data in through the setters, and the bind methods read those shared fields
 * whenever a row is bound; none of the setters triggers a redraw, so the adapter must be refreshed
 * after they are called. Rows whose data is missing are collapsed to zero height rather than
 * removed, so the row count depends only on the comment list. The "more" and no-comments rows open
 * the adviser discussion screen through openExpertTalk after a login check.
 */
package com.selroza.stock.investadviser.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.chart.YAxisValueFormatter;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.SimpleListView;
import com.selroza.stock.R;
import com.selroza.stock.investadviser.bean.StrategyDetailInfoBean;
import com.selroza.stock.investadviser.bean.StrategyStockLineBean;
import com.selroza.stock.my.bean.HtStrategyItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyDetailAdapter extends RecyclerView.Adapter {

    /**
     * Activity or other context used for inflation, colors, login and navigation calls.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Chart series and tracked stock prices; read by the chart row, the header's stock block and
     * the header click handlers.
     */
    private StrategyStockLineBean.DataBean lineData;
    /**
     * Strategy details; when null the summary row collapses and the header keeps whatever it last
     * showed.
     */
    private StrategyDetailInfoBean.DataBean detailInfo;
    private ArrayList<HtStrategyItemBean> strategyItems;
    private List<DiscussionBean> discussions;
    /**
     * Reference time passed with each comment's createTime to NumberUtils.formatTime when comments
     * are bound.
     */
    private long currentTime;
    /**
     * Only read by openExpertTalk, which does nothing when it is empty.
     */
    private String expertId;

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder maps to holder classes.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_CHART = 1;
    private final int TYPE_SUMMARY = 2;
    private final int TYPE_DISCUSS = 3;
    private final int TYPE_MORE = 4;
    private final int TYPE_EMPTY = 5;

    /**
     * The three rows that are always present: header, chart and summary.
     */
    private int fixedItemCount = 3;
    /**
     * Number of comment rows actually shown, capped at two by setDiscussions; it drives both the
     * row count and the position of the "more" row.
     */
    private int discussCount = 0;

    public StrategyDetailAdapter(Context context, String expertId) {
        this.context = context;
        this.expertId = expertId;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Keeps the full list but shows at most two entries: a list of 5 gives discussCount 2, a list
     * of 1 gives 1, null or empty gives 0.
     */
    public void setDiscussions(List<DiscussionBean> discussions) {
        this.discussions = discussions;
        if (discussions == null) {
            discussCount = 0;
        } else if (discussions.size() > 2) {
            discussCount = 2;
        } else {
            discussCount = discussions.size();
        }
    }

    public void setStrategyItems(ArrayList<HtStrategyItemBean> strategyItems) {
        this.strategyItems = strategyItems;
    }

    public void setLineData(StrategyStockLineBean.DataBean lineData) {
        this.lineData = lineData;
    }

    public void setDetailInfo(StrategyDetailInfoBean.DataBean detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * Three fixed rows plus one trailing row, which is the "more" row when comments exist and the
     * empty row otherwise. Example: 2 shown comments gives 3 + 2 + 1 = 6 rows; no comments gives
     * 4.
     */
    @Override
    public int getItemCount() {
        if (discussions == null || discussions.isEmpty()) {
            return fixedItemCount + 1;
        } else {
            return fixedItemCount + discussCount + 1;
        }
    }

    /**
     * Positions past 2 depend on discussCount. With discussCount 2, positions 3 and 4 are comments
     * and 5 is the "more" row; with discussCount 0, position 3 is the empty row.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_HEADER;
        if (position == 0) {
            viewType = TYPE_HEADER;
        } else if (position == 1) {
            viewType = TYPE_CHART;
        } else if (position == 2) {
            viewType = TYPE_SUMMARY;
        } else if (discussCount > 0) {
            if (position == (3 + discussCount)) {
                viewType = TYPE_MORE;
            } else {
                viewType = TYPE_DISCUSS;
            }
        } else {
            viewType = TYPE_EMPTY;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(layoutInflater.inflate(R.layout.strategy_detail_item_header_layout,
                    parent, false));
        } else if (viewType == TYPE_CHART) {
            return new LineChartViewHolder(layoutInflater.inflate(R.layout.strategy_detail_item_line_chart_layout,
                    parent, false));
        } else if (viewType == TYPE_SUMMARY) {
            return new SummaryViewHolder(layoutInflater.inflate(R.layout.strategy_detail_item_summary_layout,
                    parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new EmptyDiscussViewHolder(layoutInflater.inflate(R.layout.strategy_detail_item_no_discuss_empty_layout,
                    parent, false));
        } else if (viewType == TYPE_DISCUSS) {
            return new DiscussViewHolder(layoutInflater.inflate(R.layout.strategy_detail_item_discuss_list_layout,
                    parent, false));
        } else if (viewType == TYPE_MORE) {
            return new MoreViewHolder(layoutInflater.inflate(R.layout.strategy_detail_item_more_layout, parent, false));
        }
        return null;
    }

    /**
     * The "more" and empty holders are absent here because their text and click handlers are set
     * once in their constructors.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (holder instanceof LineChartViewHolder) {// 绑定折线图
            bindChart((LineChartViewHolder) holder);
        } else if (holder instanceof SummaryViewHolder) {
            bindSummary((SummaryViewHolder) holder);
        } else if (holder instanceof DiscussViewHolder) {
            bindDiscuss((DiscussViewHolder) holder, position);
        }
    }

    /**
     * Comment rows start at adapter position 3, so subtracting 3 gives the index into discussions:
     * position 4 reads discussions.get(1). Any exception during binding is swallowed and only
     * printed in debug builds.
     */
    private void bindDiscuss(DiscussViewHolder viewHolder, int position) {
        try {
            if (discussions != null && position >= 3) {
                position = position - 3;
                DiscussionBean bean = discussions.get(position);
                if (bean != null) {
                    // Only the first comment row shows the section heading; its count is the full
                    // list size, not the two rows shown, so a list of 7 reads "(7)" above two
                    // comments.
                    if (position == 0) {
                        viewHolder.headLayout.setVisibility(View.VISIBLE);
                        viewHolder.titleView.setText(StringUtils2.fromHtml("<font size=\"18\" color=\"#262A33\">评论</font><font size=\"6\" color=\"#a5a5a5\">(" + discussions.size() + ")</font>"), null);
                    } else {
                        viewHolder.headLayout.setVisibility(View.GONE);
                    }

                    ImageHelper.displayImageWithOptions(bean.yunSmaImageUrl, viewHolder.userHead, ImageHelper.defaultHeadOptions);
                    viewHolder.userName.setText(bean.nicknameShow);
                    viewHolder.createdAt.setText(NumberUtils.formatTime(currentTime, bean.createTime));
                    viewHolder.contentView.setText(bean.topicContent);

                    // The divider is hidden only when this row is the list's last element, which
                    // happens only when the list has at most two comments.
                    if (position == discussions.size() - 1) {
                        viewHolder.divider.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.divider.setVisibility(View.VISIBLE);
                    }

                    // A comment whose pin matches the strategy owner's pin gets the tag and red
                    // name; every other row is reset to black because holders are reused.
                    if (detailInfo != null && !StringUtils.isEmpty(detailInfo.pin) && detailInfo.pin.equals(bean.pin)) {
                        viewHolder.vipTag.setVisibility(View.VISIBLE);
                        viewHolder.userName.setTextColor(ContextCompat.getColor(context, R.color.expert_name_red_color));
                    } else {
                        viewHolder.vipTag.setVisibility(View.GONE);
                        viewHolder.userName.setTextColor(ContextCompat.getColor(context, R.color.common_color_black));
                    }
                }
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collapses the row by zeroing its height when no details are set, and restores wrap_content
     * otherwise so a reused holder can reappear.
     */
    private void bindSummary(SummaryViewHolder viewHolder) {
        if (detailInfo == null) {
            viewHolder.itemView.getLayoutParams().height = 0;
        } else {
            viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.descView.setText(StringUtils.getOrDefault(detailInfo.strategyDesc, ""));

            viewHolder.listView.setVisibility(View.VISIBLE);

            // With no strategy items, the tip is shown and the inner adapter gets the holder's own
            // list, which is never filled, so the list renders empty.
            if (strategyItems == null || strategyItems.isEmpty()) {
                viewHolder.tipsView.setVisibility(View.VISIBLE);
                viewHolder.adapter.setData(viewHolder.items);
            } else {
                viewHolder.tipsView.setVisibility(View.GONE);
                viewHolder.adapter.setData(strategyItems);
            }
        }
    }

    /**
     * Header content is written only when details exist; position is not used here.
     */
    private void bindHeader(HeaderViewHolder viewHolder, int position) {
        if(detailInfo != null){
            bindStatus(viewHolder,detailInfo);

            // 顾问名称
            viewHolder.nameView.setText(StringUtils.getOrDefault(detailInfo.lcsName, ""));
            // 券商名称
            viewHolder.qsNameView.setText(StringUtils.getOrDefault(detailInfo.company, ""));
            ImageHelper.displayImageWithOptions(detailInfo.lcsPhoto, viewHolder.headImage, ImageHelper.defaultHeadOptions);
        }
    }

    /**
     * The position parameter receives the strategy status from bindStatus, not an adapter
     * position: statuses 2 and 3 show the current price in the stock color, any other status shows
     * the highest price in black.
     */
    private void bindStockInfo(HeaderViewHolder viewHolder, int position) {
        if (lineData != null) {
            viewHolder.stockName.setText(StringUtils.getOrDefault(lineData.stockName, ""));
            viewHolder.stockCode.setText(StringUtils.getOrDefault(lineData.stockCode, ""));

            //关注价格
            viewHolder.attentionPriceValue.setText(StringUtils.getOrDefault(lineData.stockPrice, ""));

            //动态更改当前或最高
            if (position == 2 || position == 3) {
                viewHolder.currentPriceLabel.setText("当前价");
                viewHolder.currentPriceValue.setText(StringUtils.getOrDefault(lineData.currStockPrice, ""));
                viewHolder.currentPriceValue.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
            } else {
                viewHolder.currentPriceLabel.setText("最高价");
                viewHolder.currentPriceValue.setText(StringUtils.getOrDefault(lineData.maxPrice, ""));
                viewHolder.currentPriceValue.setTextColor(ContextCompat.getColor(context, R.color.common_color_black));
            }
            // 目标价
            viewHolder.targetPriceValue.setText(StringUtils.getOrDefault(lineData.ratePrice, ""));
            //止损价
            viewHolder.stopPriceValue.setText(StringUtils.getOrDefault(lineData.lossPrice, ""));
        }
    }

    /**
     * Statuses 0 and 1 describe a strategy not yet started and always show the subscribe prompt;
     * every other value, including unknown ones, falls into the running or finished branch.
     */
    private void bindStatus(HeaderViewHolder viewHolder, StrategyDetailInfoBean.DataBean dataBean) {
        switch (dataBean.status) {
            case 0:
            case 1: //未开始
                viewHolder.label1.setText("目标收益");
                viewHolder.value1.setText(StringUtils.getOrDefault(dataBean.rateWithoutUnit, "0.00"));
                viewHolder.label2.setText("策略天数");
                viewHolder.value2.setText(StringUtils.getOrDefault(dataBean.runDay, "0") + "/" + StringUtils.getOrDefault(dataBean.incomeDay, "0"));
                viewHolder.label3.setText("订阅人数");
                viewHolder.value3.setText(StringUtils.getOrDefault(dataBean.currentPerson, "0") + "/" + StringUtils.getOrDefault(dataBean.maxPerson, "0"));
                viewHolder.label4.setText("历史成功率");
                viewHolder.value4.setText(StringUtils.getOrDefault(dataBean.successRate, "0.00%"));
                viewHolder.timesValue4.setText(StringUtils.getOrDefault(dataBean.totalSucStrategy, "0") + "次");

                viewHolder.unsubscribedLayout.setVisibility(View.VISIBLE);
                viewHolder.subscribedLayout.setVisibility(View.GONE);
                viewHolder.unsubscribedHint.setText("策略即将发布，点击下方按钮抢先订阅");
                // Reads the creation time from the detailInfo field rather than dataBean;
                // bindHeader passes that same object, so they match.
                viewHolder.publishTimeView.setText(StringUtils.isEmpty(detailInfo.createTimeFormat) ? "" : detailInfo.createTimeFormat + " 创建");
                break;
            case 2:
            case 3:
            case 4: //成功
            case 5: //失败
            default:
                viewHolder.label1.setText("最高收益");
                viewHolder.value1.setText(StringUtils.getOrDefault(dataBean.maxIncomeWithoutUnit, "0.00"));
                viewHolder.label2.setText("目标收益");
                viewHolder.value2.setText(StringUtils.getOrDefault(dataBean.rate, "0.00%"));
                viewHolder.label3.setText("运行天数");
                viewHolder.value3.setText(StringUtils.getOrDefault(dataBean.runDay, "0") + "/" + StringUtils.getOrDefault(dataBean.incomeDay, "0"));
                viewHolder.label4.setText("沪深300");
                viewHolder.value4.setText(StringUtils.getOrDefault(dataBean.stockIndex, "0.00%"));
                viewHolder.timesValue4.setText("");
                viewHolder.publishTimeView.setText(StringUtils.isEmpty(detailInfo.startDateFormat) ? "" : detailInfo.startDateFormat + " 开始运行");

                // While running (status 2 or 3) the stock block is hidden unless userState is "1";
                // finished or unknown statuses show it regardless of userState.
                if (!"1".equals(dataBean.userState)
                        && (dataBean.status == 2 || dataBean.status == 3)) {
                    viewHolder.unsubscribedLayout.setVisibility(View.VISIBLE);
                    viewHolder.subscribedLayout.setVisibility(View.GONE);
                    viewHolder.unsubscribedHint.setText("个股信息仅订阅用户可见");
                } else {
                    viewHolder.unsubscribedLayout.setVisibility(View.GONE);
                    viewHolder.subscribedLayout.setVisibility(View.VISIBLE);
                    bindStockInfo(viewHolder,dataBean.status);

                    // Running strategies show the buy button; other statuses replace it with a
                    // result icon and tint the whole header row, status 4 with the success icon on
                    // red and anything else with the fail icon on black.
                    if (dataBean.status == 2 || dataBean.status == 3) {
                        viewHolder.buyButton.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.buyButton.setVisibility(View.INVISIBLE);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        if (dataBean.status == 4) {
                            viewHolder.statusIcon.setImageResource(R.mipmap.ic_strategy_detail_status_success);
                            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.stock_detail_red_color));
                        } else {
                            viewHolder.statusIcon.setImageResource(R.mipmap.ic_strategy_detail_status_fail);
                            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.common_color_black));
                        }
                    }
                }
                break;
        }
    }

    /**
     * The chart row stays collapsed unless all four series and the x labels are non-empty, since
     * fillChart builds all four lines and reads the x labels.
     */
    private void bindChart(LineChartViewHolder viewHolder) {
        if (lineData == null
                || lineData.clsyLinePointList == null || lineData.clsyLinePointList.isEmpty()
                || lineData.hsLinePointList == null || lineData.hsLinePointList.isEmpty()
                || lineData.mbsyLinePointList == null || lineData.mbsyLinePointList.isEmpty()
                || lineData.zsLinePointList == null || lineData.zsLinePointList.isEmpty()
                || lineData.xVals == null || lineData.xVals.isEmpty()) {
            viewHolder.itemView.getLayoutParams().height = 0;
        } else {
            viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // isFillUI lives on the data bean, so a given bean is drawn into the chart once;
            // setting a new bean whose flag is false causes a redraw on the next bind.
            if (!lineData.isFillUI) {
                viewHolder.fillChart();
                lineData.isFillUI = true;
            }
        }
    }

    /**
     * Requires login first; on success, and only when details and expertId are present, it packs
     * the expert and strategy fields into JSON, wraps them in a "gopl" route string and navigates
     * with it. A JSON error or failed login leaves the screen unchanged.
     */
    private void openExpertTalk(){
        LoginHelper.login(context, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (detailInfo != null && !StringUtils.isEmpty(expertId)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("expertId", expertId);
                        jsonObject.put("type", "5");
                        jsonObject.put("talkType", "1");
                        jsonObject.put("title", detailInfo.strategyName);
                        jsonObject.put("pin", detailInfo.pin);
                        jsonObject.put("name", detailInfo.lcsName);

                        String gopl = RouterBuilder.getInstance()
                                .newRoute()
                                .setType("gopl")
                                .setParams(jsonObject.toString())
                                .build();

                        Router.getInstance().build(RouterPaths.getPath("gopl"))
                                .withString("key_skip_param", gopl)
                                .navigation();
                    } catch (JSONException e) {
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onLoginFail(String error) {
            }
        });
    }

    /**
     * Trailing row shown when comments exist; tapping its text opens the discussion screen.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView moreView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.tv_more_id);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertTalk();
                }
            });
        }
    }

    /**
     * One comment row; the heading layout inside it is visible only in the first comment row.
     */
    class DiscussViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout headLayout;
        private TextView titleView;

        private CircleImageView userHead;
        private TextView userName;
        private ImageView vipTag;
        private TextView createdAt;
        private TextView contentView;
        private View divider;

        public DiscussViewHolder(View itemView) {
            super(itemView);
            headLayout = itemView.findViewById(R.id.ll_head_id);
            titleView = itemView.findViewById(R.id.tv_title_id);

            userHead = itemView.findViewById(R.id.iv_expert_topic_user_head);
            userName = itemView.findViewById(R.id.tv_expert_topic_user_name);
            vipTag = itemView.findViewById(R.id.tv_expert_topic_user_tag);
            createdAt = itemView.findViewById(R.id.tv_expert_topic_created_at);
            contentView = itemView.findViewById(R.id.tv_expert_topic_content);
            divider = itemView.findViewById(R.id.v_expert_topic_line);
        }
    }

    /**
     * Holds the chart and the three date labels laid under it; chart styling is set once here and
     * data is applied later by fillChart.
     */
    class LineChartViewHolder extends RecyclerView.ViewHolder {
        private LineChart chart;
        private TextView leftLabel;
        private TextView centerLabel;
        private TextView rightLabel;

        public LineChartViewHolder(View itemView) {
            super(itemView);
            // Starts collapsed so an empty chart is never shown before bindChart confirms data is
            // present.
            itemView.getLayoutParams().height = 0;
            leftLabel = itemView.findViewById(R.id.tv_label_left_id);
            centerLabel = itemView.findViewById(R.id.tv_label_center_id);
            rightLabel = itemView.findViewById(R.id.tv_label_right_id);

            chart = itemView.findViewById(R.id.pc_expert_detail_line_chart);
            chart.setDescription("");
            chart.setPinchZoom(false);// 是否支持双指缩放
            chart.setDrawGridBackground(false); // 是否绘制表格背景色
            chart.getAxisRight().setEnabled(false);
            chart.setTouchEnabled(true); // 设置可以触摸
            chart.setDragEnabled(false);// 是否可以拖动滚动
            chart.setScaleEnabled(false);// 是否可以缩放
            chart.setMinOffset(5f);
            chart.setExtraTopOffset(5f);

            XAxis xAxis = chart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(false);
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisLineColor(ContextCompat.getColor(context,R.color.stock_detail_bg_color));

            Legend legend = chart.getLegend();//图例
            legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);//图例位于图表上方靠右
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setTextSize(10.0f);
        }

        /**
         * Builds four unhighlightable line series from lineData, two solid and two dashed, fixes
         * the left axis to the bean's min and max values, then places the first, middle and last x
         * labels under the plot.
         */
        public void fillChart() {
            if (lineData == null) {
                return;
            }

            LineDataSet clsyDataSet = new LineDataSet(lineData.clsyLinePointList, "策略收益");
            clsyDataSet.setDrawCubic(false);
            clsyDataSet.setDrawCircles(false);
            clsyDataSet.setColor(ContextCompat.getColor(context,R.color.stock_detail_red_color));
            clsyDataSet.setLineWidth(1.0f);
            clsyDataSet.setDrawValues(false);//去掉数值说明
            clsyDataSet.setHighlightEnabled(false);

            LineDataSet hsDataSet = new LineDataSet(lineData.hsLinePointList, "沪深300");
            hsDataSet.setDrawCubic(false);
            hsDataSet.setDrawCircles(false);
            hsDataSet.setColor(ContextCompat.getColor(context,R.color.color_6ebbed));
            hsDataSet.setLineWidth(1.0f);
            hsDataSet.setDrawValues(false);//去掉数值说明
            hsDataSet.setHighlightEnabled(false);

            LineDataSet mbsyDataSet = new LineDataSet(lineData.mbsyLinePointList, "目标收益");
            mbsyDataSet.setDrawCubic(false);
            mbsyDataSet.setDrawCircles(false);
            mbsyDataSet.setColor(ContextCompat.getColor(context,R.color.color_fbaf71));
            mbsyDataSet.setLineWidth(1.0f);
            mbsyDataSet.setDrawValues(false);//去掉数值说明
            mbsyDataSet.enableDashedLine(5f, 10f, 0f);
            mbsyDataSet.setHighlightEnabled(false);

            LineDataSet zsDataSet = new LineDataSet(lineData.zsLinePointList, "止损线");
            zsDataSet.setDrawCubic(false);
            zsDataSet.setDrawCircles(false);
            zsDataSet.setColor(ContextCompat.getColor(context,R.color.color_fcdc7e));
            zsDataSet.setLineWidth(1.0f);
            zsDataSet.enableDashedLine(5f, 10f, 0f);
            zsDataSet.setDrawValues(false);//去掉数值说明
            zsDataSet.setHighlightEnabled(false);

            // Limit lines are cleared because this axis object persists across fills of the same
            // chart.
            YAxis yAxis = chart.getAxisLeft();
            yAxis.removeAllLimitLines();
            yAxis.setStartAtZero(false);
            yAxis.setShowOnlyMinMax(false);
            yAxis.setValueFormatter(new YAxisValueFormatter());
            yAxis.setDrawAxisLine(false);
            yAxis.setGridColor(ContextCompat.getColor(context,R.color.stock_detail_bg_color));
            yAxis.setTextColor(ContextCompat.getColor(context,R.color.common_color_hint));
            // Forcing 5 labels spreads them evenly between the fixed minValue and maxValue, for
            // example -10 to 10 gives -10, -5, 0, 5, 10.
            yAxis.setLabelCount(5, true);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(clsyDataSet);
            dataSets.add(hsDataSet);
            dataSets.add(mbsyDataSet);
            dataSets.add(zsDataSet);

            // Explicit bounds from the bean override the automatic range, so all four lines share
            // the scale the server supplied.
            yAxis.setAxisMaxValue(lineData.maxValue);
            yAxis.setAxisMinValue(lineData.minValue);

            LineData data = new LineData(lineData.xVals, dataSets);
            chart.setData(data);
            chart.invalidate();

            if (lineData.xVals == null || lineData.xVals.isEmpty()) {
                return;
            }

            // Label padding adds the chart's left and right viewport offsets plus 10dp so the
            // labels line up with the plotted area rather than the view edge.
            leftLabel.setPadding((int) chart.getViewPortHandler().offsetLeft() + DensityUtils.dip2px(context, 10.0f), 0, 0, 0);
            leftLabel.setText(StringUtils.getOrDefault(lineData.xVals.get(0), ""));
            // With two or fewer labels the middle index duplicates an end label, for example size
            // 2 gives index 1, the same as the right label, so the center label is hidden; size 5
            // shows index 2.
            if(lineData.xVals.size() <= 2){
                centerLabel.setVisibility(View.INVISIBLE);
            }else{
                centerLabel.setVisibility(View.VISIBLE);
            }
            centerLabel.setText(StringUtils.getOrDefault(lineData.xVals.get(lineData.xVals.size() / 2), ""));
            rightLabel.setText(StringUtils.getOrDefault(lineData.xVals.get(lineData.xVals.size() - 1), ""));
            rightLabel.setPadding(0, 0, (int) chart.getViewPortHandler().offsetRight() + DensityUtils.dip2px(context, 10.0f), 0);
        }
    }

    /**
     * Header row: adviser photo and names, four label/value pairs whose meaning changes with
     * status, and a stock block that is either shown or covered by a prompt.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView label1;
        private TextView value1;
        private TextView label2;
        private TextView value2;
        private TextView label3;
        private TextView value3;
        private TextView label4;
        private TextView value4;
        private TextView timesValue4;
        private FrameLayout unsubscribedLayout;
        private TextView unsubscribedHint;
        private FrameLayout subscribedLayout;
        private TextView stockName;
        private TextView stockCode;
        private TextView buyButton;
        private ImageView statusIcon;
        private TextView attentionPriceValue;
        private TextView currentPriceValue;
        private TextView currentPriceLabel;
        private TextView targetPriceValue;
        private TextView stopPriceValue;

        private CircleImageView headImage;
        private TextView nameView;
        private TextView publishTimeView;
        private TextView qsNameView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            label1 = itemView.findViewById(R.id.tv_label_1);
            label2 = itemView.findViewById(R.id.tv_label_2);
            label3 = itemView.findViewById(R.id.tv_label_3);
            label4 = itemView.findViewById(R.id.tv_label_4);
            value1 = itemView.findViewById(R.id.tv_value_1);
            value2 = itemView.findViewById(R.id.tv_value_2);
            value3 = itemView.findViewById(R.id.tv_value_3);
            value4 = itemView.findViewById(R.id.tv_value_4);
            timesValue4 = itemView.findViewById(R.id.tv_value_times_4);

            unsubscribedLayout = itemView.findViewById(R.id.fl_unsubc_id);
            unsubscribedHint = itemView.findViewById(R.id.textView3);
            subscribedLayout = itemView.findViewById(R.id.fl_subc_id);

            stockName = itemView.findViewById(R.id.tv_stock_name_id);
            stockCode = itemView.findViewById(R.id.tv_stock_code_id);
            buyButton = itemView.findViewById(R.id.tv_buy_id);
            statusIcon = itemView.findViewById(R.id.iv_stra_status_id);
            attentionPriceValue = itemView.findViewById(R.id.tv_atte_price_value_id);
            currentPriceValue = itemView.findViewById(R.id.tv_current_price_value_id);
            currentPriceLabel = itemView.findViewById(R.id.tv_current_price_label_id);
            targetPriceValue = itemView.findViewById(R.id.tv_target_price_value_id);
            stopPriceValue = itemView.findViewById(R.id.tv_stop_price_value_id);

            headImage = itemView.findViewById(R.id.iv_head_id);
            nameView = itemView.findViewById(R.id.tv_name_id);
            publishTimeView = itemView.findViewById(R.id.tv_publish_time_id);
            qsNameView = itemView.findViewById(R.id.tv_qs_name_id);

            // Tapping the stock block passes the stock code to TradeDispatcher; ignored until
            // lineData has a code.
            subscribedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lineData != null && !StringUtils.isEmpty(lineData.stockCode)) {
                        TradeDispatcher.getInstance().dispatchTrade(context,0,"0",lineData.stockCode );
                    }
                }
            });
            // Tapping the adviser photo opens the route held in pkgId, if any.
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(detailInfo != null && !StringUtils.isEmpty(detailInfo.pkgId)){
                        Navigator.getInstance().openRoute(detailInfo.pkgId);
                    }
                }
            });

            // The buy button passes the stock code and name to QuoteDispatcher with true; both
            // must be non-empty.
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lineData != null && !StringUtils.isEmpty(lineData.stockCode) && !StringUtils.isEmpty(lineData.stockName)) {
                        QuoteDispatcher.getInstance().dispatchToggle(context, true, lineData.stockCode, lineData.stockName);
                    }
                }
            });
        }
    }

    /**
     * Summary row with its own inner list adapter; items is an empty placeholder list passed to
     * that adapter when there are no strategy items.
     */
    class SummaryViewHolder extends RecyclerView.ViewHolder {

        private TextView descView;
        private TextView tipsView;
        private SimpleListView listView;
        private StrategyBeforeAdapter adapter;
        private ArrayList<HtStrategyItemBean> items = new ArrayList<>();

        public SummaryViewHolder(View itemView) {
            super(itemView);

            descView = itemView.findViewById(R.id.tv_desc_id);
            tipsView = itemView.findViewById(R.id.tv_tips_id);

            listView = itemView.findViewById(R.id.slv_id);
            adapter = new StrategyBeforeAdapter(context);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Shown at position 3 when there are no comments; its heading is fixed to a zero count and its
     * button opens the discussion screen.
     */
    class EmptyDiscussViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView discussButton;

        public EmptyDiscussViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_id);
            titleView.setText(StringUtils2.fromHtml("<font size=\"18\" color=\"#262A33\">评论" + "</font><font size=\"6\" color=\"#a5a5a5\">(0)</font>"));

            discussButton = itemView.findViewById(R.id.tv_discuss_bt_id);
            discussButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExpertTalk();
                }
            });
        }
    }
}
