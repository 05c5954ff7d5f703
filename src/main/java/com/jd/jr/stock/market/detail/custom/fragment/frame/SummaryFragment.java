/*
 * Abstract stock summary panel. It shows the current price and change, a grid of info lines
 * labeled by getInfoLabels, a buy/sell quote row, and the panhou figures. onCreate reads a
 * StockDetailState from the arguments and derives the price precision, unit and default range from
 * it. onCreateView binds the views and builds the lines, and the first global layout starts a
 * summary request. Each successful response goes through bindSummary, which updates the price,
 * buy/sell row, state visibility, subclass extras and panhou views, then notifies the listener.
 * onEvent refreshes either with a new request or from a push message posted to the UI thread.
 */
package com.jd.jr.stock.market.detail.custom.fragment.frame;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.api.StockMarketApi;
import com.jd.jr.stock.market.detail.custom.listener.DetailDataListener;
import com.jd.jr.stock.market.detail.custom.listener.FundEventListener;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.selroza.market.detail.custom.view.Line;
import com.jd.jr.stock.market.tracking.StockDetailTrack;
import com.selroza.stock.longconn.api.b.StockPush.StockPushMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses supply the line labels and receive every bound data bean. updateLines and
 * updateLineColor are the protected means of filling the lines they describe.
 */
public abstract class SummaryFragment extends BaseFragment implements FundEventListener {

    protected LinearLayout summaryInfo;
    protected TextView currentPrice;
    protected View changeLayout;
    protected TextView changeText;
    protected TextView changeRangeText;
    protected View rangeLayout;

    private LinearLayout detailNormalLayout;
    private RelativeLayout buySellLayout;

    // more
    private ImageView expandButton;
    private ImageView delayImage;
    private USStockDetailSummaryBean.DataBean summaryData;
    private DetailDataListener listener;
    /**
     * Line views keyed by line index 0..lineCount-1; buildLines replaces the whole map.
     */
    private SparseArray<Line> lines = new SparseArray<>();
    /**
     * Decimal places for every price and change text, fixed in onCreate; it stays 0 if no model
     * argument was given.
     */
    protected int precision;
    protected String priceUnit;
    protected String defaultRange;
    /**
     * One color per label in label order. All start at 0 until updateLineColor sets them, and
     * updateLines hands them out slice by slice.
     */
    protected List<Integer> lineColors = new ArrayList<>();

    View rootView;
    /**
     * Trading state from the latest response, read by formatValue. Its initial value "1" lets
     * values format before the first response.
     */
    private String state = "1";
    private TextView buyPrice;
    private TextView buyAmount;
    private TextView sellPrice;
    private TextView sellAmount;
    /**
     * Color of the most recent change, set in updatePrice and reused for the buy and sell price
     * texts.
     */
    private int changeColor;
    private LinearLayout buyLayout;
    private LinearLayout sellLayout;
    /**
     * When true, lines from index 3 on are hidden. The initial value is the inverse of the saved
     * expanded state.
     */
    private boolean folded = false;
    /**
     * Number of three-label lines, set by buildLines.
     */
    private int lineCount = 1;
    private RelativeLayout loginLayout;
    private TextView loginPrompt;
    StockDetailState detail;

    /**
     * Starts the initial request once the view is first laid out, then unregisters itself. Below
     * Jelly Bean the removal call is skipped, so it runs on every layout pass.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onLayoutReady();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    public void setListener(DetailDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("detail_model")) {
            Serializable s = getArguments().getSerializable("detail_model");
            if (s != null && s instanceof StockDetailState) {
                detail = (StockDetailState) s;
                // These values are derived once here and used for the fragment's whole life.
                precision = ColorUtils2.getPriceDecimals(detail.getMarket(), detail.dismissPopup());
                priceUnit = detail.getCandleType();
                defaultRange = detail.getVolumeType();
                folded = !detail.getViewState().isExpanded();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stock_detail_summary_layout, null);
        bindViews(rootView);
        // Registering here delays the first request until the panel has been laid out.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * True while the panel is expanded, that is, not folded.
     */
    public boolean isFoldable() {
        return !folded;
    }

