/*
 * Shows a horizontal, scrolling row of text tabs built from a list of item beans, styles the
 * selected tab bold in the selected colour, and reports user clicks that change the selection.
 * setData rebuilds the tabs and raises pendingLayout. The layout-change listener set up in
 * initViews then clamps the selection and calls relayoutTabs. When the tabs together fit within
 * the screen width, relayoutTabs stretches the narrower ones so the row fills the screen. A
 * selection change restyles every tab and scrolls the bar so the neighbour on the side of movement
 * stays visible. Most methods first ask PatchProxy whether a replacement is registered for their
 * id and, if so, dispatch to it instead of running their body.
 */
package com.selroza.core.template.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.selroza.frame.bean.SlidingPageNavigationItemBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滑动的TAB导航栏，TAB总宽度不超过屏幕宽度时等分屏幕宽度
 */
public class SlidingPageNavigationBar extends HorizontalScrollView {
    /**
     * Shared by every instance; each PatchProxy.isSupport check below receives it to decide
     * whether to redirect the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ImageView moreButton;
    private LinearLayout tabContainer;
    /**
     * Every tab built by the last setData, in the order added; selectedIndex, previousIndex and
     * the scrolling code index into it.
     */
    private List<TextView> tabViews;
    /**
     * Working list for distributeTabWidths: the tabs still eligible for an equal share, shrunk on
     * each pass.
     */
    private List<TextView> visibleTabs;
    private List<SlidingPageNavigationItemBean> items;
    private int screenWidth;
    /**
     * Width left to share among visibleTabs; it starts at screenWidth and loses the width of each
     * tab too wide for an equal share.
     */
    private int availableWidth;
    private int selectedIndex;
    /**
     * Selection before the last setSelectedTab call; scrollToTab uses it only to tell which
     * direction the selection moved.
     */
    private int previousIndex;
    private int tabHeight;
    private int tabSpacing;
    private int selectedTabColor;
    private int normalTabColor;
    private OnTabClickListener tabClickListener;
    /**
     * Set when tabs are rebuilt and cleared by relayoutTabs, so the layout listener fits widths
     * once per data set rather than on every layout.
     */
    private boolean pendingLayout = false;

    public SlidingPageNavigationBar(Context context) {
        super(context);
        this.context = context;
        // readAttributes must run before initViews, because initViews sizes the inflated content
        // from tabHeight.
        readAttributes(null);
        initViews();
    }

