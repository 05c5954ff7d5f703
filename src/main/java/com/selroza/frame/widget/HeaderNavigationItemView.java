/*
 * Builds one tab of a segmented header bar: a title text and an optional remote label image,
 * inflated from a layout and sized by the caller. The constructor runs resource setup, view setup
 * and data binding in that order, so the title view exists before any styling or setter touches
 * it. Text color and background are worked out in updateStyle from three flags: selected, first
 * and last. The flag, color and background setters only store values, and a later updateStyle call
 * applies them. A click on the title reaches the registered listener only while this tab is
 * unselected.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.frame.R;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.image.ImageLoader;

public class HeaderNavigationItemView extends RelativeLayout {

    /**
     * Listener for title clicks; while it is null, clicks are ignored.
     */
    private OnTabTitleClickListener tabClickListener;

    private int titleColorSelected;
    private int titleColorNormal;

    private int itemHeight;
    private int itemWidth;

    private Context context;
    private TextView titleView;
    private ImageView labelView;
    /**
     * Position flags set by the owning bar; both are false until then, so the first updateStyle
     * paints the middle background.
     */
    private boolean isFirstTab;
    private boolean isLastTab;
    private boolean isSelected = false;

    private String labelUrl;
    private String title;
    private int    index;

    private int    leftBgSelected;
    private int    leftBg;
    private int    rightBgSelected;
    private int    rightBg;
    private int    middleBgSelected;
    private int    middleBg;

    public HeaderNavigationItemView(Context context, int itemHeight, int itemWidth, String title, String labelUrl,
            int index, boolean isSelected) {
        super(context);
        this.context = context;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.isSelected = isSelected;
        this.title = title;
        this.labelUrl = labelUrl;
        this.index = index;
        // Order matters: initViews reads the colors and drawables from initResources, and bindData
        // needs the views from initViews.
        initResources();
        initViews();
        bindData();
    }

    private void initResources() {
        titleColorSelected = context.getResources().getColor(R.color.white);
        titleColorNormal = context.getResources().getColor(R.color.common_color_hint);
        leftBgSelected = R.drawable.header_navigation_frame_left_selected;
        leftBg = R.drawable.header_navigation_frame_left;
        rightBgSelected = R.drawable.header_navigation_frame_right_selected;
        rightBg = R.drawable.header_navigation_frame_right;
        middleBgSelected = R.drawable.header_navigation_frame_middle_select;
        middleBg = R.drawable.header_navigation_frame_middle;
    }

    private void initViews() {
        removeAllViews();
        // The inflated row is itemWidth wide and title-bar height tall, while the title inside it
        // gets itemHeight, so the title can be shorter than its row.
        addView(LayoutInflater.from(context).inflate(R.layout.view_header_navigation_item, null), itemWidth,
                getResources().getDimensionPixelSize(R.dimen.title_bar_title_height));
        this.titleView = (TextView) findViewById(R.id.tv_header_navigation_item_title);
        // The left margin grows with index: at index 3 the title is shifted 3dp to the left.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        // each tab overlaps the previous one by 1dp
        rllp.setMargins(DensityUtils.dip2px(this.context, -1.0f) * index, 0, 0, 0);
        this.titleView.setLayoutParams(rllp);
        // This first pass runs before the bar sets the position flags; refreshTabStyles in
        // HeaderNavigationView restyles the tab after it is added.
        updateStyle();
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already selected does nothing, so the listener only
                // hears of real changes.
                if (tabClickListener != null && !isSelected) {
                    tabClickListener.onTabTitleClick();
                }
            }
        });

        this.labelView = (ImageView) findViewById(R.id.iv_header_navigation_item_label);
        // The label is shown only for a non-empty URL, anchored at half the item width and pulled
        // 5dp upward.
        if (!StringUtils.isEmpty(labelUrl)) {
            this.labelView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(itemWidth / 2, -DensityUtils.dip2px(context, 5.0f), 0, 0);
            labelView.setLayoutParams(lp);
        } else {
            this.labelView.setVisibility(View.GONE);
        }
    }

    private void bindData() {
        this.titleView.setText(title);
        if (!StringUtils.isEmpty(labelUrl)) {
            // The image load is skipped for an empty URL, matching the GONE visibility set in
            // initViews.
            ImageLoader.loadImage(labelUrl, labelView);
        }
    }

    public void setIsFirstTab(boolean isFirstTab) {
        this.isFirstTab = isFirstTab;
    }

    public void setIsLastTab(boolean isLastTab) {
        this.isLastTab = isLastTab;
    }

    /**
     * A lone tab (both flags set) gets a transparent background instead of a frame. Otherwise the
     * first tab uses the left drawable, the last uses the right, and all others use the middle,
     * each in its selected or normal variant.
     */
    public void updateStyle() {
        this.titleView.setTextColor(isSelected ? titleColorSelected : titleColorNormal);
        if (isFirstTab && isLastTab) {
            this.titleView.setBackgroundColor(Color.TRANSPARENT);
        } else if (isFirstTab) {
            this.titleView.setBackgroundResource(isSelected ? leftBgSelected : leftBg);
        } else if (isLastTab) {
            this.titleView.setBackgroundResource(isSelected ? rightBgSelected : rightBg);
        } else {
            this.titleView.setBackgroundResource(isSelected ? middleBgSelected : middleBg);
        }
    }

    /**
     * Only stores the colors; they take effect on the next updateStyle, which HeaderNavigationView
     * triggers through refreshTabStyles right after adding the tab.
     */
    public void setTitleColor(int titleColorSelected, int titleColorNormal) {
        this.titleColorSelected = titleColorSelected;
        this.titleColorNormal = titleColorNormal;
    }

    /**
     * The size is in pixels, matching the getDimensionPixelSize value the bar passes in.
     */
    public void setTitleTextSize(int textSize) {
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Like setTitleColor, the background setters need a later updateStyle to show.
     */
    public void setLeftBg(int leftBgSelected, int leftBg) {
        this.leftBgSelected = leftBgSelected;
        this.leftBg = leftBg;
    }

    public void setMiddleBg(int middleBgSelected, int middleBg) {
        this.middleBgSelected = middleBgSelected;
        this.middleBg = middleBg;
    }

    public void setRightBg(int rightBgSelected, int rightBg) {
        this.rightBgSelected = rightBgSelected;
        this.rightBg = rightBg;
    }

    public void setIsSelected(boolean isSelected) {
        // Returns early when the value is unchanged, so no restyle happens; callers that change
        // the position flags must call updateStyle themselves.
        if (this.isSelected == isSelected)
            return;
        this.isSelected = isSelected;
        updateStyle();
    }

    public void setOnTabTitleClickListener(OnTabTitleClickListener listener) {
        this.tabClickListener = listener;
    }

    interface OnTabTitleClickListener {
        void onTabTitleClick();
    }
}
