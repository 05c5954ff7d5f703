/*
 * Builds the stock detail title bar: a back button, a two-line title view and an attention icon
 * whose image reflects whether the current stock is in the watchlist. That state comes from the
 * local StockAttLocal cache for logged-out users and from an AttentionStatusTask otherwise;
 * toggleAttention starts an AttentionToggleTask with the current state. The subtitle switches
 * between a coloured price line and the model's subtitle plus trade status as onScrolled reports
 * the position crossing zero. refreshTitle redraws both lines from StockDetailModel.
 */
package com.selroza.stock.detail.fragment.frame;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.event.AttentionChangeEvent;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.task.SummaryAsyncTask;
import com.selroza.stock.db.manager.StockAttLocalManager;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.stock.selfselect.task.AttentionAsyncTask;

import java.util.List;

public class HeaderFragment extends BaseFragment {

    private TextView titleMain;
    private TextView titleSub;
    private ImageView attentionIcon;

    /**
     * Name and code are copied from the model once in onViewCreated and used by the attention
     * tasks; refreshTitle reads the model directly instead.
     */
    String stockName;
    String stockCode;
    /**
     * Decides which icon image refreshAttentionIcon shows and is passed to AttentionToggleTask as
     * the current state.
     */
    boolean attentionOn;
    /**
     * Starts false and flips only when the position crosses zero, so refreshPriceView runs once
     * per transition rather than on every scroll.
     */
    private boolean collapsed;

    /**
     * Each task field holds at most one running task, cancelled before a new one replaces it.
     */
    private AttentionAsyncTask attentionTask;
    private SummaryAsyncTask summaryTask = null;

