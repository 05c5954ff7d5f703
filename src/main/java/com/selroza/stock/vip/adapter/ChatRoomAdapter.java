/*
 * Shows chat messages in a RecyclerView with one extra row at position 0 for load-more state, so a
 * message's index is always its adapter position minus one. Each message row uses the "my" or
 * "other" layout depending on whether its pin matches the logged-in user's pin. A row shows either
 * a reward block (type "1") or a topic, which is text or an image. Text is scanned for stock
 * tokens, which become clickable spans that dispatch a trade for the code inside the parentheses.
 * Time labels are computed during binding. lastMessageTime and timeText carry state from one bind
 * to the next, and timeCache replays what was shown, so the labels depend on the order in which
 * rows are first bound.
 */
package com.selroza.stock.vip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.base.FooterLoadingViewHolder;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.ui.activity.LookBigImageActivity;
import com.selroza.stock.expertlive.ui.widget.processor.PreBitmapProcessor;
import com.selroza.stock.vip.bean.RoomChatBean;
import com.selroza.stock.vip.ui.activity.VipRoomDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天列表的适配器
 */
public class ChatRoomAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Label waiting to be shown on the next message bound without a cache entry; "" shows no time.
     */
    private String timeText = "";
    /**
     * Time of the last message that started a new time label; setMessages seeds it with the first
     * element's createdTime.
     */
    private long lastMessageTime;
    /**
     * Reference time passed with each message time to NumberUtils.formatTime.
     */
    private long baseTime;
    private boolean showLoadMore = false;
    /**
     * Stays true until setLoadMoreState is first called, and keeps the header row empty while
     * true.
     */
    private boolean initialLoad = true;
    private DisplayImageOptions imageOptions;
    protected final ArrayList<RoomChatBean.DataBean> messages = new ArrayList<RoomChatBean.DataBean>();

    /**
     * Raw map from a message's createdTime (boxed long) to Object[]{lastMessageTime, label} as of
     * its first bind. Messages with equal createdTime share one entry, and entries survive
     * setMessages.
     */
    private Map timeCache = new HashMap();

    /**
     * Link colour chosen per setRichText call: white for others' messages, blue for the user's
     * own.
     */
    private int textColor;

    public ChatRoomAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Chat images use the transparent colour while loading, for an empty URI and on failure.
        // They are cached in memory and on disk, and pre-processed by PreBitmapProcessor with
        // 200dp and 100dp sizes.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(ContextCompat.getDrawable(context, R.color.transaction))
                .showImageForEmptyUri(ContextCompat.getDrawable(context, R.color.transaction))
                .showImageOnFail(ContextCompat.getDrawable(context, R.color.transaction))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .preProcessor(new PreBitmapProcessor(DensityUtils.dp2px(context, 200f),
                        DensityUtils.dp2px(context, 100f))).build();
    }

    /**
     * Returns the live list; a caller changing it must send the matching notify call.
     */
    public ArrayList<RoomChatBean.DataBean> getMessages() {
        return messages;
    }


    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    /**
     * Null is ignored. An empty list clears the rows but leaves lastMessageTime at its earlier
     * value.
     */
    public void setMessages(List<RoomChatBean.DataBean> messages) {
        if (messages != null) {
            if (messages.size() > 0) {
                lastMessageTime = messages.get(0).createdTime;
            }

            this.messages.clear();
            this.messages.ensureCapacity(messages.size());
            this.messages.addAll(messages);

            this.notifyDataSetChanged();
        }
    }

    public void appendMessages(List<RoomChatBean.DataBean> messages) {
        if (messages != null && messages.size() > 0) {
            this.messages.ensureCapacity(this.messages.size() + messages.size());
            this.messages.addAll(messages);

            // The start position adds 1 for the header row. With 5 messages and 3 appended the
            // size is 8, and the start is 8 - 3 + 1 = 6. Adapter positions 6 to 8 are then message
            // indices 5 to 7.
            this.notifyItemRangeInserted(this.messages.size() - messages.size() + 1, messages.size());
        }
    }


    public void prependMessages(List<RoomChatBean.DataBean> messages) {
        if (messages != null) {

            this.messages.ensureCapacity(this.messages.size() + messages.size());
            this.messages.addAll(0, messages);

            // Prepended items go to index 0, which is adapter position 1, just after the header.
            this.notifyItemRangeInserted(1, messages.size());
        }
    }

    /**
     * Only false triggers a full refresh. With true, the header picks up the loading state the
     * next time it is bound.
     */
    public void setLoadMoreState(boolean loadMore) {
        this.initialLoad = false;
        this.showLoadMore = loadMore;
        if (!loadMore) {
            this.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are set in getItemViewType: 3 is the header, 2 is the user's own message, and
        // any other value is someone else's.
        if (viewType == 3) {
            return createHeaderHolder(parent);
        }
        if (2 == viewType) {
            View view = inflater.inflate(R.layout.expert_room_chat_my_item_layout, parent, false);
            return new MyMessageHolder(view);
        } else {
            View view = inflater.inflate(R.layout.expert_room_chat_other_item_layout, parent, false);
            return new OtherMessageHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header is recognised by its holder class, not by position.
        if (viewHolder instanceof FooterLoadingViewHolder) {
            bindHeaderHolder(viewHolder);
        } else {
            // The header occupies position 0, so a message sits at position - 1.
            final RoomChatBean.DataBean bean = messages.get(position - 1);
            if (position == 0) {
                lastMessageTime = bean.createdTime;
                timeText = NumberUtils.formatTime(baseTime, lastMessageTime);
            }
            if (viewHolder instanceof MyMessageHolder) {
                bindMyMessage((MyMessageHolder) viewHolder, bean);
            } else {
                bindOtherMessage((OtherMessageHolder) viewHolder, bean);
            }
        }
    }


    protected RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        Context context = parent.getContext();
        //创建新View，被LoadMore布局使用
        View view = LayoutInflater.from(context).inflate(R.layout.header_view_load_more, parent, false);
        return new FooterLoadingViewHolder(view);
    }


    /**
     * 显示其他人的消息
     */
    private void bindOtherMessage(final OtherMessageHolder holder, final RoomChatBean.DataBean bean) {

        //显示头像
        ImageHelper.displayImageWithOptions(bean.image, holder.avatarView,
                ImageHelper.headOptions);
        // Long-pressing an avatar inserts an @mention through the hosting activity. The context
        // must therefore be a VipRoomDetailActivity, or the cast throws.
        holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                ((VipRoomDetailActivity) context).mentionUser("@"+bean.name,bean.pin);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        //昵称
        holder.nameView.setText(bean.name);

        //专家
        if ("1".equals(bean.role)) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.expert_name_red_color));
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tagView.setVisibility(View.GONE);
        }

        // Type "1" shows only the reward block. Otherwise topic text takes priority, and the image
        // is used only when the text is empty.
        if ("1".equals(bean.type)) {
            holder.chatLayout.setVisibility(View.GONE);
            holder.rewardLayout.setVisibility(View.VISIBLE);


            if (bean.reward != null) {
                holder.rewardText.setText(bean.reward.text);
                ImageHelper.displayImageWithOptions(bean.reward.image, holder.rewardImage, ImageHelper.defaultHeadOptions);
            }

        } else {
            holder.rewardLayout.setVisibility(View.GONE);

            if (bean.topic != null) {
                if (!TextUtils.isEmpty(bean.topic.text)) {
                    holder.chatLayout.setVisibility(View.VISIBLE);
                    holder.contentImage.setVisibility(View.GONE);
                    setRichText(holder.contentView, bean.topic.text, true);
                    holder.contentView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (!TextUtils.isEmpty(bean.topic.image)) {
                    holder.chatLayout.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.VISIBLE);
                    ImageHelper.displayImageWithOptions(bean.topic.image, holder.contentImage, imageOptions);
                    // The click handler reads the URL back from the view tag and opens the
                    // full-size viewer only for a non-empty URL.
                    holder.contentImage.setTag(bean.topic.image);
                    holder.contentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = (String) view.getTag();

                            if(!StringUtils.isEmpty(url)){
                                LookBigImageActivity.start(context,url);
                            }
                        }
                    });
                }
            }

        }
        //日期
        if (timeCache.get(bean.createdTime) != null) {
            Object[] timeFlags = (Object[]) timeCache.get(bean.createdTime);
            holder.timeView.setText((String) timeFlags[1]);
            lastMessageTime = (Long) timeFlags[0];
        } else {
            // A new message shows the pending label, then decides the label for the next one. With
            // lastMessageTime 1,000,000 and createdTime 600,000, the gap is 400,000 and exceeds
            // 300000 ms (five minutes). lastMessageTime then becomes 600,000, and the next new
            // message shows that time formatted. A gap of 100,000 leaves the next label empty.
            holder.timeView.setText(timeText);
            timeCache.put(bean.createdTime, new Object[]{lastMessageTime, timeText});
            if ((lastMessageTime - bean.createdTime) > 300000L) {
                lastMessageTime = bean.createdTime;
                timeText = NumberUtils.formatTime(baseTime, lastMessageTime);
            } else {
                timeText = "";
            }
        }
    }

    /**
     * 我自己的消息
     */
    private void bindMyMessage(final MyMessageHolder holder, final RoomChatBean.DataBean bean) {

        //显示头像
        ImageHelper.displayImageWithOptions(bean.image, holder.avatarView,
                ImageHelper.headOptions);


        //昵称
        holder.nameView.setText(bean.name);

        //专家
        if ("1".equals(bean.role)) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.expert_name_red_color));
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tagView.setVisibility(View.GONE);
        }

        // Same content rules as bindOtherMessage, but without the long-press mention and with blue
        // links.
        if ("1".equals(bean.type)) {
            holder.chatLayout.setVisibility(View.GONE);
            holder.rewardLayout.setVisibility(View.VISIBLE);


            if (bean.reward != null) {
                holder.rewardText.setText(bean.reward.text);
                ImageHelper.displayImageWithOptions(bean.reward.image, holder.rewardImage, ImageHelper.defaultHeadOptions);
            }

        } else {
            holder.rewardLayout.setVisibility(View.GONE);

            if (bean.topic != null) {
                if (!TextUtils.isEmpty(bean.topic.text)) {
                    holder.chatLayout.setVisibility(View.VISIBLE);
                    holder.contentImage.setVisibility(View.GONE);
                    setRichText(holder.contentView, bean.topic.text, false);
                    holder.contentView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (!TextUtils.isEmpty(bean.topic.image)) {
                    holder.chatLayout.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.VISIBLE);
                    ImageHelper.displayImageWithOptions(bean.topic.image, holder.contentImage, imageOptions);
                    holder.contentImage.setTag(bean.topic.image);
                    holder.contentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = (String) view.getTag();

                            if(!StringUtils.isEmpty(url)){
                                LookBigImageActivity.start(context,url);
                            }
                        }
                    });
                }
            }

        }
        //日期
        if (timeCache.get(bean.createdTime) != null) {
            Object[] timeFlags = (Object[]) timeCache.get(bean.createdTime);
            holder.timeView.setText((String) timeFlags[1]);
            lastMessageTime = (Long) timeFlags[0];
        } else {
            // Uses the same shared timeText, lastMessageTime and timeCache as bindOtherMessage, so
            // labels follow bind order across both row kinds.
            holder.timeView.setText(timeText);
            timeCache.put(bean.createdTime, new Object[]{lastMessageTime, timeText});
            if ((lastMessageTime - bean.createdTime) > 300000L) {
                lastMessageTime = bean.createdTime;
                timeText = NumberUtils.formatTime(baseTime, lastMessageTime);
            } else {
                timeText = "";
            }
        }
    }

    /**
     * 记载更多的item
     *
     * @param viewHolder
     */
    private void bindHeaderHolder(RecyclerView.ViewHolder viewHolder) {
        FooterLoadingViewHolder footer = (FooterLoadingViewHolder) viewHolder;
        // The loading view shows only after setLoadMoreState(true); completeLayout is hidden in
        // every branch.
        if (initialLoad) {
            footer.loadingLayout.setVisibility(View.GONE);
            footer.completeLayout.setVisibility(View.GONE);
        } else if (showLoadMore) {//显示加载更多
            footer.loadingLayout.setVisibility(View.VISIBLE);
            footer.completeLayout.setVisibility(View.GONE);
        } else {//没有更多的
            footer.loadingLayout.setVisibility(View.GONE);
            footer.completeLayout.setVisibility(View.GONE);
        }
    }


    //指定使用哪种ViewHolder
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header row.
        if (position == 0) {
            return 3;
        }
        final RoomChatBean.DataBean bean = messages.get(position - 1);
        // equals is called on the logged-in pin, so a null from getPin2 would throw here.
        if (LoginUtils.getPin2().equals(bean.pin)) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the messages, for the header, so even an empty chat has a count of 1.
        return messages.size() + 1;
    }


    /**
     * Rows for the user's own messages. The fields are the same as OtherMessageHolder, so both
     * layouts must provide the same view ids.
     */
    public class MyMessageHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private CircleImageView avatarView;
        private ImageView tagView;
        private TextView nameView;
        private TextView contentView;

        private ImageView contentImage;
        private TextView rewardText;
        private ImageView rewardImage;
        private LinearLayout chatLayout;
        private LinearLayout rewardLayout;

        public MyMessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_create_time);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_user_head);
            tagView = (ImageView) itemView.findViewById(R.id.iv_user_tag);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_chat_content);

            contentImage = (ImageView) itemView.findViewById(R.id.iv_chat_img);
            rewardText = (TextView) itemView.findViewById(R.id.tv_reward_content);
            rewardImage = (ImageView) itemView.findViewById(R.id.iv_reward_img);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat_layout);
            rewardLayout = (LinearLayout) itemView.findViewById(R.id.ll_reward_layout);

        }
    }

    /**
     * Rows for other users' messages, with views looked up once when the holder is created.
     */
    public class OtherMessageHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private CircleImageView avatarView;
        private ImageView tagView;
        private TextView nameView;
        private TextView contentView;

        private ImageView contentImage;
        private TextView rewardText;
        private ImageView rewardImage;
        private LinearLayout chatLayout;
        private LinearLayout rewardLayout;

        public OtherMessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_create_time);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_user_head);
            tagView = (ImageView) itemView.findViewById(R.id.iv_user_tag);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_chat_content);
            contentImage = (ImageView) itemView.findViewById(R.id.iv_chat_img);
            rewardText = (TextView) itemView.findViewById(R.id.tv_reward_content);
            rewardImage = (ImageView) itemView.findViewById(R.id.iv_reward_img);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat_layout);
            rewardLayout = (LinearLayout) itemView.findViewById(R.id.ll_reward_layout);
        }
    }

    private void setRichText(final TextView tv, String content, boolean isOtherMessage) {
        if (tv == null) {
            return;
        }
        // The text is rebuilt by appending, so a recycled view is cleared first.
        tv.setText("");

        Pattern pattern = Pattern.compile("(\\$(\\w|[\\u4e00-\\u9fa5]|[-]|[\\*])*\\(SH.*?\\$)|" + "(\\$(\\w|[\\u4e00-\\u9fa5]|[-]|[\\*])*\\(SZ.*?\\$)");
        Matcher matcher = pattern.matcher(content);
        boolean isFirst = true;
        int lastIndex = 0;

        if (isOtherMessage) {
            textColor = Color.parseColor("#ffffff");
        } else {
            textColor = Color.parseColor("#3284EA");
        }

        tv.setLinkTextColor(textColor);

        while (matcher.find()) {
            String match = matcher.group();

            // Text between tokens is appended unlinked.
            tv.append(content.substring(lastIndex, matcher.start()));

            int codeEnd = match.indexOf(")");
            // The code lies between the first "(" and the first ")". In "$Abc(SH600000)$" that is
            // "SH600000". Without ")", the closing $ is dropped: "$Abc(SZ12$" gives substring(5,
            // 9), which is "SZ12".
            String code = match.substring(match.indexOf("(") + 1, codeEnd >= 0 ? codeEnd : match.length() - 1);
            SpannableString buffer = new SpannableString(match);
            buffer.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", code);

                }
            },0, buffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(buffer);
            lastIndex = matcher.end();
            isFirst = false;
        }
        tv.append(content.substring(lastIndex, content.length()));
        // A transparent highlight keeps tapped links from being tinted.
        tv.setHighlightColor(android.graphics.Color.TRANSPARENT);
        // No token matched, so the movement method is removed and the view does not handle link
        // taps. With a match, LinkMovementMethod makes the spans clickable. Long-click is disabled
        // in both cases.
        if (isFirst) {
            tv.setMovementMethod(null);
            tv.setLongClickable(false);
        } else {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setLongClickable(false);
        }
    }
}