    public SlidingPageNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    public SlidingPageNavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5910, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5910, new Class[]{}, Void.TYPE);
        } else {
            // Clears any existing child so the inflated root is this scroll view's only child, as
            // HorizontalScrollView allows just one.
            removeAllViews();
            View root = LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_sliding_page_navigation_bar, null);
            // The height falls back to 36dp when tabHeight is zero.
            addView(root, LayoutParams.MATCH_PARENT, tabHeight == 0 ? DensityUtils.dip2px(context, 36.0F) : tabHeight);
            tabContainer = (LinearLayout) findViewById(AppResources.IdIds.ll_sliding_navigation_bar);
            moreButton = (ImageView) findViewById(AppResources.IdIds.iv_sliding_navigation_bar_more);
            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            //数据填充后，在布局完成时重新分配TAB宽度
            this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 5908, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 5908, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else if (pendingLayout) {
                        // New data may hold fewer tabs than the old selection. For example,
                        // selectedIndex 5 with three tabs becomes 2, and setSelectedTab restyles
                        // the tabs and records the change.
                        if (tabViews != null && selectedIndex >= tabViews.size()) {
                            selectedIndex = tabViews.size() - 1;
                            setSelectedTab(selectedIndex);
                        }
                        // Tab widths are known only after layout, so redistribution waits for this
                        // callback.
                        relayoutTabs();
                    }
                }
            });
        }
    }

    private void readAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 5911, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 5911, new Class[]{AttributeSet.class}, Void.TYPE);
        } else {
            // The screen width is read once here; later width fitting and scrolling compare
            // against this value.
            screenWidth = ScreenUtils.getInstance(context).getScreenWidth();
            // Without XML attributes, the tabs are 36dp high, with white selected text and grey
            // normal text.
            if (attrs == null) {
                tabHeight = DensityUtils.dip2px(context, 36.0F);
                selectedTabColor = Color.WHITE;
                normalTabColor = Color.parseColor("#818181");
                tabSpacing = 0;
            } else {
                TypedArray a = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.SlidingPageNavigationBar);
                tabHeight = a.getInt(AppResources.ResourceIds.SlidingPageNavigationBar_slidingTabHeight, DensityUtils.sp2px(context, 36.0F));
                selectedTabColor = a.getColor(AppResources.ResourceIds.SlidingPageNavigationBar_slidingTabSelectedColor, Color.WHITE);
                normalTabColor = a.getColor(AppResources.ResourceIds.SlidingPageNavigationBar_slidingTabNormalColor, Color.parseColor("#818181"));
                a.recycle();
            }
        }
    }

    public void setData(List<SlidingPageNavigationItemBean> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5912, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 5912, new Class[]{List.class}, Void.TYPE);
        } else {
            this.items = data;
            populateTabs();
        }
    }

    /**
     * 需要对真实TAB在get到width之后进行分配以及布局
     */
    public void relayoutTabs() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5913, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5913, new Class[]{}, Void.TYPE);
        } else {
            // Measured width of the tab row; a zero width, as before the first layout, skips the
            // fitting.
            int fractWidth = tabContainer.getWidth();
            // Stretching applies only when the tabs fit within the screen; a wider row keeps its
            // natural widths and scrolls instead.
            if (tabViews != null && tabViews.size() > 0 && fractWidth <= screenWidth && fractWidth > 0) {
                visibleTabs = tabViews;
                availableWidth = screenWidth;
                distributeTabWidths();
                scrollToTab(selectedIndex);
            }
            // Cleared even when nothing was fitted, so no later layout retries until setData runs
            // again.
            pendingLayout = false;
        }
    }

    /**
     * 将剩余宽度等分给不超过平均宽度的TAB
     */
    private void distributeTabWidths() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5914, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5914, new Class[]{}, Void.TYPE);
        } else {
            List<TextView> newVisibleTabs = new ArrayList<>();
            boolean fit = true;
            // Each pass drops tabs wider than the equal share and takes their width out of
            // availableWidth, then recurses until every remaining tab fits. For example, with
            // screen 1080 and tabs 200, 500, 150, 180: a share of 270 drops 500 (580 left); a
            // share of 193 drops 200 (380 left); a share of 190 fits 150 and 180. Both become 190,
            // and the row totals 1080.
            int averageWidth = availableWidth / visibleTabs.size();
            for (int i = 0; i < visibleTabs.size(); i++) {
                if (visibleTabs.get(i).getWidth() <= averageWidth) {
                    newVisibleTabs.add(visibleTabs.get(i));
                } else {
                    availableWidth -= visibleTabs.get(i).getWidth();
                    fit = false;
                }
            }
            visibleTabs = newVisibleTabs;
            // Widths are set only by a pass that dropped nothing; dropped tabs keep their measured
            // width.
            if (fit) {
                int fitWidth = availableWidth / visibleTabs.size();
                for (int j = 0; j < visibleTabs.size(); j++) {
                    visibleTabs.get(j).setWidth(fitWidth);
                }
            } else {
                distributeTabWidths();
            }
        }
    }

    /**
     * 根据数据填充TAB
     */
    private void populateTabs() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5915, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5915, new Class[]{}, Void.TYPE);
        } else if (items != null && items.size() > 0) {
            // Null or empty data never reaches here, so the current tabs stay. Otherwise the flag
            // tells the layout listener to clamp the selection and fit widths once the new tabs
            // are measured.
            pendingLayout = true;
            // Old tab views leave both the container and the list, so indices restart at zero.
            tabContainer.removeAllViews();
            if (tabViews == null) {
                tabViews = new ArrayList<>();
            } else {
                tabViews.clear();
            }
            for (int position = 0; position < items.size(); position++) {
                addTab(items.get(position), position);
            }
        }
    }

    /**
     * 直接加进view添加tab
     */
    private void addTab(SlidingPageNavigationItemBean bean, final int position) {
        if (PatchProxy.isSupport(new Object[]{bean, new Integer(position)}, this, changeQuickRedirect, false, 5916, new Class[]{SlidingPageNavigationItemBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, new Integer(position)}, this, changeQuickRedirect, false, 5916, new Class[]{SlidingPageNavigationItemBean.class, Integer.TYPE}, Void.TYPE);
        } else if (bean != null) {
            TextView tabView = new TextView(context);
            // Wrap-content width lets each tab measure its own text first; relayoutTabs may later
            // give it a fixed width.
            tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The text size is converted to pixels here, so COMPLEX_UNIT_PX keeps it from being
            // scaled a second time.
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(context, 16.0F));
            tabView.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DensityUtils.dip2px(context, 20.0F);
            int top = DensityUtils.dip2px(context, 3.0F);
            tabView.setPadding(padding, top, padding, 0);
            tabView.setTextColor(normalTabColor);
            // Styling follows the current selectedIndex, so a selection kept across setData stays
            // highlighted.
            if (selectedIndex == position) {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabView.setTextColor(selectedTabColor);
            } else {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView.setTextColor(normalTabColor);
            }
            tabView.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5909, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5909, new Class[]{View.class}, Void.TYPE);
                    } else if (selectedIndex != position) {
                        setSelectedTab(position);
                        if (tabClickListener != null) {
                            // Called after setSelectedTab, so the listener receives the new index
                            // after the bar has already restyled and scrolled.
                            tabClickListener.onTabClick(selectedIndex);
                        }
                    }
                }
            });
            tabView.setText(bean.getTitle());
            tabViews.add(tabView);
            tabContainer.addView(tabView);
            this.invalidate();
        }
    }

    /**
     * 滚动使选中的TAB及其相邻TAB可见
     */
    private void scrollToTab(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5917, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5917, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (tabContainer.getWidth() > screenWidth) {
            int[] location = new int[2];
            tabViews.get(position).getLocationOnScreen(location);
            // Screen x of the target tab's left edge, compared below against the widths of its
            // neighbours.
            int positionOfSelectedView = location[0];
            // Moving left: if the selected tab starts closer to the screen's left edge than the
            // width of the tab before it, scroll left by the shortfall. For example, with a
            // 200-wide left neighbour and the selected tab at x 120, scroll back 80. An unchanged
            // index takes neither branch.
            if (previousIndex > selectedIndex) {
                if (selectedIndex > 0) {
                    int curWidth = tabViews.get(selectedIndex - 1).getWidth();
                    if (positionOfSelectedView < curWidth) {
                        scrollTo(getScrollX() - curWidth + positionOfSelectedView, location[1]);
                    }
                }
            } else if (previousIndex < selectedIndex) {
                if (selectedIndex < tabViews.size() - 1) {
                    int curWidth = tabViews.get(selectedIndex + 1).getWidth();
                    int curWidthNext = tabViews.get(selectedIndex).getWidth();
                    if (positionOfSelectedView + curWidthNext + curWidth > screenWidth) {
                        int curScrollX = getScrollX();
                        scrollTo((positionOfSelectedView + curWidthNext + curWidth - screenWidth + curScrollX), location[1]);
                    }
                } else if (selectedIndex == tabViews.size() - 1) {
                    // For the last tab, scroll to the row's full width; HorizontalScrollView
                    // clamps this to its furthest scroll position.
                    scrollTo(tabContainer.getWidth(), location[1]);
                }
            }
        }
    }

    /**
     * 设置选中
     */
    public void setSelectedTab(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 5918, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 5918, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // previousIndex is saved before selectedIndex is overwritten, since scrollToTab reads
            // both to choose a direction.
            previousIndex = selectedIndex;
            selectedIndex = index;
            // Before any tabs exist, only the indices change; addTab applies the style when tabs
            // are created.
            if (tabViews != null) {
                for (int position = 0; position < tabViews.size(); position++) {
                    TextView tabView = tabViews.get(position);
                    if (index == position) {
                        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tabView.setTextColor(selectedTabColor);
                    } else {
                        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tabView.setTextColor(normalTabColor);
                    }
                }
            }
            scrollToTab(index);
        }
    }

    /**
     * 设置颜色
     */
    public void setTabTextColor(int normalColor, int selectedColor) {
        // Only later styling uses these colours; tabs already shown keep theirs until
        // setSelectedTab or setData runs.
        normalTabColor = normalColor;
        selectedTabColor = selectedColor;
    }

    /**
     * 设置MORE按钮的显示状态
     */
    public void setMoreVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5919, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5919, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Takes a View visibility constant such as VISIBLE or GONE.
            moreButton.setVisibility(visibility);
        }
    }

    /**
     * TAB点击事件接口
     */
    public void setOnTabClickChangeListener(OnTabClickListener tabClickListener) {
        // The stored listener runs only on user clicks that change the selection, not on
        // setSelectedTab calls made from code.
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {
        /**
         * Receives the index of the tab the user has just selected.
         */
        void onTabClick(int selectedIndex);
    }
}
