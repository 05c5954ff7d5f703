/*
 * Binds a discussion thread into a RecyclerView: an optional header with the topic post and an
 * optional reply addressed to the user, one row per reply, and a custom footer for empty or
 * deleted states. The adapter keeps topicBean, replyToMe and headerVisible, and each setter
 * triggers a full rebind so the header and footer pick up the new state. Taps on avatars, names
 * and @mentions route to a user page. Like icons send a SetTopicGoodRequest and update bean and
 * views on success. Long presses open a copy/report/delete dialog, and most actions are delegated
 * to the owning ExpertDiscussionDetailsActivity.
 */
package com.selroza.stock.find.adapter;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.util.ArticleHelper;
import com.selroza.stock.find.api.SetTopicGoodRequest;
import com.selroza.stock.find.bean.DiscussionPlReplyBean;
import com.selroza.stock.find.bean.JsCallReplyBean;
import com.selroza.stock.find.ui.activity.ExpertDiscussionDetailsActivity;
import com.selroza.stock.find.ui.widget.LongClickView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overrides below answer the base adapter's hooks for header, footer and item rows, and
 * bindView sorts the holders back out by their class.
 */
public class ReplyListAdapter extends AbstractRecyclerAdapter<DiscussionPlReplyBean> {
    /**
     * Owning screen, used as the Context for inflation, resources, dialogs and the clipboard. It
     * is also the target of the reply, delete, report, comment-box and reload calls, and it holds
     * the replyChanged and needReload flags set here.
     */
    private ExpertDiscussionDetailsActivity activity;
    /**
     * Public switch set from outside; the empty footer appears only when this is true and the list
     * holds no replies.
     */
    public boolean showEmptyFooter = false;
    /**
     * Topic shown in the header. Its openReply value gates replying from the footer and from the
     * reply buttons. When it is null, the topic part of the header is left unbound.
     */
    private JsCallReplyBean topicBean;
    /**
     * Optional reply addressed to the current user, shown in a separate block inside the header;
     * null hides that block.
     */
    private JsCallReplyBean replyToMe;
    /**
     * Drives three things together: whether the header exists, whether the loading footer is
     * requested, and which of the two empty-footer layouts bindFooter uses.
     */
    private boolean headerVisible = true;
    /**
     * Holds only the most recent like request; every like tap, in the header or in any row,
     * replaces it.
     */
    private SetTopicGoodRequest likeRequest;

    /**
     * Only stores the two references; the replies themselves arrive through the base adapter's
     * list.
     */
    public ReplyListAdapter(ExpertDiscussionDetailsActivity activity, JsCallReplyBean topicBean) {
        this.activity = activity;
        this.topicBean = topicBean;
    }

    /**
     * The rebind refreshes the header's text and like state. Header listeners read this field at
     * click time, so after the change they act on the new bean.
     */
    public void setTopicBean(JsCallReplyBean topicBean) {
        this.topicBean = topicBean;
        notifyDataSetChanged();
    }

    /**
     * Rebinding after the change lets bindHeader show or hide the reply block to match the new
     * value.
     */
    public void setReplyToMe(JsCallReplyBean replyToMe) {
        this.replyToMe = replyToMe;
        notifyDataSetChanged();
    }

    @Override
    protected boolean hasHeader() {
        return headerVisible;
    }

