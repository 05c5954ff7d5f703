/*
 * Lists the user's groups for editing. A tap toggles the selected flag on the group bean itself. A
 * touch on a row's move handle starts a drag through the page's OnStartDragListener. When a move
 * is reported, onItemMove swaps the two entries in the base adapter's list and tells the
 * RecyclerView, so the list's order follows the drag.
 */
package com.selroza.stock.selfselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchAdapter;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.jd.stock.R;
import com.selroza.stock.selfselect.adapter.GroupListAdapter.GroupHolder;
import com.selroza.stock.selfselect.bean.GroupItemBean;

import java.util.Collections;

/**
 * The user's own groups on the group editing page: a tapped row is checked or unchecked (for
 * deleting), and a row dragged by its handle moves, so the list holds the order to save.
 */
public class GroupAdapter extends AbstractRecyclerAdapter<GroupItemBean> implements ItemTouchAdapter {

    /** Asks the page to load the groups from the server again. */
    public interface ReloadListener {
        void onReload();
    }

    private final Context context;
    private final OnStartDragListener dragListener;
    private ReloadListener reloadListener;

    public GroupAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        this.dragListener = dragListener;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_select_group, parent, false));
    }

    @Override
    protected void bindView(final RecyclerView.ViewHolder holder, int position) {
        // Rows are built as GroupHolder in getItemViewHolder, and this cast relies on that.
        final GroupHolder groupHolder = (GroupHolder) holder;
        final GroupItemBean group = getList().get(position);
        groupHolder.nameView.setText(group.getGroup_name());
        groupHolder.checkView.setSelected(group.isSelected());
        groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the bean, so it survives rebinding and can be read back from
                // the list.
                group.setSelected(!group.isSelected());
                groupHolder.checkView.setSelected(group.isSelected());
            }
        });
        groupHolder.moveView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts the drag, once per gesture. Returning false lets the view
                // go on handling the touch as usual.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragListener != null) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Out-of-range positions, such as -1 for a row no longer in the adapter, are refused and
        // the move is reported as not done.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mList.size() || toPosition >= mList.size()) {
            return false;
        }
        // A swap equals a move only between neighbours. On A, B, C, the steps 0 to 1 and then 1 to
        // 2 give B, C, A.
        Collections.swap(mList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
