/*
 * Builds the history section of the search page as a RecyclerView list whose rows depend on
 * source: "0" shows an optional recommended-strategies row and then the history row, "3" shows no
 * rows, and any other source shows one history row. The history row hosts a SearchHistoryAdapter
 * grid that shares this adapter's list, so addHistory, updateAttention, updateStock and the clear
 * link change what the grid shows. The edits stay in memory until saveHistory writes the whole
 * list back to SearchHistoryService, and a tapped entry goes to a trade page, a detail page or a
 * posted event depending on source.
 */
package com.selroza.stock.selfselect.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jd.jr.stock.core.db.service.SearchHistoryService;
import com.selroza.core.db.dao.SearchHistory;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.SimpleViewHolder;
import com.jd.jr.stock.frame.event.NiurenLiveStockFollowEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.GroupGridView;
import com.selroza.core.bean.StockDataBean;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.HtStrategyItemBean;
import com.selroza.stock.selfselect.bean.SearchAdBean;
import com.selroza.stock.selfselect.listener.OperationListener;
import com.selroza.stock.selfselect.listener.SearchActionListener;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表的适配器。
 */
public class SearchHistoryListAdapter extends RecyclerView.Adapter {

    /**
     * The history row; with ITEM_TYPE_AD the rows of source "0". Any other type becomes a white divider row.
     */
    private static final int ITEM_TYPE_HISTORY = 0;
    /** The recommended strategies row above the history (setAd). */
    private static final int ITEM_TYPE_AD = 2;

    /**
     * Must implement SearchActionListener or OperationListener, since bindHistoryHolder casts it
     * to one of them when the grid adapter is made.
     */
    private Context context;
    /**
     * Picks the rows (getItemCount) and what a tapped entry does (onItemSelected).
     */
    private String source;
    /**
     * Created on the first history bind and reused after, so the listener choice happens once.
     */
    private SearchHistoryAdapter gridAdapter;
    private List<SearchHistory> histories;
    /**
     * Set by addHistory and the clear link; saveHistory writes only while it is set and then
     * resets it.
     */
    private boolean historyDirty = false;
    /**
     * One event object reused for every selection posted under source "3", with its name and code
     * overwritten each time.
     */
    private NiurenLiveStockFollowEvent pendingSelection = new NiurenLiveStockFollowEvent();

    /**
     * Rebuilt on each getItemCount for source "0"; getItemViewType reads it by position, so the
     * count must be taken before the types are read.
     */
    private List<Integer> itemTypes = new ArrayList<>();
    private SearchAdBean ad;

