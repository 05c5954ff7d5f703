/*
 * Lists live messages under a single header that holds a text input and a send button. The base
 * adapter keeps the list and calls bindView, which passes the header to bindHeader and in-range
 * message rows to bindItem. Taps and sends go to the ReplyListener, which also decides whether
 * input is allowed. With no listener the input stays enabled, but taps and sends do nothing. The
 * draft text and the server time are set from outside and are used only when rows are bound.
 */
package com.selroza.stock.expertlive.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;
import com.selroza.stock.expertlive.bean.LiveItemReplyBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The messages of an expert's live room, newest first, under a header holding the input: the
 * expert's posts, guests' replies and answers (with what they answer). Tapping a message answers
 * it; the header's send button publishes the typed text.
 */
public class LiveContentAdapter extends AbstractRecyclerAdapter<ExpertLiveContentBean.ItemBean> {

    private final Context context;
    private final String expertId;
    private String pageType;
    private String channelId;
    private boolean expertSelf;
    private boolean hasLive;
    private String replyDraft;
    /**
     * Held in milliseconds, since formatTime compares it with System.currentTimeMillis(); zero or
     * less means the device clock is used.
     */
    private long sysTime;
    /**
     * The header holder created last, kept so the page can reach the input through
     * getHeaderHolder.
     */
    private HeaderHolder headerHolder;
    private ReplyListener replyListener;
    private TopicListener topicListener;

    public LiveContentAdapter(Context context, String expertId) {
        this.context = context;
        this.expertId = expertId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setExpertSelf(boolean expertSelf) {
        this.expertSelf = expertSelf;
    }

    public void setHasLive(boolean hasLive) {
        this.hasLive = hasLive;
    }

    /** Text kept for the header's input, shown again when the header is bound. */
    public void setReplyDraft(String replyDraft) {
        this.replyDraft = replyDraft;
    }

    /** The server's time of the last answer; times of the same day show as hours. */
    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setTopicListener(TopicListener topicListener) {
        this.topicListener = topicListener;
    }

    public HeaderHolder getHeaderHolder() {
        return headerHolder;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Stored before returning, so after each creation the field points at the header that is
        // now on screen.
        headerHolder = new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.live_content_header, parent, false));
        return headerHolder;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.live_content_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder);
        } else if (holder instanceof ItemHolder && position >= 0 && position < getListSize()) {
            bindItem((ItemHolder) holder, getList().get(position));
        }
    }

    private void bindHeader(final HeaderHolder holder) {
        // A rebind restores the stored draft rather than what was typed, so typed text survives a
        // redraw only if it has been stored through setReplyDraft.
        holder.editText.setText(replyDraft);
        // When the listener reports replies disabled, the field becomes read-only; the send tap
        // checks the same condition again on its own.
        holder.editText.setEnabled(replyListener == null || !replyListener.isReplyDisabled());
        holder.sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null && !replyListener.isReplyDisabled()) {
                    // The draft is cleared before sending so a later rebind does not put the sent
                    // text back; the listener reads the text from the field itself.
                    replyDraft = null;
                    replyListener.sendReply(holder.editText);
                }
            }
        });
    }

    void bindItem(ItemHolder holder, final ExpertLiveContentBean.ItemBean item) {
        // Integer.MIN_VALUE marks the disclaimer row. It gets a fixed name, no time, no reference,
        // the topic text if there is one, and no tap action.
        if (item.type == Integer.MIN_VALUE) {
            holder.nameView.setText(R.string.live_content_disclaimer);
            holder.timeView.setText("");
            holder.referenceView.setVisibility(View.GONE);
            holder.textView.setText(item.liveItemTopic != null ? item.liveItemTopic.text : "");
            // Cleared because a holder reused from a message row would otherwise keep that row's
            // reply action.
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.nameView.setText(item.name);
        holder.timeView.setText(formatTime(item.createdTime));
        String text = "";
        String reference = null;
        // A topic wins over a reply. Within a reply, the quoted reply wins over the quoted topic,
        // and with neither the reference line is hidden.
        if (item.liveItemTopic != null) {
            text = item.liveItemTopic.text;
        } else if (item.liveItemReply != null) {
            LiveItemReplyBean reply = item.liveItemReply;
            text = reply.text;
            if (reply.referenceReply != null) {
                reference = reply.referenceReply.text;
            } else if (reply.referenceTopic != null) {
                reference = reply.referenceTopic.text;
            }
        }
        holder.textView.setText(text);
        holder.referenceView.setVisibility(reference == null ? View.GONE : View.VISIBLE);
        holder.referenceView.setText(reference);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time rather than bind time, so disabling replies takes effect
                // without a rebind.
                if (replyListener != null && !replyListener.isReplyDisabled()) {
                    replyListener.replyTo(item, false);
                }
            }
        });
    }

    /** Seconds since 1970 as "HH:mm" on the day of the server's time, else "MM-dd HH:mm". */
    private String formatTime(long seconds) {
        // createdTime is in seconds, hence the factor of 1000 for Date's milliseconds.
        Date date = new Date(seconds * 1000);
        long now = sysTime > 0 ? sysTime : System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Compares calendar days in the device's time zone. A message from earlier the same day
        // shows only the hour and minute, such as "09:30"; one from another day shows month-day
        // before the time.
        boolean today = day.format(date).equals(day.format(new Date(now)));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public EditText editText;
        TextView sendView;

        HeaderHolder(View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.et_live_content_input);
            sendView = (TextView) itemView.findViewById(R.id.tv_live_content_send);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView referenceView;
        TextView textView;

        ItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_live_content_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_live_content_time);
            referenceView = (TextView) itemView.findViewById(R.id.tv_live_content_reference);
            textView = (TextView) itemView.findViewById(R.id.tv_live_content_text);
        }
    }

    /** The room page: it answers messages and publishes the header's text. */
    public interface ReplyListener {
        void setReplyFocus(boolean showWindow, boolean replyMode);

        void sendReply(EditText et);

        void replyTo(ExpertLiveContentBean.ItemBean bean, boolean replyMode);

        boolean isReplyDisabled();
    }

    /** The room page: a topic picked for the next message. */
    public interface TopicListener {
        void onTopicSelected(String topic);
    }
}
