/*
 * Drives a gift and reward list whose rows, header and empty footer all change with a gift type
 * code set through setGiftType. The header appears for the horn-detail and gift-received types,
 * and for any type whenever the list is empty. An empty list also gets the custom empty footer
 * when customFooterEnabled is set, while a non-empty list gets the loading footer instead. The
 * total value, calendar text and calendar listener are stored by setters and read only at bind
 * time, so they must be set before the views are bound or the list is refreshed. Each bind method
 * branches on the same type constants from the fragment class.
 */
package com.selroza.stock.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.OxhornDetailRecyclerBean;
import com.selroza.stock.personal.ui.fragment.RewardGiftFragment;

public class RewardGiftAdapter extends AbstractRecyclerAdapter<OxhornDetailRecyclerBean> {

    private Context context;
    private String totalValue;
    private String calendar;
    /**
     * Compared against the fragment's TYPE_ constants to choose header visibility, value
     * formatting and the empty-state text.
     */
    private char giftType;
    /**
     * Public flag read by hasCustomFooter; the empty footer shows only while this is true and the
     * list is empty.
     */
    public boolean customFooterEnabled = false;
    private View.OnClickListener calendarClickListener;

    public RewardGiftAdapter(Context context) {
        this.context = context;
    }

    public void setGiftType(char giftType) {
        this.giftType = giftType;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public String getCalendar() {
        return calendar;
    }

    /**
     * Example: with TYPE_GIFT_SENT and three items this returns false, so there is no header. With
     * the same type and zero items it returns true, and bindHeader then hides all three header
     * texts.
     */
    @Override
    protected boolean hasHeader() {
        return getListSize() == 0 || giftType == RewardGiftFragment.TYPE_HORN_DETAIL
                || giftType == RewardGiftFragment.TYPE_GIFT_RECEIVED;
    }

    @Override
    protected boolean hasCustomFooter() {
        return customFooterEnabled && getListSize() == 0;
    }

    /**
     * This is the opposite of the empty check in hasCustomFooter, so the list never asks for the
     * loading footer and the empty footer at the same time.
     */
    @Override
    protected boolean hasFooterLoading() {
        return getListSize() != 0;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params declared on the layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.reward_gift_item, null);
        return new GiftItemViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // With a null parent the header's declared layout params are lost, which is why
        // HeaderViewHolder sets width and height itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_reward_gift_header, null);
        return new HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        // Unlike the item and header layouts, this one is inflated against the parent, so its root
        // params are kept until bindEmpty replaces them.
        return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.reward_gift_empty, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GiftItemViewHolder) {
            bindGiftItem((GiftItemViewHolder) holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof EmptyViewHolder) {
            bindEmpty((EmptyViewHolder) holder);
        }
    }

    /**
     * Sent and received types show the raw gift value, and every other type adds a measure suffix
     * from resources. Items flagged isMax get the golden type color and the rest get black. Both
     * branches set a color, so a recycled holder never keeps a previous item's color.
     */
    private void bindGiftItem(GiftItemViewHolder holder, int position) {
        OxhornDetailRecyclerBean bean = getList().get(position);
        holder.actionText.setText(bean.username);
        holder.typeText.setText(bean.gitftype);
        holder.timeText.setText(bean.datetime);
        if (giftType == RewardGiftFragment.TYPE_GIFT_SENT) {
            holder.valueText.setText(bean.giftvalue);
        } else if (giftType == RewardGiftFragment.TYPE_GIFT_RECEIVED) {
            holder.valueText.setText(bean.giftvalue);
        } else {
            holder.valueText.setText(bean.giftvalue + context.getResources()
                    .getString(R.string.personal_receive_send_measure_cash));
        }
        if (bean.isMax) {
            holder.typeText.setTextColor(ContextCompat.getColor(context,
                    R.color.personal_oxhorn_detail_golden));
        } else {
            holder.typeText.setTextColor(ContextCompat.getColor(context,
                    R.color.stock_text_black));
        }

    }

