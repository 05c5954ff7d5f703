/*
 * Adapts a list of saved search histories to grid cells: each cell shows the name, the vcode or
 * else the code, either an add icon or a followed label, and a US or HK market icon. The list is
 * held by reference, so when SearchHistoryListAdapter passes its own list, its edits show here
 * after notifyDataSetChanged. A tap on the add icon goes to the OperationListener, which
 * setSearchActionListener can build around a SearchActionListener.
 */
package com.selroza.stock.selfselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.db.dao.SearchHistory;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.selfselect.listener.OperationListener;
import com.selroza.stock.selfselect.listener.SearchActionListener;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<SearchHistory> histories;
    protected OperationListener listener;


    /**
     * Keeps the caller's list itself rather than a copy; a null list shows no cells.
     */
    public SearchHistoryAdapter(Context context, List<SearchHistory> list) {
        this.context = context;
        this.histories = list;
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int i) {
        return getHistory(i);
    }

    public SearchHistory getHistory(int i) {
        return histories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        GridItemHolder holder;
        // Inflates a cell only when there is no view to reuse; a reused view carries its
        // GridItemHolder in its tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.self_new_search_grid_item, viewGroup, false);
            holder = new GridItemHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (GridItemHolder) convertView.getTag();
        }
        SearchHistory searchHistory = histories.get(i);
        bindHolder(holder, searchHistory);
        return convertView;
    }

    private void bindHolder(GridItemHolder holder, final SearchHistory history) {
        holder.nameView.setText(history.getName());
        // An empty vcode falls back to the code for the description line.
        String desStr = StringUtils.isEmpty(history.getVcode()) ? history.getCode() : history.getVcode();
        holder.describeView.setText(desStr);
        //region 设置是否是已关注的股票
        if (history.getIsAtt()) {
            // A followed entry hides the add icon and shows the attention_stock text in its place;
            // otherwise the icon shows and the text hides.
            holder.addView.setVisibility(View.GONE);
            holder.operatedView.setText(R.string.attention_stock);
            holder.operatedView.setVisibility(View.VISIBLE);
        }
        else {
            holder.addView.setVisibility(View.VISIBLE);
            holder.operatedView.setVisibility(View.GONE);
        }
        //endregion
        //region 绘制交易品种图标
        if ("US".equals(history.getMarket())) {
            // Only the markets "US" and "HK" get an icon; any other or null market hides it.
            holder.marketSignView.setVisibility(View.VISIBLE);
            holder.marketSignView.setImageResource(R.mipmap.self_select_us_stock_sign_bg);
        }
        else if ("HK".equals(history.getMarket())) {
            holder.marketSignView.setVisibility(View.VISIBLE);
            holder.marketSignView.setImageResource(R.mipmap.self_select_hk_stock_sign_bg);
        }
        else {
            holder.marketSignView.setVisibility(View.GONE);
        }
        //endregion
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives the
                // tap; the position passed is 0 and the entry itself travels as the object.
                if (listener != null) {
                    listener.onOperationClick(0, history);
                }
            }
        });
    }

    /**
     * Holds the cell's child views, looked up once when the cell is inflated.
     */
    class GridItemHolder extends SelectableViewHolder {

        private TextView nameView;
        private TextView describeView;
        private TextView operatedView;
        private ImageView addView;
        private ImageView marketSignView;
        private LinearLayout itemLayout;

        public GridItemHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_search_list_item_name);
            this.describeView = (TextView) view.findViewById(R.id.tv_search_list_item_describe);
            this.addView = (ImageView) view.findViewById(R.id.iv_operation_add);
            this.marketSignView = (ImageView) view.findViewById(R.id.tv_self_select_us_stock_sign);
            this.operatedView = (TextView) view.findViewById(R.id.tv_operationed);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.ll_new_search_list_item);
        }
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    /** The search page's form of setListener: the add icon's click goes to onItemAction. */
    public void setSearchActionListener(final SearchActionListener actionListener) {
        // Wraps the SearchActionListener in an OperationListener that forwards position and object
        // unchanged to onItemAction.
        setListener(new OperationListener() {
            @Override
            public void onOperationClick(int position, Object object) {
                actionListener.onItemAction(position, object);
            }
        });
    }
}
