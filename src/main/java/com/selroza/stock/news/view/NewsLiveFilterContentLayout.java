/*
 * Lays out news-live filter tags in wrapping rows of fixed-width slots. setData clears the
 * container, inflates one tag view per label styled by its isSelect flag, and forwards clicks to
 * the listener given to setListener. computeHeight walks the visible children to find the height
 * of the rows they need and stores leftOffset for centering a single row. onLayout places each
 * visible child using whatever leftOffset was last stored, and removes children that fall past
 * maxLines. Padding, spacing, availableWidth, maxLines and centered are fields inherited from
 * WrapContentLayout.
 */
package com.selroza.stock.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.stock.news.bean.NewsLiveFilterTypeBean;
import com.selroza.stock.smartselect.ui.view.WrapContentLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 资讯直播： 筛选项标签的布局容器
 */

public class NewsLiveFilterContentLayout extends WrapContentLayout {
    /**
     * Hook read by every PatchProxy.isSupport check below; when isSupport returns true the call
     * goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read at click time, not when tags are built, so setListener may come before or after
     * setData; while it is null, clicks do nothing.
     */
    private OnFilterTagClickListener tagClickListener;

    public NewsLiveFilterContentLayout(Context context) {
        super(context);
    }

    public NewsLiveFilterContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Rebuilds every tag from dataBean.content; dataBean itself must not be null, while a null or
     * empty content list leaves the container empty after removeAllViews.
     */
    public void setData(NewsLiveFilterTypeBean.DataBean dataBean) {
        if (PatchProxy.isSupport(new Object[]{dataBean}, this, changeQuickRedirect, false, 11011, new Class[]{NewsLiveFilterTypeBean.DataBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dataBean}, this, changeQuickRedirect, false, 11011, new Class[]{NewsLiveFilterTypeBean.DataBean.class}, void.class);
            return;
        }
        final List<NewsLiveFilterTypeBean.DataBean.NewsLiveFilterLabelBean> list = dataBean.content;
        final int count = list == null || list.isEmpty() ? 0 : list.size();
        removeAllViews();

        for (int i = 0; i < count; i++) {
            // Inflated with no parent so that addView below attaches it; the item padding applied
            // next comes from the parent's item padding fields.
            ViewGroup convertView = (ViewGroup) inflate(context, R.layout.newslive_filter_tag_item, null);
            final LinearLayout tagRectangle = (LinearLayout) convertView.findViewById(R.id.ll_tag_rectangle);
            final TextView tagText = (TextView) convertView.findViewById(R.id.tag_tv);
            final ImageView tagIcon = (ImageView) convertView.findViewById(R.id.tag_iv);
            convertView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
            final NewsLiveFilterTypeBean.DataBean.NewsLiveFilterLabelBean bean = list.get(i);
            tagText.setText(bean.name);
            tagText.setSelected(bean.isSelect);
            // Selected tags get the hollow blue background, blue text and a visible icon; others
            // get the selector background, dark text and a hidden icon. Nothing here restyles a
            // tag on click, so the listener must update the views it receives.
            if (bean.isSelect) {
                tagRectangle.setBackgroundResource(R.drawable.bt_hollow_blue_bg);
                tagText.setTextColor(context.getResources().getColor(R.color.textColorBlue));
                tagIcon.setVisibility(View.VISIBLE);
            } else {
                tagRectangle.setBackgroundResource(R.drawable.rectangle_option_bg_selector);
                tagText.setTextColor(context.getResources().getColor(R.color.textColorContentDark));
                tagIcon.setVisibility(View.GONE);
            }
            // The views and bean are final locals of this iteration, so each tag's click reports
            // its own views and label.
            convertView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11010, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11010, new Class[]{View.class}, void.class);
                        return;
                    }
                    if (tagClickListener != null) {
                        tagClickListener.onTagSelected(tagRectangle, tagText, tagIcon, bean);
                    }
                }
            });
            addView(convertView);
        }
    }

    public void setListener(OnFilterTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public interface OnFilterTagClickListener {
        void onTagSelected(LinearLayout tagLayout, TextView tagText, ImageView tagIcon, NewsLiveFilterTypeBean.DataBean.NewsLiveFilterLabelBean data);
    }


    /**
     * Returns the height of the rows the visible tags need. Example: availableWidth 300, left padding
     * 10, itemSpacing 10, tags 100 wide and 40 high, lineSpacing 8. The third tag wraps, so
     * the result is 1*(40+8)+40 = 88.
     */
    @Override
    public int computeHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11012, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11012, new Class[0], int.class);
        }
        int childrenCount = getChildCount();

        int flowHeight = 0;
        int totalChildWidth = 0;
        int currentLineChildWidth = 0;

        int line = 0;
        View child;
        for (int i = 0; i < childrenCount; i++) {
            child = getChildAt(i);

            // Hidden children take no width; the height of the latest visible child is used for
            // every row, so rows assume equal tag heights.
            if (child.getVisibility() == View.VISIBLE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                currentLineChildWidth += childWidth;
                totalChildWidth = currentLineChildWidth;
                flowHeight = line * (childHeight + lineSpacing) + childHeight;
                // In single-line mode the first tag that leaves no room for the dot width ends the
                // scan; totalChildWidth then holds the tags that fit plus the dot width, for
                // centering below.
                if (maxLines == 1 && currentLineChildWidth + getPaddingLeft() + itemSpacing + getDotLen() > availableWidth) {
                    currentLineChildWidth -= childWidth;
                    totalChildWidth = (int) (currentLineChildWidth + getDotLen());
                    break;
                }
                // The wrap test runs before itemSpacing is added, so a row's trailing gap never
                // forces a wrap.
                if (currentLineChildWidth + getPaddingLeft() > availableWidth) {
                    currentLineChildWidth = childWidth;
                    totalChildWidth = currentLineChildWidth;
                    line++;
                    flowHeight = line * (childHeight + lineSpacing) + childHeight;
                }

                // A tag that would open row maxLines is not counted and that row's height is taken
                // back off flowHeight; maxLines of 0 or less means no row limit.
                if (line >= maxLines && maxLines > 0) {
                    flowHeight -= (childHeight + lineSpacing);
                    break;
                }
                currentLineChildWidth += itemSpacing;
                totalChildWidth = currentLineChildWidth;
            }
        }

        // Only a single-row result is centered: availableWidth 300 with two 100-wide tags and
        // spacing 10 gives totalChildWidth 220 and leftOffset (300-220)/2 = 40.
        if (centered && line == 0) {
            leftOffset = (availableWidth - totalChildWidth) / 2;
        } else {
            leftOffset = 0;
        }
        return flowHeight;
    }

    /**
     * Places visible children row by row between l and r, in equal slots rather than at measured
     * width; with maxLines set it also removes children that do not fit, so the child count can
     * shrink during layout.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 11013, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 11013, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        int count = getChildCount();
        int line = 0;
        int currentWidth = 0;
        // dotLineWidth is the room kept on the last allowed row for a slot of dot width plus one
        // gap.
        final int dotLen = (int) getDotLen();
        final int dotLineWidth = dotLen + itemSpacing;

        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                // Three gaps separate the four slots of a row.
                int many = 3;
                // Each tag gets a fixed quarter-width slot, whatever its measured width. Example:
                // availableWidth 720, paddings 30+30, spacing 20 gives (720-60-60)/4 = 150.
                int cWidth = (availableWidth - getPaddingLeft() - getPaddingRight() - itemSpacing * many) / 4;
                int cHeight = child.getMeasuredHeight();
                currentWidth += cWidth;
                // cTop is the bottom edge of the child's row; the child spans cTop - cHeight to
                // cTop.
                int cTop = line * (cHeight + lineSpacing) + cHeight;
                if (maxLines > 0) {
                    // On the last allowed row, when this slot plus the dot slot would pass r, line
                    // moves past maxLines so later visible children are removed. This child is
                    // removed, the child at count - 2 is made visible if hidden, and that child is
                    // laid out here in a slot only dotLen wide.
                    if (line + 1 == maxLines && currentWidth + l + dotLineWidth > r) {
                        line++;

                        removeView(child);
                        child = getChildAt(count - 2);//保留最后一个tag
                        if (child != null && child.getVisibility() != View.VISIBLE) {
                            count--;
                            child.setVisibility(View.VISIBLE);
                        }
                        currentWidth -= cWidth;
                        cWidth = dotLineWidth - itemSpacing;

                        // removeView shifted later children down one index, so i steps back and
                        // count drops to keep the loop aligned.
                        i--;
                        count--;
                        currentWidth += cWidth;
                    }
                    else if (line >= maxLines) {
                        if(i < count) {
                            removeView(child);
                            count--;
                            //少加1
                            i--;
                            continue;
                        }
                    } else if (line + 1 < maxLines && currentWidth + l > r) {
                        currentWidth = cWidth;
                        line++;
                        cTop = line * (cHeight + lineSpacing) + cHeight;
                    }
                } else if (currentWidth + l > r) {
                    currentWidth = cWidth;
                    line++;
                    cTop = line * (cHeight + lineSpacing) + cHeight;
                }
                // leftOffset comes from the last measureFlowHeight call.
                int cl = leftOffset + currentWidth - cWidth;
                child.layout(cl, cTop - cHeight, leftOffset + currentWidth, cTop);
                currentWidth += itemSpacing;
            }
        }
    }
}
