/*
 * Binds followed experts in one of two layouts, chosen by listMode, which only the one-argument
 * constructor sets. List rows show percentages and pass taps and long presses to
 * OnExpertClickListener. Edit rows change the adapter's own list in place: a tap flips isChecked,
 * the top button moves the expert to index 0, and a drag reaches onItemMove. getData therefore
 * returns the order and the checks the user made. The footer exists only in list mode, and only
 * after setShowFooter(true).
 */
package com.selroza.stock.selfselect.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchAdapter;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.jd.stock.R;
import com.selroza.stock.selfselect.bean.SelfExpertBean;

import java.util.Collections;
import java.util.List;

/**
 * The followed experts on the editing page (SelfExpertEditActivity): a row an expert with its
 * name and total return, a tick that checks it, a button that puts it at the top and a handle
 * that drags it. Made without a drag listener it is the old watchlist's expert list
 * (SelfSelectFragment): name, total and day's return; a tap opens the expert, a long press the
 * fragment's menu, the footer (shown once the rows fill the list) opens the search.
 */
public class SelfExpertAdapter extends AbstractRecyclerAdapter<SelfExpertBean.DataBean> implements ItemTouchAdapter {

    /**
     * Only list rows and the list-mode footer call this listener; edit rows never do.
     */
    public interface OnExpertClickListener {
        void onExpertClick(SelfExpertBean.DataBean dataBean);

        /**
         * index is the row's adapter position at the moment of the long press.
         */
        void showExpertLongPressMenu(int index, SelfExpertBean.DataBean bean);

        void openSearch();
    }

    private Context context;
    /**
     * Set only by the two-argument constructor. In list mode it stays null, and no handle is bound
     * there.
     */
    private OnStartDragListener dragListener;
    /**
     * True only after the one-argument constructor. It picks the layout in getItemViewHolder and
     * gates the footer in hasCustomFooter.
     */
    private boolean listMode;
    private boolean showFooter;
    private OnExpertClickListener expertListener;

    public SelfExpertAdapter(Context context) {
        this.context = context;
        this.listMode = true;
    }

    public void setOnExpertClickListener(OnExpertClickListener expertListener) {
        this.expertListener = expertListener;
    }

    public void refreshData(List<SelfExpertBean.DataBean> data) {
        refresh(data);
    }

    /**
     * The same list that the edit rows' checks, top moves and drags change.
     */
    public List<SelfExpertBean.DataBean> getData() {
        return getList();
    }

    public void setShowFooter(boolean showFooter) {
        // Only a real change rebinds all rows, so calling this again with the same value costs
        // nothing.
        if (this.showFooter != showFooter) {
            this.showFooter = showFooter;
            notifyDataSetChanged();
        }
    }

    @Override
    protected boolean hasCustomFooter() {
        // In edit mode there is no footer, whatever showFooter says.
        return listMode && showFooter;
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.footer_add_self_stock, parent, false);
        view.findViewById(R.id.tv_add_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expertListener != null) {
                    expertListener.openSearch();
                }
            }
        });
        return new SelectableViewHolder(view);
    }

    /**
     * listMode stays false, so this adapter builds only edit rows and never a footer.
     */
    public SelfExpertAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        this.dragListener = dragListener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        if (listMode) {
            return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stock_list_of_group, parent, false));
        }
        return new EditViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manage_stock, parent, false));
    }

    @Override
    protected void bindView(final RecyclerView.ViewHolder holder, int position) {
        // List rows are bound by bindListRow; edit rows continue below.
        if (holder instanceof ListViewHolder) {
            bindListRow((ListViewHolder) holder, position);
            return;
        }
        if (!(holder instanceof EditViewHolder)) {
            return;
        }
        EditViewHolder viewHolder = (EditViewHolder) holder;
        SelfExpertBean.DataBean bean = getList().get(position);
        if (bean == null) {
            return;
        }
        viewHolder.nameView.setText(bean.expert != null ? bean.expert.name : "");
        viewHolder.valueView.setText(bean.value != null ? bean.value.returnRateSum : "");
        viewHolder.checkView.setSelected(bean.isChecked);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from bind time, because top
                // moves and drags shift rows. The range check drops NO_POSITION (-1).
                int at = holder.getAdapterPosition();
                if (at >= 0 && at < getList().size() && getList().get(at) != null) {
                    getList().get(at).isChecked = !getList().get(at).isChecked;
                    notifyItemChanged(at);
                }
            }
        });
        viewHolder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                // at > 0 skips the first row, which is already on top. Example: in [A,B,C], C's
                // button runs remove(2) and then add(0,C), giving [C,A,B].
                if (at > 0 && at < getList().size()) {
                    getList().add(0, getList().remove(at));
                    // Every row from 0 to at has shifted, so the whole list is bound again.
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.moveView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts as soon as the handle is touched, with no long press. Returning
                // false leaves the touch to other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragListener != null) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps exactly the two given positions. Example: from 0 to 2 in [A,B,C] gives [C,B,A],
        // not [B,C,A]. Returning true reports the move as applied.
        Collections.swap(getList(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    private void bindListRow(final ListViewHolder viewHolder, int position) {
        final SelfExpertBean.DataBean bean = getList().get(position);
        if (bean == null) {
            return;
        }
        viewHolder.nameView.setText(bean.expert != null ? bean.expert.name : "");
        // Without a value both columns show "- -". With one, the raw strings get "%" appended.
        viewHolder.sumView.setText(bean.value != null ? bean.value.returnRateSum + "%" : "- -");
        viewHolder.dayView.setText(bean.value != null ? bean.value.returnRateD + "%" : "- -");
        // The colour follows the day's return, or uses the colour for 0 when there is no value.
        viewHolder.dayView.setTextColor(ColorUtils2.getChangeColor(context, bean.value != null ? NumberUtils.toDouble(bean.value.returnRateD) : 0));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expertListener != null) {
                    expertListener.onExpertClick(bean);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (expertListener != null) {
                    // bean is the one bound to this row; the index is read at the long press.
                    expertListener.showExpertLongPressMenu(viewHolder.getAdapterPosition(), bean);
                }
                return true;
            }
        });
    }

    /**
     * Reuses the stock row layout: the total return sits in the price column and the day's return
     * in the change column.
     */
    static class ListViewHolder extends SelectableViewHolder {
        TextView nameView;
        TextView sumView;
        TextView dayView;

        ListViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_self_select_stock_name);
            sumView = (TextView) itemView.findViewById(R.id.tv_self_select_stock_price);
            dayView = (TextView) itemView.findViewById(R.id.tv_self_select_stock_change_ratio);
        }
    }

    /**
     * valueView is the layout's code slot, which holds the total return here.
     */
    static class EditViewHolder extends SelectableViewHolder {
        TextView nameView;
        TextView valueView;
        ImageView checkView;
        View topView;
        ImageView moveView;

        EditViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_self_select_stock_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_self_select_stock_code);
            checkView = (ImageView) itemView.findViewById(R.id.iv_self_edit_check);
            topView = itemView.findViewById(R.id.ll_self_edit_top);
            moveView = (ImageView) itemView.findViewById(R.id.iv_self_edit_move);
        }
    }
}
