/*
 * Builds a plan detail screen as a RecyclerView with five fixed rows: header, convert list, line
 * chart, summary text and history list, always in that position order. The host hands in data
 * through the setters, which only store it in fields shared by the bind methods and holders, so a
 * new value appears only when that row is bound again. Rows whose data is missing are not removed;
 * their item view height is set to 0 instead, and set back to WRAP_CONTENT once data is present.
 * Clicks in the header, convert and history rows go to the listeners given to the constructor, or
 * open other screens and routes.
 */
package com.selroza.stock.plan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jd.jr.stock.core.chart.YAxisValueFormatter;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.jd.jr.stock.frame.widget.SimpleListView;
import com.selroza.stock.R;
import com.selroza.stock.plan.listener.OnConvertStockClickListener;
import com.selroza.stock.plan.bean.PlanBaseInfoBean;
import com.selroza.stock.plan.bean.PlanBean;
import com.selroza.stock.plan.bean.PlanConvertBean;
import com.selroza.stock.plan.bean.PlanHistoryBean;
import com.selroza.stock.plan.bean.PlanTkNumBean;
import com.selroza.stock.plan.bean.PlanValueCurveBean;
import com.selroza.stock.plan.ui.activity.PlanConvertHistoryActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class PlanDetailAdapter extends RecyclerView.Adapter {
    /**
     * View type constants with values equal to the positions that getItemViewType maps onto them,
     * so their order here matches the row order on screen.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONVERT = 1;
    private static final int TYPE_LINE_CHART = 2;
    private static final int TYPE_SUMMARY = 3;
    private static final int TYPE_HISTORY = 4;
    /**
     * Never called by this class directly; it is passed into each ConvertHolder's
     * PlanConvertDetailAdapter.
     */
    private OnConvertStockClickListener convertListener;
    private Context context;
    private LayoutInflater inflater;
    private String stockCode;
    private String planCode;
    private String expertCode;
    /**
     * Shared listener set on the header's giftRoomTip view, which carries the plan's isGiftRoom
     * and isRefund values as view tags for the listener to read.
     */
    private View.OnClickListener clickListener;
    /**
     * Row data fields, each filled by its setter and null until then; the bind methods collapse a
     * row, or leave it untouched, while its field is null.
     */
    private PlanBaseInfoBean.DataBean planBaseInfo;
    private PlanValueCurveBean.DataBean valueCurve;
    private PlanConvertBean.DataBean planConvert;
    private PlanTkNumBean.DataBean tkNum;
    private PlanHistoryBean.DataBean planHistory;
    /**
     * Expanded state of the convert list; bindConvert resets it to false whenever the list has
     * more than three entries, and the extend click toggles it.
     */
    private boolean convertExpanded;
    /**
     * Gates the chart row, which stays collapsed unless this is true, and is also forwarded to the
     * convert list adapter and the convert history screen.
     */
    private boolean vip;


    /**
     * Only stores the curve; bindLineChart fills the chart once per DataBean object because it
     * marks the object with isFillUI after filling.
     */
    public void setValueCurve(PlanValueCurveBean.DataBean valueCurve) {
        this.valueCurve = valueCurve;

    }

    public void setPlanHistory(PlanHistoryBean.DataBean planHistory) {
        this.planHistory = planHistory;
    }

    public void setTkNum(PlanTkNumBean.DataBean tkNum) {
        this.tkNum = tkNum;
    }

    public void setPlanConvert(PlanConvertBean.DataBean planConvert) {
        this.planConvert = planConvert;
    }

    /**
     * Also stores expertCode, which the header's head image click and the history row's more click
     * read at click time.
     */
    public void setPlanBaseInfo(PlanBaseInfoBean.DataBean planBaseInfo,String expertCode) {
        this.planBaseInfo = planBaseInfo;
        this.expertCode=expertCode;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * The inflater is built once from the context and reused by onCreateViewHolder for every row.
     */
    public PlanDetailAdapter(Context context, String stockCode, String planCode, OnConvertStockClickListener listener, View.OnClickListener clickListener) {
        this.context = context;
        this.stockCode = stockCode;
        this.planCode = planCode;
        this.inflater = LayoutInflater.from(context);
        this.convertListener = listener;
        this.clickListener = clickListener;

    }

    /**
     * Fixed at five rows, one per view type, whether or not data has arrived, because empty rows
     * are collapsed rather than left out.
     */
    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 4 map to header, convert, chart, summary and history; any other position
        // falls back to TYPE_HISTORY.
        int type = TYPE_HISTORY;
        if (position == 0) {
            type = TYPE_HEADER;
        } else if (position == 1) {
            type = TYPE_CONVERT;
        } else if (position == 2) {
            type = TYPE_LINE_CHART;
        } else if (position == 3) {
            type = TYPE_SUMMARY;
        } else if (position == 4) {
            type = TYPE_HISTORY;
        }
        return type;
    }

    /**
     * Inflates the layout for the view type without attaching it to parent; a type outside the
     * five constants gives a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            holder = new HeaderHolder(inflater.inflate(R.layout.plan_detail_item_header_layout, parent, false));
        } else if (viewType == TYPE_LINE_CHART) {
            holder = new LineChartHolder(inflater.inflate(R.layout.plan_detail_item_line_chart_layout, parent, false));
        } else if (viewType == TYPE_SUMMARY) {
            holder = new SummaryHolder(inflater.inflate(R.layout.plan_detail_item_summary_layout, parent, false));
        } else if (viewType == TYPE_CONVERT) {
            holder = new ConvertHolder(inflater.inflate(R.layout.plan_detail_item_convert_layout, parent, false));
        } else if (viewType == TYPE_HISTORY) {
            holder = new HistoryHolder(inflater.inflate(R.layout.plan_detail_item_history_layout, parent, false));
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class rather than the position; each bind method decides from the
     * current data fields whether to show or collapse its row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder, position);
        } else if (holder instanceof LineChartHolder) {
            bindLineChart((LineChartHolder) holder);
        } else if (holder instanceof SummaryHolder) {
            bindSummary((SummaryHolder) holder);
        } else if (holder instanceof ConvertHolder) {
            bindConvert((ConvertHolder) holder, position);
        } else if (holder instanceof HistoryHolder) {
            bindHistory((HistoryHolder) holder, position);
        }
    }

    /**
     * Shows the plan summary, or an empty string for a null summary, when base info and its plan
     * exist; otherwise collapses the row. The height is set on both paths, so a row collapsed
     * earlier opens again once data arrives.
     */
    private void bindSummary(final SummaryHolder holder) {
        int height ;
        if (planBaseInfo != null && planBaseInfo.plan != null) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.getLayoutParams().height = height;
            holder.descText.setText(StringUtils.nullToDefault(planBaseInfo.plan.summary, ""));
        } else {
            holder.itemView.getLayoutParams().height = 0;
        }
    }

    /**
     * Fills the status fields whenever a plan exists, and the expert name, company plus title and
     * head image only when an expert is also present; with no plan nothing is touched, so the
     * views keep their current content.
     */
    private void bindHeader(final HeaderHolder holder, int position) {
        if (planBaseInfo != null && planBaseInfo.plan != null) {
            bindPlanStatus(holder, planBaseInfo.plan);

            if (planBaseInfo.expert != null) {
                holder.nameText.setText(StringUtils.nullToDefault(planBaseInfo.expert.name, ""));
                // Company and title are joined by one space, so company "A" with a null title
                // gives "A ".
                holder.qsNameText.setText(StringUtils.nullToDefault(planBaseInfo.expert.company, "") + " " + StringUtils.nullToDefault(planBaseInfo.expert.title, ""));
                if(planBaseInfo.plan!=null) {
                    // The plan's isV and isOrg values are passed as the two flag arguments of
                    // setHeadUrl.
                    holder.headImage.setHeadUrl(planBaseInfo.expert.imageS, planBaseInfo.plan.isV, planBaseInfo.plan.isOrg);
                }else {
                    holder.headImage.setHeadUrl(planBaseInfo.expert.imageS, 0,0);
                }
            }

        }
    }

    /**
     * Sets the title, creation date and four label/value pairs chosen by plan.status. statusImage
     * is hidden first and shown again only for status 3 or 4 to 6, so a rebind never keeps an old
     * icon.
     */
    private void bindPlanStatus(HeaderHolder holder, PlanBean plan) {
        holder.title.setText(plan.name);
        holder.statusImage.setVisibility(View.GONE);

        // The tip stays hidden only when both flags are 0; if either is non-zero it is shown, and
        // vipText or refuseText appears only when its own flag is exactly 1.
        if (plan.isGiftRoom == 0 && plan.isRefund == 0) {
            holder.giftRoomTip.setVisibility(View.GONE);
        } else {
            holder.giftRoomTip.setVisibility(View.VISIBLE);
            // The flags are stored as view tags so the shared clickListener can read which of them
            // apply to the clicked tip.
            holder.giftRoomTip.setTag(R.id.is_gift_room, plan.isGiftRoom);
            holder.giftRoomTip.setTag(R.id.is_show_refuse, plan.isRefund);
            holder.giftRoomTip.setOnClickListener(clickListener);
            holder.vipText.setVisibility(plan.isGiftRoom == 1 ? View.VISIBLE : View.GONE);
            holder.refuseText.setVisibility(plan.isRefund == 1 ? View.VISIBLE : View.GONE);
        }

        // Formats createdTime through a Date as yyyy-MM-dd and appends a fixed suffix.
        holder.publishTimeText.setText(NumberUtils.formatDate(new Date(plan.createdTime), "yyyy-MM-dd") + " 创建");

        // Rates are parsed with NumberUtils.parseDouble as fractions and scaled by 100 to two
        // decimals, so a stopLineRate of "0.08" gives "8.00%". value1 never gets a percent sign,
        // while the other rate values do. Status values outside 0 to 6 match no case and leave all
        // labels and values unchanged.
        switch (plan.status) {
            case 0:
            // Statuses 0 and 1 share one layout: target rate, actual/planned days, stop line and
            // historical success rate with its count; daysActual "3" with a null daysPlan gives
            // "3/0".
            case 1:

                holder.label1.setText("目标收益");
                holder.value1.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.incomeRateTarget) * 100, "0.00"));
                holder.label2.setText("计划天数");
                holder.value2.setText(StringUtils.nullToDefault(plan.daysActual, "0") + "/" + StringUtils.nullToDefault(plan.daysPlan, "0"));
                holder.label3.setText("止损线");
                holder.value3.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.stopLineRate) * 100, "0.00") + "%");
                holder.label4.setText("历史成功率");
                holder.value4.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.successRateHistory) * 100, "0.00") + "%");
                holder.valueTimes4.setText(StringUtils.nullToDefault(plan.successCnt, "0")+"次");
                break;
            // Status 2 shows the actual rate first and moves the day count to the fourth slot;
            // valueTimes4 is cleared because only statuses 0 and 1 fill it.
            case 2:
                holder.label1.setText("当前收益");
                holder.value1.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.incomeRateActual) * 100, "0.00"));
                holder.label2.setText("目标收益");
                holder.value2.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.incomeRateTarget) * 100, "0.00") + "%");
                holder.label3.setText("止损线");
                holder.value3.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.stopLineRate) * 100, "0.00") + "%");
                holder.label4.setText("计划天数");
                holder.value4.setText(StringUtils.nullToDefault(plan.daysActual, "0") + "/" + StringUtils.nullToDefault(plan.daysPlan, "0"));
                holder.valueTimes4.setText("");
                break;
            // Status 3 uses the same fields as status 2 and also shows the success drawable in
            // statusImage.
            case 3:
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_plan_detail_status_success));
                holder.label1.setText("最终收益");
                holder.value1.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.incomeRateActual) * 100, "0.00"));
                holder.label2.setText("目标收益");
                holder.value2.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.incomeRateTarget) * 100, "0.00") + "%");
                holder.label3.setText("止损线");
                holder.value3.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.stopLineRate) * 100, "0.00") + "%");
                holder.label4.setText("计划天数");
                holder.value4.setText(StringUtils.nullToDefault(plan.daysActual, "0") + "/" + StringUtils.nullToDefault(plan.daysPlan, "0"));
                holder.valueTimes4.setText("");
                break;
            // Statuses 4, 5 and 6 match status 3 except that statusImage gets the fail drawable.
            case 4:
            case 5:
            case 6:
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_plan_detail_status_fail));
                holder.label1.setText("最终收益");
                holder.value1.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.incomeRateActual) * 100, "0.00"));
                holder.label2.setText("目标收益");
                holder.value2.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.incomeRateTarget) * 100, "0.00") + "%");
                holder.label3.setText("止损线");
                holder.value3.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(plan.stopLineRate) * 100, "0.00") + "%");
                holder.label4.setText("计划天数");
                holder.value4.setText(StringUtils.nullToDefault(plan.daysActual, "0") + "/" + StringUtils.nullToDefault(plan.daysPlan, "0"));
                holder.valueTimes4.setText("");
                break;
        }
    }

    /**
     * Collapses the row unless vip is true and both xVals and clsyLinePointList hold at least one
     * item; the other three point lists are not checked here.
     */
    private void bindLineChart(final LineChartHolder holder) {
        int height ;
        if (valueCurve == null || valueCurve.xVals == null || valueCurve.xVals.isEmpty()
                || valueCurve.clsyLinePointList == null || valueCurve.clsyLinePointList.isEmpty() || !vip) {
            holder.itemView.getLayoutParams().height = 0;
            return;
        }

        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.getLayoutParams().height = height;

        // isFillUI lives on the DataBean, so the chart is filled once per curve object; rebinding
        // the same object only restores the height, while a new object from setValueCurve is
        // filled again.
        if (!valueCurve.isFillUI) {
            holder.fillChart();
            valueCurve.isFillUI = true;
        }
    }

    /**
     * Collapses the row when there is no convert data or its cvts list is empty; otherwise it
     * shows at most three entries, with a toggle to show all of them. An exception thrown while
     * binding is caught and printed only in debug builds, leaving the row in whatever state it had
     * reached.
     */
    private void bindConvert(final ConvertHolder holder, int position) {
        try {
            int height ;
            if (planConvert == null) {
                holder.itemView.getLayoutParams().height = 0;
                return;
            }
            if (planConvert.cvts == null || planConvert.cvts.size() <= 0) {
                holder.itemView.getLayoutParams().height = 0;
                return;
            }


            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.getLayoutParams().height = height;
            // lockLayout is hidden whenever convert entries are shown.
            holder.lockLayout.setVisibility(View.GONE);

            // Puts buyNum and skuAllNum between a fixed prefix and suffix, so 2 and 10 show as
            // "2/10"; when tkNum is null, moreText keeps its previous text.
            if(tkNum!=null){
                holder.moreText.setText("已偷看"+tkNum.buyNum+"/"+tkNum.skuAllNum+"条");
            }

            final List convertList = planConvert.cvts;
            // Caps the collapsed list at three: 5 entries give showSize 3 and subList(0, 3), while
            // 2 entries give showSize 2, equal to the size, so the whole list is passed.
            int showSize = convertList.size() > 3 ? 3 : convertList.size();

            // The toggle appears only for more than three entries, and each bind restarts it in
            // the collapsed state to match the shortened list set below.
            if (convertList.size() > 3) {
                holder.extendText.setVisibility(View.VISIBLE);
                holder.extendText.setText("查看更多调仓");
                convertExpanded = false;
            } else {
                holder.extendText.setVisibility(View.GONE);
            }
            // The plan status serves as the convert mode, or 0 when base info is missing; it is
            // read again at click time for the history screen.
            int convertMode = 0;
            if (planBaseInfo != null && planBaseInfo.plan != null) {
                convertMode = planBaseInfo.plan.status;
            }
            // Mode and vip are applied before setData, so they are in place when the new data is
            // handed over.
            holder.adapter.setShowSummary(vip);
            holder.adapter.setConvertMode(convertMode);
            holder.adapter.setData(showSize == convertList.size() ? convertList : convertList.subList(0, showSize));


            //查看更多调仓
            holder.extendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the shared convertExpanded field: from collapsed it shows all of
                    // convertList, and from expanded it returns to the first three, recomputing
                    // showSize from the list captured at bind time.
                    if (!convertExpanded) {
                        convertExpanded = true;
                        holder.extendText.setText("收起更多调仓");
                        holder.adapter.setData(convertList);
                    } else {
                        convertExpanded = false;
                        holder.extendText.setText("查看更多调仓");

                        int showSize = convertList.size() > 3 ? 3 : convertList.size();
                        holder.adapter.setData(showSize == convertList.size() ? convertList : convertList.subList(0, showSize));
                    }
                }
            });

            //调仓记录
            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks the context with AppContextUtils.isContextValid before starting the
                    // history activity at position 0 with planCode, vip and the current status as
                    // convert mode.
                    if(AppContextUtils.isContextValid(context,true)){
                        int currentPosition = 0;
                        int convertMode = 0;
                        if (planBaseInfo != null && planBaseInfo.plan != null) {
                            convertMode = planBaseInfo.plan.status;
                        }
                        PlanConvertHistoryActivity.start(context, currentPosition, planCode,vip,convertMode);
                    }
                }
            });
        }catch (Exception e){
            if(AppConfig2.debug){
                e.printStackTrace();
            }
        }

    }

    /**
     * Missing or empty history returns without touching the height; the row then stays at the
     * height 0 that HistoryHolder sets when it is created.
     */
    private void bindHistory(HistoryHolder holder, int position) {
        try {
            int height ;
            if (planHistory == null) {
                return;
            }

            if (planHistory.plans == null || planHistory.plans.size() <= 0) {
                return;
            }


            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.getLayoutParams().height = height;

            List<PlanBean> planList = planHistory.plans;
            int size = planList.size();

            // Shows at most the first three plans, so 7 plans give subList(0, 3) and 2 plans pass
            // the list whole.
            holder.adapter.setData(size > 3 ? planList.subList(0, 3) : planList);

            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a skip value for the vip_service path with expertCode as its
                    // parameter, then navigates to the vip_service route with that value under
                    // key_skip_param.
                    if(AppContextUtils.isContextValid(context,true)){
                        String skip = RouterBuilder.getInstance().newBuilder().path("vip_service").param(expertCode).build();
                        Router.getInstance().setPath(RouterPaths.getPath("vip_service")).addParam("key_skip_param", skip).navigate();
                    }
                }
            });
        }catch (Exception e){
            // As in bindConvert, exceptions are printed only in debug builds.
            if(AppConfig2.debug){
                e.printStackTrace();
            }
        }

    }

    /**
     * Holds the header views; the head image click reads expertCode at click time, so it follows
     * the latest setPlanBaseInfo call and does nothing while expertCode is empty.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView label1;
        private TextView label2;
        private TextView label3;
        private TextView label4;
        private AutofitTextView value1;
        private TextView value2;
        private TextView value3;
        private TextView value4;
        private TextView valueTimes4;
        private ImageView statusImage;

        private CircleImageViewWithFlag headImage;
        private TextView nameText;
        private TextView publishTimeText;
        private TextView qsNameText;

        private RelativeLayout giftRoomTip;
        private TextView vipText;
        private TextView refuseText;

        public HeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            label1 = (TextView) itemView.findViewById(R.id.tv_label_1);
            label2 = (TextView) itemView.findViewById(R.id.tv_label_2);
            label3 = (TextView) itemView.findViewById(R.id.tv_label_3);
            label4 = (TextView) itemView.findViewById(R.id.tv_label_4);
            value1 = (AutofitTextView) itemView.findViewById(R.id.tv_value_1);
            value2 = (TextView) itemView.findViewById(R.id.tv_value_2);
            value3 = (TextView) itemView.findViewById(R.id.tv_value_3);
            value4 = (TextView) itemView.findViewById(R.id.tv_value_4);
            valueTimes4 = (TextView) itemView.findViewById(R.id.tv_value_times_4);
            statusImage = (ImageView) itemView.findViewById(R.id.iv_plan_status);

            headImage = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_head_id);
            nameText = (TextView) itemView.findViewById(R.id.tv_name_id);
            publishTimeText = (TextView) itemView.findViewById(R.id.tv_publish_time_id);
            qsNameText= (TextView) itemView.findViewById(R.id.tv_qs_name_id);

            giftRoomTip= (RelativeLayout) itemView.findViewById(R.id.ll_gift_room_tip);
            vipText= (TextView) itemView.findViewById(R.id.tv_vip);
            refuseText= (TextView) itemView.findViewById(R.id.tv_refuse);

            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(expertCode)) {
                        Navigator.getInstance().openRoute(expertCode);
                    }
                }
            });
        }
    }

    /**
     * Holds a line chart with three date labels under it and a blink image that marks the last
     * point of the clsy line. The constructor sets the chart's look once, and fillChart supplies
     * the data.
     */
    class LineChartHolder extends RecyclerView.ViewHolder {
        private TextView labelLeft;
        private TextView labelCenter;
        private TextView labelRight;
        private LineChart chart;
        private ImageView blinkImage;
        private float blinkWidth = 0;
        private float blinkOffset = 0;

        public LineChartHolder(View itemView) {
            super(itemView);
            // Starts collapsed so the row takes no space before bindLineChart decides to show it.
            itemView.getLayoutParams().height = 0;

            labelLeft = (TextView) itemView.findViewById(R.id.tv_label_left_id);
            labelCenter = (TextView) itemView.findViewById(R.id.tv_label_center_id);
            labelRight = (TextView) itemView.findViewById(R.id.tv_label_right_id);
            blinkImage = (ImageView) itemView.findViewById(R.id.blinkImage);
            chart = (LineChart) itemView.findViewById(R.id.pc_expert_detail_line_chart);
            chart.setDescription("");

            // Touch stays enabled but pinch, drag and scale are off, so the chart cannot be moved
            // or zoomed; with the right axis disabled, only the left axis shows values.
            chart.setPinchZoom(false);
            chart.setDrawGridBackground(false);
            chart.getAxisRight().setEnabled(false);
            chart.setTouchEnabled(true);
            chart.setDragEnabled(false);
            chart.setScaleEnabled(false);
            chart.setMinOffset(5f);
            chart.setExtraTopOffset(5f);

            final XAxis xAxis = chart.getXAxis();
            xAxis.setEnabled(true);
            // The chart draws no x labels; labelLeft, labelCenter and labelRight show the first,
            // middle and last xVals instead.
            xAxis.setDrawLabels(false);
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.stock_detail_bg_color));

            Legend l = chart.getLegend();
            l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
            l.setForm(Legend.LegendForm.CIRCLE);
            l.setTextSize(10);
        }

        /**
         * Builds four line data sets from clsyLinePointList, hsLinePointList, mbsyLinePointList
         * and zsLinePointList, with xVals as the x labels. It then sets the left axis to the
         * curve's minValue and maxValue with five labels, places the date labels and positions the
         * blink image. Only xVals and clsyLinePointList are checked by bindLineChart before this
         * runs.
         */
        public void fillChart() {
            blinkWidth = context.getResources().getDimension(R.dimen.min_chart_blink_wh);
            if (valueCurve != null) {
                final LineDataSet clsyDataSet = new LineDataSet(valueCurve.clsyLinePointList, "策略收益");
                clsyDataSet.setDrawCubic(false);
                clsyDataSet.setDrawCircles(false);
                clsyDataSet.setColor(ContextCompat.getColor(context, R.color.stock_detail_red_color));
                clsyDataSet.setLineWidth(2f);
                clsyDataSet.setDrawValues(false);
                clsyDataSet.setHighlightEnabled(false);

                LineDataSet hsDataSet = new LineDataSet(valueCurve.hsLinePointList, "沪深300");

                hsDataSet.setDrawCubic(false);
                hsDataSet.setDrawCircles(false);
                hsDataSet.setColor(ContextCompat.getColor(context, R.color.color_6ebbed));
                hsDataSet.setLineWidth(2f);
                hsDataSet.setDrawValues(false);
                hsDataSet.setHighlightEnabled(false);


                LineDataSet mbDataSet = new LineDataSet(valueCurve.mbsyLinePointList, "目标收益");

                mbDataSet.setDrawCubic(false);
                mbDataSet.setDrawCircles(false);
                mbDataSet.setColor(ContextCompat.getColor(context, R.color.color_fbaf71));
                mbDataSet.setLineWidth(2f);
                mbDataSet.setDrawValues(false);
                // Dashed pattern of line length 5 and gap 10 with phase 0; the zs line uses the
                // same pattern.
                mbDataSet.enableDashedLine(5, 10f, 0);
                mbDataSet.setHighlightEnabled(false);

                LineDataSet zsDataSet = new LineDataSet(valueCurve.zsLinePointList, "止损线");

                zsDataSet.setDrawCubic(false);
                zsDataSet.setDrawCircles(false);
                zsDataSet.setColor(ContextCompat.getColor(context, R.color.color_fcdc7e));
                zsDataSet.setLineWidth(2f);
                zsDataSet.enableDashedLine(5, 10f, 0);
                zsDataSet.setDrawValues(false);
                zsDataSet.setHighlightEnabled(false);


                YAxis leftAxis = chart.getAxisLeft();
                // Limit lines are cleared on each fill, so any already on the axis are dropped.
                leftAxis.removeAllLimitLines();
                leftAxis.setStartAtZero(false);
                leftAxis.setShowOnlyMinMax(false);
                leftAxis.setValueFormatter(new YAxisValueFormatter());

                leftAxis.setDrawAxisLine(false);
                leftAxis.setGridColor(ContextCompat.getColor(context, R.color.stock_detail_bg_color));
                leftAxis.setTextColor(ContextCompat.getColor(context, R.color.common_color_hint));
                // Passing true forces exactly five evenly spaced labels between the minimum and
                // maximum set below.
                leftAxis.setLabelCount(5, true);

                ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(clsyDataSet);
                dataSets.add(hsDataSet);
                dataSets.add(mbDataSet);
                dataSets.add(zsDataSet);

                // The axis bounds come from the DataBean's maxValue and minValue rather than from
                // the points, so points outside that range fall outside the plotted area.
                leftAxis.setAxisMaxValue(valueCurve.maxValue);
                leftAxis.setAxisMinValue(valueCurve.minValue);

                LineData lineData = new LineData(valueCurve.xVals, dataSets);
                chart.setData(lineData);
                chart.invalidate();

                if (valueCurve.xVals != null && !valueCurve.xVals.isEmpty()) {
                    // Pads the first label by the chart's left viewport offset plus 10 dp so it
                    // lines up with the plot area; the right label mirrors this with the right
                    // offset.
                    labelLeft.setPadding((int) chart.getViewPortHandler().offsetLeft() + DensityUtils.dip2px(context, 10f), 0, 0, 0);
                    labelLeft.setText(StringUtils.nullToDefault(valueCurve.xVals.get(0), ""));
                    // With one or two dates the middle index repeats an end date (size 2 gives
                    // index 1, the same as the right label), so the center label is hidden but
                    // keeps its space; 7 dates show indexes 0, 3 and 6.
                    if (valueCurve.xVals.size() <= 2) {
                        labelCenter.setVisibility(View.INVISIBLE);
                    } else {
                        labelCenter.setVisibility(View.VISIBLE);
                    }
                    labelCenter.setText(StringUtils.nullToDefault(valueCurve.xVals.get(valueCurve.xVals.size() / 2), ""));
                    labelRight.setText(StringUtils.nullToDefault(valueCurve.xVals.get(valueCurve.xVals.size() - 1), ""));
                    labelRight.setPadding(0, 0, (int) chart.getViewPortHandler().offsetRight() + DensityUtils.dip2px(context, 10f), 0);
                }

                if (valueCurve.clsyLinePointList != null && !valueCurve.clsyLinePointList.isEmpty()) {
                    // Runs 50 ms later on the chart's message queue, after setData and invalidate,
                    // and converts the last clsy entry's x index and value to pixels with the
                    // left-axis transformer.
                    chart.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Entry last = clsyDataSet.getEntryForIndex(clsyDataSet.getEntryCount() - 1);
                            float[] point = {last.getXIndex(), last.getVal()};
                            chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(point);
                            // Moves both coordinates back by half of blinkWidth so the image is
                            // centered on the point; a pixel x of 200 with blinkWidth 12 gives
                            // 194.
                            float x = centerOffset(point[0], blinkWidth), y = centerOffset(point[1], blinkWidth);
                            blinkImage.setVisibility(View.VISIBLE);
                            blinkImage.setX(x);
                            blinkImage.setY(y);
                        }
                    }, 50);
                }
            }
        }
    }

    class SummaryHolder extends RecyclerView.ViewHolder {
        private TextView descText;

        public SummaryHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.tv_desc_id);
        }
    }

    /**
     * Creates its PlanConvertDetailAdapter once per holder with the outer convertListener and
     * planCode; bindConvert only replaces its data.
     */
    class ConvertHolder extends RecyclerView.ViewHolder {
        public SimpleListView listView;
        public TextView moreText;
        public TextView extendText;
        public LinearLayout lockLayout;
        public PlanConvertDetailAdapter adapter;

        public ConvertHolder(View itemView) {
            super(itemView);

            listView = (SimpleListView) itemView.findViewById(R.id.slv_id);
            moreText = (TextView) itemView.findViewById(R.id.tv_expert_detail_convert_more);
            extendText = (TextView) itemView.findViewById(R.id.tv_expert_detail_convert_extend);
            lockLayout= (LinearLayout) itemView.findViewById(R.id.ll_convert_lock);

            adapter = new PlanConvertDetailAdapter(context, convertListener,planCode);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Starts collapsed at height 0; bindHistory raises it to WRAP_CONTENT only when history plans
     * exist.
     */
    class HistoryHolder extends RecyclerView.ViewHolder {
        public SimpleListView listView;
        public TextView moreText;
        public PlanHistoryAdapter adapter;

        public HistoryHolder(View itemView) {
            super(itemView);
            itemView.getLayoutParams().height = 0;
            listView = (SimpleListView) itemView.findViewById(R.id.slv_id);
            moreText = (TextView) itemView.findViewById(R.id.tv_expert_detail_history_more);
            adapter = new PlanHistoryAdapter(context, stockCode);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Returns the start coordinate that centers an item of size offset on cv, that is cv minus
     * half the size.
     */
    private float centerOffset(float cv, float offset) {
        return cv - 0.5f * offset;
    }
}
