/*
 * Drives the header of a fund detail screen: price, change and change range in one color derived
 * from the change value, a status message in place of the change row when the state isn't "1", a
 * fund-type row, and the watchlist icon. restoreArguments binds from the inherited summaryData and
 * checks the watchlist status; bindData rebinds later quotes. The shared state is the attended
 * flag. checkAttention sets it from a server lookup when logged in, or from the local list
 * otherwise. toggleAttention flips it locally, with a cap of 100 "CN" entries, or through
 * AttentionAsyncTask. updateAttentionIcon mirrors it onto the icon the host passes to
 * bindAttentionIcon.
 */
package com.selroza.stock.fund.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.event.AttentionChangeEvent;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.task.AttentionDetailTask;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.selroza.stock.db.manager.StockAttLocalManager;
import com.selroza.stock.industry.ui.listener.OnAttentionChangeListener;
import com.selroza.stock.selfselect.bean.StockAttDetailResponse;
import com.selroza.stock.selfselect.bean.StockAttResponse;
import com.selroza.stock.selfselect.task.AttentionAsyncTask;

import java.util.List;

public class StockDetailSummaryTopFragment extends StockDetailBaseFragment {

    /**
     * Color from the latest bindQuote; it is applied to the price, change and range texts.
     */
    public int changeColor;
    /**
     * Whether the current stockCode is on the watchlist. It drives the icon and is passed to the
     * listener and tasks.
     */
    boolean attended;

    private View changeLayout;
    private TextView changeText;
    private TextView changeRangeText;
    private TextView unNormalText;

    private View industryLayout;
    public TextView industryTipText;
    private TextView industryNameText;

    private TextView currentText;
    private ImageView attentionIcon;

    private AttentionDetailTask detailTask;

    protected AttentionAsyncTask attentionTask;
    /**
     * Optional hook: told the old state before a toggle and the resulting state after one.
     */
    OnAttentionChangeListener industryListener;

    private View rangeLayout;

