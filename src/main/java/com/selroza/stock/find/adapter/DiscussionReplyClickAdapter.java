/*
 * Renders a topic's replies in a list adapter, each as one TextView line of clickable names
 * followed by formatted content. newItemView reuses a row through the holder stored in the view's
 * tag and passes it to fillItem, which rebuilds the text on every call. Name taps are forwarded to
 * the DiscussionCallback set through setReplyClickListener; until one is set, taps are ignored.
 */
package com.selroza.stock.find.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.bean.DiscussionReplyBean;
import com.jd.jr.stock.core.discussion.DiscussionCallback;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.util.ArticleHelper;

/**
 * 话题的回复列表
 */
public class DiscussionReplyClickAdapter extends BaseListAdapter<DiscussionReplyBean> {
    private Context context;
    private DiscussionBean discussion;
    /**
     * Optional; each span reads this field at click time, so it can be set after rows are already
     * shown.
     */
    private DiscussionCallback replyClickListener;

    public DiscussionReplyClickAdapter(Context context, DiscussionBean discussion) {
        this.context = context;
        this.discussion = discussion;
    }

    @Override
    protected View newItemView(int position, View convertView, ViewGroup parent) {
        //设置布局
        ReplyViewHolder holder;
        // Only a fresh row is inflated and searched for its TextView; reused rows carry their
        // holder in the tag.
        if (convertView == null) {
            holder = new ReplyViewHolder();
            convertView = View.inflate(context, R.layout.expert_topic_list_item_item, null);
            holder.contentView = convertView
                    .findViewById(R.id.tv_expert_disccussion_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        //填充数据
        fillItem(holder, position);
        return convertView;
    }

    /**
     * TextView增加点击
     */
    private void fillItem(ReplyViewHolder holder, int position) {
        final DiscussionReplyBean reply = getDataList().get(position);
        // Null entries are skipped without touching the row.
        if (reply != null) {
            // Cleared first, because appended spans would otherwise stack onto the recycled row's
            // earlier text.
            holder.contentView.setText("");
            final int color = ContextCompat.getColor(context, R.color.reply_text_color);
            // An empty nickname adds no span at all, so the line can start directly with the
            // colon.
            if (!StringUtils.isEmpty(reply.nicknameShow)) {
                SpannableString nickSpannableString =
                        new SpannableString(reply.nicknameShow); //添加span之前必须要先设置text
                nickSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (replyClickListener != null) {
                            // The callback receives the whole topic, the tapped user's pin and
                            // name, the reply's discussionId, and true on every name tap.
                            replyClickListener.onSubmit(discussion, reply.pin, reply.nicknameShow, reply.discussionId, true);
                        }
                    }
                }, 0, nickSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentView.append(nickSpannableString);
            }

            // 没有回复对象或回复话题作者本人时不显示回复了...xxx
            if (!StringUtils.isEmpty(reply.replynicknameShow) && !StringUtils.isEmpty(reply.replyPin)
                    && discussion != null && discussion.pin != null && !discussion.pin.equals(reply.replyPin)) {
                holder.contentView.append("回复");
                SpannableString replyNickSpannableString =
                        new SpannableString(reply.replynicknameShow);
                replyNickSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (replyClickListener != null) {
                            replyClickListener.onSubmit(discussion, reply.replyPin, reply.replynicknameShow, reply.discussionId, true);
                        }
                    }
                }, 0, replyNickSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentView.append(replyNickSpannableString);
            }
            holder.contentView.append(": ");
            holder.contentView.append(ArticleHelper.formatContent(reply.content));
            // LinkMovementMethod lets the spans receive taps; the transparent highlight and the
            // disabled long click keep the row from flashing or handling long presses.
            holder.contentView.setHighlightColor(Color.TRANSPARENT);
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.contentView.setLongClickable(false);
        }
    }

    /**
     * Can be replaced at any time; because spans read the field when clicked, the latest listener
     * receives the taps.
     */
    public void setReplyClickListener(DiscussionCallback replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    //内部类的新建
    class ReplyViewHolder {
        private TextView contentView;
    }
}
