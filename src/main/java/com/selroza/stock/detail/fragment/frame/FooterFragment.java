/*
 * Drives the footer bar of a stock detail screen from the current stock held in the
 * StockDetailModel singleton. When the view is built, the market type selects a label, a share URL
 * and one of two button groups. Clicks lead to trading, discussion, price alerts, a "more" action
 * sheet or sharing. Discussion and price alerts send logged-out users to LoginActivity instead. On
 * each resume with a logged-in user, it starts a fresh PriceLoadTask and re-checks the
 * SimuTradeManager account; onCallback code 0 repeats that account check.
 */
package com.selroza.stock.detail.fragment.frame;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.share.ShareTask;
import com.jd.jr.stock.frame.user.UserManager;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.TextUtil;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.ActionSheetDialog;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.selroza.stock.detail.track.StockDetailTracker;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.stock.find.ui.activity.ExpertDiscussionActivity;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.selfselect.task.StockAsyncTask;
import com.selroza.stock.selfselect.ui.activity.StockPriceRemindActivity;
import com.selroza.trade.TradeAccountUtils;
import com.selroza.trade.simu.manager.SimuTradeManager;
import com.selroza.trade.util.TradeJumpDelegate1;

import java.util.HashMap;
import java.util.Map;

public class FooterFragment extends BaseFragment implements View.OnClickListener, DetailCallback {
    /**
     * Two groups that are never shown together: buy, sell and the more layout form one group, and
     * share plus remind form the other, switched by setButtonsVisible.
     */
    private View buyButton;
    private View sellButton;
    private View discussButton;
    View remindButton;
    private View shareLayout;
    private View moreLayout;

    /**
     * Created in onCreate, before any view exists, and used only to request an account when
     * TradeAccountUtils has none stored.
     */
    private SimuTradeManager simuManager;

    /**
     * Holds at most one in-flight price load; refreshPrice cancels an unfinished one before
     * replacing it.
     */
    private StockAsyncTask priceTask;

    /**
     * All three are set by loadMarketInfo during bindViews; marketName is passed to every tracker
     * call, and shareUrl stays null for type "7" or an unrecognised type, so share() then does
     * nothing after tracking.
     */
    private String marketType;
    private String marketName;
    private String shareUrl;

    public FooterFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Type 0 comes from the buy button and 1 from the sell button; the stock code and name are
     * read from the model at click time, not cached.
     */
    private void jumpToTrade(int type) {
        final TradeJumpDelegate1 delegate1 = TradeJumpDelegate1.getInstance();
        final String stockCode = StockDetailModel.getInstance().getStockCode();
        final String stockName = StockDetailModel.getInstance().getStockName();
        TradeJumpDelegate1.StockTradeInfo stockInfo = new TradeJumpDelegate1.StockTradeInfo(type, stockCode, stockName);
        delegate1.jump(activity, stockInfo);
    }

