/*
 * Shows the account's deal records for the current day as a paged list inside a tab of
 * TradeTabFragment, which supplies the account and shows the deal count. loadDeals runs one
 * TransInquiryTask at a time. It replaces or extends the shared deals list, and
 * TradeDealListAdapter draws that list below a column header row. Loading starts from initData or
 * onUserVisible, and only once the fragment and all its parent fragments are showing. requestData
 * appends the next page. If the server reports a login timeout, the same request is repeated after
 * login.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.AppResources.DrawableRes;
import com.selroza.trade.AppResources.IdRes;
import com.selroza.trade.AppResources.LayoutRes;
import com.selroza.trade.AppResources.TradeColors;
import com.selroza.trade.AppResources.TradeStrings;
import com.selroza.trade.base.widget.PaginationListView;
import com.selroza.trade.hs.enquiry.task.TransInquiryTask;
import com.selroza.trade.hs.enquiry.bean.TransInquiryBean;
import com.selroza.trade.simu.buysell.model.TradeAccount;
import com.selroza.trade.util.TradeTimeoutDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易-买卖-交易
 */
public class TradeDealListFragment extends PaginationListFragment implements
        HttpCallbacks.Callback {
    /**
     * Backing data shared by the adapter and loadDeals. A fresh load clears it and refills it,
     * while a load-more appends to it.
     */
    List<TransInquiryBean.Item> deals = new ArrayList<>();
    /**
     * Holds the latest inquiry. Any earlier one still running is cancelled before a new one
     * starts, so results from two requests never mix in deals.
     */
    private TransInquiryTask inquiryTask;
    // 对超时点击登录进行处理
    private TradeTimeoutDelegate timeoutDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onSuccess and onFailure of every inquiry use it and expect it to be
        // non-null.
        timeoutDelegate = new TradeTimeoutDelegate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * TabFragment可见的时候由子Fragment加载数据
     */
    @Override
    public void onUserVisible() {
        // Each time the tab becomes visible, the list reloads from the first page. The count
        // passed to the parent just below still uses the old list, and onSuccess passes the new
        // size.
        super.onUserVisible();
        loadDeals(false, false);
        ((TradeTabFragment) getParentFragment()).setDealCount(deals.size());
    }

    @Override
    public void onDestroy() {
        // Stops an unfinished inquiry and any pending login-timeout handling, so that no callback
        // refreshes views after the fragment is gone.
        if (inquiryTask != null
                && inquiryTask.getStatus() != AsyncTask.Status.FINISHED) {
            inquiryTask.cancelTask(true);
        }
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    public boolean isUserVisibleNow() {
        return isFragmentShowing(this);
    }

    /**
     * 判断当前Fragment是否可见，需要判断parent
     */
    private boolean isFragmentShowing(Fragment fragment) {
        assert fragment != null;
        // Recurses up the parent chain. The result is true only when this fragment and every
        // ancestor are resumed and have a true user-visible hint.
        if (fragment.getParentFragment() != null) {
            return isFragmentShowing(fragment.getParentFragment())
                    && fragment.isResumed() && fragment.getUserVisibleHint();
        } else {
            return fragment.isResumed() && fragment.getUserVisibleHint();
        }
    }

    @Override
    public BaseAdapter createAdapter() {
        return new TradeDealListAdapter();
    }

    @Override
    public PaginationListView.OnLoadListener createLoadListener() {
        return null;
    }

    @Override
    public AdapterView.OnItemClickListener createItemClickListener() {
        return null;
    }

    @Override
    public View createHeaderView() {
        // Builds the column header for deal time, price, quantity and amount. The adapter also
        // calls this for row 0, so each call inflates a new view.
        View header = LayoutInflater.from(activity).inflate(LayoutRes.trans_inquiry_header, null);
        LinearLayout header_ll = (LinearLayout) header.findViewById(IdRes.header_ll);
        TextView tv_trans_inquiry_header_time = (TextView) header.findViewById(IdRes.tv_trans_inquiry_header_time);
        TextView tv_trans_inquiry_header_price = (TextView) header.findViewById(IdRes.tv_trans_inquiry_header_price);
        TextView tv_trans_inquiry_header_qty = (TextView) header.findViewById(IdRes.tv_trans_inquiry_header_qty);
        TextView tv_trans_inquiry_header_amt = (TextView) header.findViewById(IdRes.tv_trans_inquiry_header_amt);
        View divider = header.findViewById(IdRes.divider);

        header_ll.setBackgroundColor(getResources().getColor(AppResources.TradeColors.trade_bs_item_bg));
        tv_trans_inquiry_header_time.setText(AppResources.TradeStrings.trans_inquiry_header_deal_time);
        tv_trans_inquiry_header_price.setText(AppResources.TradeStrings.trans_inquiry_header_deal_price);
        tv_trans_inquiry_header_qty.setText(AppResources.TradeStrings.trans_inquiry_header_deal_qty);
        tv_trans_inquiry_header_amt.setText(AppResources.TradeStrings.trans_inquiry_header_deal_amt);
        divider.setVisibility(View.VISIBLE);

        return header;
    }

    /**
     * 父容器和自身都可见且还有下一页时，加载更多
     */
    @Override
    public void requestData() {
        // Loads the next page only when the parent tab and this fragment are visible, the order
        // page is not pulling to refresh, the list says more pages remain, and no load is already
        // running.
        if (getParentFragment().getUserVisibleHint() && getUserVisibleHint() && !isRefreshing()
                && listView.isHasMore() && !listView.isLoading()) {
            // loadMore is true, so the page number is not reset and the results are appended.
            loadDeals(false, true);
        }
    }

    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        // Lets the list request more pages. Those requests arrive through requestData.
        setPagingEnabled(true);
        emptyView.setImageVisibility(View.GONE);
        emptyView.setText(TradeStrings.trade_no_today_deal);
        emptyView.setButtonVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();

        // If the fragment is not yet showing, no load happens here; onUserVisible does the first
        // load later.
        if (isUserVisibleNow() && isResumed()) {
            loadDeals(false, false);
        }
    }

    @Override
    public void onExecStateChanged(boolean visible) {
        // Acts only when the state turns invisible while this fragment is on screen. It then
        // passes the fixed value 8 with no data to the parent's updatePanel.
        if (!visible && isUserVisibleNow()) {
            ((TradeTabFragment) getParentFragment())
                    .updatePanel(8, null);
        }
    }

    public class TradeDealListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Adds one row for the header at position 0. With an empty deals list the count is 1,
            // so the header still shows.
            return deals.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 has no item. Position n maps to deals index n - 1.
            return position > 0 ? deals.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep recycling apart, so a header view is never handed back as
            // convertView for a deal row, or the reverse.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (getItemViewType(position) == 0) {
                if (view == null) {
                    // The header needs no data binding, so a recycled header view is returned
                    // unchanged.
                    view = createHeaderView();
                }
            } else {
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            LayoutRes.trans_inquiry_list_item, parent, false);

                    // The holder caches each child view once per inflated row, so recycled rows
                    // skip findViewById.
                    DealViewHolder holder = new DealViewHolder();
                    holder.typeText = (TextView) view
                            .findViewById(IdRes.tv_trans_inquiry_type);
                    holder.cancelText = (TextView) view
                            .findViewById(IdRes.tv_cancel);
                    holder.nameText = (TextView) view
                            .findViewById(IdRes.tv_trans_inquiry_name);
                    holder.timeText = (TextView) view
                            .findViewById(IdRes.tv_trans_inquiry_time);
                    holder.priceText = (TextView) view
                            .findViewById(IdRes.tv_trans_inquiry_price);
                    holder.qtyText = (TextView) view
                            .findViewById(IdRes.tv_trans_inquiry_qty);
                    holder.amtText = (TextView) view
                            .findViewById(IdRes.tv_trans_inquiry_amt);
                    holder.divider = view.findViewById(IdRes.divider);
                    holder.divider.setBackgroundColor(getResources().getColor(AppResources.TradeColors.trade_divider));
                    view.setTag(holder);
                }

                // Binding runs for both new and recycled rows. Every field below is therefore set
                // on every call, so no values from a previous deal remain.
                DealViewHolder holder = (DealViewHolder) view.getTag();
                TransInquiryBean.Item p = deals.get(position - 1);
                holder.nameText.setText(p.secuName);
                holder.timeText.setText(formatMatchTime(p.matchDate, p.matchTime));
                // Price is shown with three decimals, and the amount on the next lines with two.
                // The third argument is used as the fallback text.
                holder.priceText.setText(NumberUtils.formatDecimal(p.matchPrice, 3, "0.000"));
                holder.qtyText.setText(p.matchQty);
                holder.amtText.setText(NumberUtils.formatAmount(p.matchAmt, 2, "0.00"));
                // 常量在前调用 equals，字段为空也不会报空指针
                int bg_id;
                int tv_color_id;
                // secuType is checked before trdId, so a type-6 record shows as other even if its
                // trdId is 0S or 0B.
                if ("6".equals(p.secuType)) { // 其他
                    holder.typeText.setText(TradeStrings.trade_other);
                    // A withdraw flag of exactly "1" shows the cancel tag. Any other value,
                    // including null, hides it. The visibility is set in both cases because the
                    // view may be recycled.
                    if ("1".equals(p.isWithDraw)) {
                        holder.cancelText.setVisibility(View.VISIBLE);
                        holder.cancelText.setText(TradeStrings.trade_remove_order);
                    } else {
                        holder.cancelText.setVisibility(View.GONE);
                    }
                    bg_id = DrawableRes.trans_inquiry_type_txt_other;
                    tv_color_id = TradeColors.trans_inquiry_other_txt_color;
                } else if ("0S".equals(p.trdId)) {  //0S 代表卖出
                    holder.typeText.setText(AppResources.TradeStrings.trans_inquiry_header_type_sell);
                    if ("1".equals(p.isWithDraw)) {
                        holder.cancelText.setVisibility(View.VISIBLE);
                        holder.cancelText.setText(TradeStrings.trade_remove_order);
                    } else {
                        holder.cancelText.setVisibility(View.GONE);
                    }
                    bg_id = DrawableRes.trans_inquiry_type_txt_sell;
                    tv_color_id = TradeColors.trans_inquiry_sell_txt_color;
                } else if ("0B".equals(p.trdId)) { //0B 代表买入
                    holder.typeText.setText(TradeStrings.trans_inquiry_header_type_buy);
                    if ("1".equals(p.isWithDraw)) {
                        holder.cancelText.setVisibility(View.VISIBLE);
                        holder.cancelText.setText(TradeStrings.trade_remove_order);
                    } else {
                        holder.cancelText.setVisibility(View.GONE);
                    }
                    bg_id = DrawableRes.trans_inquiry_type_txt_buy;
                    tv_color_id = TradeColors.trans_inquiry_buy_txt_color;
                } else {
                    // Fallback for any record that is not type 6 and not 0S or 0B. It never shows
                    // the cancel tag, and its label is set as literal text rather than a string
                    // resource.
                    holder.typeText.setText("\u5176\u4ed6");
                    holder.cancelText.setVisibility(View.GONE);
                    bg_id = DrawableRes.trans_inquiry_type_txt_other;
                    tv_color_id = TradeColors.trans_inquiry_other_txt_color;
                }
                //设置类型背景
                holder.typeText.setBackgroundResource(bg_id);

                //设置文字颜色
                int tv_color;
                // Both branches read the same color, so every API level gets the same result.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    tv_color = activity.getResources().getColor(tv_color_id);
                } else {
                    tv_color = activity.getResources().getColor(tv_color_id);
                }
                // All five value columns share the color picked for the trade type, so the whole
                // row is tinted by buy, sell or other.
                holder.nameText.setTextColor(tv_color);
                holder.timeText.setTextColor(tv_color);
                holder.priceText.setTextColor(tv_color);
                holder.qtyText.setTextColor(tv_color);
                holder.amtText.setTextColor(tv_color);
            }

            return view;
        }

        /**
         * 时间字符串不少于19位时截去前11位，否则原样返回
         */
        private String formatMatchTime(String date, String time) {
            // Drops the first 11 characters of a time string of 19 or more characters; for
            // example, a 19-character value keeps its last 8 characters. Null, empty or shorter
            // strings are returned unchanged. The date argument is not read.
            return TextUtils.isEmpty(time) || time.length() < 19 ? time : time.substring(11);
        }

        class DealViewHolder {
            TextView typeText;
            TextView cancelText;
            TextView nameText;
            TextView timeText;
            TextView priceText;
            TextView qtyText;
            TextView amtText;
            View divider;
        }
    }

    /**
     * needLogin is passed to the task and reused on a retry. loadMore decides whether the page
     * number resets and whether results are appended or replace the list.
     */
    public void loadDeals(boolean needLogin, boolean loadMore) {
        if (inquiryTask != null
                && inquiryTask.getStatus() != AsyncTask.Status.FINISHED) {
            inquiryTask.cancelTask(true);
        }
        // Reads the account from the parent tab each time, so a reload uses whichever account the
        // parent holds at that moment.
        TradeAccount account = ((TradeTabFragment) getParentFragment()).getAccount();
        String accountType = account.accountType;
        String accountNo = account.accountNo;
        if (!loadMore) {
            // Resetting to 0 before onLoadStart makes getNextPageNo below return the first page
            // for a fresh load.
            listView.setPageNo(0);
        }
        listView.onLoadStart();
        // The same next page number goes to both the constructor and setPageParams. Both are read
        // before the task runs.
        inquiryTask = new TransInquiryTask(activity, needLogin, accountNo, accountType, listView.getNextPageNo()) {
            @Override
            public void onSuccess(TransInquiryBean result) {
                List<TransInquiryBean.Item> datas = new ArrayList<TransInquiryBean.Item>();
                // Any missing level of the response gives an empty list instead of throwing, so a
                // blank reply clears the list on a fresh load.
                if (result != null && result.data != null && result.data.page != null && result.data.page.datas != null) {
                    datas = result.data.page.datas;
                }
                // Tells the list view how many items the page returned, before the data list
                // changes.
                listView.onLoadComplete(datas.size());
                if (loadMore) {
                    deals.addAll(datas);
                } else {
                    // On a fresh load the list is replaced rather than merged, so records from an
                    // earlier account or page do not remain.
                    deals.clear();
                    deals.addAll(datas);
                }
                getAdapter().notifyDataSetChanged();
                updateEmptyState();
                // The parent count is updated only when this tab is visible. Otherwise it waits
                // for onUserVisible.
                if (getUserVisibleHint()) {
                    ((TradeTabFragment) getParentFragment()).setDealCount(deals.size());
                }
                timeoutDelegate.dismissTimePicker();
            }

            @Override
            public void onFailure(String code, String errMsg) {
                super.onFailure(code, errMsg);
                // 登录超时，登录后重新加载
                if ("10001".equals(code)) {
                    timeoutDelegate.attach(TradeDealListFragment.this.activity, new TradeTimeoutDelegate.OnLoginListener() {
                        @Override
                        public void onLogin() {
                            loadDeals(needLogin, loadMore);
                        }
                    });
                }
            }
        };
        inquiryTask.setPageParams(this.listView.getNextPageNo(), "", "", "");
        inquiryTask.setCallback(this);
        inquiryTask.executeTask();
    }

    /** True while the order page above the tabs pulls to refresh. */
    private boolean isRefreshing() {
        // Looks two levels up: this tab's parent is the tab container, and its parent is the order
        // page. Without a parent, or with a grandparent of any other type, the result is false.
        Fragment orderPage = getParentFragment() == null ? null : getParentFragment().getParentFragment();
        return orderPage instanceof TradeBuyFragment && ((TradeBuyFragment) orderPage).isRefreshing();
    }
}
