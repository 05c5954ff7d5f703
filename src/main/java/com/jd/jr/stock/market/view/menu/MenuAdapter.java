/*
 * Binds MenuItem entries to grid cells for BottomMenuDialog through the AbstractRecyclerAdapter
 * hooks for holder creation and binding. Each cell shows an icon and a title. A tap on the icon
 * forwards the cell's position to the ItemClickListener given to setListener.
 */
package com.jd.jr.stock.market.view.menu;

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
import com.jd.jr.stock.market.R;

public class MenuAdapter extends AbstractRecyclerAdapter<MenuItem> {

    private Context context;

    private ItemClickListener listener;

    public MenuAdapter(Context ctx){
        this.context=ctx;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_menu_item, null);
        return new MenuViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MenuViewHolder){
            MenuViewHolder vh=(MenuViewHolder)holder;
            MenuItem item=getList().get(position);
            vh.iconView.setImageResource(item.iconRes);
            vh.titleView.setText(item.title);
            // Only the icon is clickable, so taps on the title do nothing. With no listener set,
            // the click is dropped.
            vh.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Returns an empty array, so no item animators are supplied.
     */
    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    private class MenuViewHolder extends SelectableViewHolder {
        private TextView titleView;
        private ImageView iconView;
        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView =itemView.findViewById(R.id.tv_menu_title);
            iconView =itemView.findViewById(R.id.iv_menu_icon);
        }
    }

    /**
     * Receives the index, in the adapter's list, of the tapped item.
     */
    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public void setListener(ItemClickListener listener){
        this.listener=listener;
    }
}
