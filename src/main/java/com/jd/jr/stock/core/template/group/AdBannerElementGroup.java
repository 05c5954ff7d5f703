/*
 * Shows an auto-rotating ad banner. initParams parses the ads from the group data and reads the
 * colour and height options from ext, and initView applies them to the indicator and the pager
 * size. With more than one ad, the RotatePagerAdapter reports Integer.MAX_VALUE pages, so the
 * pager can keep moving forward. While attached, the group registers with RefreshManager, and each
 * onTemplateRefresh call advances one page unless the user has just dragged. Selecting a page
 * reports an exposure for the real ad index, and a click opens the ad's jump target and reports a
 * click.
 */
package com.jd.jr.stock.core.template.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.element.AdBannerElement;
import com.jd.jr.stock.frame.adapter.RotatePagerAdapter;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.jd.jr.stock.frame.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class AdBannerElementGroup extends BaseElementGroup {
    private CustomViewPager mViewPager;
    private CustomPointIndicator mIndicator;
    private AddBannerPagerAdapter mAdapter;
    private List<AdItemBean> adItemBeen;
    /**
     * Set when the user starts a drag and cleared by the next autoRefresh, which then skips one
     * advance.
     */
    private boolean isDraging;//是否正在拖动
    private String normalColor;
    private String selectedColor;
    /**
     * Banner height from ext; it is halved before use, and any value of 0 or below selects the
     * default base.
     */
    private int bannerHeight;

    public AdBannerElementGroup(@NonNull Context context, ElementGroupBean egBean) {
        super(context, egBean);
    }

    @Override
    protected void initParams() {
        adItemBeen = new ArrayList<>();
        // The ads come from the group's raw data, turned into JSON text and parsed into AdItemBean
        // objects.
        adItemBeen = JSONArray.parseArray(groupBean.getData().toJSONString(), AdItemBean.class);
        if (ext != null) {
            normalColor = ext.getString("normalColor");
            selectedColor = ext.getString("selectedColor");
            bannerHeight = (int) NumberUtils.parseNumber(ext.getString("bannerHeight"));
        }
        // If the adapter already exists, initView has run, so the adapter is told that adItemBeen
        // was replaced.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.element_group_ad_banner, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mIndicator = (CustomPointIndicator) findViewById(R.id.indicator_ad_banner);
        // Grey and blue are used when ext gives no colour; a non-empty string that is not a colour
        // makes Color.parseColor throw.
        mIndicator.setNormalColor(Color.parseColor(!TextUtils.isEmpty(normalColor)?normalColor:"#a5a5a5"));
        mIndicator.setSelectColor(Color.parseColor(!TextUtils.isEmpty(selectedColor)?selectedColor:"#3284ea"));

        // Heights are scaled from a 375-wide layout: bannerHeight 240 gives a base of 120, and on
        // a 1080-pixel-wide screen h = 120 * 1080 / 375 = 345 after integer division. Without
        // bannerHeight the base is 110.
        int bannerHeightNew = bannerHeight > 0 ? bannerHeight / 2 : 110;
        int h = bannerHeightNew * DeviceInfo2.getInstance(context).getScreenWidth() / 375;

        mViewPager = (CustomViewPager) findViewById(R.id.pager_ad_banner);
        mViewPager.getLayoutParams().height = h;
        mViewPager.setCanScroll(true);
        mAdapter = new AddBannerPagerAdapter(context);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With the endless count, position grows past the number of ads, and the modulo
                // maps it back: page 7 with 3 ads reports ad 1.
                if (adItemBeen != null && adItemBeen.size() > 0) {
                    reportExposure(position % adItemBeen.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDraging = true;
                }
            }
        });
        mViewPager.setCurrentItem(0);

        // The indicator shows only for two or more ads, the same case in which the adapter
        // rotates.
        if (adItemBeen != null && adItemBeen.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (groupBean != null) {
            // The listener key is floorId_egId, and onDetachedFromWindow removes it under the same
            // key, so both must be built the same way.
            RefreshManager.getInstance().addListener(groupBean.getFloorId() + "_" + groupBean.getEgId(), this, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (groupBean != null) {
            RefreshManager.getInstance().removeListener(groupBean.getFloorId() + "_" + groupBean.getEgId());
        }
    }

    @Override
    public void onTemplateRefresh() {
        // Nothing rotates for a single ad or while the group is not visible.
        if (isVisibile && adItemBeen != null && adItemBeen.size() > 1) {
            autoRefresh();
        }
    }

    private void autoRefresh() {
        if (!TemplateGroupFactory.isEnabled() && mViewPager != null
                && !mViewPager.isDragging()) {
            // A drag seen since the last call uses up this call: the flag is cleared and the page
            // the user dragged to stays put.
            if (isDraging) {
                isDraging = false;
            } else {
                // Moves to the next index; with the endless count it keeps going forward instead
                // of wrapping back to 0.
                int i = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(i, true);
            }
        }
    }

    @Override
    protected void trackPoint(JSONObject data, int position) {
        if (anchorBean != null && groupBean != null && dataJson != null) {
            // The item is looked up in dataJson by its position.
            JSONObject itemData = dataJson.getJSONObject(position);
            if (itemData != null) {
                StatisticsBuilder statisticsBuilder = new StatisticsBuilder()
                        .setPosition(groupBean.getFloorId(), groupBean.getEgId(), itemData.getString("id"))
                        .setOrder(groupBean.getFloorPosition() + "", "0", position + "")
                        .setMaterial("", itemData.getString("webTitle"));
                statisticsBuilder.reportClick(context, anchorBean.getEventId());
            }
        }
    }

    /**
     * @param position 广告在数据中的位置
     * @des 曝光
     */
    public void reportExposure(int position) {
        // An exposure is sent only while the group is visible and position lies inside dataJson;
        // the event id is a fixed string.
        if (checkIsVisible() && dataJson != null && groupBean != null && position < dataJson.size()) {
            JSONObject itemData = dataJson.getJSONObject(position);
            new StatisticsBuilder()
                    .setPosition(groupBean.getFloorId(), groupBean.getEgId(), itemData.getString("id"))
                    .setOrder(groupBean.getFloorPosition() + "", "", position + "")
                    .setMaterial("", itemData.getString("webTitle"))
                    .reportExposure(context, "jdgp_sdkhome_banner1");
        }
    }

    @Override
    public void refreshData(ElementGroupBean data) {
        super.refreshData(data);
        // Reports the first ad as exposed after each data refresh.
        reportExposure(0);
    }

    private class AddBannerPagerAdapter extends RotatePagerAdapter {
        private Context context;

        AddBannerPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Zero or one ad gives the real count, so a single banner does not scroll; more ads
            // give Integer.MAX_VALUE, and getItemCount reports the real size.
            return adItemBeen.size() <= 1 ? adItemBeen.size() : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateRotateItem(ViewGroup container, final int position) {
            // position is used directly as an index into adItemBeen here, and into dataJson in the
            // click handler.
            final AdItemBean adItemBean = adItemBeen.get(position);
            AdBannerElement adBannerElement = new AdBannerElement(context, adItemBean);
            adBannerElement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (groupBean != null && groupBean.isBackReload()) {
                        // When the group asks to be reloaded on return, a flag is saved under the
                        // page id before the jump.
                        TemplateGroupFactory.saveBoolean(groupBean.getPageId(), true);
                    }
                    if (adItemBean != null) {
                        Intent intent = IntentFactory.createIntent(context,
                                new Gson().toJson(adItemBean.jumpInfo));
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }

                    // Click tracking is skipped when position falls outside dataJson.
                    if (dataJson != null && dataJson.size() > 0 && position > -1 && position < dataJson.size()) {
                        JSONObject itemData = dataJson.getJSONObject(position);
                        if (itemData != null) {
                            trackPoint(itemData, position);
                        }
                    }
                }
            });

            container.addView(adBannerElement);
            return adBannerElement;
        }

        @Override
        public int getItemCount() {
            return adItemBeen != null ? adItemBeen.size() : 0;
        }
    }

}
