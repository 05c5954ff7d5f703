/*
 * Shows icon images in a horizontal RecyclerView, parsing the element array into MarketNewIconBean
 * items. fillElementGroup works out pixel sizes from the ext config. In scroll mode each image
 * uses a fixed size taken as half the configured width and height, with defaults of 110 by 66.
 * Otherwise the icons share the screen width, with 15dp padding per side and itemSpace gaps
 * between them, and the height keeps the configured aspect ratio. IconAdapter reads the shared
 * size fields at bind time, and tapping an icon starts its jumpInfo intent and reports a click.
 */
package com.jd.jr.stock.core.template.group.marketplace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.MarketNewIconBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;

import java.util.List;

/**
 * 分类图标
 */
public class MarketPlaceIconMenuHoriGroup extends BaseElementGroup {
    private CustomRecyclerView rvIconListView;
    private List<MarketNewIconBean> icons;
    private IconAdapter iconAdapter;
    private boolean isScroll;
    /**
     * imgWidth, imgHeight and itemSpace are pixel sizes written in fillElementGroup and read by
     * ItemViewHolder and IconAdapter.bindView; they stay 0 until a fill with ext present.
     */
    private int imgWidth;
    private int leftRightPadding;
    private int itemSpace;
    private int imgHeight;
    private View groupSpaceView;

    public MarketPlaceIconMenuHoriGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.element_group_market_icon_hori, null);
        addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rvIconListView = findViewById(R.id.rv_new_icon_list_view);
        // Horizontal and not reversed, so icons run left to right in list order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        rvIconListView.setLayoutManager(mLayoutManager);
        groupSpaceView = findViewById(R.id.v_group_space_view);
        iconAdapter = new IconAdapter(context);
        rvIconListView.setAdapter(iconAdapter);


    }

    @Override
    public void fillElementGroup(JSONArray elements) {
        // Round-trips through a JSON string so fastjson can map each element to a bean.
        icons = JSONArray.parseArray(elements.toJSONString(), MarketNewIconBean.class);
        if (ext != null) {
            // COMPLEX_UNIT_PX returns its value unchanged, so itemSpace is the configured number
            // used directly as pixels.
            itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, NumberUtils.parseInt(ext.getString("itemSpace")), context.getResources().getDisplayMetrics());
            // 15dp converted to pixels for one side, e.g. 45px at density 3.
            leftRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
            isScroll = StringUtils.isTrue(ext.getString("isScroll"));
            int screenWidth = DeviceInfo2.getInstance(context).getScreenWidth();
            int widthConfig = NumberUtils.parseInt(ext.getString("imgWidth"));
            // The configured width is halved with integer division (220 gives 110, 221 gives 110),
            // and 0 falls back to 110; the height on the next lines follows the same rule with a
            // default of 66.
            int imgWidthTemp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, widthConfig == 0 ? 110 : widthConfig / 2, context.getResources().getDisplayMetrics());
            int heightConfig = NumberUtils.parseInt(ext.getString("imgHeight"));
            int imgHeightTemp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, heightConfig == 0 ? 66 : heightConfig / 2, context.getResources().getDisplayMetrics());
            // Scroll mode uses the fixed sizes and leaves groupSpaceView unchanged.
            if (isScroll) {
                imgWidth = imgWidthTemp;
                imgHeight = imgHeightTemp;
            } else {
                if (icons != null && icons.size() > 0) {
                    // E.g. screen 1080, padding 45, itemSpace 20, 4 icons: (1080 - 90 - 60) / 4 =
                    // 232 after integer division. With no icons, imgWidth keeps its previous
                    // value.
                    imgWidth = (screenWidth - leftRightPadding * 2 - itemSpace * (icons.size() - 1)) / icons.size();
                }
                if (imgWidthTemp != 0) {
                    // Multiplying before dividing keeps the aspect ratio in integer math, e.g. 66
                    // * 232 / 110 = 139; the guard avoids dividing by zero when the halved width
                    // is 0.
                    imgHeight = imgHeightTemp * imgWidth / imgWidthTemp;
                }
                // Sizes the group spacer to one gap wide and one image tall, only in non-scroll
                // mode.
                groupSpaceView.getLayoutParams().width = itemSpace;
                groupSpaceView.getLayoutParams().height = imgHeight;
            }
        }
        // This sits outside the ext branch, so with ext null the list height is whatever the last
        // fill set, 0 on the first.
        rvIconListView.getLayoutParams().height = imgHeight;
        iconAdapter.refresh(icons);
    }

    @Override
    protected void trackPoint(JSONObject data, int position) {
        if (anchorBean == null || groupBean == null || dataJson == null) {
            return;
        }
        // The record is looked up in dataJson by list index, and the second order field is "0".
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
        View spaceView;
        LinearLayout iconLayout;
        ImageView iconView;

        ItemViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.v_element_space_view);
            iconLayout = itemView.findViewById(R.id.ll_element_icon_layout);
            iconView = itemView.findViewById(R.id.iv_element_icon_view);

            // Holders take the current sizes when created; bindView sets them again, so holders
            // made before a later fill still get the new sizes.
            iconLayout.getLayoutParams().width = imgWidth;
            iconLayout.getLayoutParams().height = imgHeight;

            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the bean that bindView set on this icon, and its position field
                    // was written at the same time.
                    MarketNewIconBean iconBean = (MarketNewIconBean) view.getTag();
                    if (iconBean != null) {
                        // 跳转
                        Intent intent = IntentFactory.createIntent(context, iconBean.jumpInfo);
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                        if (dataJson != null && dataJson.size() > 0) {
                            // The range check keeps a stale or unset position from indexing past
                            // dataJson.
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

    class IconAdapter extends AbstractRecyclerAdapter<MarketNewIconBean> {
        private Context context;

        public IconAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; ItemViewHolder then sets the icon layout's size itself.
            return new MarketPlaceIconMenuHoriGroup.ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.element_group_market_icon_hori_item, null, false));
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MarketPlaceIconMenuHoriGroup.ItemViewHolder) {
                MarketPlaceIconMenuHoriGroup.ItemViewHolder itemViewHolder = (MarketPlaceIconMenuHoriGroup.ItemViewHolder) holder;
                if (getList() != null && position < getList().size()) {
                    MarketNewIconBean iconBean = getList().get(position);
                    if (iconBean != null) {
                        // The index is stored on the bean so the click handler can find the
                        // matching dataJson record.
                        iconBean.position = position;
                        itemViewHolder.iconView.setTag(iconBean);
                        ImageHelper.displayImage(iconBean.iconUrl, itemViewHolder.iconView);
                        // The first item gets no leading gap and every later one gets itemSpace,
                        // so n icons have n - 1 gaps, matching the width formula.
                        itemViewHolder.spaceView.getLayoutParams().width = position == 0 ? 0 : itemSpace;
                        itemViewHolder.spaceView.getLayoutParams().height = imgHeight;
                        itemViewHolder.iconLayout.getLayoutParams().width = imgWidth;
                        itemViewHolder.iconLayout.getLayoutParams().height = imgHeight;
                    }

                }
            }
        }
    }
}
