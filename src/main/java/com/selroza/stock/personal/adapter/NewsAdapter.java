/*
 * Shows the followed experts' latest actions as a paged list through the shared recycler base,
 * which reads the rows from mList and asks the flags here whether to add a loading footer and an
 * empty view. Each row reuses the pager page's layout and is bound field by field from one
 * ActionBean.DataBean.
 */
package com.selroza.stock.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.ActionBean;

/**
 * The latest-news page's rows: each latest action of a followed expert (who, what kind), the load
 * footer while more pages follow, the empty view when there are none.
 */
public class NewsAdapter extends AbstractRecyclerAdapter<ActionBean.DataBean> {

    private final Context context;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The loading footer is added only while at least one row is present, so an empty list shows
     * just the empty view.
     */
    @Override
    protected boolean hasFooterLoading() {
        return getListSize() != 0;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row layout params taken from the
        // parent, which is why getLayoutParams() below is not null.
        View row = LayoutInflater.from(context).inflate(R.layout.personal_dynamic_page_item, parent, false);
        // the home's pager page, as high as its content in this list
        row.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new NewsViewHolder(row);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Only item rows are NewsViewHolder; any other holder the base hands in is left untouched.
        if (holder instanceof NewsViewHolder) {
            ActionBean.DataBean item = mList.get(position);
            NewsViewHolder row = (NewsViewHolder) holder;
            row.nameView.setText(item.name);
            row.categoryView.setText(item.category);
            // ImageHelper loads the action's image address into the row's image view.
            ImageHelper.displayImage(item.image, row.imageView);
        }
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView categoryView;
        final ImageView imageView;

        NewsViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.tv_personal_dynamic_name);
            categoryView = (TextView) v.findViewById(R.id.tv_personal_dynamic_category);
            imageView = (ImageView) v.findViewById(R.id.iv_personal_dynamic_image);
        }
    }
}
