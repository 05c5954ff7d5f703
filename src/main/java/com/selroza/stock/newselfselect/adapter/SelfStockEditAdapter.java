/*
 * Lists stocks for editing: each row shows name, code with a market icon, a check mark, a
 * move-to-top button and a drag handle. Tapping a row flips its isChecked flag, tapping the top
 * button moves the stock to index 0, and the handle starts a drag through the OnStartDragListener
 * that comes back as onItemMove or onItemRemove. All of these edit getList() in place, so callers
 * read the final order and checked flags from that list.
 */
package com.selroza.stock.newselfselect.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchAdapter;
import com.selroza.stock.R;

import java.util.Collections;

/***
 * 自选股管理Adapter
 */
public class SelfStockEditAdapter extends AbstractRecyclerAdapter<SelfStockBean> implements ItemTouchAdapter {
    private Context context;
    private OnStartDragListener dragHelper;

    public SelfStockEditAdapter(Context context, OnStartDragListener dragHelper) {
        this.context = context;
        this.dragHelper = dragHelper;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_manage_stock, parent, false);
        return new SelfStockEditViewHolder(view);
    }

    @Override
    protected void bindView(final RecyclerView.ViewHolder holder, final int position) {
        // Holders of other types are left untouched.
        if (holder instanceof SelfStockEditViewHolder) {
            SelfStockEditViewHolder viewHolder = (SelfStockEditViewHolder) holder;
            SelfStockBean bean = getList().get(position);
            if (bean != null) {
                // Cleared first because holders are recycled; otherwise a row whose bean matches
                // no market case below would keep the previous bean's icon.
                viewHolder.codeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!StringUtils.isEmpty(bean.ae)) {
                    if ("US".equals(bean.ae)) {
                        viewHolder.codeView.setCompoundDrawablesWithIntrinsicBounds
                                (R.mipmap.self_select_us_stock_sign_bg, 0, 0, 0);
                    } else if ("HK".equals(bean.ae)) {
                        viewHolder.codeView.setCompoundDrawablesWithIntrinsicBounds
                                (R.mipmap.self_select_hk_stock_sign_bg, 0, 0, 0);
                    } else if ("CN".equals(bean.ae)) {
                        // uco is upper-cased before matching and SZ is tested first, so a code
                        // containing both gets the SZ icon; a CN code with neither, or with empty
                        // uco, keeps no icon.
                        if (!StringUtils.isEmpty(bean.uco)) {
                            String tempCode = bean.uco.toUpperCase();
                            if (tempCode.contains("SZ")) {
                                viewHolder.codeView.setCompoundDrawablesWithIntrinsicBounds
                                        (R.mipmap.self_select_sz_stock_sign_bg, 0, 0, 0);
                            } else if (tempCode.contains("SH")) {
                                viewHolder.codeView.setCompoundDrawablesWithIntrinsicBounds
                                        (R.mipmap.self_select_sh_stock_sign_bg, 0, 0, 0);
                            }
                        }
                    } else if ("JJ".equals(bean.ae)) {
                        viewHolder.codeView.setCompoundDrawablesWithIntrinsicBounds
                                (R.mipmap.self_select_fund_sign_bg, 0, 0, 0);
                    }
                }

                // Padding is set on every bind, whether or not an icon was set.
                viewHolder.codeView.setCompoundDrawablePadding(context.getResources()
                        .getDimensionPixelSize(R.dimen.market_drawable_left_padding));

                viewHolder.nameView.setText(bean.na);
                // The code view shows vco, not co.
                viewHolder.codeView.setText(bean.vco);
                viewHolder.checkView.setSelected(bean.isChecked);


                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's position at click time instead of the bound position,
                        // since drags and move-to-top shift rows. getAdapterPosition can return
                        // NO_POSITION (-1), hence the lower bound; the size and null checks guard
                        // against a list that changed since the bind.
                        if (holder.getAdapterPosition() >= 0 &&
                                getList().size() > holder.getAdapterPosition() &&
                                getList().get(holder.getAdapterPosition()) != null) {

                            // Toggles the flag and rebinds only that row, so the check image
                            // follows.
                            getList().get(holder.getAdapterPosition()).isChecked =
                                    !getList().get(holder.getAdapterPosition()).isChecked;
                            notifyItemChanged(holder.getAdapterPosition());
                        }
                    }
                });

                viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same click-time position lookup; an out-of-range position does nothing.
                        int currentPosition = holder.getAdapterPosition();
                        if (currentPosition < 0 || currentPosition >= getList().size()) {
                            return;
                        }
                        // Removing and then inserting at 0 shifts the rows before it down by one:
                        // [A,B,C] with C tapped gives [C,A,B]. Every row from 0 to the old index
                        // changes, hence the full notifyDataSetChanged.
                        SelfStockBean bean = getList().remove(currentPosition);
                        getList().add(0, bean);
                        notifyDataSetChanged();
                    }
                });

                viewHolder.moveView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN starts a drag; returning false leaves the event
                        // unconsumed for other handlers.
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

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges the two entries only, which equals a move for neighbouring positions: 2 to 3
        // on [A,B,C,D] gives [A,B,D,C]. Returning true reports the move as done.
        Collections.swap(getList(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemRemove(int position) {
        // Removes from the backing list and notifies only that row.
        getList().remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Caches a row's views once per holder.
     */
    class SelfStockEditViewHolder extends SelectableViewHolder {
        private LinearLayout itemLayout;
        private LinearLayout topLayout;
        private TextView nameView;
        private TextView codeView;
        private ImageView checkView;
        private ImageView moveView;

        public SelfStockEditViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_self_select_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_self_select_stock_code);
            checkView = (ImageView) itemView.findViewById(R.id.iv_self_edit_check);
            topLayout = (LinearLayout) itemView.findViewById(R.id.ll_self_edit_top);
            moveView = (ImageView) itemView.findViewById(R.id.iv_self_edit_move);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_self_edit_list_item);
        }
    }
}
