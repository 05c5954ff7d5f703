/*
 * Shows each GroupItemBean as a row with its name and a check that mirrors the bean's isSelected.
 * A tap never changes the bean itself. It reports the row's position and the opposite of the
 * current state to OnGroupSelectListener, so the check only changes once the listener updates the
 * bean and the row is bound again.
 */
package com.selroza.stock.selfselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.stock.R;
import com.selroza.stock.selfselect.bean.GroupItemBean;

/**
 * The watchlist's groups with a check each, for choosing the groups of a stock; a tapped row
 * tells the listener its position and the state it asks for.
 */
public class GroupListAdapter extends AbstractRecyclerAdapter<GroupItemBean> {

    /**
     * isSelected is the negation of the bean's isSelected at the moment of the tap, not a state
     * this adapter has already applied.
     */
    public interface OnGroupSelectListener {
        void onGroupSelectChanged(int position, boolean isSelected);
    }

    private final Context context;
    /**
     * May stay null, and taps are then ignored.
     */
    private OnGroupSelectListener onGroupSelectListener;

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    public void setOnGroupSelectListener(OnGroupSelectListener listener) {
        this.onGroupSelectListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_select_group, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        GroupHolder groupHolder = (GroupHolder) holder;
        final GroupItemBean group = getList().get(position);
        groupHolder.nameView.setText(group.getGroup_name());
        groupHolder.checkView.setSelected(group.isSelected());
        // The move icon is hidden in every row of this list; rows can only be toggled here.
        groupHolder.moveView.setVisibility(View.GONE);
        groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupSelectListener != null) {
                    // group is the bean bound to this row and is read at tap time. Two taps with
                    // no update in between both ask for the same state.
                    onGroupSelectListener.onGroupSelectChanged(position, !group.isSelected());
                }
            }
        });
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ImageView checkView;
        final ImageView moveView;

        GroupHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_item_name);
            checkView = (ImageView) itemView.findViewById(R.id.iv_group_item_check);
            moveView = (ImageView) itemView.findViewById(R.id.iv_group_item_move);
        }
    }
}
