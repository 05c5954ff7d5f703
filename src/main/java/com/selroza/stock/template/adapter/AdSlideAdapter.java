/*
 * A RecyclerView adapter over ad items. Each item view is inflated from find_item_pager_survey,
 * and its bannerImage shows the ad's imageUrl. A tap goes to an optional OnItemClickListener with
 * the bound position. The listener is read on every click, so it can be set or replaced at any
 * time.
 */
package com.selroza.stock.template.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.frame.bean.AdItemBean;
import com.selroza.stock.R;

/**
 * The ad slide group's banners side by side: each ad's picture; a tap hands its position to the
 * listener (the group opens that ad).
 */
public class AdSlideAdapter extends AbstractRecyclerAdapter<AdItemBean> {

    private final Context context;
    private OnItemClickListener listener;

    public AdSlideAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract;
        // the image view is looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.find_item_pager_survey, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.bannerImage);
        ImageHelper.displayImage(getList().get(position).imageUrl, image);
        // A new click listener is attached on every bind. It replaces the one left on a recycled
        // view and captures this bind's position.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no listener set, a tap does nothing.
                    listener.click(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void click(int position);
    }
}
