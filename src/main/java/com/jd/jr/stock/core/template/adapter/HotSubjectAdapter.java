/*
 * Adapts a list of hot-subject beans into horizontal cards for a RecyclerView, with a
 * pull-to-load-more footer after the last card. The constructor works out the pixel paddings and
 * card width from screen metrics. The item holder's constructor sizes each card and records its
 * height in cardHeight, which the footer holder then reuses so both match. bindView sets edge
 * paddings by position, fills text, colours and image, and sends clicks to the listener given
 * through setListener.
 */
package com.jd.jr.stock.core.template.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.selroza.stock.template.bean.HotSubjectItemBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.recycler.horizontal.LeftPullViewHolder;

public class HotSubjectAdapter extends AbstractRecyclerAdapter<HotSubjectItemBean> {
    private Context context;
    private HotSubjectClickListener listener;
    /**
     * Gap in pixels (10dp) put on the left of every card after the first.
     */
    private int itemPadding;
    /**
     * Outer margin in pixels (15dp), used on the left of the first card and on the right of the
     * last one.
     */
    private int firstPadding;
    private int screenWidth;
    /**
     * 列表item的宽度
     */
    private int itemWidth;
    /**
     * Card height in pixels, written by HotSubjectViewHolder; it stays zero until the first item
     * holder is created.
     */
    private int cardHeight;

    public HotSubjectAdapter(Context context) {
        this.context = context;
        itemPadding = DensityUtils.dip2px(context, 10);
        firstPadding = DensityUtils.dip2px(context, 15);
        screenWidth = DeviceInfo2.getInstance(context).getScreenWidth();
        // Cards take 90% of the screen so the next card shows at the edge; for example, a 1080 px
        // screen gives 972 px cards.
        itemWidth = (int) (screenWidth * 0.9f);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_subject, parent, false);
        return new HotSubjectViewHolder(view);
    }

    @Override
    protected boolean hasCustomFooter() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_pull_load_more_item, parent, false);
        // The footer is sized with cardHeight, so it matches the cards only if an item holder was
        // created before it.
        LeftPullViewHolder holder = new LeftPullViewHolder(context, view, cardHeight);
        holder.leftPullText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return holder;
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only the first card gets the outer left margin, and with a single card it gets the
        // margin on both sides. The last card gets the normal gap on the left and the outer margin
        // on the right, and middle cards get only the gap. Positions past the last list item keep
        // their padding unchanged here.
        if (position == 0) {
            if (getListSize() == 1) {
                viewHolder.itemView.setPadding(firstPadding, 0, firstPadding, 0);
            } else {
                viewHolder.itemView.setPadding(firstPadding, 0, 0, 0);
            }
        } else if (position == getListSize() - 1) {
            viewHolder.itemView.setPadding(itemPadding, 0, firstPadding, 0);
        } else if (position < getListSize() - 1) {
            viewHolder.itemView.setPadding(itemPadding, 0, 0, 0);
        }
        if (viewHolder instanceof HotSubjectViewHolder) {
            // Fallback colour passed to ColorUtils2 for use when no up or down colour applies.
            int color = ContextCompat.getColor(context, R.color.textColorSubLight);
            HotSubjectItemBean item = getList().get(position);
            if (item != null) {
                HotSubjectViewHolder holder = (HotSubjectViewHolder) viewHolder;
                holder.titleView.setText(item.getT12_text());
                holder.subtitleView.setText(item.getT13_text());
                holder.value21View.setText(item.getT2_text());
                holder.value31View.setText(item.getT31_text());
                holder.value32View.setText(item.getT32_text());
                holder.value33View.setText(item.getT33_text());
                // value31 is coloured by the sign of its own value, while value32 and value33
                // always get the colours ColorUtils2 gives for +1.0 and -1.0, whatever text they
                // show.
                holder.value31View.setTextColor(ColorUtils2.getColorByValue(context, item.getT31Text(), color));
                holder.value32View.setTextColor(ColorUtils2.getColorByValue(context, 1.0, color));
                holder.value33View.setTextColor(ColorUtils2.getColorByValue(context, -1.0, color));
                ImageHelper.displayImageWithOptions(item.getI11_url(), holder.imageView, ImageHelper.defaultOptions);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the position captured at bind time; the listener has to be set
                        // before the first click.
                        listener.click(position);
                    }
                });
            }
        }
    }

    private class HotSubjectViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private ImageView imageView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView value21View;
        private TextView value31View;
        private TextView value32View;
        private TextView value33View;

        HotSubjectViewHolder(View view) {
            super(view);
            container = view;
            // Width is decided once per holder from the list size at creation: a lone card spans
            // the full screen width, otherwise it gets itemWidth. Recycled holders keep the width
            // they were created with.
            if (getListSize() == 1) {
                container.getLayoutParams().width = screenWidth;
            } else {
                container.getLayoutParams().width = itemWidth;
            }
            container.getLayoutParams().height = DensityUtils.dip2px(context, 100);
            // Shares the 100dp card height with getCustomFooterViewHolder.
            cardHeight = view.getLayoutParams().height;
            imageView = (ImageView) view.findViewById(R.id.iv_item_hot_subject_11);
            titleView = (TextView) view.findViewById(R.id.tv_item_hot_subject_12);
            subtitleView = (TextView) view.findViewById(R.id.tv_item_hot_subject_13);
            value21View = (TextView) view.findViewById(R.id.tv_item_hot_subject_21);
            value31View = (TextView) view.findViewById(R.id.tv_item_hot_subject_31);
            value32View = (TextView) view.findViewById(R.id.tv_item_hot_subject_32);
            value33View = (TextView) view.findViewById(R.id.tv_item_hot_subject_33);
        }
    }

    public void setListener(HotSubjectClickListener listener) {
        this.listener = listener;
    }

    public interface HotSubjectClickListener {
        void click(int position);
    }
}