    public SearchHistoryListAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
        // Loaded once, into a list of its own: the store answers an empty history with an
        // immutable list, and addHistory edits this one. A null result becomes an empty list.
        histories = SearchHistoryService.getInstance(context).queryAll();
        histories = histories == null ? new ArrayList<SearchHistory>() : new ArrayList<>(histories);
    }

    @Override
    public int getItemViewType(int position) {
        return "0".equals(source) ? itemTypes.get(position) : 0;
    }

    @Override
    public int getItemCount() {
        // Ad row first, then history: an ad with strategies plus a non-empty history gives types
        // [2, 0] and a count of 2; with no ad and no history the count is 0.
        if ("0".equals(source)) {
            itemTypes.clear();
            if (hasAd()) {
                itemTypes.add(ITEM_TYPE_AD);
            }
            if (hasHistory()) {
                itemTypes.add(ITEM_TYPE_HISTORY);
            }
            return itemTypes.size();
        }
        if ("3".equals(source)) {
            return 0;
        }
        // Other sources always get the history row, even for an empty history, where
        // bindHistoryHolder hides the clear link and tag.
        return 1;
    }

    private boolean hasAd() {
        // An ad counts only when its recsty list exists and is non-empty, so an ad with no
        // strategies adds no row.
        return ad != null && ad.data != null && ad.data.recsty != null && ad.data.recsty.size() > 0;
    }

    private boolean hasHistory() {
        return histories != null && histories.size() > 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_TYPE_HISTORY: {
                View view = LayoutInflater.from(context).inflate(R.layout.self_search_item_history, parent, false);
                holder = new HistoryHolder(view);
                break;
            }
            case ITEM_TYPE_AD: {
                holder = new SimpleViewHolder(LayoutInflater.from(context).inflate(R.layout.self_search_item_ad, parent, false));
                break;
            }
            default: {
                View view = LayoutInflater.from(context).inflate(R.layout.dynamic_detail_divider, parent, false);
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder = new SimpleViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_HISTORY:
                bindHistoryHolder((HistoryHolder) holder);
                break;
            case ITEM_TYPE_AD:
                // Joins the strategy names with "、", e.g. names A and B give "A、B".
                StringBuilder names = new StringBuilder();
                for (HtStrategyItemBean strategy : ad.data.recsty) {
                    names.append(names.length() > 0 ? "、" : "").append(strategy.strategyName);
                }
                ((TextView) holder.itemView.findViewById(R.id.adTitleText)).setText(names);
                break;
            default:
                break;
        }
    }

    private void bindHistoryHolder(HistoryHolder holder) {
        // The grid adapter gets the histories list itself, which is why edits here show in the
        // grid after a refresh.
        if (null == gridAdapter) {
            gridAdapter = new SearchHistoryAdapter(context, histories);
            if (context instanceof SearchActionListener) {
                gridAdapter.setSearchActionListener((SearchActionListener) context);
            } else {
                gridAdapter.setListener(((OperationListener) context));
            }
        }

        holder.gridView.setAdapter(gridAdapter);
        // An empty history hides the clear link and tag; otherwise visibility is only changed when
        // it differs.
        if (histories.size() == 0) {
            holder.clearView.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
        }
        else {
            if (holder.clearView.getVisibility() != View.VISIBLE) {
                holder.clearView.setVisibility(View.VISIBLE);
            }
            if (holder.tagView.getVisibility() != View.VISIBLE) {
                holder.tagView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Notifies the grid first, then this list, so both the cells and the rows are rebound.
     */
    public void refresh() {
        if (null != gridAdapter) {
            gridAdapter.notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    public void addHistory(SearchHistory history) {
        historyDirty = true;
        int size = histories.size();
        String code = history.getCode();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // A code already present is removed first, so the entry moves to the front instead of
        // appearing twice.
        for (int i = 0; i < size; i++) {
            if (code.equals(histories.get(i).getCode())) {
                histories.remove(i);
                break;
            }
        }
        // Keeps at most 10 entries: with 10 and a new code the last is dropped before the insert,
        // giving 10; with the code already in the list its removal leaves 9, nothing is dropped,
        // and the insert gives 10 again.
        int index = histories.size();
        // 最多保留10条历史记录
        if (index >= 10) {
            histories.remove(index - 1);
        }
        histories.add(0, history);
    }

    public void updateAttention(List<String> codes) {
        // Each entry is followed exactly when its code is in codes; null or empty codes mark every
        // entry as not followed.
        boolean noneAdded = null == codes || codes.size() == 0;
        int size = histories.size();
        for (int i = 0; i < size; i++) {
            SearchHistory history = histories.get(i);
            if (!noneAdded && codes.contains(history.getCode())) {
                history.setIsAtt(true);
            }
            else {
                history.setIsAtt(false);
            }
        }
        notifyDataSetChanged();
    }

    /** The stock and expert search's recommendations, shown above the history. */
    public void setAd(SearchAdBean ad) {
        // Replacing the ad re-runs getItemCount, which adds or drops the ad row for source "0".
        this.ad = ad;
        notifyDataSetChanged();
    }

    /** A stock added to or taken out of the watchlist elsewhere on the page: its history entry follows. */
    public void updateStock(StockDataBean stock) {
        // A stock with a null code matches no entry; every entry with its code takes its
        // isAttentioned.
        for (SearchHistory history : histories) {
            if (stock.code != null && stock.code.equals(history.getCode())) {
                history.setIsAtt(stock.isAttentioned);
            }
        }
        refresh();
    }

    public void saveHistory() {
        // Writes only after an addHistory or clear since the last save, replacing the whole stored
        // history with this list in its current order.
        if (histories != null && historyDirty) {
            SearchHistoryService.getInstance(context).replaceAll(histories);
            historyDirty = false;
        }
    }

    class HistoryHolder extends SelectableViewHolder {

        private TextView clearView;
        private TextView tagView;
        private GroupGridView gridView;

        public HistoryHolder(View itemView) {
            super(itemView);
            this.tagView = (TextView) itemView.findViewById(R.id.tv_his_tag);
            this.gridView = (GroupGridView) itemView.findViewById(R.id.historyGrid);
            this.clearView = (TextView) itemView.findViewById(R.id.clearText);
            this.clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the shared list, so the grid empties too; the store keeps the old
                    // entries until saveHistory.
                    histories.clear();
                    historyDirty = true;
                    if (gridAdapter != null) {
                        notifyDataSetChanged();
                    }
                }
            });
            this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (gridAdapter != null) {
                        // Grid positions match indexes in histories, since the grid adapter reads
                        // the same list.
                        SearchHistory searchHistory = gridAdapter.getHistory(position);
                        onItemSelected(searchHistory);
                    }
                }
            });
        }

        private void onItemSelected(SearchHistory searchHistory) {
            if (searchHistory != null) {
                // Source "0" dispatches an entry of any market with its app stock type; other
                // sources act only on "CN" entries and show a toast for the rest.
                if ("0".equals(source)) {
                    TradeDispatcher.getInstance().dispatchTrade(context, 9003, searchHistory.getAppStockType(), searchHistory.getCode());
                } else {
                    if ("CN".equals(searchHistory.getMarket())) {
                        if ("5".equals(source)) {
                            TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", searchHistory.getCode());
                        } else if ("3".equals(source)) {// 直接返回所选股票的名称和代码
                            // Hands the name and code back through EventBusUtils and closes the
                            // activity when the context is a SelfSearchActivity.
                            pendingSelection.setStockName(searchHistory.getName());
                            pendingSelection.setStockCode(searchHistory.getCode());
                            EventBusUtils.post(pendingSelection);
                            if (context instanceof SelfSearchActivity) {
                                ((SelfSearchActivity) context).finish();
                            }
                        } else if ("6".equals(source)) {
                            // Sources "6" and "7" build a URL from the entry's code and name and
                            // pass it as key_skip_param to the matching detail route.
                            String url = RouterBuilder.getInstance()
                                    .newBuilder().setType("godzjydetail")
                                    .setCode(searchHistory.getCode())
                                    .setTitle(searchHistory.getName()).build();
                            Router.getInstance().build(RouterPaths.getPath("godzjydetail"))
                                    .withString("key_skip_param", url).navigate();
                        } else if ("7".equals(source)) {
                            String url = RouterBuilder.getInstance()
                                    .newBuilder().setType("gorzrqdetail")
                                    .setCode(searchHistory.getCode())
                                    .setTitle(searchHistory.getName()).build();
                            Router.getInstance().build(RouterPaths.getPath("gorzrqdetail"))
                                    .withString("key_skip_param", url).navigate();
                        } else {
                            // Any source not listed here makes the same dispatch as source "5".
                            TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", searchHistory.getCode());
                        }
                    }
                    else {
                        ToastUtils2.showToast(context, "暂无信息");
                    }
                }
            }
        }
    }
}
