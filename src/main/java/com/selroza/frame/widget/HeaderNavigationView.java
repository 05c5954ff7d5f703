/*
 * Lays out a horizontal bar of HeaderNavigationItemView tabs built from ChannelNavBean entries
 * inside one inner container. Three parallel sequences are always inserted at the same index: the
 * bean list, the tab view list and the container's children, so position i means the same tab in
 * each. Every insertion goes through addChannelAt, which copies the current colors and text size
 * into the new tab and then restyles all tabs so that only the ends carry the left and right
 * frames. A tab click looks up the tab's current position, updates selection across all tabs and
 * reports that position to OnTabChangeListener.
 */
package com.selroza.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroza.frame.R;
import com.jd.jr.stock.core.template.bean.ChannelNavBean;
import com.selroza.frame.bean.PageNavigationBean;
import com.jd.jr.stock.frame.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HeaderNavigationView extends LinearLayout {

    private Context          context;
    private LinearLayout     tabContainer;

    private int              selectedColor;
    private int              normalColor;
    private int              textSize;

    private int              tabNum;
    private int              itemHeight;
    private int              itemWidth;

    private List<PageNavigationBean> pageBeans     = new ArrayList<>();
    private List<ChannelNavBean>     channelBeans  = new ArrayList<>();
    private List<HeaderNavigationItemView>   tabViews      = new ArrayList<>();

    private OnTabChangeListener          tabChangeListener;
    /**
     * The index that a newly created tab compares against to start selected. setChannels resets it
     * to 0 and tab clicks change it, but selectTab does not.
     */
    private int                          selectedIndex = 0;

    public HeaderNavigationView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
        initView();
    }

    public HeaderNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
        initView();
    }

    public HeaderNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
        initView();
    }

    /**
     * Without attributes, fixed defaults are used: items 30dp tall and 60dp wide, white selected
     * text and hint-colored normal text. With attributes, each value falls back to the same
     * default when absent, and the TypedArray is recycled after reading.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            this.selectedColor = context.getResources().getColor(R.color.white);
            this.normalColor = context.getResources().getColor(R.color.common_color_hint);
            this.textSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_level_16);
            this.itemHeight = DensityUtils.dip2px(context, 30.0f);
            this.itemWidth = DensityUtils.dip2px(context, 60.0f);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderNavigationView);
            this.tabNum = a.getInt(R.styleable.HeaderNavigationView_tabNum, 0);
            this.selectedColor = a.getColor(R.styleable.HeaderNavigationView_itemTabSelectedColor,
                    context.getResources().getColor(R.color.white));
            this.normalColor = a.getColor(R.styleable.HeaderNavigationView_itemTabNoSelectedColor,
                    context.getResources().getColor(R.color.common_color_hint));
            this.textSize = a.getDimensionPixelSize(R.styleable.HeaderNavigationView_itemTabTextSize,
                    context.getResources().getDimensionPixelSize(R.dimen.font_size_level_16));
            this.itemHeight = a.getDimensionPixelSize(R.styleable.HeaderNavigationView_itemTabHeight,
                    DensityUtils.dip2px(context, 30.0f));
            this.itemWidth = a.getDimensionPixelSize(R.styleable.HeaderNavigationView_itemTabWidth,
                    DensityUtils.dip2px(context, 60.0f));
            a.recycle();
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        this.removeAllViews();
        // Tabs live in this wrap-content container rather than in the view itself, so clearing
        // them only needs tabContainer.removeAllViews.
        this.tabContainer = new LinearLayout(this.context);
        this.tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_title_height)));
        this.tabContainer.setGravity(Gravity.CENTER);
        addView(this.tabContainer);
    }

    public void addChannel(ChannelNavBean channelBean, boolean isClear) {
        // Clearing empties all three sequences together so they stay aligned.
        if (isClear) {
            tabContainer.removeAllViews();
            tabViews.clear();
            channelBeans.clear();
        }
        // A null bean becomes an empty-titled tab here, whereas addChannelAt drops a null.
        if (channelBean == null) {
            channelBean = new ChannelNavBean();
            channelBean.setChannelName("");
        }
        // Inserting at the current size places the tab last.
        addChannelAt(channelBean, channelBeans.size());
    }

    public void setChannels(List<ChannelNavBean> channelBeans) {
        // The selection reset happens even for a null or empty list, which leaves the current tabs
        // in place.
        selectedIndex = 0;
        if (channelBeans != null && channelBeans.size() > 0) {
            tabContainer.removeAllViews();
            tabViews.clear();
            this.channelBeans.clear();
            for (ChannelNavBean bean : channelBeans) {
                addChannel(bean, false);
            }
        }
    }

    public void addChannelAt(ChannelNavBean channelBean, int index) {
        if (channelBean == null) {
            return;
        }
        // index must be in 0..size, or List.add throws IndexOutOfBoundsException before any view
        // is created.
        channelBeans.add(index, channelBean);
        // The tab starts selected only if its insertion index equals selectedIndex. The index also
        // sets the title's margin and is not updated when later insertions shift the tab.
        HeaderNavigationItemView tabView = new HeaderNavigationItemView(this.context, itemHeight, itemWidth,
                channelBean.getChannelName(), channelBean.getLabelUrl(), index, selectedIndex != index ? false : true);

        bindTabListener(index, tabView);
        tabViews.add(index, tabView);
        this.tabContainer.addView(tabView, index);
        // Restyling every tab after each insert moves the end frames; for example, appending a
        // third tab turns the old last tab into a middle one.
        refreshTabStyles();
    }

    /**
     * 选择tab
     *
     * @param selectIndex
     */
    public void selectTab(int tabnum, int selectIndex) {
        // Clamps so that a count larger than the tab list (e.g. 5 with 3 tabs) becomes 3 and get
        // does not throw. An out-of-range selectIndex leaves every visited tab unselected.
        if (tabnum > tabViews.size()) {
            tabnum = tabViews.size();
        }
        for (int i = 0; i < tabnum; i++) {
            tabViews.get(i).setIsSelected(i == selectIndex);
        }
    }

    /**
     * 绑定tab的点击事件
     *
     * @param tabView
     */
    private void bindTabListener(final int index, final HeaderNavigationItemView tabView) {
        // Colors and text size are copied at bind time, so setTabTextColor only affects tabs added
        // afterward.
        tabView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,
                getResources().getDimensionPixelSize(R.dimen.title_bar_title_height)));
        tabView.setTitleColor(selectedColor, normalColor);
        tabView.setTitleTextSize(textSize);

        tabView.setOnTabTitleClickListener(new HeaderNavigationItemView.OnTabTitleClickListener() {
            @Override
            public void onTabTitleClick() {
                // The position is looked up at click time, so tabs inserted earlier do not shift it.
                selectedIndex = tabViews.indexOf(tabView);
                // channelBeans and tabViews have equal size, so this covers every tab; the
                // listener is called after the restyle.
                selectTab(channelBeans.size(), selectedIndex);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(selectedIndex);
                }
            }
        });
    }

    /**
     * 修改tab状态
     */
    public void refreshTabStyles() {
        // An empty list skips the single-tab case and reaches the loop, which does nothing.
        if (tabViews == null) {
            return;
        } else if (tabViews.size() == 1) {
            tabViews.get(0).setIsFirstTab(true);
            tabViews.get(0).setIsLastTab(true);
            tabViews.get(0).updateStyle();
        } else {
            for (int i = 0; i < tabViews.size(); i++) {
                if (i == 0) {
                    tabViews.get(i).setIsFirstTab(true);
                    tabViews.get(i).setIsLastTab(false);
                } else if (i == tabViews.size() - 1) {
                    tabViews.get(i).setIsFirstTab(false);
                    tabViews.get(i).setIsLastTab(true);
                } else {
                    tabViews.get(i).setIsFirstTab(false);
                    tabViews.get(i).setIsLastTab(false);
                }
                // updateStyle is called directly because setIsSelected would skip restyling when
                // the selection is unchanged.
                tabViews.get(i).updateStyle();
            }
        }
    }

    public void setTabTextColor(int selectedColor, int nomalColor) {
        // The arguments are color resource ids, not color values; they are resolved here.
        this.selectedColor = context.getResources().getColor(selectedColor);
        this.normalColor = context.getResources().getColor(nomalColor);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public interface OnTabChangeListener {
        void onTabChanged(int position);
    }
}
