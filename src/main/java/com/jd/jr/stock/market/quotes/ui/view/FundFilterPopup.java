/*
 * Shows a full-screen, dimmed popup with a four-column grid of fund filter options and reports
 * which option the user picks. The constructor inflates the layout, connects the grid to an inner
 * adapter and fills it from the given list. The caller then registers a FilterListener and shows
 * the popup with showDropDown or showAtLocation. selectedId is shared state: the adapter reads it
 * to highlight a cell, and a tap on a different cell rewrites it, redraws the grid, notifies the
 * listener and closes the popup.
 */
package com.jd.jr.stock.market.quotes.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.bean.NewFundSortBean;

import java.util.List;

/**
 * 基金筛选工具
 */
public class FundFilterPopup extends PopupWindow {
    //页面上下文
    private Context context;
    //顶部筛选列表
    private RecyclerView recyclerView;
    /**
     * Adapter over fundList; the view holders call notifyDataSetChanged on it after a new
     * selection.
     */
    private FundFilterAdapter adapter;
    //筛选数据集合
    private List<NewFundSortBean> fundList;
    //选中项
    private String selectedId;
    //分发选中项通知
    private FilterListener listener;
    //布局
    private final View contentView;

    /**
     * Builds the popup completely, so the listener can be set and the popup shown right after
     * construction; the list is handed to adapter.refresh as the last step, after the grid and
     * window settings are in place.
     */
    public FundFilterPopup(Context context, String selectedId, List<NewFundSortBean> fundList) {
        this.context = context;
        this.selectedId = selectedId;
        this.fundList = fundList;
        contentView = View.inflate(context, R.layout.new_fund_market_filter_pop, null);
        recyclerView = (CustomRecyclerView) contentView.findViewById(R.id.rv_filter_list_view);
        recyclerView.setHasFixedSize(true);
        // Options flow in rows of four, so a list of 10 fills two full rows and two cells of a
        // third.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new FundFilterAdapter(context);
        recyclerView.setAdapter(adapter);
        setContentView(contentView);

        //消失时通知监听
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            // The listener may not be set yet when the popup closes, hence the null check before
            // notifying.
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onFilterDismissed();
                }
            }
        });

        // Match-parent in both directions plus the half-transparent black background dims the
        // whole screen behind the grid; with clipping off the window may extend past the screen
        // edges.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        setClippingEnabled(false);
        // Outside touch and focus let a tap outside or the back key close the popup, which runs
        // the dismiss listener above.
        setOutsideTouchable(true);
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // The root view fills the window, so a tap on any area not consumed by a grid cell closes
        // the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        adapter.refresh(fundList);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * dismiss is skipped when AppContextUtils.isUsable rejects the context.
     */
    private void dismissPopup() {
        if (AppContextUtils.isUsable(context)) {
            dismiss();
        }
    }

    /**
     * Shows the popup passed in, not necessarily this one, one pixel below the anchor, and only
     * while the context passes isUsable.
     */
    public void showDropDown(PopupWindow popup, View anchor) {
        if (AppContextUtils.isUsable(context)) {
            showDropDownCompat(popup, anchor, 0, 1);
        }
    }

    /**
     * Android 7.0及以上先把弹窗高度设为锚点下方的剩余屏幕高度
     */
    private void showDropDownCompat(PopupWindow popup, View anchor, int xoff, int yoff) {
        // From API 24 the height is set to the screen height minus the anchor's bottom edge in
        // screen coordinates; e.g. a 1920 px screen and an anchor ending at 400 px give a 1520 px
        // popup filling exactly the space below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect bounds = new Rect();
            anchor.getGlobalVisibleRect(bounds);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - bounds.bottom;
            popup.setHeight(height);
            popup.showAsDropDown(anchor, xoff, yoff);
        } else {
            popup.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 按计算出的位置显示弹窗
     */
    public void showAtLocation(PopupWindow popup, View anchor) {
        // Position comes from calculatePopupPosition and is applied as an absolute start/top
        // offset on the anchor's window.
        int[] measuredXY = calculatePopupPosition(anchor, contentView);
        measuredXY[0] = measuredXY[0] - 0;
        popup.showAtLocation(anchor, Gravity.START | Gravity.TOP, measuredXY[0], measuredXY[1]);
    }

    /**
     * Returns {x, y} for a start/top placement; the content is measured unconstrained to get its
     * natural height, and the free space below the anchor decides between the two branches.
     */
    private static int[] calculatePopupPosition(View anchor, View contentView) {
        int[] measuredlocationXY = new int[2];
        int[] anchorLocationXY = new int[2];
        anchor.getLocationOnScreen(anchorLocationXY);
        int anchorHeight = anchor.getHeight();
        //屏幕高度
        int screenHeight = DeviceInfo2.getInstance(anchor.getContext()).getScreenHeight();
        int currentWidth = DeviceInfo2.getInstance(anchor.getContext()).getScreenWidth();
        // 1. 计算是否有足够的高度来使PopupWindow完整显示在Anchor的下方
        // 1.1 获取PopupWindow的高度
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        //屏幕宽度
        int width = DeviceInfo2.getInstance(anchor.getContext()).getScreenWidth();
        // 1.2 是否足够显示完整
        boolean isEnough = (screenHeight - anchorLocationXY[1] - anchorHeight) < popupHeight;
        // isEnough is true when the space below the anchor is smaller than the popup, and then the
        // popup's bottom edge sits at the anchor's top; e.g. screen 1920, anchor top 1500 and
        // height 100 leave 320 px, so a 500 px popup gets y = 1500 - 500 = 1000.
        if (isEnough) {
            measuredlocationXY[0] = currentWidth - width;
            measuredlocationXY[1] = anchorLocationXY[1] - popupHeight;
        } else {
            measuredlocationXY[0] = currentWidth - width;
            // Enough room below: the popup starts at the anchor's bottom edge, y = anchor top +
            // anchor height.
            measuredlocationXY[1] = anchorHeight + anchorLocationXY[1];
        }
        return measuredlocationXY;
    }

    /**
     * Binds each NewFundSortBean to a title cell and stores the bean as the view's tag so the
     * click handler in FilterViewHolder can recover it.
     */
    class FundFilterAdapter extends AbstractRecyclerAdapter<NewFundSortBean> {
        private Context context;

        public FundFilterAdapter(Context context) {
            this.context = context;
        }

        @Override
        protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.new_fund_market_filter_item, null, false));
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FilterViewHolder) {
                FilterViewHolder viewHolder = (FilterViewHolder) holder;
                NewFundSortBean data = getList().get(position);
                viewHolder.titleView.setText(data.title);
                viewHolder.titleView.setTag(data);
                // Highlights only the cell whose id equals the popup's current selectedId, which
                // also clears the highlight on recycled cells.
                viewHolder.titleView.setSelected(selectedId.equals(data.id));
            }
        }
    }

    /**
     * Click handling is set once per holder; the tag written in bindView tells it which bean the
     * recycled cell currently shows.
     */
    private class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        FilterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_filter_title);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    if (object != null && object instanceof NewFundSortBean) {
                        NewFundSortBean data = (NewFundSortBean) object;
                        // Tapping the already selected option does nothing: the popup stays open
                        // and the listener is not called.
                        if (!selectedId.equals(data.id)) {
                            selectedId = data.id;
                            // Redraws all cells so the old highlight clears before the listener
                            // runs and the popup closes.
                            adapter.notifyDataSetChanged();
                            if (listener != null) {
                                listener.onFilterSelected(data);
                            }
                            dismissPopup();
                        }
                    }
                }
            });
        }
    }

    /**
     * Callbacks from the popup: onFilterDismissed on every close, including the close that follows
     * a selection, and onFilterSelected only when a different option is picked.
     */
    public interface FilterListener {

        void onFilterDismissed();

        void onFilterSelected(NewFundSortBean data);
    }
}
