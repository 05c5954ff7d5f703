/*
 * Shows a user's coin history as a RecyclerView with three parts: a header holding the balance and
 * an earn-coins link, one row per coin record, and an empty-state message. hasHeader and
 * hasEmptyView always return true, and the loading footer is on only while the list has entries.
 * bindView dispatches on the holder class to the matching bind method. Both the header link and
 * the empty message open TaskCenterActivity.
 */
package com.selroza.stock.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.MyCoinBean;
import com.selroza.stock.personal.ui.activity.TaskCenterActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCoinAdapter extends AbstractRecyclerAdapter<MyCoinBean.DataBean.CoinItem> {
    private Context context;
    /**
     * Set by setHeaderText, which does not rebind, so the header shows new text only when it is
     * bound again. While this is null or empty, the header keeps whatever text its layout already
     * has.
     */
    private String headerText;

    public MyCoinAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return getListSize() != 0;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Inflating with the parent but without attaching lets the root's XML layout_ attributes
        // apply.
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_coin_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_coin, parent, false);
        return new CoinViewHolder(v);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (holder instanceof CoinViewHolder) {
            bindItem((CoinViewHolder) holder, position);
        } else if (holder instanceof EmptyViewHolder) {
            bindEmpty((EmptyViewHolder) holder, position);
        }
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    private void bindHeader(final HeaderViewHolder holder, int position) {
        if (!TextUtils.isEmpty(headerText)) {
            holder.headerValueView.setText(headerText);
        }
        holder.makeCoinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, TaskCenterActivity.class);
                // No FLAG_ACTIVITY_NEW_TASK is added, so context needs to be an Activity for
                // startActivity to work.
                context.startActivity(mIntent);
                StatisticsBuilder.create().reportClick("jdgp_mine_goldcoin_earnclick");
            }
        });
    }

    private void bindItem(CoinViewHolder holder, int position) {
        holder.titleView.setText(mList.get(position).title);
        // time is parsed with NumberUtils.parseLong and read by Date as milliseconds since the
        // epoch. For example, 86400000 formats as 1970-01-02 when the device's default time zone
        // is UTC, since the formatter uses that zone.
        Date date = new Date(NumberUtils.parseLong(mList.get(position).time));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = sdf.format(date);
        holder.timeView.setText(time);
        holder.valueView.setText(mList.get(position).num);
    }

    private void bindEmpty(EmptyViewHolder holder, int position) {
        String placeText = "暂无收支明细，赶紧去赚金币吧";
        String keyWord = "赚金币";
        SpannableStringBuilder spanText = new SpannableStringBuilder(placeText);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorBlue));
        // Here the keyword starts at index 10, so characters 10 to 13 are coloured blue. If the
        // keyword were removed from placeText, indexOf would give -1 and setSpan would throw.
        int index = placeText.indexOf(keyWord);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end of the keyword from taking
        // the colour.
        spanText.setSpan(span, index, index + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.emptyView.setText(spanText);
        // The whole message is clickable, not only the blue keyword.
        holder.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, TaskCenterActivity.class);
                context.startActivity(mIntent);
            }
        });
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerValueView;
        private TextView makeCoinView;

        public HeaderViewHolder(View v) {
            super(v);
            headerValueView = (TextView) v.findViewById(R.id.tv_my_coin_value);
            makeCoinView = (TextView) v.findViewById(R.id.tv_make_coin);
        }
    }

    public class CoinViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView valueView;

        public CoinViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v) {
            titleView = (TextView) v.findViewById(R.id.tv_my_coin_title);
            timeView = (TextView) v.findViewById(R.id.tv_my_coin_time);
            valueView = (TextView) v.findViewById(R.id.tv_my_coin_value);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyView;

        protected EmptyViewHolder() {
            super(null);
        }
    }
}
