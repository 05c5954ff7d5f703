/*
 * Lists feedback categories followed by a fixed footer row. Each category row shows its name and a
 * divider that is hidden on the last row. Tapping a row reports a statistics event with the row
 * index and name, wraps the image paths given to the constructor into GalleryImage objects, and
 * starts SuggestionActivity with the category type and those images.
 */
package com.selroza.stock.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.selroza.stock.R;
import com.selroza.stock.news.bean.GalleryImage;
import com.selroza.stock.news.bean.SuggestionKindBean;
import com.selroza.stock.news.ui.activity.SuggestionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈类型
 */
public class SuggestionKindAdapter extends AbstractRecyclerAdapter<SuggestionKindBean> {

    private Context context;
    /**
     * The paths are read when a row is tapped, so changes the caller makes to this list before a
     * tap are included.
     */
    private List<String> imagePaths;

    public SuggestionKindAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }


    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.suggestion_kind_picker_item, parent, false);
        return new KindViewHolder(view);
    }

    @Override
    protected boolean hasCustomFooter() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.suggestion_kind_picker_item_footer, parent, false);
        return new FooterViewHolder(view);
    }


    /**
     * The footer holder is skipped here, so only category rows are bound.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KindViewHolder) {
            bindKindItem((KindViewHolder) holder, position);
        }
    }

    public void bindKindItem(final KindViewHolder holder, final int position) {
        holder.nameView.setText(mList.get(position).name);
        holder.container.setTag(mList.get(position));
        holder.container.setOnClickListener(new KindClickListener(position));
        // The last category, for example position 3 of four, gets a transparent divider. Using
        // alpha keeps the divider's space in the layout, and the else branch restores it when a
        // holder is reused on another row.
        if (position == mList.size() - 1) {
            holder.dividerView.setAlpha(0);
        } else {
            holder.dividerView.setAlpha(1);
        }
    }

    class KindClickListener implements View.OnClickListener {
        /**
         * The position is fixed when the row is bound and is used only for the order field of the
         * statistics event.
         */
        private int position;

        public KindClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            SuggestionKindBean bean = (SuggestionKindBean) v.getTag();
            if (bean != null) {
                new StatisticsBuilder()
                        .setOrder("", "", "" + position)
                        .setMaterial("", bean.name)
                        .reportClick(context, "jdgp_mine_feedback_itemclick");

                // A fresh list is built on each tap, with one GalleryImage per path and folderName
                // holding that path. A null path list passes an empty list.
                ArrayList<GalleryImage> images = new ArrayList<GalleryImage>();
                if (imagePaths != null) {
                    for (String path : imagePaths) {
                        GalleryImage galleryImage = new GalleryImage();
                        galleryImage.folderName = path;
                        images.add(galleryImage);
                    }
                }
                SuggestionActivity.start(context, 0, bean.type, images);
            }
        }
    }


    public class KindViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RelativeLayout container;
        private View dividerView;

        public KindViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_suggestion_list_item);
            container = (RelativeLayout) view.findViewById(R.id.ll_suggestion_list_item);
            dividerView = view.findViewById(R.id.v_suggestion_list_item);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