    /**
     * The received type hides the calendar and sets a fixed measure label. The horn-detail type
     * fills in the calendar text and attaches the calendar listener if one is set. Any other type
     * hides the calendar, the measure and the total. The total text is written after these
     * branches in every case, even when it is hidden.
     */
    private void bindHeader(HeaderViewHolder holder) {
        if (giftType == RewardGiftFragment.TYPE_GIFT_RECEIVED) {
            holder.calendarText.setVisibility(View.INVISIBLE);
            holder.measureText.setText("牛气");
        } else if (giftType == RewardGiftFragment.TYPE_HORN_DETAIL) {
            holder.measureText.setText("现金");
            holder.calendarText.setText(calendar);
            // This is the only place the listener is attached, so the calendar is clickable only
            // in the horn-detail header.
            if (calendarClickListener != null) {
                holder.calendarText.setOnClickListener(calendarClickListener);
            }
        } else {
            holder.calendarText.setVisibility(View.INVISIBLE);
            holder.measureText.setVisibility(View.INVISIBLE);
            holder.totalValueText.setVisibility(View.INVISIBLE);
        }
        holder.totalValueText.setText(totalValue);
    }

    /**
     * Makes the footer root fill the list in both directions and hides the title and both buttons.
     * The cash empty tip is shown for the horn-detail and cash-detail types, and the horn tip for
     * every other type.
     */
    private void bindEmpty(EmptyViewHolder holder) {
        holder.rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        holder.title.setVisibility(View.INVISIBLE);
        if (giftType == RewardGiftFragment.TYPE_HORN_DETAIL
                || giftType == RewardGiftFragment.TYPE_CASH_DETAIL) {
            holder.text.setText(context.getResources().getString(R.string.personal_tips_empty_cash));
        } else {
            holder.text.setText(context.getResources().getString(R.string.personal_tips_empty_horn));
        }
        // The value is in scaled pixels, the unit that TextView.setTextSize(float) uses.
        holder.text.setTextSize(16f);
        holder.leftButton.setVisibility(View.INVISIBLE);
        holder.rightButton.setVisibility(View.INVISIBLE);
        holder.image.setImageResource(R.mipmap.ic_common_no_data);
        // A transparent background lets the list's own background show through.
        holder.container.setBackgroundColor(Color.TRANSPARENT);
    }

    class GiftItemViewHolder extends RecyclerView.ViewHolder {

        private TextView actionText;
        private TextView typeText;
        private TextView timeText;
        private TextView valueText;

        public GiftItemViewHolder(View view) {
            super(view);
            actionText = (TextView) view.findViewById(R.id.tv_reward_gift_action);
            typeText = (TextView) view.findViewById(R.id.tv_reward_gift_type);
            timeText = (TextView) view.findViewById(R.id.tv_reward_gift_time);
            valueText = (TextView) view.findViewById(R.id.tv_reward_gift_value);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView calendarText;
        private TextView measureText;
        private TextView totalValueText;

        public HeaderViewHolder(View view) {
            super(view);
            // Needed because the header is inflated without a parent: full width, with height
            // taken from the content.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            calendarText = (TextView) view.findViewById(R.id.tv_reward_gift_calendar);
            measureText = (TextView) view.findViewById(R.id.tv_reward_gift_measure);
            totalValueText = (TextView) view.findViewById(R.id.tv_reward_gift_total_value);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private RelativeLayout container;
        private ImageView image;
        private TextView title;
        private TextView text;
        private Button leftButton;
        private Button rightButton;

        protected EmptyViewHolder(View view) {
            super(view);
            rootView = view;
            container = (RelativeLayout) view.findViewById(R.id.rl_empty_layout);
            image = (ImageView) view.findViewById(R.id.empty_iv);
            title = (TextView) view.findViewById(R.id.empty_title);
            text = (TextView) view.findViewById(R.id.empty_tv);
            leftButton = (Button) view.findViewById(R.id.empty_left_btn);
            rightButton = (Button) view.findViewById(R.id.empty_right_btn);
        }
    }

    /**
     * Only stored here; it takes effect the next time a horn-detail header is bound.
     */
    public void setCalendarClickListener(View.OnClickListener listener) {
        calendarClickListener = listener;
    }
}
