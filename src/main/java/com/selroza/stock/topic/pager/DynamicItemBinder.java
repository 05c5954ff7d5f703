/*
 * Binds one feed entry (DynamicBean) onto a DynamicViewHolder row and wires each tap on it. The
 * row and its "more" link open the detail page. The reply label opens a shared bottom comment
 * dialog or a web page. The praise label flips the like state at once and reverts it if the
 * request fails, and the header opens the author's page. Each instance owns one comment dialog,
 * whose text limit comes from the remote "textInfo" config requested in the constructor. Taps that
 * need a signed-in user start a login instead, and on success they only call the ActionCallback.
 */
package com.selroza.stock.topic.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.api.TopicService;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.discussion.DiscussionCallback;
import com.selroza.frame.widget.BottomCommentDialogWidget;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.topic.api.TopicApi;
import com.selroza.stock.topic.bean.DynamicBean;
import com.selroza.stock.topic.bean.PageFromType;
import com.selroza.stock.topic.text.TopicTextBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:用于绑定动态
 */

public class DynamicItemBinder {

    /**
     * Page kind passed to PageFromType.getPageName for the "state" extra of every click report in
     * this class. The constructor replaces both defaults.
     */
    private int pageType = 1;
    /**
     * Used only as the sku of the header click report.
     */
    private String pageId = "";
    private Context context;
    /**
     * Notified after a login started from a reply or praise tap succeeds. It may be null, and each
     * call site checks for that.
     */
    private ActionCallback listener;

    /**
     * One dialog shared by all rows this instance binds. postComment points its listener at the
     * row tapped last.
     */
    private BottomCommentDialogWidget commentDialog;

    public DynamicItemBinder(Context context, ActionCallback callback, int pageType, String pageId) {
        this.context = context;
        this.listener = callback;

        // The dialog is created before the config request, so the config callback has a dialog to
        // push the limit into.
        commentDialog = new BottomCommentDialogWidget(this.context);

        this.pageType = pageType;
        this.pageId = pageId;
        //加载正文字符限制字段
        loadTextMaxSize();
    }

    /**
     * Java runs field initializers before the constructor body whatever their position in the
     * source, so this default of 400 is already set when loadTextMaxSize runs.
     */
    private int maxTextLength = 400;//正文字符的限制


