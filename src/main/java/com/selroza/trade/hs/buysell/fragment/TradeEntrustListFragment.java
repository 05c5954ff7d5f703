/*
 * Shows the trade account's entrust orders as a paged list inside a parent TradeTabFragment, which
 * supplies the account and receives the loaded count and tip visibility. Every load goes through
 * loadEntrusts, which cancels an unfinished EntrustQueryTask and then either replaces entrustList
 * with the returned page or appends to it before refreshing the adapter. Loads start when the page
 * becomes user-visible, in initData when already shown and resumed, on paging, when
 * EntrustOrderController signals a refresh, and after a re-login for failure code "10001". The
 * adapter keeps position 0 for a header row, so list item i sits at adapter position i + 1.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.os.AsyncTask;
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
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.trade.R;
import com.selroza.trade.base.widget.PaginationListView;
import com.selroza.trade.hs.EntrustOrderController;
import com.selroza.trade.hs.enquiry.task.EntrustQueryTask;
import com.selroza.trade.hs.enquiry.bean.TransEntrustBean;
import com.selroza.trade.simu.buysell.model.TradeAccount;
import com.selroza.trade.util.TradeTimeoutDelegate;

import java.util.ArrayList;
import java.util.List;

public class TradeEntrustListFragment extends PaginationListFragment implements HttpCallbacks.Callback{
    /**
     * Handles order withdrawal; its refresh callback reloads the first page. Created and started
     * in onCreate and stopped in onDestroy.
     */
    private EntrustOrderController helper;
    
    /**
     * Backing data for the adapter, holding every loaded page in order; a fresh load replaces it
     * and an append extends it.
     */
    private List<TransEntrustBean.Item> entrustList =new ArrayList<>();
    /**
     * Most recent query; loadEntrusts and onDestroy cancel it while its status is not FINISHED, so
     * a newer load replaces an older unfinished one.
     */
    private EntrustQueryTask entrustTask;
    /**
     * Shows the re-login prompt for failure code "10001"; onDestroy cancels whatever it still has
     * pending.
     */
    private TradeTimeoutDelegate timeoutDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A controller refresh reloads from the first page without a progress dialog.
        helper=new EntrustOrderController(activity, new EntrustOrderController.RefreshListener() {
            @Override
            public void onRefresh() {
                loadEntrusts(false,false);
            }
        });
        helper.start();
        // Must exist before any load, since both the success and failure callbacks call into it.
        timeoutDelegate = new TradeTimeoutDelegate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the controller, cancels an unfinished query and any pending timeout prompt before
        // the base class tears down.
        helper.stop();
        if(entrustTask!=null&&entrustTask.getStatus()!= AsyncTask.Status.FINISHED){
            entrustTask.cancelRequest(true);
        }
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
        super.onDestroy();
    }
    
    @Override
    public BaseAdapter createAdapter() {
        return new EntrustListAdapter();
    }

    /**
     * 该Fragment 是在VP中的，因此不在 onResume 等流程中触发请求
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Reloads the first page; the parent's count below is taken from the current list, which
        // still holds the previous results until the new task succeeds.
        loadEntrusts(false, false);
        ((TradeTabFragment)getParentFragment()).updateEntrustCount(entrustList.size());
    }

    @Override
    public boolean isUserVisibleNow() {
        return isFragmentShown(this);
    }

    /**
     * Recursive check: a fragment counts as shown only if it is resumed, its user-visible hint is
     * true, and its parent, if any, passes the same test.
     */
    private boolean isFragmentShown(Fragment fragment) {
        assert fragment != null;
        boolean visible = false;
        if (fragment.getParentFragment()!= null) {      // 不论是否在vp中，都需要父级fragment可视，否则认为不可视
            visible = isFragmentShown(fragment.getParentFragment()) && fragment.isResumed() && fragment .getUserVisibleHint();
        }else{
            visible = fragment.isResumed() && fragment.getUserVisibleHint();
        }
        return visible;
    }

    @Override
    public View createHeaderView() {
        // Inflated without a parent, so the layout root's params are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_hs_entrust_header, null);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.header_ll);
        TextView time = (TextView) view.findViewById(R.id.tv_trans_inquiry_header_time);
        TextView price = (TextView) view.findViewById(R.id.tv_trans_inquiry_header_price);
        TextView qty = (TextView) view.findViewById(R.id.tv_trans_inquiry_header_qty);
        TextView amt = (TextView) view.findViewById(R.id.tv_trans_inquiry_header_amt);
        TextView operate = (TextView) view.findViewById(R.id.operate_tv);
        View division = view.findViewById(R.id.divider);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.trade_bs_item_bg));
        time.setText(R.string.trans_inquiry_header_deal_time);
        price.setText(R.string.trans_inquiry_header_entrust_price);
        qty.setText(R.string.trans_inquiry_header_entrust_qty);
        // The amount column header shows the entrust status in this list.
        amt.setText(R.string.trans_inquiry_header_entrust_status);
        operate.setText(R.string.trade_operate);
        division.setVisibility(View.VISIBLE);
        return view;
    }
    
    /**
     * No load listener or item click listener is supplied; withdrawal is started only by each
     * row's button.
     */
    @Override
    public PaginationListView.OnLoadListener createLoadListener(){
        return null;
    }
    
    @Override
    public AdapterView.OnItemClickListener createItemClickListener() {
        return null;
    }


    @Override
    public void requestData() {
    	if (!getParentFragment().getUserVisibleHint()) return;
    	if (!getUserVisibleHint()) return;		// VP中可视才执行
    	
        // Skips paging when nothing is loaded yet, the list has no more pages, or the previous
        // load failed; the first page always comes from a non-append load elsewhere.
        if (isEmpty() || !listView.isHasMore() || listView.isLoadFailed()) {
            return;
        }
        loadEntrusts(false, true);
    }
    
    @Override
    public void initData() {
        super.initData();
        // Loads here only when the page is already shown and resumed; otherwise onUserVisible
        // makes the first load.
        if (isUserVisibleNow() && isResumed()) {
            loadEntrusts(false, false);
        }
    }
    
    @Override
    public void onExecStateChanged(boolean isVisibleToUser) {
        // When called with false while this page is still shown, the parent's tip is hidden.
        if (!isVisibleToUser && isUserVisibleNow()) {
        	((TradeTabFragment) getParentFragment()).setTipVisibility(View.GONE, null);
		}
    }
    
    @Override
    public void setupViews(View rootView) {
        super.setupViews(rootView);
        setPagingEnabled(true);
        // The empty state shows only the no-entrust text, without image or button.
        emptyView.setImageVisibility(View.GONE);
        emptyView.setText(R.string.trade_no_today_entrust);
        emptyView.setButtonVisibility(View.GONE);
    }

    /**
     * showProgress is passed to the task; append chooses between replacing entrustList with the
     * returned page and adding it after the existing items.
     */
    public void loadEntrusts(final boolean showProgress, final boolean append) {
        if(entrustTask!=null&&entrustTask.getStatus()!= AsyncTask.Status.FINISHED){
            entrustTask.cancelRequest(true);
        }
        TradeAccount account = ((TradeTabFragment)getParentFragment()).getTradeAccount();
        String combNo=account.combNo;
        String assetType = account.assetType;
        // A fresh load resets the page counter to 0 so the next-page number below starts over; an
        // append keeps the current counter.
        if (!append) {
            listView.setPageNo(0);
        }
        // Puts the list into its failed state before the request; requestData returns early while
        // isLoadFailed() is true.
        listView.onLoadFailed();
        entrustTask = new EntrustQueryTask(activity, showProgress, assetType, combNo, listView.getNextPageNo()) {
            @Override
            public void onSuccess(TransEntrustBean data) {
                List<TransEntrustBean.Item> loadedItems = new ArrayList<>();
                // A missing level anywhere in the response leaves loadedItems empty, so a null
                // body counts as a page of zero items.
                if(data != null && data.data!=null&&data.data.page != null && data.data.page.datas != null) {
                    loadedItems= data.data.page.datas;
                }

                // Reports the page size to the list view before the data changes, e.g. 0 for an
                // empty response.
                listView.onLoadComplete(loadedItems.size());
                if (append) {
                    entrustList.addAll(loadedItems);
                } else {
                    entrustList.clear();
                    entrustList.addAll(loadedItems);
                }
                getAdapter().notifyDataSetChanged();
                updateEmptyState();
                // The parent's count covers all loaded pages, e.g. 20 + 5 = 25 after two pages,
                // and is only updated while this page's hint is visible.
                if (getUserVisibleHint()) ((TradeTabFragment)getParentFragment()).updateEntrustCount(entrustList.size());
                timeoutDelegate.dismissTimePicker();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // Code "10001" attaches the timeout delegate, whose login callback repeats this
                // exact load with the same showProgress and append; any other code dismisses its
                // picker.
                if ("10001".equals(code)) {
                    timeoutDelegate.attach(activity, new TradeTimeoutDelegate.OnLoginListener() {
                        @Override
                        public void onLogin() {
                            loadEntrusts(showProgress, append);
                        }
                    });
                } else {
                    timeoutDelegate.dismissTimePicker();
                }
                // After any failure the list view gets a page of zero items.
                listView.onLoadComplete(0);
                if ("10001".equals(code)) {
                    timeoutDelegate.attach(activity, new TradeTimeoutDelegate.OnLoginListener() {
                        @Override
                        public void onLogin() {
                            loadEntrusts(showProgress, append);
                        }
                    });
                }

            }
        };
        // The page number is passed again together with three empty strings, and this fragment is
        // set as the HttpCallbacks callback before startRequest.
        entrustTask.setParams(listView.getNextPageNo(),"","","");
        entrustTask.setCallback(this);
        entrustTask.startRequest();

    }


    /**
     * Adapter over entrustList with two row types: type 0 is the header at position 0 and type 1
     * covers order rows, so getCount is size + 1.
     */
    private class EntrustListAdapter extends BaseAdapter {
        class ViewHolder {
            TextView name;
            TextView time;
            TextView price;
            TextView matchedPrice;
            TextView qty;
            TextView matchedQty;
            TextView status;
            TextView operateBtn;
            TextView type;
            private View divider;
        }

        public EntrustListAdapter() {

        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return entrustList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the header and has no data item, so it yields null.
            return position > 0 ? entrustList.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView for type 0 is a header, so only order rows need a ViewHolder.
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    convertView = createHeaderView();
                }
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hs_entrust_list_item, parent, false);
                    ViewHolder holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.tv_trans_entrust_name);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_trans_entrust_time);
                    holder.price = (TextView) convertView.findViewById(R.id.tv_trans_entrust_price);
                    holder.matchedPrice = (TextView) convertView.findViewById(R.id.tv_trans_trade_price);
                    holder.qty = (TextView) convertView.findViewById(R.id.tv_trans_entrust_qty);
                    holder.matchedQty = (TextView) convertView.findViewById(R.id.tv_trans_trade_qty);
                    holder.type = (TextView) convertView.findViewById(R.id.tv_trans_entrust_trd_type);
                    holder.status = (TextView) convertView.findViewById(R.id.tv_trans_entrust_trd_status);
                    holder.operateBtn = (TextView) convertView.findViewById(R.id.operate_btn);
                    holder.divider = convertView.findViewById(R.id.divider);
                    holder.divider.setBackgroundColor(getResources().getColor(R.color.trade_divider));
                    convertView.setTag(holder);
                }

                ViewHolder holder = (ViewHolder) convertView.getTag();
                // Offset by one for the header: adapter position 3 shows entrustList item 2.
                final TransEntrustBean.Item item = entrustList.get(position - 1);
                holder.name.setText(item.secuName);
                holder.time.setText(formatTime(item.orderDate, item.orderTime));
                // Prices show three decimals, with "0.000" passed to formatDecimal as the fallback
                // text.
                holder.price.setText(NumberUtils.formatDecimal(item.price, 3, "0.000"));
                holder.matchedPrice.setText(NumberUtils.formatDecimal(item.matchedPrice, 3, "0.000"));
                holder.qty.setText(item.qty);
                holder.matchedQty.setText(item.matchedQty);
                holder.status.setText(item.validFlag);
                // The listener captures this row's item, so a withdrawal sends the order as it was
                // when the row was last bound.
                holder.operateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EntrustOrderController.EntrustOrderInfo info = new EntrustOrderController.EntrustOrderInfo();
                        info.secuCode=item.secuCode;
                        info.secuName=item.secuName;
                        info.secuType=item.secuType;
                        info.market=item.market;
                        info.trdId = item.trdId;
                        info.orderId=item.orderId;
                        info.price=item.price;
                        info.qty=item.qty;
                        info.matchedQty=item.matchedQty;
                        helper.withdrawOrder(info);
                        StatisticsUtils.trackEvent(activity,"jdStock_9_201609198|94");
                    }
                });

                if("6".equals(item.secuType)){//可融标的
                    holder.type.setText(R.string.trade_debt_lend);
                }else{
                    // For any secuType other than "6", only trdId "0B" shows buy; every other
                    // trdId, null included, shows sell.
                    holder.type.setText("0B".equals(item.trdId)?R.string.trans_inquiry_header_type_buy:R.string.trans_inquiry_header_type_sell);
                }
                holder.status.setText(item.validFlag);

                int color;
                int bg;
                boolean enabled;
                // Rows with isWithdraw "0" are colored by side, buy for "0B" and sell otherwise,
                // and any other value uses the hint color; the button is enabled unless
                // withdrawType is "0", and its background also follows the side.
                color = "0".equals(item.isWithdraw) ? "0B".equals(item.trdId) ? R.color.trans_inquiry_buy_txt_color : R.color.trans_inquiry_sell_txt_color : R.color.common_color_hint;
                enabled = !"0".equals(item.withdrawType);
                bg = "0B".equals(item.trdId) ? R.drawable.transaction_buy_btn_seletor : R.drawable.transaction_sell_btn_seletor;

                /*
                 *  委托查询&成交查询
                 *  0B:买，0S:卖；0-不可撤单，1-可以撤单
                 */
                color = activity.getResources().getColor(color);
                holder.operateBtn.setBackgroundResource(bg);
                holder.operateBtn.setEnabled(enabled);
                // One color applies to every text field of the row; the button is styled only by
                // its background and enabled state.
                holder.name.setTextColor(color);
                holder.time.setTextColor(color);
                holder.price.setTextColor(color);
                holder.matchedPrice.setTextColor(color);
                holder.qty.setTextColor(color);
                holder.matchedQty.setTextColor(color);
                holder.type.setTextColor(color);
                holder.status.setTextColor(color);

            }
            return convertView;
        }

        /**
         * Ignores orderDate and returns orderTime from index 11 on when it has at least 19
         * characters, e.g. a 19-character value yields its last 8 characters; shorter, empty or
         * null input gives an empty string.
         */
        private String formatTime(String orderDate, String orderTime) {
            String time = "";
            if (!TextUtils.isEmpty(orderTime) && orderTime.length() >= 19) {
                time = orderTime.substring(11);
            }
            return time;
        }
    }
}
