/*
 * Shows groups for management: each row has a name, a drag handle, and either a visibility switch
 * for virtual groups or edit and delete buttons for ordinary ones. Rows come from getList() of the
 * base adapter; a drag starts through the OnStartDragListener and comes back as onItemMove or
 * onItemRemove, which change that same list in place. The switch, edit and delete listeners are
 * read during binding, so they must be set before rows are bound or those rows stay without them.
 */
package com.selroza.stock.newselfselect.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchAdapter;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.bean.GroupBean;
import com.selroza.stock.newselfselect.view.ModifyGroupNameDialog;

import java.util.Collections;

/***
 * 自选股分组管理Adpater
 */
public class GroupManageAdapter extends AbstractRecyclerAdapter<GroupBean> implements ItemTouchAdapter {
    private Context context;
    /**
     * Receives the holder on ACTION_DOWN of the move handle; when null, touching the handle starts
     * no drag.
     */
    private OnStartDragListener dragHelper;
    private View.OnClickListener deleteListener = null;
    private View.OnClickListener editListener = null;
    private CompoundButton.OnCheckedChangeListener checkedListener = null;

    public GroupManageAdapter(Context context,
                              OnStartDragListener dragHelper) {
        this.context = context;
        this.dragHelper = dragHelper;

    }

    public void setActionListener(GroupActionListener listener) {

    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_manage_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array gives the base adapter no item animators to run.
        return new Animator[0];
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            final GroupBean group = getList().get(position);
            if (group != null) {
                viewHolder.nameView.setText(group.getGroupName());

                // The switch is checked when the group is not hidden, and its tag carries the
                // group id so the one shared checkedListener can tell which group changed.
                if (group.getIsVirtualGroup()) {//虚拟分组，显示开关
                    viewHolder.switchView.setCheckedImmediatelyNoEvent(!group.getIsHide());
                    viewHolder.switchView.setTag(group.getId());
                    viewHolder.switchView.setOnCheckedChangeListener(checkedListener);
                    viewHolder.switchView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.switchView.setVisibility(View.GONE);
                }

                // The total group and virtual groups get INVISIBLE rather than GONE, so the
                // buttons still take their space and names stay aligned with other rows.
                if (group.getIsTotal() || group.getIsVirtualGroup()) {
                    viewHolder.editView.setVisibility(View.INVISIBLE);
                    viewHolder.deleteView.setVisibility(View.INVISIBLE);
                } else { //只有普通分组显示编辑，删除按钮
                    viewHolder.editView.setVisibility(View.VISIBLE);
                    viewHolder.deleteView.setVisibility(View.VISIBLE);

                    // The delete button's tag is the group id, read by the shared deleteListener.
                    // Each listener is attached only if already set.
                    if (deleteListener != null) {
                        viewHolder.deleteView.setTag(group.getId());
                        viewHolder.deleteView.setOnClickListener(deleteListener);
                    }

                    if (editListener != null) {
                        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog gets a title and the current name. Its callback
                                // forwards only when the clicked view already has a tag, then adds
                                // the group id under key R.id.id, so editListener receives both
                                // the dialog's tag and the group it belongs to.
                                new ModifyGroupNameDialog(context, "编辑名称", group.getGroupName(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getTag() != null) {
                                            v.setTag(R.id.id, group.getId());
                                            editListener.onClick(v);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }

                viewHolder.moveView.setVisibility(View.VISIBLE);
                viewHolder.moveView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN starts a drag, as soon as the handle is touched;
                        // returning false leaves the event unconsumed for other handlers.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            if (dragHelper != null) {
                                dragHelper.onStartDrag(holder);
                            }
                        }

                        return false;
                    }
                });
            }
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    public void setOnEditClickListener(View.OnClickListener listener) {
        editListener = listener;
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteListener = listener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps just the two entries: a call from 1 to 2 on [A,B,C] gives [A,C,B]. A single call
        // from 0 to 2 would give [C,B,A], so the result equals a shift only for neighbouring
        // positions. Returning true reports the move as done.
        Collections.swap(getList(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemRemove(int position) {
        // Removes from the backing list and notifies only that row, so the rows below slide up
        // without a full rebind.
        getList().remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Caches a row's views once per holder.
     */
    private class GroupViewHolder extends SelectableViewHolder {
        private LinearLayout itemLayout;
        private ImageView deleteView;
        private ImageView editView;
        private TextView nameView;
        private SwitchButton switchView;
        private ImageView moveView;

        GroupViewHolder(View itemView) {
            super(itemView);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_group_delete);
            editView = (ImageView) itemView.findViewById(R.id.iv_group_edit);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_item_name);
            switchView = (SwitchButton) itemView.findViewById(R.id.swb_is_show);
            moveView = (ImageView) itemView.findViewById(R.id.iv_group_item_move);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_list_item);
        }
    }

    public interface GroupActionListener {

    }
}
