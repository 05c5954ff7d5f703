/*
 * Builds the default content of a search screen, with rows that depend on searchType. Type "0"
 * shows search history, a hot-stock list and an expert ad block; type "3" shows nothing; every
 * other type shows history alone. getCustomItemCount and getCustomItemViewType set out the rows,
 * createItemViewHolder inflates one holder per view type, and bindItemView works the type out
 * again from the position to fill each holder. The host activity supplies the hot-stock data and
 * the SearchActionListener. Taps on history items in HistoryViewHolder open a stock detail page,
 * post an event or open a trading detail screen, depending on searchType and market.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.db.dao.SearchHistory;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.base.EmptyViewHolder;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.SimpleViewHolder;
import com.selroza.frame.base.page.AbstractListFragment;
import com.selroza.frame.event.SelfSearchEvent;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.GroupGridView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.stock.find.adapter.ExpertAdapter;
import com.selroza.stock.my.bean.HotStockListBean;
import com.selroza.stock.selfselect.listener.SearchActionListener;
import com.selroza.stock.selfselect.bean.SearchAdBean;
import com.selroza.stock.selfselect.ui.activity.SelfNewSearchActivity;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;
import com.selroza.stock.selfselect.ui.view.CommonStockListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/*
 * 搜索页默认显示
 */
public class DefaultSearchFragment extends AbstractListFragment {

    /**
     * Methods here that begin with a PatchProxy.isSupport check forward to
     * PatchProxy.accessDispatch and skip their own body when that check returns true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Given to SearchHistoryAdapter when the adapter is first created. The clear button empties
     * this list and then notifies the adapter, and its size decides whether the clear and tag
     * texts are shown.
     */
    private List<SearchHistory> historyList = new ArrayList<SearchHistory>();

    private String searchType;
    private Context context;
    private RecyclerView historyRecyclerView;
    /**
     * Created on the first history bind and reused on every later bind, so its
     * SearchActionListener is set only once.
     */
    private com.selroza.stock.selfselect.adapter.SearchHistoryAdapter historyAdapter;
    private boolean historyChanged = false;
    /**
     * Expert ad data. Position 2 becomes an ad row only when recExpertList has entries, and
     * bindAdHolder returns without binding while any level of it is null.
     */
    private SearchAdBean adData;
    /**
     * A single event object reused for every pick in search type "3". Its name and code are
     * overwritten before each post.
     */
    private SelfSearchEvent selectedStock = new SelfSearchEvent();

    @Override
    public String getEmptyText() {
        return "";
    }

    /**
     * Type "0" gets three fixed rows (history, hot stocks, then ad or divider), type "3" gets
     * none, and every other value, including null, gets one history row.
     */
    @Override
    public int getCustomItemCount() {
        if ("0".equals(searchType)) {
            return 3;
        } else if ("3".equals(searchType)){
            return 0;
        }
        return 1;
    }

