/*
 * Shows a discussion topic as a header row followed by its replies in a RecyclerView, with a
 * loading footer. The base adapter asks for header or item holders, and bindView routes each
 * holder to bindHeader or bindReply. Each reply is rendered as a single TextView line made of
 * clickable nickname spans, an optional reply target and the formatted content. Taps on names and
 * on the header's comment button call the activity's startReply, and the avatar opens a Navigator
 * route. All rows read the one topic held in discussion.
 */
package com.selroza.stock.find.adapter;

import android.animation.Animator;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.bean.DiscussionReplyBean;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.util.ArticleHelper;
import com.selroza.stock.find.ui.activity.ExpertDiscussionDetailActivity;

import java.util.Date;

public class DiscussionReplyAdapter extends AbstractRecyclerAdapter<DiscussionReplyBean> {
    /**
     * Owning screen, used both as the inflation context and as the receiver of every reply action.
     */
    private ExpertDiscussionDetailActivity activity;
    /**
     * Topic shown in the header, also used to hide the reply target when that target is the topic
     * author; when null the header is left unbound.
     */
    private DiscussionBean discussion;
    /**
     * When false, tapping the header avatar does nothing.
     */
    private boolean clickableHeader;

    public DiscussionReplyAdapter(ExpertDiscussionDetailActivity activity, DiscussionBean discussion, boolean clickableHeader) {
        super();
        this.activity = activity;
        this.discussion = discussion;
        this.clickableHeader = clickableHeader;
    }

    @Override
    protected boolean hasHeader() {
        // Always reserves a header row for the topic, and a loading footer below.
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.expert_topic_list_item_item, null);
        return new ReplyViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.expert_topic_list_item_header, null);
        return new TopicHeaderViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReplyViewHolder) {
            DiscussionReplyBean data = getList().get(position);
            bindReply((ReplyViewHolder) holder, data);
        } else if (holder instanceof TopicHeaderViewHolder) {
            bindHeader((TopicHeaderViewHolder) holder);
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // Rows get no entry animation.
        return new Animator[0];
    }

    private void bindReply(ReplyViewHolder holder, final DiscussionReplyBean reply) {
        // Holders are reused, so the text is cleared before the spans are appended again;
        // otherwise a recycled row would keep the previous reply's text.
        holder.contentView.setText("");
        final int color = ContextCompat.getColor(activity, R.color.reply_text_color);
        // A null nickname becomes an empty string, giving a zero-length span that cannot be
        // tapped.
        SpannableString nickSpannableString =
                new SpannableString(reply.nicknameShow == null ? "" : reply.nicknameShow); //添加span之前必须要先设置text
        nickSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Tapping the author's name starts a reply to that user within the reply's
                // discussion.
                activity.startReply(reply.topicId, reply.pin, reply.nicknameShow, reply.discussionId);
            }
        }, 0, nickSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentView.append(nickSpannableString);
        // 没有回复对象或回复话题作者本人时不显示回复了...xxx
        if (!StringUtils.isEmpty(reply.replyPin) && (discussion == null || !reply.replyPin.equals(discussion.pin))) {
            holder.contentView.append("回复");
            SpannableString replyNickSpannableString =
                    new SpannableString(reply.replynicknameShow == null ? "" : reply.replynicknameShow);
            replyNickSpannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Tapping the target's name addresses the new reply to the target user rather
                    // than to the reply's author.
                    activity.startReply(reply.topicId, reply.replyPin, reply.replynicknameShow, reply.discussionId);
                }
            }, 0, replyNickSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.append(replyNickSpannableString);
        }
        holder.contentView.append(": ");
        holder.contentView.append(ArticleHelper.formatContent(reply.content));

        // LinkMovementMethod makes the ClickableSpans respond to taps; the transparent highlight
        // hides the tap flash, and disabling long click keeps long presses from being handled by
        // the TextView.
        holder.contentView.setHighlightColor(Color.TRANSPARENT);
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setLongClickable(false);
    }

    public void bindHeader(TopicHeaderViewHolder holder) {
        // Without a topic, the header keeps its layout defaults.
        if (discussion != null) {
            ImageHelper.displayImageWithOptions(discussion.yunSmaImageUrl, holder.userHead, ImageHelper.defaultHeadOptions);
            holder.userName.setText(discussion.nicknameShow);
            // createTime is passed to Date, so it is read as epoch milliseconds.
            holder.createdAt.setText(NumberUtils.formatDate(new Date(discussion.createTime), "yyyy-MM-dd HH:mm"));
            holder.content.setText(discussion.topicContent);
        }
    }

    class TopicHeaderViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView userHead;
        private TextView userName;
        private TextView createdAt;
        private TextView content;
        private ImageView commentButton;

        public TopicHeaderViewHolder(View view) {
            super(view);
            userHead = view.findViewById(R.id.iv_expert_topic_user_head);
            userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Avatar navigation needs the flag and a non-empty packageId, which is used
                    // directly as the route.
                    if (clickableHeader && discussion != null && !TextUtils.isEmpty(discussion.packageId)) {
                        Navigator.getInstance().openRoute(discussion.packageId);
                    }
                }
            });
            userName = view.findViewById(R.id.tv_expert_topic_user_name);
            createdAt = view.findViewById(R.id.tv_expert_topic_created_at);
            content = view.findViewById(R.id.tv_expert_topic_content);
            commentButton = view.findViewById(R.id.iv_expert_topic_comment);
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (discussion != null) {
                        // Passes an empty discussionId, unlike reply-name taps, which pass the
                        // reply's own discussionId.
                        activity.startReply(discussion.topicId, discussion.pin, discussion.nicknameShow, "");
                    }
                }
            });
        }
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;

        public ReplyViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.tv_expert_disccussion_reply_content);
        }
    }
}
