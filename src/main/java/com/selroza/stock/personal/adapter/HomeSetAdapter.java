/*
 * Lists home-page settings rows that the user can reorder by dragging a handle and toggle with a
 * switch. Touching a row's handle reports a click event and asks dragListener to start the drag.
 * onItemMove and onItemDismiss, from ItemTouchAdapter, reorder or remove entries in the adapter's
 * list and notify the view. Switch changes are written straight into the bound HomeSetList
 * objects, so the list itself carries both the order and the isOpen flags the user chose.
 */
package com.selroza.stock.personal.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchAdapter;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.HomeSetList;

import java.util.Collections;

public class HomeSetAdapter extends AbstractRecyclerAdapter<HomeSetList> implements ItemTouchAdapter {
    private Context context;
    /**
     * May be null; the touch handler then skips both the drag start and the click report.
     */
    private OnStartDragListener dragListener;

    public HomeSetAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        this.dragListener = dragListener;
    }

    //填充布局
    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_home_setting_list, null);
        return new HomeSetViewHolder(v);
    }

    //数据填充
    @Override
    protected void bindView(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeSetViewHolder) {
            HomeSetViewHolder myHolder = (HomeSetViewHolder) holder;
            final HomeSetList myItem = getList().get(position);

            myHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only the first finger down starts a drag. Returning false leaves the event
                    // unconsumed, so the handle's other touch handling still runs.
                    if (MotionEvent.ACTION_DOWN == event.getActionMasked() && null != dragListener) {
                        StatisticsBuilder statistics = new StatisticsBuilder();
                        statistics.reportClick(context, "jdgp_mine_setting_homepage_dragclick");
                        dragListener.onStartDrag(holder);
                    }
                    return false;
                }
            });

            // isOpen and isShow are ints where only 1 means on or shown; any other value, such as
            // 0 or 2, gives off or hidden. The checked state is applied before this bind's
            // listener is attached.
            myHolder.pushSwitch.setCheckedImmediatelyNoEvent( (1 == myItem.isOpen) );
            myHolder.pushSwitch.setVisibility( (1 == myItem.isShow) ? View.VISIBLE : View.GONE);
            myHolder.nameView.setText(myItem.setName);
            // Each bind replaces the previous listener, so a recycled holder writes to the item it
            // was bound to last.
            myHolder.pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    StatisticsBuilder.create().reportClick(context,"jdgp_mine_setting_homepage_displayorhide");
                    if (isChecked) {
                        myItem.isOpen = 1;
                    } else {
                        myItem.isOpen = 0;
                    }
                }
            });
        }
    }

    //item增加及删除的动画
    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swap the items and notify the adapter
        Collections.swap(getList(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Remove the item and notify the adapter
        getList().remove(position);
        notifyItemRemoved(position);
    }

    class HomeSetViewHolder extends SelectableViewHolder {
        private ImageView dragHandle;
        private SwitchButton pushSwitch;
        private TextView nameView;

        public HomeSetViewHolder(View v) {
            super(v);
            dragHandle = (ImageView) v.findViewById(R.id.iv_self_edit_move);
            pushSwitch = (SwitchButton) v.findViewById(R.id.swb_strategy_push);
            nameView = (TextView) v.findViewById(R.id.tv_name);
        }

    }

}
