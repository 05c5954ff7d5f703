/*
 * Binds one message centre category's messages to rows that show a title, content and time. Each
 * item fills the row from the first part it carries: plain message, stock reminder or @/reply. The
 * adapter's base class holds the list and the footer used while loading more.
 */
package com.selroza.stock.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.NewsCenterListBean;
import com.selroza.stock.personal.bean.PlainMessage;

/**
 * The messages of one message centre category: title, summary and time of each. A stock reminder
 * shows the stock and its reminder; an @ or reply shows who wrote and what.
 */
public class NewsCenterListAdapter extends AbstractRecyclerAdapter<NewsCenterListBean.DataBean> {

    private final Context context;
    /**
     * Not used when binding; it is only returned to callers through getCategory.
     */
    private final String category;

    public NewsCenterListAdapter(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    @Override
    protected boolean hasFooterLoading() {
        // Keeps the base class's loading footer under the rows, used while more pages load.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_self_select_remind_msg, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        MessageHolder messageHolder = (MessageHolder) holder;
        NewsCenterListBean.DataBean item = getList().get(position);
        String title = "";
        String content = "";
        long time = 0;
        // Checked in this order, so an item that carries more than one part shows its plain
        // message first. An item with none of the three gets blank texts and time 0.
        if (item.plainMessage != null) {
            PlainMessage message = item.plainMessage;
            title = message.title;
            content = message.summary;
            time = message.time;
        } else if (item.remind != null) {
            // For example, stockName "Abc" and viewCode "600000" give the title "Abc(600000)". The
            // content comes from the item's business type name, not from the reminder.
            title = item.remind.stockName + "(" + item.remind.viewCode + ")";
            content = item.busiTypeName;
            time = item.remind.time;
        } else if (item.topicAt != null) {
            title = item.topicAt.fromNameNick;
            content = item.topicAt.summary;
            time = item.topicAt.time;
        }
        messageHolder.titleView.setText(title);
        messageHolder.contentView.setText(content);
        // A time of 0 or less leaves the time blank. Otherwise NumberUtils.formatTime gets both
        // the current clock and the message time.
        messageHolder.timeView.setText(time > 0 ? NumberUtils.formatTime(System.currentTimeMillis(), time) : "");
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not have to search the
     * view tree.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final TextView titleView;
        final TextView contentView;

        MessageHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.time_tv);
            titleView = (TextView) view.findViewById(R.id.title_tv);
            contentView = (TextView) view.findViewById(R.id.content_tv);
        }
    }
}