    protected void bindViews(View v) {
        summaryInfo = v.findViewById(R.id.ll_stock_detail_summary_info);
        currentPrice = v.findViewById(R.id.tv_stock_detail_current);
        changeLayout = v.findViewById(R.id.ll_stock_detail_change_layout);
        changeText = v.findViewById(R.id.tv_stock_detail_change);
        changeRangeText = v.findViewById(R.id.tv_stock_detail_change_range);
        rangeLayout = v.findViewById(R.id.rangeLayout);
        detailNormalLayout = v.findViewById(R.id.detail_normal_info);
        expandButton = v.findViewById(R.id.iv_stock_detail_info_more);
        delayImage = v.findViewById(R.id.usDelayImage);
        buySellLayout = v.findViewById(R.id.rl_us_buy_sell);
        loginPrompt = v.findViewById(R.id.no_login_prompt_tv);
        loginPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.loginForResult(activity, 9001);
            }
        });
        loginLayout = v.findViewById(R.id.login_ll);
        buyLayout = v.findViewById(R.id.ll_buy);
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        buyPrice = v.findViewById(R.id.buyPriceText);
        buyAmount = v.findViewById(R.id.buyAmountText);
        sellLayout = v.findViewById(R.id.ll_sell);
        sellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sellPrice = v.findViewById(R.id.sellPriceText);
        sellAmount = v.findViewById(R.id.sellAmountText);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the fold flag and reapplies line visibility.
                folded = !folded;
                updateFoldState();
            }
        });
        bigEventLayout = v.findViewById(R.id.ll_big_event_layout);
        bigEventTitle = v.findViewById(R.id.tv_big_event_title);
        bigEventDesc = v.findViewById(R.id.tv_big_event_desc);

        kechuangLine = v.findViewById(R.id.v_kechuang_line);
        kechuangLayout = v.findViewById(R.id.rl_kechuang_layout);
        panhouBuyVolume = v.findViewById(R.id.tv_panhou_maidan_value);
        panhouSellVolume = v.findViewById(R.id.tv_panhou_maiidan_value);
        panhouVolume = v.findViewById(R.id.tv_panhou_liang_value);
        panhouAmount = v.findViewById(R.id.tv_panhou_e_value);

        // The lines must exist before updateFoldState runs, because it reads lineCount and the
        // children of detailNormalLayout.
        buildLines();
        updateFoldState();
    }

    private void updateFoldState() {
        // Nothing happens with three or fewer lines, or before a third child exists; the first
        // three lines are never hidden. Every call also reports a fold or open click, including
        // the first call from bindViews.
        if (lineCount > 3 && detailNormalLayout != null && detailNormalLayout.getChildAt(2) != null) {
            if (folded) {
                expandButton.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_arrow_market_down));
                for (int i = 3; i < lineCount; i++) {
                    detailNormalLayout.getChildAt(i).setVisibility(View.GONE);
                }
                new StatisticsBuilder()
                        .putExtra("act", "fold")
                        .putExtra("stocktype", StockDetailTrack.getMarketCode(detail.getMarket(), detail.dismissPopup()))
                        .reportClick(activity, StockDetailTrack.offerZone);
            } else {
                expandButton.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_arrow_market_up));
                for (int i = 3; i < lineCount; i++) {
                    detailNormalLayout.getChildAt(i).setVisibility(View.VISIBLE);
                }
                new StatisticsBuilder()
                        .putExtra("act", "open")
                        .putExtra("stocktype", StockDetailTrack.getMarketCode(detail.getMarket(), detail.dismissPopup()))
                        .reportClick(activity, StockDetailTrack.offerZone);
            }
        }
    }

    private void buildLines() {
        List<String> labels = Arrays.asList(getInfoLabels());
        // Computes the ceiling of the label count divided by 3. For example, 7 labels give 2
        // remainder 1, so 3 lines; 9 give exactly 3; 10 give 4, which shows the expand button.
        lineCount = getInfoLabels().length % 3 == 0 ? getInfoLabels().length / 3 : (getInfoLabels().length / 3 + 1);
        if (lineCount > 3) {
            expandButton.setVisibility(View.VISIBLE);
        } else {
            expandButton.setVisibility(View.GONE);
        }
        // New containers are made on each call, and the new lines are added to detailNormalLayout
        // after any children it already has.
        lines = new SparseArray<>();
        lineColors = new ArrayList<>();
        for (int i = 0; i < lineCount; i++) {
            Line l = new Line(activity);
            int start = i * 3;
            int end = start + 3 < labels.size() ? start + 3 : labels.size();
            l.setNames(labels.subList(start, end));
            detailNormalLayout.addView(l);
            lines.put(i, l);
            for (int j = start; j < end; j++) {
                lineColors.add(0);
            }
            // Lines past the third start hidden; updateFoldState shows them again when the panel
            // is not folded.
            if (i >= 3) {
                l.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Slices values exactly as the labels were sliced, from i*3 to min(i*3+3, size), and pairs
     * each slice with the colors at the same indices. Values must therefore follow label order.
     * Colors set by updateLineColor take effect only on the next call here.
     */
    protected void updateLines(List<String> values) {
        if (lines != null) {
            for (int i = 0; i < lines.size(); i++) {
                Line l = lines.get(i);
                int start = i * 3;
                int end = start + 3 < values.size() ? start + 3 : values.size();
                if (l != null) {
                    l.setValues(values.subList(start, end));
                    l.setLineColor(lineColors.subList(start, end));
                }
            }
        }
    }

    /**
     * A blank value leaves the stored color unchanged, and an index past the label count is
     * ignored. Example: value "12.3" against reference "12.0" stores the color for +0.3.
     */
    protected void updateLineColor(int index, String value, String reference) {
        if (lineColors != null && !StringUtils.isBlank(value)) {
            int color = diffColor(value, reference);
            if (index < lineColors.size()) {
                lineColors.set(index, color);
            }
        }
    }

    private void onLayoutReady() {
        // The first load passes true to setCacheEnabled; refreshFromCache passes false.
        loadSummary(true);
    }

    private void refreshFromCache() {
        loadSummary(false);
    }

    @Override
    public void onEvent(int event, Object data) {
        // Event 0 issues a new request, event 1 applies a push message, and other codes are
        // ignored.
        switch (event) {
            case 0:
                refreshFromCache();
                break;
            case 1:
                // View updates are posted to the UI thread; data that is not a StockPushMessage is
                // dropped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data instanceof StockPushMessage) {
                            StockPushMessage p = (StockPushMessage) data;
                            String chg = "";
                            // With a null changeRate the range text passed on is the empty string.
                            if (p.changeRate != null) {
                                chg = NumberUtils.formatPrice(p.changeRate.toString(), 2, true, "");
                            }
                            updatePrice(
                                    "" + p.close,
                                    "" + p.change,
                                    chg);
                            // Bid and ask prices are formatted with two decimals, volumes with
                            // none.
                            updateBuySell(
                                    NumberUtils.formatNumber(p.bidPrice, 2),
                                    NumberUtils.formatNumber(p.bidVolume, 0),
                                    NumberUtils.formatNumber(p.askPrice, 2),
                                    NumberUtils.formatNumber(p.askVolume, 0)
                            );
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void loadSummary(boolean cached) {
        RequestBuilder b = new RequestBuilder();
        // The request targets the current index and is subscribed on the io scheduler; the cached
        // flag only sets setCacheEnabled.
        b.createService(activity, StockMarketApi.class)
                .setCacheEnabled(cached)
                .execute(new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        USStockDetailSummaryBean s = (USStockDetailSummaryBean) o;
                        // A response without data is ignored. State and data are stored before
                        // bindSummary, so formatValue sees the new state during binding.
                        if (s.data != null) {
                            summaryData = s.data;
                            state = summaryData.state;
                            bindSummary(summaryData);
                            if (listener != null) {
                                listener.onSummaryLoaded(s);
                            }
                            // Reporting happens only when the global flag is on and the current
                            // index does not contain "JJ-".
                            if (AppConfig2.enableStockEvent && !detail.getCurrentIndex().contains("JJ-")) {
                                reportStockEvent();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }

                }, ((StockMarketApi) b.getService())
                        .fetchUsStockSummary(detail.getCurrentIndex(), false)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void reportStockEvent() {
        // Any exception while building or sending the event is swallowed; the stack trace is
        // printed only in debug mode.
        try {
            if (detail != null) {
                JSONObject json = new JSONObject();
                json.put("t", "gos");
                json.put("p", detail.getCurrentIndex());
                json.put("ex", detail.dismissPopup());
                RouteFacade.reportEvent("173",
                        json.toString(),
                        detail.getSelectedIndex());
            }
        } catch (Exception e) {
            if (AppConfig2.debugMode) {
                e.printStackTrace();
            }
        }
    }

    public void checkSummaryData() {
        if (summaryData == null) {
        }
    }

    protected int diffColor(String current, String reference) {
        // A blank current value gives the zero-change color. Otherwise the sign of current minus
        // reference decides, after both are parsed with NumberUtils.parseDouble.
        if (StringUtils.isBlank(current)) {
            return ColorUtils2.getPriceColor(activity, 0.0);
        }
        double a = NumberUtils.parseDouble(current);
        double b = NumberUtils.parseDouble(reference);
        return ColorUtils2.getPriceColor(activity, a - b);
    }

    private void updateBuySell(String buyPriceText,
                               String buyAmountText,
                               String sellPriceText,
                               String sellAmountText) {
        // The row appears only for the US market with dismissPopup "0" or "2". Inside it, hasPin
        // chooses between the values and the login prompt.
        if ("US".equals(detail.getMarket()) &&
                ("0".equals(detail.dismissPopup())
                        || "2".equals(detail.dismissPopup()))) {
            buySellLayout.setVisibility(View.VISIBLE);
            if (LoginUtils.hasPin()) {
                loginLayout.setVisibility(View.VISIBLE);
                loginPrompt.setVisibility(View.GONE);
                updateBuySellTexts(buyPriceText,
                        buyAmountText,
                        sellPriceText,
                        sellAmountText);
            } else {
                loginLayout.setVisibility(View.GONE);
                loginPrompt.setVisibility(View.VISIBLE);
            }
        } else {
            buySellLayout.setVisibility(View.GONE);
        }
    }

    private void updateBuySellTexts(String buyPriceText,
                                    String buyAmountText,
                                    String sellPriceText,
                                    String sellAmountText) {
        buyPrice.setText(orDash(buyPriceText));
        buyAmount.setText(wrapInParens(buyAmountText));
        sellPrice.setText(orDash(sellPriceText));
        sellAmount.setText(wrapInParens(sellAmountText));
        // Empty prices are drawn in gray; others take changeColor from the most recent
        // updatePrice, so that call must come first, as it does in bindSummary and onEvent.
        int grayColor = ContextCompat.getColor(activity, R.color.stock_text_gray);
        if (TextUtils.isEmpty(buyPriceText)) {
            buyPrice.setTextColor(grayColor);
        } else {
            buyPrice.setTextColor(changeColor);
        }
        if (TextUtils.isEmpty(sellPriceText)) {
            sellPrice.setTextColor(grayColor);
        } else {
            sellPrice.setTextColor(changeColor);
        }
    }

    public void bindSummary(USStockDetailSummaryBean.DataBean o) {
        if (o != null) {
            checkSummaryData();
            // Order matters here: updatePrice sets changeColor before updateBuySell reads it.
            delayImage.setVisibility(o.showDelayIcon ?
                    View.VISIBLE : View.GONE);
            updatePrice(
                    o.current,
                    o.change,
                    o.changeRange);
            updateBuySell(
                    o.buyPrice1,
                    o.buyVolume1,
                    o.sellPrice1,
                    o.sellVolume1);
            updateStateVisibility(o.state, o.stateMsg);
            bindExtraInfo(o);
            // isKcb shows or hides both kechuang views together.
            kechuangLine.setVisibility(o.isKcb ? View.VISIBLE : View.GONE);
            kechuangLayout.setVisibility(o.isKcb ? View.VISIBLE : View.GONE);
            String buySell1 = "- -";
            String sellVolume1 = "- -";
            String tempVolumePh = "- -";
            String turnoverPh = "- -";
            // Each panhou field is parsed as a float and shown with two decimals, and blank fields
            // keep "- -". Only the volume gets getUnitSuffix appended.
            if (!StringUtils.isBlank(o.buyVolume1Ph)) {
                buySell1 = NumberUtils.formatFixed(
                        NumberUtils.parseFloat(o.buyVolume1Ph), "0.00");
            }
            panhouBuyVolume.setText(buySell1);
            if (!StringUtils.isBlank(o.sellVolume1Ph)) {
                sellVolume1 = NumberUtils.formatFixed(
                        NumberUtils.parseFloat(o.sellVolume1Ph), "0.00");
            }
            panhouSellVolume.setText(sellVolume1);
            if (!StringUtils.isBlank(o.tempVolumePh)) {
                tempVolumePh = NumberUtils.formatFixed(
                        NumberUtils.parseFloat(o.tempVolumePh), "0.00") + getUnitSuffix();
            }
            if (!StringUtils.isBlank(o.turnoverPh)) {
                turnoverPh = NumberUtils.formatFixed(
                        NumberUtils.parseFloat(o.turnoverPh), "0.00");
            }
            panhouVolume.setText(tempVolumePh);
            panhouAmount.setText(turnoverPh);
        }
    }

    /**
     * Returns "手" for CN, "元" for HK when dismissPopup is "4", and "股" in every other case,
     * including when detail is null.
     */
    protected String getUnitSuffix() {
        return detail == null ?
                "股" :
                "CN".equals(detail.getMarket()) ?
                        "手" :
                        "HK".equals(detail.getMarket())
                                && "4".equals(detail.dismissPopup()) ?
                                "元" : "股";
    }

    private void updatePrice(
            String current,
            String change,
            String changeRange) {

        String curPrice = NumberUtils.formatNumber(current, precision, false, priceUnit);
        currentPrice.setText(curPrice);

        changeText.setText(
                NumberUtils.formatNumber(change, precision,
                        true, priceUnit));
        // Falls back to defaultRange from onCreate.
        changeRangeText.setText(StringUtils.orDefault(changeRange, defaultRange));

        // A single color, from the change's sign, is applied to the price, change and range texts.
        double chg = NumberUtils.parseDouble(change);
        changeColor = ColorUtils2.getPriceColor(activity, chg);
        currentPrice.setTextColor(changeColor);
        changeText.setTextColor(changeColor);
        changeRangeText.setTextColor(changeColor);
        // The tag holds the last formatted price shown, and the flash runs only when the new text
        // differs. Example: tag "10.50" and new "10.55" give 0.05, so rangeLayout gets the rise
        // color and the alpha animation. On the first call the tag is null, so there is no flash;
        // the tag is then always updated.
        if (currentPrice.getTag() != null && !curPrice.equals(currentPrice.getTag())) {
            float tagPrice = NumberUtils.parseFloat(currentPrice.getTag().toString());
            float curPriceF = NumberUtils.parseFloat(curPrice);
            ColorUtils2.applyRangeColor(activity, rangeLayout, curPriceF - tagPrice);
            Animation an = AnimationUtils.loadAnimation(activity, R.anim.stock_detail_range_alpha);
            rangeLayout.startAnimation(an);
        }
        currentPrice.setTag(curPrice);
    }

    private void updateStateVisibility(final String state, final String stateMsg) {
        // Only state "1" shows the change layout and any other non-null state hides it; null
        // leaves the visibility as it was.
        if (state != null) {
            if (state.equals("1")) {
                changeLayout.setVisibility(View.VISIBLE);
            } else {
                changeLayout.setVisibility(View.GONE);
            }
        }
    }

    protected final String formatValue(String value) {
        // Numbers are formatted only in states "0", "1", "3" or "4"; any other state, including
        // null from a response, gives "- -".
        return "1".equals(state) || "3".equals(state)
                || "4".equals(state) || "0".equals(state) ?
                NumberUtils.formatNumber(value, precision,
                        false, "- -") : "- -";
    }

    protected String formatTurnoverRate(USStockDetailSummaryBean.DataBean o) {
        // The value is shown as a parsed double, so "3.50" becomes "3.5%".
        return StringUtils.isBlank(o.turnoverRate) ?
                "- -" : NumberUtils.parseDouble(o.turnoverRate) + "%";
    }

    protected String formatPeRatio(USStockDetailSummaryBean.DataBean o) {
        return StringUtils.isBlank(o.peRatio) ? "- -" : o.peRatio;
    }

    protected String formatVolumeRatio(USStockDetailSummaryBean.DataBean o) {
        return NumberUtils.formatFixed(o.volomeRatio, "0.00");
    }

    protected String formatAmplitude(USStockDetailSummaryBean.DataBean o) {
        return StringUtils.isBlank(o.amplitude) ? "- -" : o.amplitude + "%";
    }

    protected String formatTotalShare(USStockDetailSummaryBean.DataBean o) {
        return NumberUtils.formatShare(o.totalShare, "0.00");
    }

    protected String formatMarketCap(USStockDetailSummaryBean.DataBean o) {
        return StringUtils.orDefault(o.marketCaptilization, "- -");
    }

    protected String orDash(String s) {
        return TextUtils.isEmpty(s) ? "- -" : s;
    }

    private String wrapInParens(String s) {
        // An empty amount gives "(-)"; "1200" gives "(1200)".
        return TextUtils.isEmpty(s) ? "(-)" : "(" + s + ")";
    }

    public boolean isVisibleOnScreen() {
        if (summaryInfo != null) {
            Rect bounds = new Rect();
            summaryInfo.getLocalVisibleRect(bounds);
            // True only when the locally visible rect lies within 0..height of summaryInfo; false
            // before the views are bound.
            return bounds.top >= 0 && bounds.bottom <= summaryInfo.getHeight();
        }
        return false;
    }

    /**
     * Called from bindSummary for each non-null data bean, after the price, buy/sell and state
     * updates.
     */
    protected abstract void bindExtraInfo(USStockDetailSummaryBean.DataBean o);

    /**
     * buildLines calls this more than once and assumes each call returns the same labels in the
     * same order.
     */
    protected abstract String[] getInfoLabels();

    private LinearLayout bigEventLayout;
    private TextView bigEventTitle;
    private TextView bigEventDesc;

    private View kechuangLine;
    private RelativeLayout kechuangLayout;
    private TextView panhouBuyVolume;
    private TextView panhouSellVolume;
    private TextView panhouVolume;
    private TextView panhouAmount;

}