    /**
     * 获取配置文件
     */
    private void loadTextMaxSize(){
        // Reads text.textMaxSize from the "textInfo" config. A missing or empty value keeps the
        // current limit. A value that NumberUtils.parseInt turns into 0 falls back to 400, so
        // "800" sets 800 and "0" sets 400. The limit is passed to the dialog in every case, and
        // the returned flag reports whether a value was found.
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {
                boolean success = false;
                if(bean!=null&&bean.data!=null&&bean.data.text!=null&&!StringUtils.isEmpty(bean.data.text.textMaxSize)){
                    maxTextLength=NumberUtils.parseInt(bean.data.text.textMaxSize);
                    if(maxTextLength==0){
                        maxTextLength=400;
                    }
                    success = true;
                }

                if (commentDialog != null) {
                    commentDialog.setTextMaxSize(maxTextLength);
                }

                return success;
            }
        });
    }


    /**
     * 评论
     *
     * @param id       文章id
     */
    private void postComment(final TextView textView, final String id, final String type) {
        // Replaces the dialog's listener on each call, so the next text entered is posted for this
        // id and type and its result lands on this textView. Only onTextInput does work. It posts
        // the text through TopicService.addTopic on the io scheduler with setSilent(true). On
        // success the label becomes "1" and any server message is toasted, and failures are
        // ignored.
        commentDialog.setOnTopicCommentListener(new DiscussionCallback() {
            @Override
            public void onTextInput(String str, EditText contentEdit) {
                RequestBuilder builder = new RequestBuilder<>();
                builder.createService(context, TopicService.class)
                        .setSilent(true)
                        .execute(new ResponseCallback<BaseBean>() {
                                     @Override
                                     public void onSuccess(BaseBean t) {
                                         // Once the label no longer shows the placeholder text, a
                                         // later tap on it fails the placeholder check in the
                                         // reply handler and opens the web page instead.
                                         textView.setText("1");
                                         if (!StringUtils.isEmpty(t.msg)) {
                                             ToastUtils2.showToast(context, t.msg);
                                         }
                                     }

                                     @Override
                                     public void onFailure(String code, String msg) {
                                     }

                                     @Override
                                     public void onStart() {
                                     }
                                 }
                                , ((TopicService) builder.getService()).addTopic(type, id, str).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
            }

            @Override
            public void onSubmit(DiscussionBean entity, String topicString, String stockNames, String stockNameCodes, boolean isBlack) {

            }
        });
    }


    /**
     * 绑定动态数据
     *
     * @param isLoginShow true 打开个人动态页面
     */
    public void bindDynamic(RecyclerView.ViewHolder holder, final DynamicBean bean, long currentTime, final int position, final boolean isLoginShow) {
        // Any exception while binding is caught here and printed only in debug builds. Holders
        // that are not DynamicViewHolder are left untouched.
        try {
            if (holder instanceof DynamicViewHolder) {
                final DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
                // Icon and text colour follow isSayGood. A value of 0 gives the unselected icon
                // and the default colour, and any other value gives the selected icon and
                // color_eb2d3b. setBounds is needed because setCompoundDrawables draws the
                // drawable only within its bounds.
                Drawable drawable = ContextCompat.getDrawable(context, bean.isSayGood == 0 ? R.mipmap.icon_topic_details_good_unselect : R.mipmap.icon_topic_details_good_select);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.praiseView.setCompoundDrawables(drawable, null, null, null);
                viewHolder.praiseView.setTextColor(ContextCompat.getColor(context, bean.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));

                // A row tap reports the fulltext event and opens the detail page, the same as the
                // "more" link below.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsBuilder.create()
                                .setSku(bean.id)
                                .setOrder("", "", position + "")
                                .putExtra("login", LoginUtils.hasPin()?"yes":"no")
                                .putExtra("state", PageFromType.getPageName(pageType))
                                .reportClick(context, "jdgp_community_moments_fulltext");
                        openDetail(bean);
                    }
                });


                viewHolder.nameView.setText(bean.nickName);

                // A count of 0 shows the placeholder label instead of a number. Counts from 1 to
                // 9999 show as they are. Larger counts are scaled by NumberUtils.scaleLargeNumber
                // and formatted with the pattern "0.0". togglePraise repeats this rule.
                if (bean.sayGoodNum == 0) {
                    viewHolder.praiseView.setText("赞");
                } else {
                    if (bean.sayGoodNum > 9999) {
                        viewHolder.praiseView.setText(NumberUtils.format(NumberUtils.scaleLargeNumber("" + bean.sayGoodNum), "0.0"));
                    } else {
                        viewHolder.praiseView.setText(bean.sayGoodNum + "");
                    }
                }

                // Replies use the same rule. The placeholder label set here is what the reply
                // click handler tests when it chooses between the comment dialog and the web page.
                if (bean.replyNum == 0) {
                    viewHolder.replyView.setText("评论");
                } else {
                    if (bean.replyNum > 9999) {
                        viewHolder.replyView.setText(NumberUtils.format(NumberUtils.scaleLargeNumber("" + bean.replyNum), "0.0"));
                    } else {
                        viewHolder.replyView.setText(bean.replyNum + "");
                    }
                }

                ImageHelper.displayImageWithOptions(bean.userImg, viewHolder.avatarView, ImageHelper.defaultOptions);

                // Publish time is formatted relative to the currentTime argument, not read from
                // the clock here.
                viewHolder.timeView.setText(NumberUtils.formatTime(currentTime, bean.pubTime));

                // An empty title sets GONE, so a reused row does not keep a previous title.
                if (!StringUtils.isEmpty(bean.title)) {
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText(bean.title);
                } else {
                    viewHolder.titleView.setVisibility(View.GONE);
                }
                // An isV of "2" shows the blue badge and "1" shows the yellow one. Any other
                // value, null included, hides the badge.
                if ("2".equals(bean.isV)) {
                    viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
                    viewHolder.verifiedIcon.setImageResource(R.mipmap.icon_user_header_auth_blue);
                } else if ("1".equals(bean.isV)) {
                    viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
                    viewHolder.verifiedIcon.setImageResource(R.mipmap.icon_user_header_auth_yellow);
                } else {
                    viewHolder.verifiedIcon.setVisibility(View.GONE);
                }

                // Writes "" back into the bean itself before the content reaches TopicTextBuilder.
                if (StringUtils.isEmpty(bean.content)) {
                    bean.content = "";
                }

                // TopicTextBuilder lays the content into contentView and the detail button, with
                // topStatus 1 passed as true. Its more-click callback reports the same fulltext
                // event as a row tap and then opens the detail page.
                TopicTextBuilder.bind(context, viewHolder.contentView, viewHolder.detailButton, bean.content, PageFromType.getPageName(pageType), position, bean.labelJson, bean.topStatus == 1, "", new TopicTextBuilder.OnMoreClickListener() {
                    @Override
                    public void onMoreClick() {
                        StatisticsBuilder.create()
                                .setSku(bean.id)
                                .setOrder("", "", position + "")
                                .putExtra("login", LoginUtils.hasPin()?"yes":"no")
                                .putExtra("state", PageFromType.getPageName(pageType))
                                .reportClick(context, "jdgp_community_moments_fulltext");
                        openDetail(bean);
                    }
                }, bean.creator, bean.id);


                viewHolder.replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment event is reported before any login or label check, so
                        // signed-out taps report it too.
                        StatisticsBuilder.create().setSku(bean.id)
                                .setOrder("", "", position + "")
                                .putExtra("state", PageFromType.getPageName(pageType))
                                .putExtra("login", LoginUtils.hasPin()?"yes":"no")
                                .reportClick(context, "jdgp_community_moments_comment");
                        // While the label still shows the placeholder, a signed-in user gets the
                        // comment dialog and a signed-out user gets a login. Once the label shows
                        // a number, the tap opens the web page.
                        if ("评论".equals(viewHolder.replyView.getText().toString())) {
                            if (LoginUtils.hasPin()) {
                                //可以回复
                                if (bean.isReply == 0) {
                                    // Reached only when isReply is 0. With any other value, a
                                    // signed-in tap on the placeholder does nothing.
                                    if (bean.id != null && commentDialog != null) {
                                        // Type "5" is posted as "1"; every other type is posted as
                                        // "2". postComment rebinds the dialog's listener to this
                                        // row before show() is called.
                                        postComment(viewHolder.replyView, bean.id, "5".equals(bean.type) ? "1" : "2");
                                        commentDialog.show();
                                    }
                                }
                            } else {
                                // After a successful login only listener.onAction runs, and the
                                // reply tap itself is not repeated.
                                LoginHelper.login(context, new LoginListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        if (listener != null) {
                                            listener.onAction();
                                        }
                                    }

                                    @Override
                                    public void onLoginFail(String msg) {
                                    }
                                });
                            }
                        } else {
                            openWebPage(bean);
                        }
                    }
                });

                viewHolder.praiseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUtils.hasPin()) {
                            StatisticsBuilder.create()
                                    .setSku(bean.id)
                                    .setOrder("", "", position + "")
                                    .putExtra("login", LoginUtils.hasPin()?"yes":"no")
                                    .putExtra("state", PageFromType.getPageName(pageType))
                                    .reportClick(context, "jdgp_community_moments_support");
                            // The count and icon change on screen before the request is sent. The
                            // request type below is read after this toggle.
                            togglePraise(bean, viewHolder);

                            HashMap<String, String> requestCode = new HashMap<String, String>();
                            requestCode.put("postsId", bean.id);
                            // "1" is sent when the bean is now liked and "2" when it is now
                            // unliked. For example, count 5 with isSayGood 0 becomes 6 with
                            // isSayGood 1 and sends "1".
                            requestCode.put("type", bean.isSayGood == 1 ? "1" : "2");
                            requestCode.put("articleType", bean.type);


                            RequestBuilder builder = new RequestBuilder<>();
                            builder.createService(context, TopicApi.class)
                                    .execute(new ResponseCallback<BaseBean>() {
                                                 @Override
                                                 public void onSuccess(BaseBean t) {
                                                 }

                                                 @Override
                                                 public void onFailure(String code, String msg) {
                                                     // togglePraise flips from the current state, so a
                                                     // second call restores the pre-tap values, for
                                                     // example 6 and 1 back to 5 and 0. Success changes
                                                     // nothing further.
                                                     togglePraise(bean, viewHolder);
                                                 }

                                                 @Override
                                                 public void onStart() {
                                                 }
                                             }
                                            , ((TopicApi) builder.getService()).likeArticle(requestCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
                        } else {
                            LoginHelper.login(context, new LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    if (listener != null) {
                                        listener.onAction();
                                    }
                                }

                                @Override
                                public void onLoginFail(String msg) {
                                }
                            });
                        }
                    }
                });

                // The header opens the author's page only when isLoginShow is true, and otherwise
                // the tap does nothing. The router target is the creator with type "nr", passed
                // under key_skip_param.
                viewHolder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLoginShow) {
                            StatisticsBuilder.create()
                                    .putExtra("accountid", bean.creator)
                                    .setSku(pageId)
                                    .putExtra("login", LoginUtils.hasPin()?"yes":"no")
                                    .putExtra("state", PageFromType.getPageName(pageType))
                                    .reportClick(context, "jdgp_community_moments_head");
                            String skipParam = RouterBuilder.getInstance().builder().setType("nr").setTarget(bean.creator).build();
                            Router.getInstance().build(RouterPaths.getPath("nr")).withString("key_skip_param", skipParam).navigate();
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开内容的详情页
     */
    private void openDetail(DynamicBean bean) {
        // Opens jumpUrl through the router path "/jdRouterGroupCore/w" with category "zixun". The
        // extra JSON carries isShare as the string "true" when a title exists and "false"
        // otherwise. On a JSONException the page is not opened, and the error is printed only in
        // debug builds.
        try {
            JSONObject object = new JSONObject();
            if (!StringUtils.isEmpty(bean.title)) {
                //是否带有分享的内容，默认为不分享
                object.put("isShare", Boolean.toString(true));
            } else {
                object.put("isShare", Boolean.toString(false));
            }
            String skipParam = RouterBuilder.getInstance().builder().setTarget(bean.jumpUrl).setCategory("zixun").setExtra(object.toString()).build();
            Router.getInstance().build("/jdRouterGroupCore/w").withString("key_skip_param", skipParam).navigate();
        } catch (JSONException e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开网页，链接追加 apswitch=1 参数
     */
    private void openWebPage(DynamicBean bean) {
        try {
            JSONObject object = new JSONObject();
            if (!StringUtils.isEmpty(bean.title)) {
                //是否带有分享的内容，默认为不分享
                object.put("isShare", Boolean.toString(true));
            } else {
                object.put("isShare", Boolean.toString(false));
            }
            // Routing matches openDetail, but the URL gets apswitch=1 added. "page?a=1" becomes
            // "page?a=1&apswitch=1", "page" becomes "page?apswitch=1", and an empty jumpUrl is
            // passed on unchanged.
            String url = bean.jumpUrl;
            //如果当前的url不为空&&带参数，直接追后添加参数
            if (!StringUtils.isEmpty(bean.jumpUrl) && bean.jumpUrl.contains("?")) {
                url = url + "&apswitch=1";
            }
            //如果当前的url不为空&&不带参数，需要追加？再添加新的参数
            else if (!StringUtils.isEmpty(bean.jumpUrl)) {
                url = url + "?apswitch=1";
            }
            String skipParam = RouterBuilder.getInstance().builder().setTarget(url).setCategory("zixun").setExtra(object.toString()).build();
            Router.getInstance().build("/jdRouterGroupCore/w").withString("key_skip_param", skipParam).navigate();
        } catch (JSONException e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 切换点赞状态
     */
    private void togglePraise(DynamicBean bean, DynamicViewHolder viewHolder) {
        // The count moves first, using the old isSayGood: 0 adds one and any other value subtracts
        // one. The flag is flipped only afterwards, so swapping the two steps would move the count
        // the opposite way.
        bean.sayGoodNum = bean.isSayGood == 0 ? bean.sayGoodNum + 1 : bean.sayGoodNum - 1;
        if (bean.sayGoodNum == 0) {
            viewHolder.praiseView.setText("赞");
        } else {
            if (bean.sayGoodNum > 9999) {
                viewHolder.praiseView.setText(NumberUtils.format(NumberUtils.scaleLargeNumber("" + bean.sayGoodNum), "0.0"));
            } else {
                viewHolder.praiseView.setText(bean.sayGoodNum + "");
            }
        }
        // 是否已点赞,1
        bean.isSayGood = bean.isSayGood == 0 ? 1 : 0;

        // Icon and colour are recomputed from the flipped flag, with the same rule as in
        // bindDynamic.
        Drawable drawable = ContextCompat.getDrawable(context, bean.isSayGood == 0 ? R.mipmap.icon_topic_details_good_unselect : R.mipmap.icon_topic_details_good_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.praiseView.setCompoundDrawables(drawable, null, null, null);
        viewHolder.praiseView.setTextColor(ContextCompat.getColor(context, bean.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
    }


    /**
     * Looks up the row's views by id once per inflated item view, so binds reuse them. The fields
     * are private but DynamicItemBinder, as the enclosing class, reads them directly.
     */
    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView, timeView, contentView, praiseView,
                replyView, titleView,detailButton;

        private RelativeLayout userInfoLayout;

        //认证的图标
        private ImageView verifiedIcon;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.iv_header_tag);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_dynamic_content);
            detailButton = (TextView) itemView.findViewById(R.id.tv_go_dynamic_details);
            replyView = (TextView) itemView.findViewById(R.id.tv_go_reply);
            praiseView = (TextView) itemView.findViewById(R.id.tv_say_good);
            titleView = (TextView) itemView.findViewById(R.id.tv_dynamic_title);
            userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.ll_user_info);
        }
    }

    /**
     * Implemented by the host and called only after a login started from a reply or praise tap
     * succeeds.
     */
    public interface ActionCallback {
        void onAction();
    }
}
