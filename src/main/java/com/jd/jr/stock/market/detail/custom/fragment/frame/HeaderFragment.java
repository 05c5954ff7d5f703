/*
 * Builds the stock-detail title bar: a back button that closes the host activity and returns the
 * current stock code, a two-line middle title, and a search button that routes to the search page.
 * onViewCreated first reads the StockDetailState from the "detail_model" argument and then builds
 * the bar, so mainTitle and subTitle exist only after that point. Callers redraw the texts through
 * refreshTitle and setExpanded. Both end in refreshSubTitle, which shows either a price/change
 * line or a chart-type line depending on the expanded flag.
 */
package com.jd.jr.stock.market.detail.custom.fragment.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;

import java.io.Serializable;

/**
 * @Description:头部
 */
public class HeaderFragment extends BaseFragment {

    /**
     * Selects the subtitle form in refreshSubTitle: true gives the colored price line, false the
     * plain chart-type line; it starts false.
     */
    private boolean expanded;
    private TextView subTitle;
    private TextView mainTitle;
    StockDetailState detail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from container are applied to the root.
        return inflater.inflate(R.layout.common_titlebar, null);
    }

    private void loadDetailModel() {
        Bundle args = getArguments();
        // With no arguments or no "detail_model" key, detail stays null.
        if (args == null || !args.containsKey("detail_model")) {
            return;
        }
        Serializable s = args.getSerializable("detail_model");
        if (s != null && s instanceof StockDetailState) {
            detail = (StockDetailState) s;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The model is loaded before the bar is built; the back-button handler reads detail only
        // when it is tapped.
        loadDetailModel();
        initTitleBar();
    }

    /**
     * Must run after onViewCreated, because mainTitle and subTitle are assigned in initTitleBar.
     * US shows getSelectedIndex(getMinPeriod); HK shows getSelectedIndex(resetTabs) shortened by
     * ellipsizeMiddle; any other market joins getSelectedIndex and resetTabs with two spaces.
     */
    public void refreshTitle() {
        String market = detail.getMarket();
        if ("US".equals(market)) {
            String t = String.format("%s(%s)",
                    detail.getSelectedIndex(), detail.getMinPeriod());
            mainTitle.setText(t);
        } else if ("HK".equals(market)) {
            String t = detail.getSelectedIndex() + "(" + detail.resetTabs() + ")";
            mainTitle.setText(ellipsizeMiddle(t));
        } else {
            String t = String.format("%s  %s",
                    detail.getSelectedIndex(), detail.resetTabs());
            mainTitle.setText(t);
        }
        refreshSubTitle();
    }

    private void initTitleBar() {
        setTitleLeftView(new TitleBarTemplateImage(getActivity(), R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                // Only a BaseActivity host is finished with RESULT_OK and the current index under
                // "stockCode"; for any other host the tap does nothing.
                if (activity != null && (activity instanceof BaseActivity)) {
                    Intent backIntent = new Intent();
                    backIntent.putExtra("stockCode", detail.getCurrentIndex());
                    ((BaseActivity) activity).finishWithIntent(Activity.RESULT_OK, backIntent);
                }
            }
        }));
        View titleView = View.inflate(getActivity(), R.layout.stock_detail_title, null);
        mainTitle = (TextView) titleView.findViewById(R.id.tv_stock_detail_title_main);
        subTitle = (TextView) titleView.findViewById(R.id.tv_stock_detail_title_sub);
        setTitleMiddleView(titleView);
        setTitleRightView(new TitleBarTemplateImage(getActivity(), R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                Router.create()
                        .withPath(RouterPaths.getPath("stock_search"))
                        .navigate();
            }
        }));
        setTitleHideLine(false);
    }

    /**
     * The stored flag is kept as the inverse of the argument, and it changes only when the
     * argument equals the stored value. Only then is the subtitle redrawn. Example: with stored
     * false, setExpanded(false) sets it true and redraws; a second setExpanded(false) does
     * nothing.
     */
    public void setExpanded(boolean expanded) {
        if (!expanded && !this.expanded) {
            this.expanded = true;
            refreshSubTitle();
        } else if (expanded && this.expanded) {
            this.expanded = false;
            refreshSubTitle();
        }
    }

    private void refreshSubTitle() {
        // Returns early when the activity is unusable or the fragment is not added, because the
        // color lookups below need a live activity.
        if (!AppContextUtils.isUsable(activity) || !isAdded()) {
            return;
        }
        if (expanded) {
            // The decimal count comes from the market plus dismissPopup, and getCandleType is the
            // suffix for the change. The whole line takes the rise/fall color of the change value.
            int decimals = ColorUtils2.getPriceDecimals(
                    detail.getMarket(), detail.dismissPopup());
            final String suffix = detail.getCandleType();
            double chg = getChangeValue();
            subTitle.setTextColor(ColorUtils2.getPriceColor(activity, chg));
            String label = String.format("%s  %s  %s",
                    formatCurrentPrice(),
                    NumberUtils.formatNumber("" + chg, decimals, false, suffix),
                    formatChangeRange());
            subTitle.setText(label);
        } else {
            // The collapsed form always sets the fixed sub-title color, which also clears any
            // rise/fall color left by the expanded form.
            String label = String.format("%s  %s",
                    detail.getSubChartType(),
                    getSubTitleFallback());
            subTitle.setText(label);
            int textColor = ContextCompat.getColor(activity, R.color.stock_detail_title_sub_color);
            subTitle.setTextColor(textColor);
        }
    }

    private String formatCurrentPrice() {
        int decimals = ColorUtils2.getPriceDecimals(detail.getMarket(), detail.dismissPopup());
        USStockDetailSummaryBean.DataBean s = detail.getSettings();
        // Returns "- -" directly when the state has no settings bean.
        return s != null ? NumberUtils.formatNumber(s.current, decimals, false, "- -") : "- -";
    }

    private String formatChangeRange() {
        String fallback = detail.getVolumeType();
        USStockDetailSummaryBean.DataBean s = detail.getSettings();
        // There are three outcomes: no bean gives "- -", a bean with an empty changeRange gives
        // getVolumeType, and otherwise the bean's changeRange is used.
        if (s != null) {
            return !TextUtils.isEmpty(s.changeRange) ? s.changeRange : fallback;
        }
        return "- -";
    }

    private double getChangeValue() {
        USStockDetailSummaryBean.DataBean s = detail.getSettings();
        // Zero when there is no bean, so the subtitle gets the color for no change.
        return s != null ? NumberUtils.parseDouble(s.change) : 0;
    }

    private String getSubTitleFallback() {
        return detail == null ? "" : detail.getCandleTextResId();
    }

    /**
     * Titles of up to 16 characters are kept as they are; longer ones become the first 8
     * characters, then "...", then the last 8. Example: a 20-character title becomes 8 + 3 + 8 =
     * 19 characters.
     */
    private String ellipsizeMiddle(String title) {
        final int max = 16;
        final int visibleEach = 8;
        if (TextUtils.isEmpty(title) || title.length() <= max) {
            return title;
        }
        String head = title.substring(0, visibleEach);
        String tail = title.substring(title.length() - visibleEach, title.length());
        return head + "..." + tail;
    }
}
