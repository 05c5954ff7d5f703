/*
 * Draws the date group headers and row dividers for the reminder list, and pins the current
 * group's header to the top of the list. Each callback works only when the adapter is a
 * RemindMsgAdapter, which it asks for group boundaries (isGroupHeader) and titles (getGroupName2).
 * getItemOffsets reserves space above each row: headerHeight above the first row of a group and
 * 1px above the others. onDraw then paints a header or a divider into that space. onDrawOver
 * paints the pinned header over the rows, and slides it up when the next row starts a new group.
 */
package com.selroza.stock.stockremind.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;

/**
 * 分组RecyclerVIew的ItemDecoration,实现Header的悬浮、推移效果
 */
public class RemindItemDecoration extends RecyclerView.ItemDecoration {
    private Paint headerPaint;
    private Paint textPaint;
    private Paint dividerPaint;
    private Rect textBounds;

    /**
     * Height in px of both the in-list header bands and the pinned header; getItemOffsets uses the
     * same value, so the painted band exactly fills the reserved gap.
     */
    private int headerHeight;
    private int textPadding;
    /**
     * Left inset of the 1px divider, so dividers under rows do not run to the left edge.
     */
    private int leftPadding;

    public RemindItemDecoration(Context context) {
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.remind_stock_tip_height);
        // Example: 6dp at density 2.0 gives (12 + 0.5) truncated to 12px.
        textPadding = dpToPx(context,6);
        leftPadding = context.getResources().getDimensionPixelOffset(R.dimen.remind_stock_left_padding);

        textBounds = new Rect();
        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(ContextCompat.getColor(context, R.color.stock_text_gray_F6F7F9));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is in raw px (30), not scaled by density like the other dimensions.
        textPaint.setTextSize(30);
        textPaint.setColor(ContextCompat.getColor(context, R.color.stock_text_black));
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.stock_text_gray_ECEDF2));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof RemindMsgAdapter)) {
            return;
        }
        RemindMsgAdapter adapter = (RemindMsgAdapter) parent.getAdapter();
        int count = parent.getChildCount();
        for (int j = 0; j < count; j++) {
            View view = parent.getChildAt(j);
            int index = parent.getChildLayoutPosition(view);
            boolean isGroupHeader = adapter.isGroupHeader(index);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            //绘制Head
            if (isGroupHeader) {
                // An empty title leaves the reserved headerHeight gap unpainted, which shows as
                // blank space.
                String groupTitle = adapter.getGroupName2(index);
                if (!StringUtils.isEmpty(groupTitle)){
                    c.drawRect(left, view.getTop() - headerHeight, right, view.getTop(), headerPaint);
                    textPaint.getTextBounds(groupTitle,0, groupTitle.length(), textBounds);
                    // The baseline is the band's vertical centre plus half the text height.
                    // Example: headerHeight 80 and text height 22 put the baseline at view top -
                    // 80 + 40 + 11 = top - 29.
                    c.drawText(adapter.getGroupName2(index), left + textPadding, view.getTop() - headerHeight + (headerHeight/2) + (textBounds.height()/2), textPaint);
                }
            } else {
                //绘制Divider
                c.drawRect(left + leftPadding, view.getTop() - 1, right, view.getTop(), dividerPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof RemindMsgAdapter)) {
            return;
        }
        RemindMsgAdapter adapter = (RemindMsgAdapter) parent.getAdapter();
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            //找出当前屏幕显示的第一个条目的下标
            int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(position);
            //绘制悬浮Head，下一条目为新分组时含推移效果
            if (viewHolder != null) {
                View topView = viewHolder.itemView;
                // Checks whether the row after the first visible one opens a new group; only then
                // does the pinned header get pushed. For the last row, position+1 is out of range
                // and isGroupHeader returns false.
                boolean isGroupHeader = adapter.isGroupHeader(position + 1);
                int top = parent.getPaddingTop();
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (isGroupHeader) {
                    // bottom is the pinned header's visible height. Example: with headerHeight 80
                    // and topView bottom at 50, bottom is 50 and the text moves up 80 - 50 = 30px.
                    // Once topView bottom is 80 or more, nothing shifts.
                    int bottom = Math.min(headerHeight, topView.getBottom());
                    c.drawRect(left, top + topView.getTop() - headerHeight, right, top + bottom, headerPaint);
                    textPaint.getTextBounds(adapter.getGroupName2(position),0, adapter.getGroupName2(position).length(), textBounds);
                    c.drawText(adapter.getGroupName2(position), left + textPadding, top + (headerHeight/2) + (textBounds.height()/2) - (headerHeight - bottom), textPaint);
                } else {
                    // Otherwise the header is drawn at full height, pinned at the list's top
                    // padding.
                    c.drawRect(left, top, right, top + headerHeight, headerPaint);
                    textPaint.getTextBounds(adapter.getGroupName2(position),0, adapter.getGroupName2(position).length(), textBounds);
                    c.drawText(adapter.getGroupName2(position), left + textPadding, top + (headerHeight/2) + (textBounds.height()/2), textPaint);
                }
                c.save();
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof RemindMsgAdapter)) {
            return;
        }
        // The position comes from the layout position, the same source onDraw uses, so offsets and
        // painted bands line up.
        if (((RemindMsgAdapter) parent.getAdapter()).isGroupHeader(parent.getChildLayoutPosition(view))) {
            outRect.top = headerHeight;
        } else {
            outRect.top = 1;
        }
    }

    private int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }
}
