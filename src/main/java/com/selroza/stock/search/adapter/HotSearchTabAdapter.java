/*
 * Feeds a RecyclerView of hot-search tabs: setTabs swaps in the list and redraws, and
 * onBindViewHolder fills each row's name and optional coloured flag badge. Binding also stores the
 * row's position, name and jumpInfo as view tags. One click listener, set through
 * setItemClickListener, is shared by every row and reads those tags to learn which tab was tapped.
 * It is attached when a holder is created, so it must be set before the list is first laid out.
 */
package com.selroza.stock.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.SearchTabContainer;

import java.util.ArrayList;
import java.util.List;

public class HotSearchTabAdapter extends RecyclerView.Adapter<HotSearchTabAdapter.HotSearchTabHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<SearchTabContainer.SearchTab> tabs;
    private View.OnClickListener itemClickListener = null;

    public HotSearchTabAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        tabs = new ArrayList<>();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //设置数据
    public void setTabs(List<SearchTabContainer.SearchTab> items) {
        tabs.clear();
        this.tabs = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotSearchTabHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_hot_search_tab, null);
        return new HotSearchTabHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotSearchTabHolder hotSearchTabHolder, int i) {
        SearchTabContainer.SearchTab tab = tabs.get(i);
        if (tab == null)
            return;
        //名称
        if (!StringUtils.isEmpty(tab.name)) {
            hotSearchTabHolder.nameView.setText(tab.name);
        } else {
            hotSearchTabHolder.nameView.setText("");
        }
        //标签
        if (!StringUtils.isEmpty(tab.flag)) {
            hotSearchTabHolder.flagView.setText(tab.flag);
            // The background must be a GradientDrawable (a shape) or this cast fails; mutate()
            // gives this view its own copy, so recolouring one badge does not recolour others that
            // share the same drawable.
            GradientDrawable drawable = (GradientDrawable) hotSearchTabHolder.flagView.getBackground().mutate();
            // parseColor throws on a null or unrecognised colour string such as "red1", and those
            // cases fall back to #ff0000.
            try {
                drawable.setColor(Color.parseColor(tab.color));
            } catch (Exception e) {
                drawable.setColor(Color.parseColor("#ff0000"));
            }
            hotSearchTabHolder.flagView.setVisibility(View.VISIBLE);
        } else {
            hotSearchTabHolder.flagView.setVisibility(View.GONE);
            hotSearchTabHolder.flagView.setText(tab.flag);
        }
        //标签
        hotSearchTabHolder.itemView.setTag(R.id.position, i);
        hotSearchTabHolder.itemView.setTag(R.id.title, tab.name);
        hotSearchTabHolder.itemView.setTag(tab.jumpInfo);
    }


    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }


    class HotSearchTabHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView flagView;

        public HotSearchTabHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_tab_name);
            flagView = (TextView) view.findViewById(R.id.tv_tag);

            if (itemClickListener != null) {
                itemView.setOnClickListener(itemClickListener);
            }
        }
    }
}