    /**
     * Pass true for buy, sell and more; false shows share and remind in their place.
     */
    private void setButtonsVisible(boolean visible) {
        if (visible) {
            buyButton.setVisibility(View.VISIBLE);
            sellButton.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);

            shareLayout.setVisibility(View.GONE);
            remindButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.GONE);
            sellButton.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);

            shareLayout.setVisibility(View.VISIBLE);
            remindButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only message code 0 is acted on; every other code is ignored.
     */
    @Override
    public void onCallback(int messageCode, Object data) {
        switch (messageCode) {
            case 0:
                checkSimuAccount();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.simuManager = new SimuTradeManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_stock_footer, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        buyButton = view.findViewById(R.id.rv_stock_detial_buy);
        sellButton = view.findViewById(R.id.rv_stock_detial_sell);
        discussButton = view.findViewById(R.id.rv_stock_detial_discuss);
        remindButton = view.findViewById(R.id.rv_stock_detial_remind);
        shareLayout = view.findViewById(R.id.detailShareLayout);
        moreLayout = view.findViewById(R.id.footerMoreLayout);

        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        discussButton.setOnClickListener(this);
        remindButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        // Runs after the listeners are attached, reading the model as it stands when the view is
        // created.
        loadMarketInfo();
    }

    /**
     * Maps the model's market type to a label, a share URL getter and button visibility. For
     * example, "2" uses the fund share URL and shows buy/sell/more, while "1" uses the stock share
     * URL but hides them so share and remind appear. With an unrecognised or null type, visibility
     * is false and marketName and shareUrl keep their earlier values, which are null on first
     * creation.
     */
    private void loadMarketInfo() {
        boolean visible = false;
        marketType = StockDetailModel.getInstance().getMarketType();
        if ("0".equals(marketType)) {
            marketName = "沪深A股";
            shareUrl = DeviceUtils.getStockShareUrl(activity);
            visible = true;
        } else if ("1".equals(marketType)) {
            marketName = "沪深B股";
            shareUrl = DeviceUtils.getStockShareUrl(activity);
            visible = false;
        } else if ("2".equals(marketType)) {
            marketName = "沪深基金";
            shareUrl = DeviceUtils.getFundShareUrl(activity);
            visible = true;
        } else if ("3".equals(marketType)) {
            marketName = "国债";
            shareUrl = DeviceUtils.getBondShareUrl(activity);
            visible = false;
        } else if ("4".equals(marketType)) {
            marketName = "沪深行情";
            shareUrl = DeviceUtils.getMarketShareUrl(activity);
            visible = false;
        } else if ("5".equals(marketType)) {
            marketName = "回购国债";
            shareUrl = DeviceUtils.getBondShareUrl(activity);
            visible = false;
        } else if ("6".equals(marketType)) {
            marketName = "逆回购国债";
            shareUrl = DeviceUtils.getBondShareUrl(activity);
            visible = false;
        } else if ("7".equals(marketType)) {
            marketName = "数库指数";
            visible = false;
        }
        setButtonsVisible(visible);
    }

    @Override
    public void onClick(View v) {
        // The ids here are the same ones given listeners in bindViews; any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.rv_stock_detial_buy:
                StockDetailTracker.trackBuy(activity, marketName);
                jumpToTrade(0);
                break;
            case R.id.rv_stock_detial_sell:
                StockDetailTracker.trackSell(activity, marketName);
                jumpToTrade(1);
                break;
            case R.id.rv_stock_detial_discuss:
                openDiscuss();
                break;
            case R.id.rv_stock_detial_remind:
                openPriceRemind();
                break;
            case R.id.footerMoreLayout:
                showMoreMenu();
                break;
            case R.id.detailShareLayout:
                share();
                break;
        }
    }

    /**
     * A logged-in user opens the discussion screen, with the stock code sent as "expertId" and the
     * name as "title" alongside fixed "key" and "stock_type" values. Otherwise the login screen
     * opens with request code 9001, the same code openPriceRemind uses.
     */
    private void openDiscuss() {
        if (UserManager.isLogin()) {
            String stockCode = StockDetailModel.getInstance().getStockCode();
            StockDetailTracker.trackDiscuss(activity, stockCode, marketName);
            Map<String, Object> data = new HashMap<>();
            data.put("expertId", StockDetailModel.getInstance().getStockCode());
            data.put("title", StockDetailModel.getInstance().getStockName());
            data.put("key", "2");
            data.put("stock_type", "1");
            ExpertDiscussionActivity.start(activity, 0, data);
        } else {
            LoginActivity.start(activity, 9001);
        }
    }

    /**
     * Does nothing for logged-out users; otherwise every resume reloads the price without a
     * progress indicator and repeats the account check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.isLogin()) {
            refreshPrice(false);
            checkSimuAccount();
        }
    }

    /**
     * Acts only when the model's market type is "0" and the stored account id is empty; it reads
     * the type from the model, not from the marketType field.
     */
    private void checkSimuAccount() {
        if ("0".equals(StockDetailModel.getInstance().getMarketType())) {
            String accountId = TradeAccountUtils.getAccountId(activity);
            if (TextUtils.isEmpty(accountId)) {
                this.simuManager.requestAccount(activity);
            }
        }

    }

    /**
     * Cancelling first keeps only one load running, so results from an older load cannot arrive
     * after the new one starts.
     */
    private void refreshPrice(boolean showProgress) {
        if (priceTask != null && priceTask.getStatus() != AsyncTask.Status.FINISHED) {
            priceTask.cancelTask(true);
        }
        priceTask = new PriceLoadTask(this, activity, showProgress);
        priceTask.startTask();
    }

    final void openPriceRemind() {
        if (UserManager.isLogin()) {
            StockDetailTracker.trackPriceRemind(activity, marketName);
            USStockDetailSummaryBean.DataBean data = StockDetailModel.getInstance().getSummary();
            // With no summary loaded yet, nothing opens and no message is shown.
            if (data != null) {
                String changeRange = null;
                String price = data.current;
                String range = data.changeRange;
                String change = data.change;
                price = FormatUtils.formatPrice(price, StockDetailModel.getInstance().getDecimalDigits(), false,
                        StockDetailModel.getInstance().getEmptyPriceText());
                // The last character of the range is dropped before parsing. For example, "5.00%"
                // becomes 5.00, which divided by 100 gives "0.05". An empty range leaves
                // changeRange null in the map.
                if (!StringUtils.isEmpty(range)) {
                    changeRange = "" + FormatUtils.toFloat(range.substring(0, range.length() - 1)) / 100.0F;
                }

                Map<String, Object> data1 = new HashMap<>();
                data1.put("stockName", StockDetailModel.getInstance().getStockName());
                data1.put("stockCode", StockDetailModel.getInstance().getStockCode());
                data1.put("stockPrice", price);
                data1.put("stockRange", changeRange);
                // String.valueOf turns a null change into the text "null" rather than a null
                // entry.
                data1.put("stockChange", String.valueOf(change));
                data1.put("decimal", StockDetailModel.getInstance().getDecimalDigits());
                StockPriceRemindActivity.start(activity, 9016, data1);
            }
        } else {
            LoginActivity.start(activity, 9001);
        }
    }

    /**
     * Items are added in a fixed order: price alert, then the trade_simu item only for a logged-in
     * user on market type "0" whose stored account id is exactly "1", then share.
     */
    private void showMoreMenu() {
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        dialog.addItem("股价提醒", new PriceRemindClickListener(this, dialog));
        if (UserManager.isLogin() && "0".equals(StockDetailModel.getInstance().getMarketType())) {
            String accountId = TradeAccountUtils.getAccountId(activity);
            if ("1".equals(accountId)) {
                dialog.addItem(getResources().getString(R.string.trade_simu), new SimuTradeClickListener(this, dialog));
            }
        }
        dialog.addItem("分享", new ShareClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Tracking fires before any check. getCurrentPrice returns "" rather than null when no summary
     * exists, so a missing summary does not reach the failure toast.
     */
    final void share() {
        StockDetailTracker.trackShare(activity, marketName);
        String stockCode = StockDetailModel.getInstance().getStockCode();
        String currentPrice = getCurrentPrice();
        if (stockCode != null && currentPrice != null) {
            if (!TextUtils.isEmpty(shareUrl)) {
                String url = shareUrl;
                // The separator depends on the base URL: a base that already has a query gets "&",
                // otherwise "?". The parameters code, prize (the formatted current price) and time
                // (the model's trade time) follow.
                if (url.indexOf("?") > -1) {
                    url += "&";
                } else {
                    url += "?";
                }
                url = url + "code=" + StockDetailModel.getInstance().getStockCode() + "&"
                        + "prize=" + getCurrentPrice() + "&"
                        + "time=" + StockDetailModel.getInstance().getTradeTime();
                // The share title is the stock name, a space and the code; the text body comes
                // from buildShareText.
                ShareTask task = new ShareTask(getActivity(), 1, StockDetailModel.getInstance().getStockName() + " " + StockDetailModel.getInstance().getStockCode(), url, buildShareText());
                task.share();

            }
        } else {
            ToastUtils.showToast(activity, "参数异常，分享失败");
        }
    }

    /**
     * Builds four labelled lines: current price, change range, change amount formatted with the
     * model's decimal digits (passed as a string), and trade status.
     */
    private String buildShareText() {
        StringBuilder builder = new StringBuilder();
        builder.append("最新价:").append(getCurrentPrice()).append("\n").append("涨跌幅:").append(getChangeRange()).append("\n").append("涨跌额:")
                .append(FormatUtils.formatNumber(getChangeAmount(), StockDetailModel.getInstance().getDecimalDigits() + "")).append("\n").append(getTradeStatus());
        return builder.toString();
    }

    /**
     * Returns "" with no summary. Otherwise the price is formatted to the model's decimal digits,
     * with "---" as the empty text when digits is 3 and "--" for any other count.
     */
    private String getCurrentPrice() {
        int digits = StockDetailModel.getInstance().getDecimalDigits();
        USStockDetailSummaryBean.DataBean summary = StockDetailModel.getInstance().getSummary();
        if (summary == null) {
            return "";
        }
        return FormatUtils.formatPrice(summary.current, digits, false, digits == 3 ? "---" : "--");
    }

    /**
     * Falls back to the model's default range when the summary is missing or its range is empty.
     */
    private String getChangeRange() {
        String changeRange = StockDetailModel.getInstance().getDefaultChangeRange();
        USStockDetailSummaryBean.DataBean summary = StockDetailModel.getInstance().getSummary();
        if (summary != null && !TextUtil.isEmpty(summary.changeRange)) {
            changeRange = summary.changeRange;
        }
        return changeRange;
    }

    /**
     * Yields 0 when there is no summary or its change is empty.
     */
    private double getChangeAmount() {
        double amount = 0d;
        USStockDetailSummaryBean.DataBean summary = StockDetailModel.getInstance().getSummary();
        if (summary != null && !TextUtil.isEmpty(summary.change)) {
            amount = FormatUtils.toDouble(summary.change);
        }
        return amount;
    }

    private String getTradeStatus() {
        return StockDetailModel.getInstance().getTradeStatus();
    }
}