    public HeaderFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_titlebar, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stockName = StockDetailModel.getInstance().getStockName();
        stockCode = StockDetailModel.getInstance().getStockCode();
        // Order matters: initTitleBar creates attentionIcon, which bindAttentionClick needs, and
        // checkAttentionState may call refreshAttentionIcon on it straight away.
        initTitleBar();
        bindAttentionClick();
        checkAttentionState();
    }

    private void initTitleBar() {
        TitleBarTemplateImage imageView = new TitleBarTemplateImage(getActivity(), R.mipmap.ic_common_back, new BackClickListener(this));

        setTitleBar(imageView);

        View titleView = View.inflate(getActivity(), R.layout.stock_detail_title, null);
        titleMain = (TextView) titleView.findViewById(R.id.tv_stock_detail_title_main);
        titleSub = (TextView) titleView.findViewById(R.id.tv_stock_detail_title_sub);
        // titleMain and titleSub are looked up before the title view is handed to bindTitleViews.
        bindTitleViews(titleView);

        attentionIcon = (ImageView) View.inflate(activity, R.layout.view_detail_attention, null);

        initAttentionIcon(attentionIcon);
        setAttentionVisible(true);
    }

    private void bindAttentionClick() {
        attentionIcon.setOnClickListener(new AttentionClickListener(this));
    }

    /**
     * Does nothing until the icon exists; when attention is on it shows the remove image,
     * otherwise the add image.
     */
    final void refreshAttentionIcon() {
        if (this.attentionIcon != null) {
            if (this.attentionOn) {
                this.attentionIcon.setImageResource(R.mipmap.detail_attention_del);
            } else {
                this.attentionIcon.setImageResource(R.mipmap.detail_attention_add);
            }
        }
    }

    /**
     * Passes the cached stockCode and the current attentionOn to the new task, after cancelling
     * any unfinished toggle.
     */
    final void toggleAttention() {
        if (attentionTask != null && attentionTask.getStatus() != AsyncTask.Status.FINISHED) {
            attentionTask.cancelTask(true);
        }
        attentionTask = new AttentionToggleTask(this, activity, false, stockCode, attentionOn);
        attentionTask.startTask();
    }


    /**
     * 检测自选状态是否已经关注
     */
    private void checkAttentionState() {

        // A logged-out user is checked against the local watchlist cache, and a logged-in one
        // against the server. The local check clears attentionOn before looking it up again.
        if (!UserManager.isLogin()) {
            attentionOn = false;
            List<StockAttLocal> cacheList = StockAttLocalManager.getInstance(activity).getAll();
            if (cacheList != null && cacheList.size() > 0) {
                for (int i = 0; i < cacheList.size(); i++) {
                    // The loop stops at the first cached entry whose code matches.
                    if (stockCode.equals(cacheList.get(i).getCode())) {
                        attentionOn = true;
                        break;
                    }
                }
            }
            refreshAttentionIcon();
        } else {
            if (summaryTask != null
                    && summaryTask.getStatus() != AsyncTask.Status.FINISHED) {
                summaryTask.cancelTask(true);
            }
            // An unfinished status check is cancelled first, so only the newest server lookup
            // stays active.
            summaryTask = new AttentionStatusTask(this, activity, false, stockCode);
            summaryTask.startTask();
        }
    }


    /**
     * 发送自选关注变化事件
     *
     * @param code 股票代码
     */
    public void postAttentionChange(String code, boolean isAdd) {
        AttentionChangeEvent event = new AttentionChangeEvent();
        event.setAdd(isAdd);
        event.setCode(code);
        EventBusUtil.post(event);
    }


    /**
     * A position of zero or less counts as collapsed. For example, 5 then 0 collapses and redraws,
     * 0 then -3 changes nothing, and -3 then 2 expands and redraws.
     */
    public void onScrolled(int position) {
        if (position <= 0 && !collapsed) {
            collapsed = true;
            refreshPriceView();
        } else if (position > 0 && collapsed) {
            collapsed = false;
            refreshPriceView();
        }
    }


    /**
     * Returns early when the activity is gone or finishing or the fragment is detached, since
     * getResources needs an attached fragment.
     */
    private void refreshPriceView() {
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        if (collapsed) {
            int digit = StockDetailModel.getInstance().getDecimalDigits();
            final String null_price = StockDetailModel.getInstance().getEmptyPriceText();
            // Chooses the price colour from the sign-bearing change amount, so the subtitle is
            // coloured the same way as the figures it shows.
            final int price_color = PriceColorUtils.getPriceColor(activity, getChangeAmount());
            titleSub.setTextColor(price_color);
            // Shows price, change amount and change range separated by two spaces, with the amount
            // formatted to the model's decimal digits and the model's empty-price text.
            titleSub.setText(
                    getCurrentPrice()
                            + "  "
                            + FormatUtils.formatPrice(getChangeAmount() + "", digit, false, null_price)
                            + "  "
                            + getChangeRange()
            );
        } else {
            titleSub.setText(
                    StockDetailModel.getInstance().getSubTitle()
                            + "  "
                            + getTradeStatus()
            );
            // Sets the colour whenever attached, so the price colour set while collapsed is
            // replaced.
            if (isAdded()) {
                titleSub.setTextColor(getResources().getColor(R.color.stock_detail_title_sub_color));
            }
        }
    }

    /**
     * Returns "--" with no summary, and uses "--" as the empty text regardless of the digit count.
     */
    private String getCurrentPrice() {
        int digits = StockDetailModel.getInstance().getDecimalDigits();
        USStockDetailSummaryBean.DataBean summary = StockDetailModel.getInstance().getSummary();
        if (summary == null) {
            return "--";
        }
        return FormatUtils.formatPrice(summary.current, digits, false, "--");
    }

    /**
     * Returns "--" when no summary exists, and the model's default only when a summary exists but
     * its range is empty.
     */
    private String getChangeRange() {
        String changeRange = StockDetailModel.getInstance().getDefaultChangeRange();
        USStockDetailSummaryBean.DataBean summary = StockDetailModel.getInstance().getSummary();
        if (summary != null) {
            if (!TextUtils.isEmpty(summary.changeRange)) {
                changeRange = summary.changeRange;
            }
        } else {
            changeRange = "--";
        }
        return changeRange;
    }

    /**
     * Yields 0 when there is no summary; otherwise the summary's change is converted even if it is
     * empty.
     */
    private double getChangeAmount() {
        double amount = 0d;
        USStockDetailSummaryBean.DataBean summary = StockDetailModel.getInstance().getSummary();
        if (summary != null) {
            amount = FormatUtils.toDouble(summary.change);
        }
        return amount;
    }

    private String getTradeStatus() {
        return StockDetailModel.getInstance().getTradeStatus();
    }


    /**
     * Shows the name and code separated by two spaces, then redraws the subtitle. It needs
     * onViewCreated to have run first, since titleMain is set there.
     */
    public void refreshTitle() {
        titleMain.setText(
                StockDetailModel.getInstance().getStockName()
                        + "  "
                        + StockDetailModel.getInstance().getStockCode());
        refreshPriceView();
    }


}
