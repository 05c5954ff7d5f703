/*
 * Lists themes vertically, parsing the element array into MarketHotThemeBean items. Each row shows
 * an icon, a title and a subtitle. initView and fillElementGroup each push the current icons into
 * the adapter, so whichever runs last decides what is displayed. Tapping a row starts its jumpInfo
 * intent through IntentFactory and reports a click for that row's index in dataJson.
 */
package com.jd.jr.stock.core.template.group.marketplace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.MarketHotThemeBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;

import java.util.List;

/**
 * 分类图标
 */
public class MarketPlaceIconMenuVertGroup extends BaseElementGroup {
    private CustomRecyclerView rvIconListView;
    private List<MarketHotThemeBean> icons;
    private IconAdapter iconAdapter;

    public MarketPlaceIconMenuVertGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.element_group_market_icon_vert, null);
        addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rvIconListView = findViewById(R.id.rv_new_icon_list_view);
        // CustomLinearLayoutManager is set to vertical so rows stack top to bottom.
        LinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvIconListView.setLayoutManager(mLayoutManager);
        iconAdapter = new IconAdapter(context);
        rvIconListView.setAdapter(iconAdapter);
        // If fillElementGroup has already run, this shows the parsed icons; otherwise icons is
        // still null here.
        iconAdapter.refresh(icons);
    }

    @Override
    public void fillElementGroup(JSONArray elements) {
        icons = JSONArray.parseArray(elements.toJSONString(), MarketHotThemeBean.class);
        // The adapter exists only after initView, so a fill that comes earlier just stores icons
        // for initView to use.
        if (iconAdapter!=null) {
            iconAdapter.refresh(icons);
        }
    }

    @Override
    protected void trackPoint(JSONObject data, int position) {
        if (anchorBean == null || groupBean == null || dataJson == null) {
            return;
        }
        // The record comes from dataJson at the row index, not from the data argument.
        JSONObject jsonObject = dataJson.getJSONObject(position);
        if (jsonObject != null) {
            new StatisticsBuilder()
                    .setPosition(groupBean.getFloorId(), groupBean.getEgId(), jsonObject.getString("id"))
                    .setOrder(groupBean.getFloorPosition() + "", "0", position + "")
                    .setMaterial("", jsonObject.getString("title"))
                    .reportClick(context, anchorBean.getEventId());
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlMainLayout;
        private ImageView ivIconView;
        private TextView tvTopText;
        private TextView tvBottomText;

        ItemViewHolder(View itemView) {
            super(itemView);
            // Rows are inflated without a parent, so the root gets match-parent width and
            // wrap-content height here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rlMainLayout = itemView.findViewById(R.id.rl_main_layout);
            ivIconView = itemView.findViewById(R.id.iv_icon_view);
            tvTopText = itemView.findViewById(R.id.tv_top_text);
            tvBottomText = itemView.findViewById(R.id.tv_bottom_text);

            rlMainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the bean that bindView put on rlMainLayout, the same view this
                    // listener is attached to.
                    MarketHotThemeBean iconBean = (MarketHotThemeBean) view.getTag();
                    if (iconBean != null) {
                        // 跳转
                        Intent intent = IntentFactory.createIntent(context, iconBean.jumpInfo);
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                        if (dataJson != null && dataJson.size() > 0) {
                            // Only indexes within dataJson are reported, so a row beyond it opens
                            // its intent but reports nothing.
                            if (iconBean.position > -1 && iconBean.position < dataJson.size()) {
                                JSONObject jsonObject = dataJson.getJSONObject(iconBean.position);
                                if (jsonObject != null) {
                                    trackPoint(jsonObject, iconBean.position);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    class IconAdapter extends AbstractRecyclerAdapter<MarketHotThemeBean> {
        private Context context;

        public IconAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            return new MarketPlaceIconMenuVertGroup.ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.element_group_market_icon_vert_item, null, false));
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MarketPlaceIconMenuVertGroup.ItemViewHolder) {
                MarketPlaceIconMenuVertGroup.ItemViewHolder itemViewHolder = (MarketPlaceIconMenuVertGroup.ItemViewHolder) holder;
                if (getList() != null && position < getList().size()) {
                    MarketHotThemeBean iconBean = getList().get(position);
                    // The index is stored on the bean for the click handler's dataJson lookup.
                    iconBean.position = position;
                    // The tag goes on rlMainLayout because that view's click listener reads it.
                    itemViewHolder.rlMainLayout.setTag(iconBean);
                    itemViewHolder.tvTopText.setText(iconBean.title);
                    itemViewHolder.tvBottomText.setText(iconBean.subTitle);

                    ImageHelper.displayImage(iconBean.iconUrl, itemViewHolder.ivIconView);
                }
            }
        }
    }
}
