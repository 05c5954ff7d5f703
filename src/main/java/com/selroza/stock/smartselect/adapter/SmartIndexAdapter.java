/*
 * Shows a list of SmartIndexBean rows with no header, each with the bean's name and either a
 * tappable add icon or an added label, chosen by bean.isAdd(). Tapping the icon marks the bean
 * added and selected in place, redraws every row, and then passes the bean to the
 * OnIndexAddListener registered through setListener.
 */
package com.selroza.stock.smartselect.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartIndexBean;

public class SmartIndexAdapter extends AbstractRecyclerAdapter<SmartIndexBean> {
    private Context context;

    public SmartIndexAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasHeader() {
        // No header, so getHeaderViewHolder returns null.
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.smart_search_index_item, null);
        return new IndexViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof IndexViewHolder) {
            IndexViewHolder indexViewHolder = (IndexViewHolder) viewHolder;
            final SmartIndexBean bean = getList().get(position);
            indexViewHolder.nameView.setText(bean.getName());

            // A new listener is attached on every bind, so a recycled holder acts on the bean now
            // at this position, not the one it showed first.
            indexViewHolder.addIcon.setOnClickListener(new AddClickListener(bean));
            // Exactly one of the two is visible: added beans show the label, all others the
            // tappable icon.
            if (bean.isAdd()) {
                indexViewHolder.addIcon.setVisibility(View.GONE);
                indexViewHolder.addTextView.setVisibility(View.VISIBLE);
            } else {
                indexViewHolder.addIcon.setVisibility(View.VISIBLE);
                indexViewHolder.addTextView.setVisibility(View.GONE);
            }

            indexViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    class IndexViewHolder extends SelectableViewHolder {
        private ImageView addIcon;
        private TextView nameView;
        private TextView addTextView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_index_name);
            addIcon = (ImageView) itemView.findViewById(R.id.iv_search_index_add);
            addTextView = (TextView) itemView.findViewById(R.id.tv_search_index_add);
        }
    }

    public interface OnIndexAddListener {
        void onIndexAdd(SmartIndexBean indexBean);
    }

    class AddClickListener implements View.OnClickListener {
        private SmartIndexBean bean;

        public AddClickListener(SmartIndexBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // With no listener registered the tap does nothing: the flags stay false and the icon
            // stays visible.
            if (listener != null) {
                bean.setAdd(true);
                bean.setSelect(true);
                // Redraws all rows so this bean's row swaps its icon for the label; the listener
                // is called only after that.
                notifyDataSetChanged();
                listener.onIndexAdd(bean);
            }
        }
    }

    /**
     * Null until setListener is called; AddClickListener reads it at tap time, so a listener set
     * later also works for rows that are already bound.
     */
    private OnIndexAddListener listener;

    public void setListener(OnIndexAddListener listener) {
        this.listener = listener;
    }
}
