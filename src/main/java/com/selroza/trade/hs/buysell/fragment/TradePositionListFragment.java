/*
 * Shows the trade account's stock holdings in a list whose row 0 is a column header, loaded all at
 * once with no paging. loadHoldings cancels any unfinished HoldListTask and reads the account
 * number and sequence from the parent TradeTabFragment. On success it replaces holdItems,
 * refreshes the adapter and empty view, and reports the count to the parent. It runs on resume, on
 * init and when the tab becomes visible, each time only while the user-visible hint is set. The
 * adapter and the click listener both read holdItems shifted by one for the header row, and a
 * tapped holding goes to the parent as action 4.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroza.core.service.AttentionService;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.widget.PaginationListView;
import com.selroza.trade.hs.buysell.task.HoldListTask;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;
import com.selroza.trade.simu.buysell.model.TradeAccount;
import com.selroza.trade.util.TradeTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的持仓列表
 */
public class TradePositionListFragment extends PaginationListFragment implements HttpCallbacks.Callback {
    /**
     * Changed only by the success callback in loadHoldings; list row n shows element n - 1 because
     * row 0 is the header.
     */
    private List<TradeHoldListBean.Item> holdItems = new ArrayList<TradeHoldListBean.Item>();

    /**
     * Holds the latest request so that the next load can cancel it if it has not finished.
     */
    private HoldListTask holdRequest;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint check keeps a tab the user cannot see from fetching.
        if (getUserVisibleHint())
            loadHoldings(false);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (getUserVisibleHint() && isResumed()) {
            // The count reported on the next line is from the previous load, since the new request
            // finishes later; the success callback then reports the fresh count.
            loadHoldings(false);
            ((TradeTabFragment) getParentFragment()).updatePositionCount(holdItems.size());
        }
    }

    @Override
    public View createHeaderView() {
        View headerView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.layout_position_list_header, null);
        float density = getResources().getDisplayMetrics().density;

        TextView item3 = (TextView) headerView.findViewById(AppResources.IdRes.item3);
        item3.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.icon_etf_intro, 0);
        // The negative padding pulls the info icon 17 dp toward the text, with dp turned into
        // pixels by density; at density 2 the padding is -34 px.
        item3.setCompoundDrawablePadding(-(int) (density * 17.f));
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|3");
                // The dialog shows the ETF introduction from ConfigHelper under the trade error
                // title string, and its OK button only dismisses it.
                DialogUtils.getInstance().showInfoDialog(activity, getResources().getString(AppResources.TradeStrings.trade_error_title), ConfigHelper.getEtfIntro(activity), getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
        return headerView;
    }

    @Override
    public BaseAdapter createAdapter() {
        return new PositionAdapter();
    }

    @Override
    public PaginationListView.OnLoadListener createLoadListener() {
        // No load-more listener is supplied, because setupViews turns paging off.
        return null;
    }

    @Override
    public AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the header row does nothing; for any other row the index is shifted, so
                // row 3 maps to holdItems index 2.
                if (position == 0) return;
                TradeHoldListBean.Item item = holdItems.get(position - 1);
                ((TradeTabFragment) getParentFragment()).onChildAction(4, item);
            }
        };
    }

    @Override
    public void onExecStateChanged(boolean visible) {
        // Only the hidden case is passed on, as action 8 with no item.
        if (!visible) {
            ((TradeTabFragment) getParentFragment()).onChildAction(8, null);
        }
    }

    /**
     * Left empty because every fetch in this fragment goes through loadHoldings.
     */
    @Override
    public void requestData() {

    }

    @Override
    public void initData() {
        super.initData();
        // Uses the same visibility guard as onResume.
        if (getUserVisibleHint())
            loadHoldings(false);
    }

    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        // The holdings arrive in one response, so the list never asks for more pages.
        setPagingEnabled(false);
        String noPosition = getResources().getString(AppResources.TradeStrings.trade_no_stock);
        String expertPosition = getResources().getString(AppResources.TradeStrings.expert_position);
        // With no holdings, the empty view shows text with no image and a button that opens the
        // expert position page.
        emptyView.setImageVisibility(View.GONE);
        emptyView.setText(noPosition);
        emptyView.setButtonVisibility(View.VISIBLE);
        emptyView.setButtonText(expertPosition, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //专家持仓
                AttentionService.getInstance().open(activity, 0, AppConstants.EXPERT_POSITION_PAGE, 0);
            }
        });
    }

    private void loadHoldings(boolean isPolling) {
        // Cancels a request that is still pending or running before a new one is started and
        // stored.
        if (holdRequest != null && holdRequest.getStatus() != AsyncTask.Status.FINISHED) {
            holdRequest.cancelTask(true);
        }

        // The account is read from the parent on every call, so a change of account applies from
        // the next load on.
        TradeAccount tradeAccount = ((TradeTabFragment) getParentFragment()).getTradeAccount();
        String accountSequence = tradeAccount.accountSequence;
        String accountNo = tradeAccount.accountNo;

        // Every call in this fragment passes false for isPolling.
        holdRequest = new HoldListTask(activity, isPolling, accountNo, accountSequence) {
            @Override
            public void onSuccess(TradeHoldListBean result) {
                // Clearing first makes each response replace the list rather than add to it; a
                // null data field leaves the list empty.
                holdItems.clear();
                if (result.data != null) {
                    holdItems.addAll(result.data);
                }
                getAdapter().notifyDataSetChanged();
                updateEmptyState();
                // The count goes to the parent only while this tab is visible.
                if (getUserVisibleHint()) {
                    ((TradeTabFragment) getParentFragment()).updatePositionCount(holdItems.size());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure is handled by the task's own onFailure, and the current list stays on
                // screen.
                super.onFailure(code, msg);
            }
        };
        // This fragment implements HttpCallbacks.Callback, so it is registered as the task's
        // callback.
        holdRequest.setCallback(this);
        holdRequest.exec();
    }

    private class PositionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The extra row is the header, so the count is 1 even when there are no holdings.
            return holdItems.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // The header row has no data item, so it returns null.
            return position > 0 ? holdItems.get(position - 1) : null;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep recycled header and holding rows apart, so getView never
            // receives the wrong kind of view.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    // The header row is built with createHeaderView, which also attaches the ETF
                    // info click handler to it.
                    convertView = createHeaderView();
                }
            } else {
                if (convertView == null) {
                    // The row is inflated and its views are looked up only once, then kept in a
                    // holder set as the view's tag for reuse.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.trans_bs_item, parent, false);
                    PositionViewHolder holder = new PositionViewHolder();
                    holder.stockNameText = (TextView) convertView.findViewById(AppResources.IdRes.stockNameText);
                    holder.marketText = (TextView) convertView.findViewById(AppResources.IdRes.marketText);
                    holder.stockHoldText = (TextView) convertView.findViewById(AppResources.IdRes.stockHoldText);
                    holder.stockSellText = (TextView) convertView.findViewById(AppResources.IdRes.stockSellText);
                    holder.stockMoneyText = (TextView) convertView.findViewById(AppResources.IdRes.stockMoneyText);
                    holder.stockCostText = (TextView) convertView.findViewById(AppResources.IdRes.stockCostText);
                    holder.stockProfitText = (TextView) convertView.findViewById(AppResources.IdRes.stockProfitText);
                    holder.stockPercentText = (TextView) convertView.findViewById(AppResources.IdRes.stockPercentText);
                    holder.collapseLayout = convertView.findViewById(AppResources.IdRes.collapseLayout);
                    holder.buyText = (TextView) convertView.findViewById(AppResources.IdRes.buyText);
                    holder.sellText = (TextView) convertView.findViewById(AppResources.IdRes.sellText);
                    holder.detailText = (TextView) convertView.findViewById(AppResources.IdRes.detailText);
                    holder.divider = convertView.findViewById(AppResources.IdRes.divider);

                    // The divider and background colours do not depend on the data, so they are
                    // set only when the row is created.
                    holder.divider.setBackgroundColor(getResources().getColor(AppResources.TradeColors.trade_divider));
                    convertView.setBackgroundColor(getResources().getColor(AppResources.TradeColors.transparent));
                    convertView.setTag(holder);
                }

                PositionViewHolder holder = (PositionViewHolder) convertView.getTag();
                TradeHoldListBean.Item stock = holdItems.get(position - 1);
                holder.stockNameText.setText(stock.secuName);
                holder.marketText.setText(NumberUtils.formatMoney(stock.mktVal));

                // Concatenating with an empty string turns the formatted share count into a String
                // for setText.
                holder.stockHoldText.setText("" + NumberUtils.formatShareCount(stock.shareQty));
                holder.stockSellText.setText("" + NumberUtils.formatShareCount(stock.shareAvl));


                // The price and cost are parsed to numbers only for the percentage, while the
                // displayed text is formatted from the raw values to three decimals.
                double mktPrice = NumberUtils.toDouble(stock.mktPrice);
                holder.stockMoneyText.setText(NumberUtils.formatDecimal(stock.mktPrice, 3, "0.000"));
                double currentCost = NumberUtils.toDouble(stock.currentCost);
                holder.stockCostText.setText(NumberUtils.formatDecimal(stock.currentCost, 3, "0.000"));

                double incomeAmt = NumberUtils.toDouble(stock.incomeAmt);
                // The gain is measured from the current cost; a price of 11 with a cost of 10
                // gives (11 - 10) / 10 * 100 = 10. A cost of 0 or less shows 0 and avoids dividing
                // by zero.
                double profitPercent = currentCost > 0 ? (mktPrice - currentCost) / currentCost * 100 : 0;

                holder.stockProfitText.setText(NumberUtils.formatMoneyValue(incomeAmt));
                holder.stockPercentText.setText(NumberUtils.formatPercent(profitPercent));


                // One colour is picked by TradeTextUtil from incomeAmt, with the black text colour
                // passed in, and it is applied to every text field in the row.
                int textColor = TradeTextUtil.getRiseColor(activity, incomeAmt, getResources().getColor(AppResources.TradeColors.trade_text_black_color));
                holder.stockNameText.setTextColor(textColor);
                holder.marketText.setTextColor(textColor);
                holder.stockHoldText.setTextColor(textColor);
                holder.stockSellText.setTextColor(textColor);

                holder.stockMoneyText.setTextColor(textColor);
                holder.stockCostText.setTextColor(textColor);
                holder.stockProfitText.setTextColor(textColor);
                holder.stockPercentText.setTextColor(textColor);
            }


            return convertView;
        }
    }

    /**
     * Caches the views of one holding row so getView does not look them up again for recycled
     * rows.
     */
    private class PositionViewHolder {
        TextView stockNameText;
        TextView marketText;
        TextView stockHoldText;
        TextView stockSellText;
        TextView stockMoneyText;
        TextView stockCostText;
        TextView stockProfitText;
        TextView stockPercentText;
        View collapseLayout;
        TextView buyText;
        TextView sellText;
        TextView detailText;
        View divider;
    }
}