    /**
     * Toggling also flips hasFooterLoading and the footer style, so a full rebind is used rather
     * than a single item refresh.
     */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
        notifyDataSetChanged();
    }

    /**
     * Example: with showEmptyFooter true and 0 replies the empty footer is shown; with 3 replies,
     * or with the flag false, there is none.
     */
    @Override
    protected boolean hasCustomFooter() {
        return showEmptyFooter && getListSize() == 0;
    }

    /**
     * Tied to headerVisible, so hiding the header (the deleted-content state) also drops the
     * loading footer.
     */
    @Override
    protected boolean hasFooterLoading() {
        return headerVisible;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewtype) {
        // viewtype is ignored, so every data row uses the same layout. Inflating with a null root
        // means the layout's own root layout_ attributes are not applied, and the RecyclerView
        // supplies its default params.
        View view = LayoutInflater.from(activity).inflate(R.layout.expert_topic_reply_list_item_item, null);
        return new ReplyViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Inflated the same way as the rows. HeaderViewHolder's constructor attaches its click
        // listeners once, while bindHeader fills in the content on each bind.
        View view = LayoutInflater.from(activity).inflate(R.layout.expert_topic_reply_list_item_header, null);
        return new HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        // The footer view is built in code rather than inflated. FooterViewHolder gives it its
        // first layout and text, and bindFooter may reshape it on each bind.
        EmptyNewView emptyNewView = new EmptyNewView(parent.getContext());
        return new FooterViewHolder(emptyNewView);
    }

    /**
     * Dispatches on the holder's class, not on the view type; a holder of any other class is left
     * unbound.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReplyViewHolder) {
            // position is used as-is to index getList(), and it is also the order value reported
            // in the click statistics.
            DiscussionPlReplyBean bean = getList().get(position);
            bindReply((ReplyViewHolder) holder, bean, position);
        } else if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    /**
     * Two shapes for the same EmptyNewView. With the header visible it is a "no comments" prompt
     * placed 60dp down. With the header hidden it fills the parent and says the content has been
     * deleted.
     */
    private void bindFooter(FooterViewHolder holder) {
        if (headerVisible) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The top margin pushes the prompt 60dp below the header row; dipToPx scales it for
            // the screen.
            layoutParams.setMargins(0, NumberUtils.dipToPx(activity, 60),
                    0, 0);
            holder.itemView.setLayoutParams(layoutParams);
            ImageView emptyIV = (ImageView) holder.itemView.findViewById(R.id.empty_iv);
            TextView emptyTV = (TextView) holder.itemView.findViewById(R.id.empty_tv);
            // The image doubles as a button: tapping it opens the activity's comment box, but only
            // while the topic is known and openReply is 0.
            emptyIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topicBean != null && topicBean.openReply == 0) {
                        activity.showCommentBox();
                    }
                }
            });
            emptyIV.setImageResource(R.mipmap.view_no_data);
            // The label matches the click rule above: "no comments, tap to be first" only when a
            // tap will open the comment box, otherwise just "no comments".
            if (topicBean != null && topicBean.openReply == 0) {
                emptyTV.setText("暂无评论，点击抢沙发");
            } else {
                emptyTV.setText("暂无评论");
            }
        } else {
            // Deleted-content state. The text says the content was removed, and the click listener
            // set in the other branch or in FooterViewHolder is cleared, so a reused footer cannot
            // open the comment box.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView emptyIV = (ImageView) holder.itemView.findViewById(R.id.empty_iv);
            // This cast requires the image's parent inside EmptyNewView to be a LinearLayout.
            // Centering its gravity keeps the image in the middle of the full-size footer.
            LinearLayout.LayoutParams ivLayoutParams = (LinearLayout.LayoutParams) emptyIV.getLayoutParams();
            ivLayoutParams.gravity = Gravity.CENTER;
            holder.itemView.setLayoutParams(layoutParams);
            TextView emptyTV = (TextView) holder.itemView.findViewById(R.id.empty_tv);
            emptyTV.setText("该内容已被删除");
            emptyIV.setOnClickListener(null);
        }
    }

    /**
     * Returning an empty array gives the base adapter no animators to run on the rows.
     */
    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    /**
     * Builds the row text in one of three forms, then fills the author, like and time fields and
     * attaches listeners. Every listener captures this bean and position, so rebinding a recycled
     * holder replaces them with listeners for the new bean.
     */
    private void bindReply(ReplyViewHolder holder, final DiscussionPlReplyBean bean, final int position) {
        // Reply that quotes another comment. The text becomes the content, "//", a clickable
        // "@nickname" and the quoted comment's content. For example, content A quoting user N who
        // wrote B shows A//@N B, with A and B passed through formatContent.
        if (bean.reply != null) {
            // setText first resets the view, so the appends that follow build on a fresh string
            // instead of on text left over from a previous bind.
            holder.content.setText(ArticleHelper.formatContent(bean.content) + "//");

            // The color is resolved once per bind and captured by the span below.
            int color = ContextCompat.getColor(activity, R.color.reply_text_color);
            SpannableString text = new SpannableString("@" + bean.reply.nickname);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Navigates only when the quoted author's userId is non-empty; the router
                    // receives a built "nr" url under the key_skip_param extra.
                    if (!StringUtils.isEmpty(bean.reply.userId)) {
                        String url = RouterBuilder.getInstance().newBuilder().setType("nr").setId(bean.reply.userId).build();
                        Router.getInstance()
                                .build(RouterPaths.getPath("nr"))
                                .withString("key_skip_param", url)
                                .navigate();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            };
            // The span covers the whole "@nickname" string. EXCLUSIVE_EXCLUSIVE keeps it from
            // spreading onto the text appended right after it.
            text.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.content.append(text);
            holder.content.append(" ");
            holder.content.append(ArticleHelper.formatContent(bean.reply.content));
            // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent
            // highlight stops the tapped span from showing a selection background.
            holder.content.setHighlightColor(Color.TRANSPARENT);
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.content.setLongClickable(false);
        } else if (bean.revertId != null) {
            holder.content.setText(ArticleHelper.formatContent(bean.content) + "//原评论已删除");
        } else {
            holder.content.setText(ArticleHelper.formatContent(bean.content));
        }
        holder.avatar.setHeadUrlWithType(bean.headImage, bean.isV);
        holder.userName.setText(bean.nickname);
        // Zero likes shows the word "赞" (like) instead of "0"; for example, 7 likes shows "7".
        holder.sayGoodNum.setText(bean.sayGoodCnt == 0 ? "赞" : "" + bean.sayGoodCnt);
        // The row's relative time is followed by a " · " separator; the header's times are set
        // without it.
        holder.createdAt.setText(NumberUtils.formatRelativeTime(System.currentTimeMillis(), bean.time) + " · ");
        // The avatar and the user name share the same navigation: an empty userId does nothing,
        // and otherwise the author's "nr" page is opened.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(bean.userId)) {
                    String url = RouterBuilder.getInstance().newBuilder().setType("nr").setId(bean.userId).build();
                    Router.getInstance()
                            .build(RouterPaths.getPath("nr"))
                            .withString("key_skip_param", url)
                            .navigate();
                }
            }
        });
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(bean.userId)) {
                    String url = RouterBuilder.getInstance().newBuilder().setType("nr").setId(bean.userId).build();
                    Router.getInstance()
                            .build(RouterPaths.getPath("nr"))
                            .withString("key_skip_param", url)
                            .navigate();
                }
            }
        });
        // Reply button. It needs the bean's topicId and an open topic (openReply 0). It reports a
        // click, then hands topicId, revertId, content and nickname to the activity to set up the
        // reply target.
        holder.tipReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.topicId != null && topicBean.openReply == 0) {
                    StatisticsBuilder builder = new StatisticsBuilder();
                    builder.setOrder("", "", position + "")
                            .putExtra("skuid", bean.topicId).reportClick(activity, "jdgp_newsreply_reply");
                    activity.setReplyTarget(bean.topicId, bean.revertId, bean.content, bean.nickname);
                }
            }
        });
        // A long press on the text and a long press on the whole row open the same dialog.
        // Returning true consumes the press, so no click follows it.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bean.topicId != null) {
                    // The dialog offers copy on top. The bottom option is report when gpsp differs
                    // from the logged-in user's pin, and delete when they match.
                    DialogUtils2.getInstance().showDialog(activity, new LongClickView(activity, new LongClickView.OnOptionClickListener() {
                        @Override
                        public void onTopClick() {
                            // Copies the raw content, not the formatted text or the quoted part.
                            // The toast confirms only when a clipboard service was obtained.
                            ClipData clipData = ClipData.newPlainText("text", bean.content);
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            if (cmb != null) {
                                cmb.setPrimaryClip(clipData);
                                ToastUtils2.showToast(activity, "复制成功");
                            }
                        }

                        @Override
                        public void onBottomClick() {
                            if (bean.topicId != null) {
                                // Uses the same comparison as the label, so the action matches the
                                // option shown. A matching pin reports a delete event and asks the
                                // activity to delete this bean. Otherwise it reports a report
                                // event and opens the report menu with code 5 and this topicId.
                                if (bean.gpsp.equals(LoginUtils.getUserPin())) {
                                    StatisticsBuilder builder = new StatisticsBuilder();
                                    builder.setOrder("", "", position + "")
                                            .putExtra("skuid", bean.topicId).reportClick(activity, "jdgp_newsreply_replydelete");
                                    activity.deleteReply(bean);
                                } else {
                                    StatisticsBuilder builder = new StatisticsBuilder();
                                    builder.setOrder("", "", position + "")
                                            .putExtra("skuid", bean.topicId).reportClick(activity, "jdgp_newsreply_replyreport");
                                    activity.showReportMenu(5, bean.topicId);
                                }
                            }
                        }
                    }, "复制", !bean.gpsp.equals(LoginUtils.getUserPin()) ? "举报" : "删除"), 0.5f);
                }
                // Consumed even when topicId is null and no dialog was shown.
                return true;
            }
        });
        // Same handler as on the content, for presses on the row outside the text view.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bean.topicId != null) {
                    DialogUtils2.getInstance().showDialog(activity, new LongClickView(activity, new LongClickView.OnOptionClickListener() {
                        @Override
                        public void onTopClick() {
                            ClipData clipData = ClipData.newPlainText("text", bean.content);
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            if (cmb != null) {
                                cmb.setPrimaryClip(clipData);
                                ToastUtils2.showToast(activity, "复制成功");
                            }
                        }

                        @Override
                        public void onBottomClick() {
                            if (bean.topicId != null) {
                                if (bean.gpsp.equals(LoginUtils.getUserPin())) {
                                    StatisticsBuilder builder = new StatisticsBuilder();
                                    builder.setOrder("", "", position + "")
                                            .putExtra("skuid", bean.topicId).reportClick(activity, "jdgp_newsreply_replydelete");
                                    activity.deleteReply(bean);
                                } else {
                                    StatisticsBuilder builder = new StatisticsBuilder();
                                    builder.setOrder("", "", position + "")
                                            .putExtra("skuid", bean.topicId).reportClick(activity, "jdgp_newsreply_replyreport");
                                    activity.showReportMenu(5, bean.topicId);
                                }
                            }
                        }
                    }, "复制", !bean.gpsp.equals(LoginUtils.getUserPin()) ? "举报" : "删除"), 0.5f);
                }
                return true;
            }
        });
        //点赞icon和文字变化
        holder.commentIcon.setImageResource(bean.isSayGood == 0 ? R.mipmap.small_good_gray : R.mipmap.small_good_red);
        // Initial like state: a gray icon and the default color when isSayGood is 0, otherwise a
        // red icon and red text. The success callback below reapplies these rules after toggling.
        holder.sayGoodNum.setTextColor(ContextCompat.getColor(activity, bean.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a topicId nothing happens. The click is reported before the login check,
                // so it is counted even when login is still needed.
                if (bean.topicId != null) {
                    StatisticsBuilder builder = new StatisticsBuilder();
                    builder.setOrder("", "", position + "")
                            .putExtra("skuid", bean.topicId).reportClick(activity, "jdgp_newsreply_like");
                    if (LoginUtils.isLogin()) {
                        // The request type comes from the current state: 1 when isSayGood is 0,
                        // and 2 otherwise.
                        int type = bean.isSayGood == 0 ? 1 : 2;
                        // A new request is created per tap and stored in likeRequest; its
                        // callbacks update both the bean and this holder's views.
                        likeRequest = new SetTopicGoodRequest(activity, false, bean.topicId, type) {

                            @Override
                            protected void onExecSuccess(BaseBean baseBean) {
                                onLikeSucceeded(baseBean);
                            }

                            // Toggles the state locally instead of reloading, and sets the
                            // activity's replyChanged flag. For example, isSayGood 0 with 4 likes
                            // becomes 1 with 5 likes and a red icon, and a second success goes
                            // back to 0 and 4.
                            protected void onLikeSucceeded(BaseBean obj) {
                                activity.replyChanged = true;
                                bean.isSayGood = bean.isSayGood == 0 ? 1 : 0;
                                if (bean.isSayGood == 1) {
                                    bean.sayGoodCnt += 1;
                                } else {
                                    bean.sayGoodCnt -= 1;
                                }
                                holder.sayGoodNum.setText(bean.sayGoodCnt == 0 ? "赞" : "" + bean.sayGoodCnt);
                                holder.commentIcon.setImageResource(bean.isSayGood == 0 ? R.mipmap.small_good_gray : R.mipmap.small_good_red);
                                holder.sayGoodNum.setTextColor(ContextCompat.getColor(activity, bean.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
                            }

                            // On failure nothing is toggled: the icon and color are redrawn from
                            // the unchanged bean, and the count text is left as it was.
                            @Override
                            protected void onExecFault(String faultCode, String faultMsg) {
                                holder.commentIcon.setImageResource(bean.isSayGood == 0 ? R.mipmap.small_good_gray : R.mipmap.small_good_red);
                                holder.sayGoodNum.setTextColor(ContextCompat.getColor(activity, bean.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
                            }
                        };
                        // exec sends the request; the bean changes only inside the callbacks
                        // above.
                        likeRequest.exec();
                    } else {
                        // When not logged in, the like is not sent. After a successful login the
                        // activity is flagged needReload and reloads its detail; a failed login is
                        // ignored.
                        LoginHelper.login(activity, new LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                activity.needReload = true;
                                activity.loadDetail(false);
                            }

                            @Override
                            public void onLoginFail(String s) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Holds both parts of the header, the topic post and the reply-to-me block. The constructor
     * wires listeners once per holder, and bindHeader sets the content on each bind.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private CircleImageViewWithFlag avatar;
        private TextView userName;
        private TextView content;
        private TextView createdAt;
        private LinearLayout headerContainer;
        private TextView headerTitle;
        private ImageView commentIcon;
        private TextView sayGoodNum;
        private RelativeLayout headerLayout;
        private TextView sourceFrom;
        private TextView tipOff;

        private LinearLayout replyMeLayout;
        private CircleImageViewWithFlag replyAvatar;
        private TextView replyUserName;
        private TextView replyContent;
        private TextView replyCreatedAt;
        private ImageView replyCommentIcon;
        private TextView replySayGoodNum;
        private TextView replyTipView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_expert_topic_user_head);
            userName = (TextView) itemView.findViewById(R.id.tv_expert_topic_user_name);
            createdAt = (TextView) itemView.findViewById(R.id.tv_expert_topic_created_at);
            content = (TextView) itemView.findViewById(R.id.tv_expert_topic_content);
            commentIcon = (ImageView) itemView.findViewById(R.id.iv_expert_topic_comment);
            tipOff = (TextView) itemView.findViewById(R.id.tv_expert_topic_tip_off);
            sayGoodNum = (TextView) itemView.findViewById(R.id.tv_expert_topic_saygood_num);
            sourceFrom = (TextView) itemView.findViewById(R.id.tv_source_from);
            headerContainer = (LinearLayout) itemView.findViewById(R.id.ll_header);
            headerTitle = (TextView) itemView.findViewById(R.id.tv_header);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);

            replyMeLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply_me);
            replyAvatar = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_expert_topic_user_head_reply);
            replyUserName = (TextView) itemView.findViewById(R.id.tv_expert_topic_user_name_reply);
            replyTipView = (TextView) itemView.findViewById(R.id.tv_expert_topic_tip_reply);
            replySayGoodNum = (TextView) itemView.findViewById(R.id.tv_expert_topic_saygood_num_reply);
            replyCreatedAt = (TextView) itemView.findViewById(R.id.tv_expert_topic_created_at_reply);
            replyContent = (TextView) itemView.findViewById(R.id.tv_expert_disccussion_reply_content);
            replyCommentIcon = (ImageView) itemView.findViewById(R.id.iv_expert_topic_comment_reply);

            // Topic listeners are attached only when a topic exists at the time the holder is
            // created. They read the adapter's topicBean field at click time rather than a
            // captured copy.
            if (topicBean != null) {
                // Sets the initial visibility only; bindHeader also requires a non-empty summery
                // before showing the source.
                if (topicBean.from == 1) {
                    sourceFrom.setVisibility(View.VISIBLE);
                } else {
                    sourceFrom.setVisibility(View.GONE);
                }
                // Opens the topic's source. The id is topicBean.url, the category is "zixun", and
                // the extra JSON carries isShare as the string "true" when summery is non-empty
                // and "false" otherwise.
                sourceFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject object = new JSONObject();
                            if (!StringUtils.isEmpty(topicBean.summery)) {
                                object.put("isShare", Boolean.toString(true));
                            } else {
                                object.put("isShare", Boolean.toString(false));
                            }
                            String url = RouterBuilder.getInstance().newBuilder().setId(topicBean.url).setCategory("zixun").setExtra(object.toString()).build();
                            Router.getInstance()
                                    .build("/jdRouterGroupCore/w")
                                    .withString("key_skip_param", url)
                                    .navigate();
                        } catch (JSONException e) {
                            // A JSON error skips navigation; the trace is printed only when
                            // AppConfig2.isDebug is set.
                            if (AppConfig2.isDebug) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(topicBean.userId)) {
                            String url = RouterBuilder.getInstance().newBuilder().setType("nr").setId(topicBean.userId).build();
                            Router.getInstance()
                                    .build(RouterPaths.getPath("nr"))
                                    .withString("key_skip_param", url)
                                    .navigate();
                        }
                    }
                });

                userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(topicBean.userId)) {
                            String url = RouterBuilder.getInstance().newBuilder().setType("nr").setId(topicBean.userId).build();
                            Router.getInstance()
                                    .build(RouterPaths.getPath("nr"))
                                    .withString("key_skip_param", url)
                                    .navigate();
                        }
                    }
                });
                // Same like flow as in the rows, but for topicBean, with no topicId check and no
                // click report.
                commentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LoginUtils.isLogin()) {
                            int type = topicBean.isSayGood == 0 ? 1 : 2;
                            likeRequest = new SetTopicGoodRequest(activity, false, topicBean.topicId, type) {

                                @Override
                                protected void onExecSuccess(BaseBean baseBean) {
                                    onLikeSucceeded(baseBean);
                                }

                                protected void onLikeSucceeded(BaseBean obj) {
                                    // For example, a topic with 0 likes and isSayGood 0 becomes 1
                                    // like with isSayGood 1, and its count reads "1" in red.
                                    activity.replyChanged = true;
                                    topicBean.isSayGood = topicBean.isSayGood == 0 ? 1 : 0;
                                    if (topicBean.isSayGood == 1) {
                                        topicBean.sayGoodCnt += 1;
                                    } else {
                                        topicBean.sayGoodCnt -= 1;
                                    }
                                    commentIcon.setImageResource(topicBean.isSayGood == 0 ? R.mipmap.small_good_gray : R.mipmap.small_good_red);
                                    sayGoodNum.setText(topicBean.sayGoodCnt == 0 ? "赞" : "" + topicBean.sayGoodCnt);
                                    sayGoodNum.setTextColor(ContextCompat.getColor(activity, topicBean.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
                                }

                                @Override
                                protected void onExecFault(String faultCode, String faultMsg) {
                                    commentIcon.setImageResource(topicBean.isSayGood == 0 ? R.mipmap.small_good_gray : R.mipmap.small_good_red);
                                    sayGoodNum.setTextColor(ContextCompat.getColor(activity, topicBean.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
                                }
                            };
                            likeRequest.exec();
                        } else {
                            LoginHelper.login(activity, new LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    activity.needReload = true;
                                    activity.loadDetail(false);
                                }

                                @Override
                                public void onLoginFail(String s) {

                                }
                            });
                        }
                    }
                });

                // Reporting the topic itself uses code 4, where rows use 5; no login check or
                // statistics happen here.
                tipOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showReportMenu(4, topicBean.topicId);
                    }
                });

            }
            // Unlike the topic block, these listeners are always attached. They read the adapter's
            // current replyToMe on each click, and the block is shown only while it is non-null.
            {
                replyAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(replyToMe.userId)) {
                            String url = RouterBuilder.getInstance().newBuilder().setType("nr").setId(replyToMe.userId).build();
                            Router.getInstance()
                                    .build(RouterPaths.getPath("nr"))
                                    .withString("key_skip_param", url)
                                    .navigate();
                        }
                    }
                });
                replyUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(replyToMe.userId)) {
                            String url = RouterBuilder.getInstance().newBuilder().setType("nr").setId(replyToMe.userId).build();
                            Router.getInstance()
                                    .build(RouterPaths.getPath("nr"))
                                    .withString("key_skip_param", url)
                                    .navigate();
                        }
                    }
                });

                // Same like flow for replyToMe, updating only the reply block's icon, count and
                // color.
                replyCommentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LoginUtils.isLogin()) {
                            int type = replyToMe.isSayGood == 0 ? 1 : 2;
                            likeRequest = new SetTopicGoodRequest(activity, false, replyToMe.topicId, type) {

                                @Override
                                protected void onExecSuccess(BaseBean baseBean) {
                                    onLikeSucceeded(baseBean);
                                }

                                protected void onLikeSucceeded(BaseBean obj) {
                                    activity.replyChanged = true;
                                    replyToMe.isSayGood = replyToMe.isSayGood == 0 ? 1 : 0;
                                    if (replyToMe.isSayGood == 1) {
                                        replyToMe.sayGoodCnt += 1;
                                    } else {
                                        replyToMe.sayGoodCnt -= 1;
                                    }
                                    replyCommentIcon.setImageResource(replyToMe.isSayGood == 0 ? R.mipmap.small_good_gray : R.mipmap.small_good_red);
                                    replySayGoodNum.setText(replyToMe.sayGoodCnt == 0 ? "赞" : "" + replyToMe.sayGoodCnt);
                                    replySayGoodNum.setTextColor(ContextCompat.getColor(activity, replyToMe.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
                                }

                                @Override
                                protected void onExecFault(String faultCode, String faultMsg) {
                                    replyCommentIcon.setImageResource(replyToMe.isSayGood == 0 ? R.mipmap.small_good_gray : R.mipmap.small_good_red);
                                    replySayGoodNum.setTextColor(ContextCompat.getColor(activity, replyToMe.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
                                }
                            };
                            likeRequest.exec();
                        } else {
                            // As with the other likes, login only triggers a detail reload; the
                            // like is not sent afterwards.
                            LoginHelper.login(activity, new LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    activity.needReload = true;
                                    activity.loadDetail(false);
                                }

                                @Override
                                public void onLoginFail(String s) {

                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the header in two independent parts: the topic when topicBean is set, and the
     * reply-to-me block when replyToMe is set. With topicBean null, the topic views keep whatever
     * they showed before.
     */
    public void bindHeader(HeaderViewHolder holder) {
        if (topicBean != null) {
            holder.avatar.setHeadUrlWithType(topicBean.headImage, topicBean.isV);
            holder.userName.setText(topicBean.nickname);
            holder.createdAt.setText(NumberUtils.formatRelativeTime(System.currentTimeMillis(), topicBean.time));
            // The topic content is set as given, without ArticleHelper.formatContent, unlike reply
            // text.
            holder.content.setText(topicBean.content);
            // The source link shows only with a non-empty summery and from equal to 1, and then
            // displays the summery text.
            if (!StringUtils.isEmpty(topicBean.summery)) {
                if (topicBean.from == 1) {
                    holder.sourceFrom.setText(topicBean.summery);
                    holder.sourceFrom.setVisibility(View.VISIBLE);
                } else {
                    holder.sourceFrom.setVisibility(View.GONE);
                }
            } else {
                holder.sourceFrom.setVisibility(View.GONE);
            }
            holder.sayGoodNum.setText(topicBean.sayGoodCnt == 0 ? "赞" : "" + topicBean.sayGoodCnt);
            //点赞icon和文字变化
            holder.commentIcon.setImageResource(topicBean.isSayGood == 0 ? R.mipmap.small_good_gray : R.mipmap.small_good_red);
            holder.sayGoodNum.setTextColor(ContextCompat.getColor(activity, topicBean.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
            // A long press on the topic offers only copy; the bottom option has no action.
            holder.headerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils2.getInstance().showDialog(activity, new LongClickView(activity, new LongClickView.OnOptionClickListener() {
                        @Override
                        public void onTopClick() {
                            ClipData clipData = ClipData.newPlainText("text", topicBean.content);
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            if (cmb != null) {
                                cmb.setPrimaryClip(clipData);
                                ToastUtils2.showToast(activity, "复制成功");
                            }
                        }

                        @Override
                        public void onBottomClick() {

                        }
                    }, "复制"), 0.5f);
                    return true;
                }
            });
        }

        // The reply-to-me block follows the same three text forms as bindReply and is then made
        // visible; its time has no separator suffix.
        if (replyToMe != null) {
            if (replyToMe.reply != null) {
                // As in bindReply, setText resets the view so the appends below do not pile up
                // across rebinds.
                holder.replyContent.setText(ArticleHelper.formatContent(replyToMe.content) + "//");
                int color = ContextCompat.getColor(activity, R.color.reply_text_color);
                SpannableString text = new SpannableString("@" + replyToMe.reply.nickname);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!StringUtils.isEmpty(replyToMe.reply.userId)) {
                            String url = RouterBuilder.getInstance().newBuilder().setType("nr").setId(replyToMe.reply.userId).build();
                            Router.getInstance()
                                    .build(RouterPaths.getPath("nr"))
                                    .withString("key_skip_param", url)
                                    .navigate();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                };
                // The span covers only the "@nickname" part and does not spread to the text
                // appended after it.
                text.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyContent.append(text);
                holder.replyContent.append(" ");
                holder.replyContent.append(ArticleHelper.formatContent(replyToMe.reply.content));
                holder.replyContent.setHighlightColor(Color.TRANSPARENT);
                holder.replyContent.setMovementMethod(LinkMovementMethod.getInstance());
                holder.replyContent.setLongClickable(false);
            } else if (replyToMe.revertId != null) {
                holder.replyContent.setText(ArticleHelper.formatContent(replyToMe.content) + "//原评论已删除");
            } else {
                holder.replyContent.setText(ArticleHelper.formatContent(replyToMe.content));
            }

            holder.replyMeLayout.setVisibility(View.VISIBLE);
            holder.replyAvatar.setHeadUrlWithType(replyToMe.headImage, replyToMe.isV);
            holder.replyUserName.setText(replyToMe.nickname);
            holder.replyCreatedAt.setText(NumberUtils.formatRelativeTime(System.currentTimeMillis(), replyToMe.time));
            holder.replySayGoodNum.setText(replyToMe.sayGoodCnt == 0 ? "赞" : "" + replyToMe.sayGoodCnt);
            holder.replyCommentIcon.setImageResource(replyToMe.isSayGood == 0 ? R.mipmap.small_good_gray : R.mipmap.small_good_red);
            holder.replySayGoodNum.setTextColor(ContextCompat.getColor(activity, replyToMe.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
            // A long press on the block copies replyToMe's raw content; there is no delete or
            // report option here.
            holder.replyMeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils2.getInstance().showDialog(activity, new LongClickView(activity, new LongClickView.OnOptionClickListener() {
                        @Override
                        public void onTopClick() {
                            ClipData clipData = ClipData.newPlainText("text", replyToMe.content);
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            if (cmb != null) {
                                cmb.setPrimaryClip(clipData);
                                ToastUtils2.showToast(activity, "复制成功");
                            }
                        }

                        @Override
                        public void onBottomClick() {

                        }
                    }, "复制"), 0.5f);
                    return true;
                }
            });
            // Replying to this block's comment, like in the rows, needs a topicId and an open
            // topic, but passes "" as revertId and reports no statistics.
            holder.replyTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (replyToMe.topicId != null && topicBean.openReply == 0) {
                        activity.setReplyTarget(replyToMe.topicId, "", replyToMe.content, replyToMe.nickname);
                    }
                }
            });
        } else {
            // Hidden when nothing is addressed to the user. Its listeners stay attached but cannot
            // be tapped while the block is gone.
            holder.replyMeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Caches a row's views so bindReply does not look them up again on each bind.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageViewWithFlag avatar;
        private TextView userName;
        private TextView content;
        private TextView createdAt;
        private ImageView commentIcon;
        private TextView sayGoodNum;
        private TextView tipReply;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_expert_disccussion_reply_content);
            avatar = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_expert_topic_user_head);
            userName = (TextView) itemView.findViewById(R.id.tv_expert_topic_user_name);
            createdAt = (TextView) itemView.findViewById(R.id.tv_expert_topic_created_at);
            commentIcon = (ImageView) itemView.findViewById(R.id.iv_expert_topic_comment);
            sayGoodNum = (TextView) itemView.findViewById(R.id.tv_expert_topic_saygood_num);
            tipReply = (TextView) itemView.findViewById(R.id.tv_expert_topic_tip_reply);
        }
    }

    /**
     * Gives the footer an initial "has header" look when it is created: full width, wrapped
     * height, a 60dp top margin, the comment-box click and the no-comments text. bindFooter then
     * reapplies or replaces this look on every bind.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View view) {
            super(view);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, NumberUtils.dipToPx(activity, 60),
                    0, 0);
            view.setLayoutParams(layoutParams);
            final ImageView emptyIV = (ImageView) view.findViewById(R.id.empty_iv);
            TextView emptyTV = (TextView) view.findViewById(R.id.empty_tv);
            emptyIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topicBean != null && topicBean.openReply == 0) {
                        activity.showCommentBox();
                    }
                }
            });
            emptyIV.setImageResource(R.mipmap.view_no_data);
            // The label mirrors the click rule: the tap-to-comment text shows only when the topic
            // exists and openReply is 0.
            if (topicBean != null && topicBean.openReply == 0) {
                emptyTV.setText("暂无评论，点击抢沙发");
            } else {
                emptyTV.setText("暂无评论");
            }
        }
    }


}
