/*
 * Adapter for a horizontal strip of advert banners: each item becomes an image card whose size is
 * derived from the screen width, whose image loads with rounded corners, and whose taps are passed
 * to an optional listener with the item position. View types mark the first, middle and last cards
 * so that only the last card gets right padding.
 */
package com.jd.jr.stock.core.template.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AdBannerAdapter extends AbstractRecyclerAdapter<AdItemBean> {

    private Context context;
    private int padding;
    private int screenWidth;
    private int bannerWidth;
    private DisplayImageOptions displayOptions;
    private OnBannerClickListener listener;
    public AdBannerAdapter(Context context) {
        this.context = context;

        // All sizes are computed once here, so every card shares them.
        padding = context.getResources().getDimensionPixelSize(R.dimen.common_inner_padding);
        screenWidth = DeviceInfo2.getInstance(context).getScreenWidth();
        // With a 1080 px screen, bannerWidth is 1026, leaving 54 px of screen beside each card
        // when several are shown.
        bannerWidth = (int) (screenWidth * 0.95f);

        int radius = (int) context.getResources().getDimension(R.dimen.common_rectangle_corners_radius);
        // Corner radius comes from a dimension resource; the same default image is used for an
        // empty URL and for a failed load, and images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius)).cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.ic_news_ad_default_bg).showImageOnFail(R.mipmap.ic_news_ad_default_bg).build();
    }

    @Override
    public int getItemViewType(int position) {
        // 4 is the first card, 5 the last and 3 any middle card; a single-item list gets 4, since
        // the first test wins.
        return position == 0 ? 4 : (position == getListSize() - 1 ? 5 : 3);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.find_item_pager_survey, parent, false);

        // Every card has left padding; only the last (type 5) also gets right padding, so the
        // strip ends with a margin.
        int paddingLeft = padding;
        int paddingRight = 0;
        if (viewType == 4) {
            paddingRight = 0;
        } else if (viewType == 5) {
            paddingRight = padding;
        }

        view.setPadding(paddingLeft, 0, paddingRight, 0);
        // Several banners use 95% of the screen width, a single banner uses the full width; the
        // left padding is subtracted in both cases. The height is then derived from this width.
        view.getLayoutParams().width = (getListSize() > 1 ? bannerWidth : screenWidth) - paddingLeft;
        view.getLayoutParams().height = DeviceInfo2.getInstance(context).scaleValue(3.3f, 1.0f, view.getLayoutParams().width);

        return new BannerViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerViewHolder) {
            final BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            final AdItemBean item = mList.get(position);

            ImageHelper.displayImageWithOptions(item.imageUrl, bannerViewHolder.bannerImage, displayOptions);

            // The click reports the position captured when the card was bound.
            bannerViewHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.click(position);
                    }
                }
            });
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped banner.
     */
    public interface OnBannerClickListener{
        void click(int position);
    }
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerImage;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.bannerImage);
        }
    }
}
