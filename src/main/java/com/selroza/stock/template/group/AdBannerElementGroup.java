/*
 * Shows a swipeable advertising banner that advances by itself every three seconds. initParams
 * parses the ad list, the optional dot colours and the optional height from ext. initView reads
 * those values to size the pager, colour the indicator and decide whether the indicator is shown,
 * so it sees its defaults if they are not yet set. With more than one ad the adapter reports
 * Integer.MAX_VALUE pages so the pager can keep moving forward, while getItemCount gives
 * RotatePagerAdapter the real ad count. An InnerHandler message loop drives the auto-advance: it
 * starts on attach or when the view becomes visible and is cleared when the view is hidden or
 * detached, and isDraging lets a user swipe hold back one tick.
 */
package com.selroza.stock.template.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.jump.AdJumpUtils;
import com.selroza.core.template.BaseElementGroup;
import com.jd.jr.stock.frame.adapter.RotatePagerAdapter;
import com.selroza.frame.bean.AdItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.utils.ScreenUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.selroza.frame.widget.CustomViewPager;
import com.selroza.stock.template.element.AdBannerElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 广告区元素节点，可以滑动
 */
public class AdBannerElementGroup extends BaseElementGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parsed from the group's data in initParams; read by the adapter and by initView's indicator
     * check.
     */
    private List<AdItemBean> adItemBeen;
    private CustomViewPager mViewPager;
    private CustomPointIndicator mIndicator;
    /**
     * Last selected pager position, written by the page-change listener.
     */
    private int currentPage = 0;
    private Handler mHandler;
    private AddBannerPagerAdapter mAdapter;
    /**
     * Taken from ext; initView halves it, and 0 or less means the default height is used.
     */
    private int bannerHeight;
    private String normalColor;//默认点的颜色
    private String selectedColor;//选中点的颜色
    /**
     * Set when the user starts dragging and cleared by the next auto-advance tick, which then
     * skips moving the page once.
     */
    private boolean isDraging;//是否在滑动

    public AdBannerElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    public void initParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12758, new Class[0], Void.TYPE);
            return;
        }
        adItemBeen = new ArrayList<>();
        // The group's data is serialised back to a JSON string and parsed into AdItemBean objects.
        adItemBeen = JSONArray.parseArray(groupBean.getData().toJSONString(), AdItemBean.class);
        // Without ext the colours stay null and bannerHeight stays 0, which initView turns into
        // its default colours and height.
        if (ext != null) {
            normalColor = ext.getString("normalColor");
            selectedColor = ext.getString("selectedColor");
            bannerHeight = (int) NumberUtils.parseNumber(ext.getString("bannerHeight"));
        }
        // On a later call, once initView has created the adapter, the adapter is told the data
        // changed.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12759, new Class[0], Void.TYPE);
        } else {
            addView(LayoutInflater.from(context).inflate(R.layout.element_group_ad_banner, null), -1, -2);

            mIndicator = (CustomPointIndicator) findViewById(R.id.indicator_ad_banner);
            // An empty or missing colour from ext falls back to a fixed default; the same holds
            // for the selected colour on the next line.
            mIndicator.setNormalColor(Color.parseColor(TextUtils.isEmpty(normalColor) ? "#a5a5a5" : normalColor));
            mIndicator.setSelectColor(Color.parseColor(TextUtils.isEmpty(selectedColor) ? "#3284ea" : selectedColor));
            // Example: a bannerHeight of 300 gives 150, and no bannerHeight gives 235. The value
            // is then scaled by screen width over 375, so on a 750-pixel-wide screen 235 becomes
            // 470 pixels. The multiplication comes before the integer division, so less is lost to
            // rounding.
            int height = bannerHeight > 0 ? bannerHeight / 2 : 235;
            int viewPagerHeight = height * ScreenUtils.getInstance(context).getScreenWidth() / 375;
            mViewPager = (CustomViewPager) findViewById(R.id.pager_ad_banner);
            mViewPager.getLayoutParams().height = viewPagerHeight;
            mViewPager.setScanScroll(true);
            mAdapter = new AddBannerPagerAdapter(context);
            mViewPager.setAdapter(mAdapter);
            mIndicator.setViewPager(mViewPager);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onPageScrollStateChanged(int state) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 12752, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 12752, new Class[]{int.class}, Void.TYPE);
                    } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        isDraging = true;
                    }
                }


                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12751, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12751, new Class[]{int.class}, Void.TYPE);
                    } else {
                        // This is the raw pager position, which can be far larger than the ad
                        // count when the adapter reports Integer.MAX_VALUE pages.
                        currentPage = position;
                    }
                }
            });

            mViewPager.setCurrentItem(0);
            // The indicator is shown only with more than one ad, the same threshold at which the
            // adapter switches to an endless count.
            if (adItemBeen != null && adItemBeen.size() > 1) {
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                mIndicator.setVisibility(View.GONE);
            }


            initBottomMore(new OnMoreClickListener() {
                @Override
                public void onClick(View view) {


                }
            });

            // Created last, so the null check in onAttachedToWindow skips starting the loop if
            // initView has not run.
            mHandler = new InnerHandler();
        }
    }


    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12760, new Class[0], Void.TYPE);
        } else {
            super.onAttachedToWindow();
            // Restarts the loop. Pending messages are dropped first, so attaching again cannot
            // leave two ticks queued.
            if (mHandler != null && getVisibility() == VISIBLE) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12761, new Class[0], Void.TYPE);
        } else {
            super.onDetachedFromWindow();
            // Clears every pending tick so nothing advances the pager after the view leaves the
            // window.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 12762, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 12762, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            super.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 12763, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 12763, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else {
            super.onVisibilityChanged(changedView, visibility);
            // VISIBLE restarts the three-second countdown from now; any other visibility stops it.
            if (visibility == VISIBLE) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(1, 3000);
            } else {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    private void autoRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12764, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12764, new Class[0], Void.TYPE);
            return;
        }
        // A tick does nothing while the user is still dragging. If a drag started since the last
        // tick, the tick only clears the flag, so the page stays put for one more cycle. Otherwise
        // the pager animates one position forward: at position 5 it moves to 6.
        if (mViewPager != null && !mViewPager.isDragging()) {
            if (isDraging) {
                isDraging = false;
            } else {
                int currentItem = mViewPager.getCurrentItem() + 1;
                LogUtils.debug("xyz", "currentItem " + currentItem);
                mViewPager.setCurrentItem(currentItem, true);
            }
        }
    }


    /**
     * Wraps currentPage within the ad count: with 3 ads, 0 gives 1, 1 gives 2 and 2 gives 0. With
     * no pager or no ads it gives 0.
     */
    private int getNextPageIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12765, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12765, new Class[0], Integer.TYPE)).intValue();
        } else if (mViewPager == null || adItemBeen == null || adItemBeen.size() <= 0) {
            return 0;
        } else {
            int totalCount = adItemBeen.size();
            int page = 0;
            if (currentPage < (totalCount - 1)) {
                page = currentPage + 1;
            }
            return page;
        }
    }

    /**
     * 广告viewpager的适配器
     */
    private class AddBannerPagerAdapter extends RotatePagerAdapter {
        public ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        AddBannerPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // With zero or one ad the real count is used, so a single ad cannot be swiped. With
            // two or more, the pager sees Integer.MAX_VALUE pages so it can keep advancing.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12754, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12754, new Class[0], Integer.TYPE)).intValue() : adItemBeen.size() <= 1 ? adItemBeen.size() : Integer.MAX_VALUE;
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12756, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12756, new Class[0], Integer.TYPE)).intValue();
            }
            // The real number of ads, or 0 when the list is null.
            return adItemBeen != null ? adItemBeen.size() : 0;
        }

        @Override
        public Object instantiateRotateItem(ViewGroup container, final int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 12755, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 12755, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            } else {
                // The position received here is used directly as an index into the ad list.
                final AdItemBean adItemBean = adItemBeen.get(position);
                final AdBannerElement addView = new AdBannerElement(context, adItemBean);
                addView.setOnClickListener(new OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12753, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12753, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Opens the ad's target first. A tracking point is recorded only when
                        // position is a valid index into dataJson, so a length mismatch skips
                        // tracking rather than reading out of range.
                        AdJumpUtils.jump(context, adItemBean);
                        if (dataJson != null && dataJson.size() > 0 && position > -1 && position < dataJson.size()) {
                            JSONObject jsonObject = dataJson.getJSONObject(position);
                            if (jsonObject != null) {
                                trackPoint(jsonObject, position);
                            }
                        }
                    }
                });
                // The page view is both added to the container and returned as the key the pager
                // uses to identify this page.
                container.addView(addView);
                return addView;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that ran initView.
     */
    class InnerHandler extends Handler {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12757, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12757, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);

            // Each message of type 1 advances the banner and schedules the next tick 3000 ms
            // later. The loop goes on until onVisibilityChanged or a detach clears the messages.
            if (msg.what == 1) {
                autoRefresh();
                // Clears queued ticks before posting the next, so at most one tick is pending at a
                // time.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    }
}