    public StockDetailSummaryTopFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.stock_detail_summary_top_layout, container, false);
        initViews(view);
        setupListeners();
        return view;
    }

    private void setupListeners() {

    }

    /**
     * 根据行情数据绑定界面
     *
     * @param data 行情数据
     */
    public void bindData(USStockDetailSummaryBean.DataBean data) {

        // A null quote is ignored, leaving the previous values on screen.
        if (data != null) {

            bindQuote(data);
            // Both the state and the message come from data.
            setUnNormalState(data.state, data.stateMsg);
        }
    }

    public void setIndustryListener(OnAttentionChangeListener hsiListener) {
        industryListener = hsiListener;
    }

    @Override
    public void restoreArguments(Bundle arguments) {

        super.restoreArguments(arguments);
        // summaryData is inherited and read only after super.restoreArguments, so the base class's
        // restore step runs first.
        if (summaryData != null) {
            checkAttention();
            // Replaces the board label that initViews set with a fund-type label.
            setIndustryTipText("基金类型");
            setIndustryName(StringUtils2.getOrDefault(summaryData.industryName, "--"));
            bindQuote(summaryData);
            setUnNormalState(summaryData.state, summaryData.stateMsg);
        }
    }

    /**
     * Takes effect on the next bindQuote, in both the formatted price and the zero default.
     */
    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    private void setIndustryTipText(String name) {
        industryTipText.setText(name);
    }

    /**
     * 非正常状态的处理
     *
     * @param state    状态码
     * @param stateMsg 说明
     */
    private void setUnNormalState(String state, String stateMsg) {

        // A null state leaves both views as they were. Any state other than "1" swaps the change
        // row for the message.
        if (state != null) {
            if (state.equals("1")) {
                changeLayout.setVisibility(View.VISIBLE);
                unNormalText.setVisibility(View.GONE);
            } else {
                changeLayout.setVisibility(View.GONE);
                unNormalText.setVisibility(View.VISIBLE);
                unNormalText.setText(stateMsg);
            }
        }
    }

    /**
     * 绑定 行情数据
     *
     * @param data 行情数据
     */
    private void bindQuote(USStockDetailSummaryBean.DataBean data) {

        double change = FormatUtils.toDouble(data.change);
        changeColor = FormatUtils.getChangeColor(activity, change);

        // The loop adds the dot once, before the first extra zero. decimals 3 gives "0.000", and
        // decimals 0 gives "0".
        StringBuilder defaultText = new StringBuilder();
        defaultText.append("0");
        for (int i = 0; i < decimals; i++) {

            if (i == 0) {
                defaultText.append(".");
            }
            defaultText.append("0");
        }
        // 状态为 1 或 0 时显示最新价，否则显示全零的默认值
        String curValue ;
        if ("1".equals(data.state) || "0".equals(data.state)) {
             curValue = FormatUtils.formatDecimal(data.current, decimals, defaultText.toString());
        }else{
            curValue = defaultText.toString();
        }

        currentText.setText(curValue);

        changeText.setText(FormatUtils.formatChange(data.change, decimals, "--"));

        changeText.setTextColor(changeColor);
        currentText.setTextColor(changeColor);

        // An empty range shows "0.00%" rather than a dash.
        changeRangeText.setText(StringUtils2.isEmpty(data.changeRange) ? "0.00%":data.changeRange);

        changeRangeText.setTextColor(changeColor);
        // The tag holds the raw price from the previous bind. The first bind has no tag, and an
        // unchanged price skips the flash.
        if (currentText.getTag() != null) {
            if (!data.current.equals(currentText.getTag())) {

                float preClose = FormatUtils.toFloat(currentText.getTag().toString());
                // 按本次与上次价格的差值设置闪动背景
                float currentData = FormatUtils.toFloat(data.current);
                // A previous "1.230" and a new "1.250" pass +0.02. The raw price is compared even
                // when the zero default is shown.
                PriceColorUtils.setChangeBackground(activity, rangeLayout, currentData - preClose);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.stock_detail_range_alpha);
                rangeLayout.startAnimation(animation);
            }
        }
        // The raw price is stored even when the zero default was displayed.
        currentText.setTag(data.current);
    }

    /**
     * 绑定 行业 数据
     *
     * @param industryName 行业名称
     */
    private void setIndustryName(String industryName) {
        industryNameText.setText(industryName);
    }

    /**
     * 隐藏行业信息
     */
    public void hideIndustry() {
        industryLayout.setVisibility(View.GONE);
    }

    public void initViews(View view) {
        rangeLayout = view.findViewById(R.id.rangeLayout);
        currentText = (TextView) view.findViewById(R.id.tv_stock_detail_current);
        changeLayout = view.findViewById(R.id.ll_stock_detail_change_layout);
        changeText = (TextView) view.findViewById(R.id.tv_stock_detail_change);
        changeRangeText = (TextView) view.findViewById(R.id.tv_stock_detail_change_range);
        unNormalText = (TextView) view.findViewById(R.id.tv_stock_detail_un_normal);
        industryTipText = (TextView) view.findViewById(R.id.tv_stock_detail_industry_tip);
        // Default tip text; restoreArguments overwrites it when summaryData is present.
        industryTipText.setText(getResources().getString(R.string.us_market_board));
        industryNameText = (TextView) view.findViewById(R.id.tv_stock_detail_industry_name);
        industryLayout = view.findViewById(R.id.industryLayout);
    }


    public void bindAttentionIcon(ImageView attIcon) {
        // Until the host calls this, updateAttentionIcon does nothing, but the attended flag still
        // changes.
        attentionIcon = attIcon;
    }

    public boolean isAttended() {
        return attended;
    }

    private void updateAttentionIcon(boolean attended) {
        if (attentionIcon != null) {
            if (attended) {
                attentionIcon.setImageResource(R.mipmap.detail_attention_del);
            } else {
                attentionIcon.setImageResource(R.mipmap.detail_attention_add);
            }
        }
    }

    public void toggleAttention() {

        // Without a code, nothing happens and the listener is not told.
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }
        if (industryListener != null) {
            // The listener receives the state from before the change.
            industryListener.beforeAttentionChange(attended);
        }

        //未登录时操作本地自选
        if (!UserManager.isLoggedIn()) {
            // The count is read before any insert. With 100 "CN" entries a new add is refused;
            // with 99 it is allowed.
            int count = StockAttLocalManager.getInstance(activity).getCount("CN");

            StockAttLocal stockAttLocal = new StockAttLocal();
            stockAttLocal.setCode(stockCode);
            // isAdd comes from the state before the flip, so it is true when the stock is being
            // added.
            stockAttLocal.setIsAdd(!attended);
            stockAttLocal.setType("CN");

            // 已关注则取消
            if (attended) {
                attended = !attended;
                ToastUtils.show(activity, activity.getString(R.string.self_select_detail_att_cancel));
                StockAttLocalManager.getInstance(activity).delete(stockCode);
                showToast(stockCode, attended);
            } else if (count >= 100) {
                ToastUtils.show(activity, activity.getString(R.string.self_select_detail_att_fail));
            } else {
                attended = !attended;
                ToastUtils.show(activity, activity.getString(R.string.self_select_detail_att_success));
                StockAttLocalManager.getInstance(activity).insert(stockAttLocal);
                showToast(stockCode, attended);

            }

            if (industryListener != null) {
                industryListener.onAttentionChanged(attended);
            }
            updateAttentionIcon(attended);
        } else {
            // When logged in, the flag and icon change only later, in the task's callback.
            startAttentionTask();
        }
    }

    /**
     * Despite its name, this method shows nothing; it posts an AttentionChangeEvent carrying the
     * code and the new state on the event bus.
     */
    public void showToast(String content, boolean state) {
        AttentionChangeEvent toastEvent = new AttentionChangeEvent();
        toastEvent.setAdd(state);
        toastEvent.setCode(content);
        EventBusUtil.post(toastEvent);
    }

    private void startAttentionTask() {

        if (attentionTask != null && attentionTask.getStatus() != AsyncTask.Status.FINISHED) {
            attentionTask.cancelTask(true);
        }

        // The task receives the state from before the change.
        attentionTask = new AttentionAsyncTask(activity, false, stockCode, attended) {
            @Override
            protected void onPostExecute(StockAttResponse result) {
                // Only status 1 flips the flag. Any other result shows no message and leaves the
                // flag and icon unchanged.
                if (result != null && result.status == 1) {

                    attended = !attended;

                    if (attended) {
                        ToastUtils.show(activity, activity.getString(R.string.self_select_detail_att_success));
                    } else {
                        ToastUtils.show(activity, activity.getString(R.string.self_select_detail_att_cancel));
                    }

                    if(industryListener != null){
                        industryListener.onAttentionChanged(attended);
                    }

                    updateAttentionIcon(attended);
                }
            }
        };
        attentionTask.execTask();
    }
    /**
     * 检查该股票是否已经加入自选
     */
    public void checkAttention() {
        try {

            if (UserManager.isLoggedIn()) {

                // An unfinished lookup is cancelled so that an older answer cannot overwrite a
                // newer one.
                if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
                    detailTask.cancelTask(true);
                }
                detailTask = new AttentionDetailTask(activity, false, stockCode) {
                    @Override
                    protected void onPostExecute(StockAttDetailResponse result) {
                        if (result != null && result.status == 1) {
                            // Missing data or a different code means not attended. A status other
                            // than 1 keeps the previous value.
                            if (result.data != null && result.data.code.equals(stockCode)) {
                                attended = result.data.isAtt == 1;
                            } else {
                                attended = false;
                            }
                        }
                        // The icon is refreshed even when the lookup failed, showing whatever
                        // value attended holds.
                        updateAttentionIcon(isAttended());
                    }
                };
                detailTask.execTask();
                // The return skips the refresh at the end of the method, because the callback does
                // it.
                return;
            }
            //未登录，查询本地数据库自选列表
            List<StockAttLocal > dataList = StockAttLocalManager.getInstance(activity).queryAll();
            // A matching code sets attended to true. No match leaves the previous value, which may
            // still be true.
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (stockCode.equals(dataList.get(i).getCode())) {
                        attended = true;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        // Reached after the local scan, including when an exception was swallowed, so the icon
        // always shows the current flag.
        updateAttentionIcon(attended);
    }

}