    @Override
    public int getCustomItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 12186, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 12186, new Class[]{int.class}, int.class);
        }
        // Worked example for type "0": position 0 gives 0 (history) and 1 gives 1 (hot stocks).
        // Position 2 gives 2 when recExpertList has at least one entry, otherwise 3 (divider). For
        // any other searchType every position gives 0.
        int type = 0;
        if (!"0".equals(searchType)) {
            return type;
        }
        // 0 历史记录，1 热门股票，2 牛人广告，其余为分隔
        if (position != 0) {
            if (position == 1) {
                type = 1;
            } else {
                if (position == 2 && adData != null && adData.data != null && adData.data.recExpertList != null && adData.data.recExpertList.size() > 0) {
                    type = 2;
                } else {
                    type = 3;
                }
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 12187, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 12187, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // context is filled from getActivity() the first time a holder is created; the bind
        // methods and the history click handler rely on it from then on.
        if (context == null) {
            context = getActivity();
        }
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.self_search_item_history, parent, false);
                return new HistoryViewHolder(view);
            case 1:
                // The hot-stock row is a view built by the host activity, set to full width and
                // content height. So a StockListViewHolder exists only under
                // SelfNewSearchActivity.
                if (context instanceof SelfNewSearchActivity) {
                    view = ((SelfNewSearchActivity) context).createContentView(parent.getContext());
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return new StockListViewHolder(view);
                }
                // 不在 SelfNewSearchActivity 中时按广告项创建
            default:
                // Types 1 and 2 share the ad layout, and the view type is passed on so that only
                // type 2 gets the long-term expert title. Type 3, or any other value, becomes a
                // divider row with a white background.
                if (viewType == 1 || viewType == 2){
                    view = LayoutInflater.from(context).inflate(R.layout.self_search_item_ad, parent, false);
                    return new AdViewHolder(view, viewType);
                }else{
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_detail_divider, parent, false);
                    view.setBackgroundColor(context.getResources().getColor(R.color.white));
                    return new SimpleViewHolder(view);
                }
        }
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 12188, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 12188, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // The type is worked out again from the position rather than read from the holder. Each
        // cast below therefore assumes createItemViewHolder built the matching holder for that
        // same type.
        switch (this.getCustomItemViewType(position)) {
            case 0:
                this.bindHistoryHolder((HistoryViewHolder) holder);
                break;
            case 1:
                // Outside SelfNewSearchActivity a type-1 row holds an AdViewHolder, so the
                // instanceof check skips it and that row stays unbound.
                if (holder instanceof StockListViewHolder) {
                    this.bindStockListHolder((StockListViewHolder) holder);
                }
                break;
            case 2:
                this.bindAdHolder((AdViewHolder) holder);
                break;
            default:
                break;
        }
    }

    private void bindStockListHolder(StockListViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 12189, new Class[]{StockListViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 12189, new Class[]{StockListViewHolder.class}, void.class);
            return;
        }
        // Hot stocks are read from the host activity on every bind. A null bean or null data
        // passes null to refresh.
        if(context instanceof SelfNewSearchActivity) {
            HotStockListBean hotStockListBean = ((SelfNewSearchActivity) context).getHotStockList();
            List stockList = (hotStockListBean != null && hotStockListBean.data != null) ? hotStockListBean.data : null;

            holder.stockListView.getAdapter().refresh(stockList);
        }
    }

    private void bindHistoryHolder(HistoryViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 12190, new Class[]{HistoryViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 12190, new Class[]{HistoryViewHolder.class}, void.class);
            return;
        }
        // The host context is cast to SearchActionListener, so the hosting activity must implement
        // it or this throws ClassCastException.
        if (historyAdapter == null) {
            historyAdapter = new com.selroza.stock.selfselect.adapter.SearchHistoryAdapter(context, historyList);
            historyAdapter.setSearchActionListener((SearchActionListener) context); //监听器 searchActionListener
        }
        holder.historyGrid.setAdapter(historyAdapter);
        // With no history, both the clear button and the header tag are hidden. Otherwise they are
        // made visible, and visibility is only set when it differs.
        if (historyList.size() == 0) {
            holder.clearText.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.GONE);
        } else {
            if (holder.clearText.getVisibility() != View.VISIBLE) {
                holder.clearText.setVisibility(View.VISIBLE);
            }
            if (holder.tagText.getVisibility() != View.VISIBLE) {
                holder.tagText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindAdHolder(AdViewHolder holder) {

        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 12191, new Class[]{AdViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 12191, new Class[]{AdViewHolder.class}, void.class);
            return;
        }


        // Nothing is bound until ad data with a non-null expert list exists, so the holder keeps
        // whatever it showed before.
        if (adData == null || adData.data == null || adData.data.recExpertList == null) {
            return;
        }
        // Each AdViewHolder owns its ExpertAdapter. The first bind creates it with constructor
        // argument 2, appends the experts and attaches it; later binds of the same holder only
        // refresh the data.
        if (holder.expertAdapter == null) {
            holder.expertAdapter = new ExpertAdapter(context, 2);
            holder.expertAdapter.appendToList(adData.data.recExpertList);
            holder.expertList.setAdapter(holder.expertAdapter);
        } else {
            holder.expertAdapter.refresh(adData.data.recExpertList);
        }
    }

    /**
     * Holds a horizontal expert list and a title. The layout manager is set in the constructor,
     * but the adapter is only set on the first bind.
     */
    class AdViewHolder extends EmptyViewHolder {
        CustomRecyclerView expertList;
        TextView titleText;
        ExpertAdapter expertAdapter;

        public AdViewHolder(View itemView, int viewType) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.adTitleText);
            expertList = (CustomRecyclerView) itemView.findViewById(R.id.recyclerView);
            SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            expertList.setLayoutManager(linearLayoutManager);
            // Only type 2 overrides the title; type-1 ad holders keep the text from the layout.
            if (viewType == 2) {
                titleText.setText("长线牛人跟投");
            }
        }
    }

    /**
     * History header holding a grid of past searches and a clear button. Its click handlers use
     * the fragment's historyList, historyAdapter and searchType.
     */
    class HistoryViewHolder extends EmptyViewHolder {
        private TextView tagText;
        private GroupGridView historyGrid;
        private TextView clearText;

        public HistoryViewHolder(View itemView) {

            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_his_tag);
            historyGrid = (GroupGridView) itemView.findViewById(R.id.historyGrid);
            clearText = (TextView) itemView.findViewById(R.id.clearText);
            clearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12183, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12183, new Class[]{View.class}, void.class);
                        return;
                    }
                    // Only the grid is refreshed here. The clear and tag texts are hidden by
                    // bindHistoryHolder the next time this row is bound.
                    historyList.clear();
                    historyChanged = true;
                    if (historyAdapter != null) {
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            });
            historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 12184, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 12184, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
                        return;
                    }
                    // The tapped history entry is looked up through the adapter by grid position.
                    // Nothing happens if no adapter has been created yet.
                    if (historyAdapter != null) {
                        SearchHistory bean = historyAdapter.getHistory(position);
                        openHistoryItem(bean);
                    }
                }
            });
        }

        /*
         * 点击历史记录
         */
        private void openHistoryItem(SearchHistory bean) {
            if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 12185, new Class[]{SearchHistory.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 12185, new Class[]{SearchHistory.class}, void.class);
                return;
            }
            // Type "0" opens stock detail for any market, using the stored app stock type. All
            // other types need market "CN", or only a toast is shown. Within CN: "5" and unlisted
            // types open stock detail with "0"; "3" posts the picked name and code and finishes
            // SelfSearchActivity; "6" and "7" open trading detail screens.
            if("0".equals(searchType)){
                StockDetailLauncher.getInstance().launch(context, 9003, bean.getAppStockType(), bean.getCode());
                return;
            }
            if ("CN".equals(bean.getMarket())) {
                if ("5".equals(searchType)) {
                    if (bean != null)
                        StockDetailLauncher.getInstance().launch(context, 0, "0", bean.getCode());
                } else if ("3".equals(searchType)) {
                    selectedStock.setName(bean.getName());
                    selectedStock.setCode(bean.getCode());
                    EventBusUtils.post(selectedStock);
                    if (context instanceof SelfSearchActivity) {
                        ((SelfSearchActivity) context).finish();
                    }
                } else if ("6".equals(searchType)) {//大宗交易
                    //跳转到大宗交易详情页面
                    Intent intent = IntentUtils.createIntent(context, "com.selroza.market.quotes.ui.activity.BlockTradingDetailActivity");
                    // The detail activity is created by class name through IntentUtils. It
                    // receives the stock's name and code as the extras stockName and stockCode.
                    intent.putExtra("stockName", bean.getName());
                    intent.putExtra("stockCode", bean.getCode());
                    context.startActivity(intent);
                } else if ("7".equals(searchType)) {//两融交易
                    //两融转入详情页
                    Intent intent = IntentUtils.createIntent(context, "com.selroza.market.quotes.ui.activity.MarginTradingDetailsActivity");
                    intent.putExtra("stockName", bean.getName());
                    intent.putExtra("stockCode", bean.getCode());
                    context.startActivity(intent);
                } else {
                    if (bean != null)
                        StockDetailLauncher.getInstance().launch(context, 0, "0", bean.getCode()); //沪深股票
                }
            } else {
                ToastUtils.showToast(context, "暂无信息");
            }
        }

    }

    /**
     * Wraps the CommonStockListView that SelfNewSearchActivity builds. The item view itself is
     * cast, so it must be that view class.
     */
    private class StockListViewHolder extends RecyclerView.ViewHolder {
        private CommonStockListView stockListView;

        StockListViewHolder(View itemView) {
            super(itemView);
            stockListView = (CommonStockListView) itemView;
        }
    }

}
