/*
 * Renders one post card in a feed. DynamicView inflates its layout once. setData then stores a
 * DynamicBean and binds its text, images and counts, and wires click handlers that route to other
 * pages and report statistics. The handlers read the view's fields when they are clicked, so a
 * later setType, setHasReadManager or listener change alters what they do. A like click changes
 * the bean and the view before the request returns, and a failed request undoes the change. The
 * comment dialog is created in initView and takes its length limit from an asynchronous config
 * request started in the constructor.
 */
package com.selroza.stock.talent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jd.jr.stock.core.api.TopicService;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.jd.jr.stock.core.discussion.DiscussionCallback;
import com.selroza.frame.widget.BottomCommentDialogWidget;
import com.jd.jr.stock.frame.user.LoginUtils;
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
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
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
import com.selroza.stock.topic.widget.bean.Target;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one bean at a time. A recycled card is rebound by calling setData again, which sets the
 * reply, like and header handlers anew against the new bean and position.
 */
public class DynamicView extends LinearLayout {
    // 动态实体
    private DynamicBean data;

    // 服务器时间
    private long serverTime;

    // 顶部布局
    private LinearLayout headContainer;

    // 头像
    private CircleImageView headImage;

    // 名称
    private TextView nameText;

    // 大V标志
    private ImageView headTagImage;

    // 发表时间
    private TextView timeText;

    // 动态内容显示
    private SpaceLineAlignTextView contentText;

    // 查看详情
    private TextView goDetailsText;

    // 内容布局
    FrameLayout contentLayout;

    // 回复
    private TextView replyText;

    // 赞
    private TextView sayGoodText;

    /**
     * Shows the post's source tag. It is hidden when the bean has no sceneName.
     */
    private TextView sceneNameText;
    /**
     * Opens the author's page only when type is non-zero and the bean has a creator; otherwise its
     * listener is cleared.
     */
    private LinearLayout headerLayout;

    /**
     * Declared as TextView but cast to SpaceLineAlignTextView in initView, so the layout must
     * supply that class for this id.
     */
    private TextView titleText;

    /**
     * Root returned by inflate. With attachToRoot true this is the DynamicView itself.
     */
    private View rootView;

    /**
     * Optional fold header above the card. setHeadData shows it only for non-empty fromInfo.
     */
    private LinearLayout foldHeadLayout;

    private TextView foldTitleText;

    /**
     * Sent as the "state" statistics parameter on fold-header clicks. The value "话题" switches the
     * reported content id from the creator to the jump parameter.
     */
    private String foldReportClickFrom = "";
    // 页面类型
    private int type = 0;

    /**
     * When true, titles and content are colored by the bean's hasRead flag and turn gray on open.
     */
    private boolean hasReadManager;

    /**
     * Comment length limit passed to the comment dialog. It is replaced by the "textInfo" config
     * value, and a parsed 0 falls back to 400.
     */
    private int textMaxSize = 400;
    /**
     * Passed through unchanged to TopicTextBuilder.bind.
     */
    private String extraTag;
    /**
     * Notified after every local like toggle, including the undo after a failed request.
     */
    private SayGoodListener sayGoodListener;
    /**
     * Created once in initView and reused; setupCommentSubmit replaces its submit listener before
     * each show.
     */
    private BottomCommentDialogWidget commentDialog;
    /**
     * Called after a successful login started from the reply or like button, so the host can
     * reload data for the logged-in user.
     */
    private RefreshListener refreshListener;
    /**
     * Kept for colors, drawables, routing and statistics inside click handlers that run after
     * construction.
     */
    private Context context;
    /**
     * When false, bindData sets no click listener on headContainer.
     */
    private boolean clickable = true;

    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs before the config request, so commentDialog already exists if the callback
     * fires at once.
     */
    public DynamicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configBean) {
                // Returns true only when a non-empty textMaxSize came from config; the dialog
                // limit is updated either way.
                boolean load = false;
                if (configBean != null && configBean.data != null
                        && configBean.data.text != null && !StringUtils.isEmpty(configBean.data.text.textMaxSize)) {
                    // Example: a config value "500" gives 500. A value that converts to 0 is reset
                    // to 400 on the next line, so the limit is never 0.
                    textMaxSize = NumberUtils.toInt(configBean.data.text.textMaxSize);
                    if (textMaxSize == 0) {
                        textMaxSize = 400;
                    }
                    load = true;
                }
                // The callback may run after construction, so the already-built dialog is updated
                // here as well as used later.
                if (commentDialog != null) {
                    commentDialog.setTextMaxSize(textMaxSize);
                }
                return load;
            }
        });

    }

    /**
     * Shows or hides the fold header above the card. targetList gives character ranges of fromInfo
     * to color blue, and jumpInfoBean is the route used on click.
     */
    public void setHeadData(String fromInfo, final List<Target> targetList, final JumpInfoBean jumpInfoBean) {
        // Empty fromInfo hides the header. The span, text and listener are left untouched.
        if (StringUtils.isEmpty(fromInfo)) {
            if (foldHeadLayout != null) {
                foldHeadLayout.setVisibility(View.GONE);
            }
        } else {
            if (foldTitleText != null && foldHeadLayout != null) {
                SpannableString ss = new SpannableString(fromInfo);
                // Each Target colors the half-open range [from, to) of fromInfo. Example: from 0,
                // to 4 colors the first four characters. SPAN_INCLUSIVE_EXCLUSIVE means text
                // inserted at the start takes the color and text inserted at the end does not.
                if (targetList != null && targetList.size() != 0) {
                    for (Target target : targetList) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stock_detail_blue_color));
                        ss.setSpan(colorSpan, target.getFrom(), target.getTo(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                foldTitleText.setText(ss);
                foldHeadLayout.setVisibility(View.VISIBLE);
                foldHeadLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes with the bean's type as both the router type and the path key.
                        // The built key is passed as "key_skip_param".
                        if (jumpInfoBean != null) {
                            String key = RouterBuilder.getInstance()
                                    .newBuilder()
                                    .setType(jumpInfoBean.getT())
                                    .setParam(jumpInfoBean.getP())
                                    .setExtra(jumpInfoBean.getEx())
                                    .build();
                            Router.getInstance()
                                    .setPath(RouterPaths.getPath(jumpInfoBean.getT()))
                                    .putString("key_skip_param", key)
                                    .navigate();
                        }
                        // Statistics are reported only once setData has supplied a bean, so a
                        // click before binding still navigates but reports nothing.
                        if (data != null) {
                            // For "话题" the content id is the jump parameter, and nothing is
                            // reported when jumpInfoBean is null. Every other value reports
                            // data.creator.
                            if ("话题".equals(foldReportClickFrom)) {
                                if (jumpInfoBean != null) {
                                    StatisticsBuilder.create()
                                            .putParam("state", foldReportClickFrom)
                                            .setContentId(jumpInfoBean.getP())
                                            .report(context, "jdgp_community_mechanism_fold");
                                }
                            } else {
                                StatisticsBuilder.create()
                                        .putParam("state", foldReportClickFrom)
                                        .setContentId(data.creator)
                                        .report(context, "jdgp_community_mechanism_fold");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the "state" value reported by fold-header clicks. Call it before the click happens; the
     * handler reads the field when it runs.
     */
    public void setFoldReportClickFrom(String hotTopic) {
        foldReportClickFrom = hotTopic;
    }

    /**
     * 设置 是否进行未读管理
     */
    public void setHasReadManager(boolean hasReadManager) {
        // Read during bindData and markRead, so call it before setData for the first bind to use
        // it.
        this.hasReadManager = hasReadManager;
    }

    /**
     * 设置 页面类型
     */
    public void setType(int type) {
        // Passed to PageFromType.getPageName for statistics and TopicTextBuilder. A value of 0
        // also disables the author header click.
        this.type = type;
    }

    /**
     * 刷新监听
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The fields are stored before bindData because the listeners bound there read data,
     * serverTime, extraTag and clickable through the view's fields.
     */
    public void setData(final DynamicBean data, long serverTime, String extraTag, final int position, boolean clickable) {
        this.data = data;
        this.serverTime = serverTime;
        this.extraTag = extraTag;
        this.clickable = clickable;
        bindData(position);
    }

    public void setOnSayGoodListener(SayGoodListener l) {
        sayGoodListener = l;
    }

    public interface SayGoodListener {
        /**
         * Receives the bean's new isSayGood value, 1 after a like and 0 after an unlike.
         */
        void onSayGoodChanged(int isSayGood);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Binds every view in one try block. Any exception stops binding at that point and the catch
     * only prints the stack trace in debug builds. For example, a null bean fails at the first
     * drawable lookup and leaves all views as they were.
     */
    private void bindData(final int position) {
        // The position-based hide comes before TopicTextBuilder.bind, which receives the same view
        // and may change it again.
        if (goDetailsText != null && position >= 3) {
            goDetailsText.setVisibility(View.GONE);
        }
        try {
            // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
            // variant, draws nothing for a drawable with empty bounds.
            Drawable drawableToggle = ContextCompat.getDrawable(context, data.isSayGood == 0 ? R.mipmap.icon_topic_details_good_unselect : R.mipmap.icon_topic_details_good_select);
            drawableToggle.setBounds(0, 0, drawableToggle.getMinimumWidth(), drawableToggle.getMinimumHeight());
            sayGoodText.setTextColor(ContextCompat.getColor(context, data.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));
            sayGoodText.setCompoundDrawables(drawableToggle, null, null, null);

            if (clickable) {
                headContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 打点
                        StatisticsBuilder.create()
                                .setContentId(data.id)
                                .setPosition("", "", "" + position)
                                .putParam("login", LoginUtils.isLoggedIn() ? "yes" : "no")
                                .putParam("state", PageFromType.getPageName(type))
                                .report(context, "jdgp_community_moments_fulltext");

                        openDynamic(data);
                        // markRead runs after navigation starts and updates the bean, so a later
                        // rebind keeps the read color.
                        markRead();
                    }
                });
            }
            if (!StringUtils.isEmpty(data.nickName)) {
                nameText.setText(data.nickName);
            } else {
                nameText.setText("");
            }

            if (data.sayGoodNum == 0) {
                sayGoodText.setText("赞");
            } else {
                // Counts up to 9999 show as plain digits, for example 9999 → "9999". From 10000
                // the value goes through formatLargeNumber and is formatted with pattern "0.0".
                sayGoodText.setText(data.sayGoodNum > 9999 ? NumberUtils.format(NumberUtils.formatLargeNumber(data.sayGoodNum + ""), "0.0") : data.sayGoodNum + "");
            }

            // A zero count shows "评论". The reply click handler compares the label with that text
            // to choose between commenting and opening the post.
            if (data.replyNum == 0) {
                replyText.setText("评论");
            } else {
                replyText.setText(data.replyNum > 9999 ? NumberUtils.format(NumberUtils.formatLargeNumber(data.replyNum + ""), "0.0") : data.replyNum + "");
            }

            if (!StringUtils.isEmpty(data.userImg)) {
                ImageHelper.displayImageWithOptions(data.userImg, headImage, ImageHelper.defaultHeadOptionsWithError);
            } else {
                headImage.setImageResource(R.mipmap.ic_default_head);
            }
            // The publish time is formatted against serverTime rather than the device clock. It is
            // shown only when the bean has a nickName.
            if (!StringUtils.isEmpty(data.nickName)) {
                timeText.setText(NumberUtils.formatTime(serverTime, data.pubTime));
            } else {
                timeText.setText("");
            }

            if (!StringUtils.isEmpty(data.sceneName)) {
                sceneNameText.setVisibility(View.VISIBLE);
                sceneNameText.setText(data.sceneName);
                // The listener is set only in the non-empty branch. The else branch hides the
                // view, so a stale listener cannot be clicked.
                sceneNameText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.sceneJump != null) {
                            // sceneJump is JSON for a JumpInfoBean. Empty or malformed JSON is
                            // ignored here, because this click handler is outside bindData's try.
                            JumpInfoBean jumpInfo = null;
                            try {
                                jumpInfo = new Gson().fromJson(data.sceneJump, JumpInfoBean.class);
                            } catch (JsonParseException e) {
                                if (AppConfig2.isDebug) {
                                    e.printStackTrace();
                                }
                            }
                            if (jumpInfo == null) {
                                return;
                            }

                            String key = RouterBuilder.getInstance()
                                    .newBuilder()
                                    .setType(jumpInfo.getT())
                                    .setParam(jumpInfo.getP())
                                    .setExtra(jumpInfo.getEx())
                                    .build();
                            // The route path comes from the parsed jump type, and the key built
                            // above is passed as "key_skip_param".
                            Router.getInstance()
                                    .setPath(RouterPaths.getPath(jumpInfo.getT()))
                                    .putString("key_skip_param", key)
                                    .navigate();

                            // 打点
                            StatisticsBuilder.create()
                                    .setContentId(data.id)
                                    .putParam("skuid2", jumpInfo.getP())
                                    .putParam("login", LoginUtils.isLoggedIn() ? "yes" : "no")
                                    .putParam("state", PageFromType.getPageName(type))
                                    .report(context, "jdgp_community_moments_comefrom");
                        }
                    }
                });
            } else {
                sceneNameText.setText("");
                sceneNameText.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(data.title)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(data.title);
                if (hasReadManager) {
                    // hasRead picks gray for read posts and black for unread ones. Without read
                    // management the layout's color is kept.
                    titleText.setTextColor(ContextCompat.getColor(context, data.hasRead ? R.color.stock_text_gray_A8ABB3 : R.color.stock_text_black));
                }
            } else {
                titleText.setText("");
                titleText.setVisibility(View.GONE);
            }

            // isV "2" shows the blue badge and "1" the yellow one; any other value, including
            // null, hides the badge.
            if ("2".equals(data.isV)) {// 作者标签
                headTagImage.setVisibility(View.VISIBLE);
                headTagImage.setImageResource(R.mipmap.icon_user_header_auth_blue);
            } else if ("1".equals(data.isV)) {
                headTagImage.setVisibility(View.VISIBLE);
                headTagImage.setImageResource(R.mipmap.icon_user_header_auth_yellow);
            } else {
                headTagImage.setVisibility(View.GONE);
            }

            // The bean is changed in place so that TopicTextBuilder never receives null content.
            if (data.content == null) {
                data.content = "";
            }

            if (contentText != null && hasReadManager) {
                contentText.setTextColor(ContextCompat.getColor(context, data.hasRead ? R.color.stock_text_gray_A8ABB3 : R.color.stock_text_black));
            }
            if (titleText != null && hasReadManager) {
                titleText.setTextColor(ContextCompat.getColor(context, data.hasRead ? R.color.stock_text_gray_A8ABB3 : R.color.stock_text_black));
            }

            // TopicTextBuilder lays out content, labels and the details link. Its more-click
            // callback reports the same "fulltext" event as the header container and then opens
            // the post. topStatus 1 is passed as true and every other value as false.
            TopicTextBuilder.bind(context, contentText, goDetailsText, data.content, PageFromType.getPageName(type), position, data.labelJson, data.topStatus == 1 ? true : false, extraTag, new TopicTextBuilder.OnMoreClickListener() {
                @Override
                public void onMoreClick() {
                    // 打点
                    StatisticsBuilder.create()
                            .setContentId(data.id)
                            .setPosition("", "", "" + position)
                            .putParam("login", LoginUtils.isLoggedIn() ? "yes" : "no")
                            .putParam("state", PageFromType.getPageName(type))
                            .report(context, "jdgp_community_moments_fulltext");


                    // Opens the post and marks it read, the same path as the header container
                    // click.
                    openDynamic(data);
                    markRead();

                }
            }, data.creator, data.id);

            // The null check on data comes after data was already used above, so it only guards
            // the empty-creator case in practice.
            if (type != 0 && data != null && !StringUtils.isEmpty(data.creator)) {
                headerLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打点
                        StatisticsBuilder.create()
                                .setContentId(data.id)
                                .putParam("accountid", data.creator)
                                .putParam("login", LoginUtils.isLoggedIn() ? "yes" : "no")
                                .putParam("state", PageFromType.getPageName(type))
                                .report(context, "jdgp_community_moments_head");

                        // The author's page is reached with router type "nr" and the creator as
                        // the parameter.
                        String key = RouterBuilder.getInstance()
                                .newBuilder()
                                .setType("nr")
                                .setParam(data.creator)
                                .build();
                        Router.getInstance()
                                .setPath(RouterPaths.getPath("nr"))
                                .putString("key_skip_param", key)
                                .navigate();
                    }
                });
            } else {
                // Clearing the listener stops a recycled card from keeping the previous author's
                // click target.
                headerLayout.setOnClickListener(null);
            }

            replyText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打点
                    StatisticsBuilder.create()
                            .setContentId(data.id)
                            .setPosition("", "", "" + position)
                            .putParam("login", LoginUtils.isLoggedIn() ? "yes" : "no")
                            .putParam("state", PageFromType.getPageName(type))
                            .report(context, "jdgp_community_moments_comment");


                    // The displayed label is the switch. "评论" means the reply count was 0, so a
                    // comment can be written; any count means the post page opens instead. After a
                    // successful comment the label becomes "1", so the next click opens the post.
                    if ("评论".equals(replyText.getText().toString())) {
                        if (LoginUtils.isLoggedIn()) {
                            // The dialog opens only when isReply is 0 and the bean has an id.
                            // Otherwise the logged-in click does nothing beyond the statistics
                            // report.
                            if (data.isReply == 0 && data.id != null && commentDialog != null) {
                                setupCommentSubmit(replyText, data.id);
                                commentDialog.show();
                            }

                        } else {
                            LoginHelper.login(context, new LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    // After login the host is asked to refresh; the original
                                    // comment action is not resumed.
                                    if (refreshListener != null) {
                                        refreshListener.onRefresh();
                                    }
                                }

                                @Override
                                public void onLoginFail(String loginErrorMsg) {

                                }
                            });
                        }
                    } else {
                        shareDynamic(data);
                    }
                }
            });
            sayGoodText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtils.isLoggedIn()) {
                        // 打点
                        StatisticsBuilder.create()
                                .setContentId(data.id)
                                .setPosition("", "", "" + position)
                                .putParam("login", LoginUtils.isLoggedIn() ? "yes" : "no")
                                .putParam("state", PageFromType.getPageName(type))
                                .report(context, "jdgp_community_moments_support");

                        // 增加 or 取消
                        toggleSayGood(data);

                        HashMap<String, String> param = new HashMap<>();
                        param.put("postsId", data.id);
                        // After the toggle, isSayGood 1 means the user just liked, so "1" is sent;
                        // 0 means the like was removed, so "2" is sent.
                        param.put("type", data.isSayGood == 1 ? "1" : "2");
                        RequestBuilder<TopicApi> service = new RequestBuilder<>();
                        service.createService(context, TopicApi.class)
                                .execute(new ResponseCallback<BaseBean>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(BaseBean response) {
                                    }

                                    @Override
                                    public void onFailure(String code, String msg) {
                                        // 失败，还原此次操作
                                        toggleSayGood(data);
                                    }
                                }, service.getService().likeArticle(param)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
                    } else {
                        LoginHelper.login(context, new LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                // As with replies, a successful login only triggers a host
                                // refresh; the like is not applied.
                                if (refreshListener != null) {
                                    refreshListener.onRefresh();
                                }
                            }

                            @Override
                            public void onLoginFail(String loginErrorMsg) {

                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets hasRead on the shared bean even without read management, so enabling it later and
     * rebinding shows the post as read. The gray color is applied at once only when read
     * management is on.
     */
    private void markRead() {
        data.hasRead = true;
        if (hasReadManager) {
            if (titleText != null) {
                titleText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray_A8ABB3));
            }
            if (contentText != null) {
                contentText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray_A8ABB3));
            }
        }

    }

    /**
     * Installs the submit handler on the reusable comment dialog for post id. textView receives
     * the new label after a successful submit.
     */
    private void setupCommentSubmit(final TextView textView, final String id) {
        // Returns in the layout editor preview, where no dialog handler or network call is wanted.
        if (isInEditMode()) {
            return;
        }
        // The comment type is "1" only when the bean's type is "5". A null bean or empty type
        // keeps the default "2".
        String type = "2";
        if (data != null && !StringUtils.isEmpty(data.type)) {
            if ("5".equals(data.type)) {
                type = "1";
            } else {
                type = "2";
            }
        }
        final String type1 = type;
        // Each call replaces the dialog's previous listener, so the last post opened owns the
        // dialog.
        commentDialog.setOnTopicCommentListener(new DiscussionCallback() {
            @Override
            public void onTextInput(String content, EditText editText) {
                RequestBuilder<TopicService> service = new RequestBuilder<>();
                service.createService(context, TopicService.class)
                        .setSilent(true)
                        .execute(new ResponseCallback<BaseBean>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(BaseBean mCommentBean) {
                                // Setting "1" moves the reply button out of the "评论" state, so
                                // later clicks on this card open the post instead of the dialog.
                                textView.setText("1");
                                if (!StringUtils.isEmpty(mCommentBean.msg)) {
                                    ToastUtils2.show(context, mCommentBean.msg);
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                            }
                        }, service.getService().addTopic(type1, id, content)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));

            }

            @Override
            public void onSubmit(DiscussionBean discussionBean, String portal, String type, String str_elmatch_id, boolean isForward) {

            }

        });
    }

    /**
     * Opens the post's web page as the share path. It differs from openDynamic only in adding
     * apswitch=1 to the URL.
     */
    private void shareDynamic(DynamicBean data) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!StringUtils.isEmpty(data.title)) {
                // The flag is stored as the string "true" or "false", not a JSON boolean, and
                // depends only on whether the post has a title.
                jsonObject.put("isShare", Boolean.toString(true)); // 是否显示分享
            } else {
                jsonObject.put("isShare", Boolean.toString(false)); // 是否显示分享
            }
            String jumpUrl = data.jumpUrl;
            // A query string gets "&", otherwise "?" starts one. Example: "a?b=1" becomes
            // "a?b=1&apswitch=1" and "a" becomes "a?apswitch=1". An empty or null URL is passed on
            // unchanged.
            if (!StringUtils.isEmpty(data.jumpUrl) && data.jumpUrl.contains("?")) {
                jumpUrl = jumpUrl + "&apswitch=1";
            } else {
                if (!StringUtils.isEmpty(data.jumpUrl)) {
                    jumpUrl = jumpUrl + "?apswitch=1";
                }
            }

            String key = RouterBuilder.getInstance()
                    .newBuilder()
                    .setParam(jumpUrl)
                    .setCategory("zixun")
                    .setExtra(jsonObject.toString())
                    .build();
            Router.getInstance()
                    .setPath("/jdRouterGroupCore/w")
                    .putString("key_skip_param", key)
                    .navigate();
        } catch (JSONException e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the post's web page through the core router path with category "zixun". Unlike
     * shareDynamic, jumpUrl is passed on unmodified.
     */
    private void openDynamic(DynamicBean data) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!StringUtils.isEmpty(data.title)) {
                jsonObject.put("isShare", Boolean.toString(true)); // 是否显示分享
            } else {
                jsonObject.put("isShare", Boolean.toString(false)); // 是否显示分享
            }
            String jumpUrl = data.jumpUrl;
            String key = RouterBuilder.getInstance()
                    .newBuilder()
                    .setParam(jumpUrl)
                    .setCategory("zixun")
                    .setExtra(jsonObject.toString())
                    .build();
            Router.getInstance()
                    .setPath("/jdRouterGroupCore/w")
                    .putString("key_skip_param", key)
                    .navigate();
        } catch (JSONException e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /* 增加 or 取消赞 */
    private void toggleSayGood(DynamicBean data) {
        // The count moves by one using the old flag. The flag is flipped only after the label is
        // updated, so the order of these steps matters. Example: isSayGood 0 and count 4 gives 5,
        // then the flag becomes 1.
        if (data.isSayGood == 0) {
            data.sayGoodNum = data.sayGoodNum + 1;
        } else {
            data.sayGoodNum = data.sayGoodNum - 1;
        }
        // Zero shows the "赞" placeholder, matching bindData's labeling for the same count.
        if (data.sayGoodNum == 0) {
            sayGoodText.setText("赞");
        } else {
            sayGoodText.setText(data.sayGoodNum > 9999 ? NumberUtils.format(NumberUtils.formatLargeNumber(data.sayGoodNum + ""), "0.0") : data.sayGoodNum + "");
        }
        data.isSayGood = data.isSayGood == 0 ? 1 : 0;
        if (sayGoodListener != null) {
            // The listener receives the new flag after the count and label are already updated.
            sayGoodListener.onSayGoodChanged(data.isSayGood);
        }
        // The icon and color are chosen from the flipped flag, so a like shows the selected icon
        // and red text.
        Drawable drawableToggle = ContextCompat.getDrawable(context, data.isSayGood == 0 ? R.mipmap.icon_topic_details_good_unselect : R.mipmap.icon_topic_details_good_select);
        drawableToggle.setBounds(0, 0, drawableToggle.getMinimumWidth(), drawableToggle.getMinimumHeight());
        sayGoodText.setCompoundDrawables(drawableToggle, null, null, null);
        sayGoodText.setTextColor(ContextCompat.getColor(context, data.isSayGood == 0 ? R.color.text_discussion_details_say_good_color : R.color.color_eb2d3b));

    }

    private void initView(Context context, AttributeSet attrs) {
        // 布局
        LogUtils2.debug("DynamicView", "initView");
        // attachToRoot true places the layout's views directly under this LinearLayout. The
        // lookups below must therefore match ids in that layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_topic_dynamic_no_top_space, this, true);

        foldHeadLayout = (LinearLayout) rootView.findViewById(R.id.fold_head);
        foldTitleText = (TextView) rootView.findViewById(R.id.tv_fold_title);
        // 顶部

        headContainer = (LinearLayout) rootView.findViewById(R.id.head_container);

        // 该动态来自哪来
        sceneNameText = (TextView) rootView.findViewById(R.id.tv_tiezi_from_tag);

        // 头像
        headImage = (CircleImageView) rootView.findViewById(R.id.iv_header);

        // 名称
        nameText = (TextView) rootView.findViewById(R.id.tv_name);

        // 大V标志
        headTagImage = (ImageView) rootView.findViewById(R.id.iv_header_tag);

        // 发表时间
        timeText = (TextView) rootView.findViewById(R.id.tv_time);

        // 动态内容显示
        contentText = (SpaceLineAlignTextView) rootView.findViewById(R.id.tv_dynamic_content);

        // 查看详情
        goDetailsText = (TextView) rootView.findViewById(R.id.tv_go_dynamic_details);

        // 动态内容及标签显示布局
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);

        // 回复
        replyText = (TextView) rootView.findViewById(R.id.tv_go_reply);

        // 赞
        sayGoodText = (TextView) rootView.findViewById(R.id.tv_say_good);

        headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_header);
        // 标题
        titleText = (SpaceLineAlignTextView) rootView.findViewById(R.id.tv_dynamic_title);

        // Only the styleable attribute below uses this container; it is not kept as a field.
        FrameLayout likeContainer = (FrameLayout) rootView.findViewById(R.id.fl_discuss_like_container);
        // Built here, before the constructor's config request, so the config callback and reply
        // clicks always find a dialog.
        commentDialog = new BottomCommentDialogWidget(context);

        // obtainStyledAttributes accepts null attrs, as with the one-argument constructor, and
        // then yields each attribute's default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DymamicView);
        if (ta != null) {
            // Index 0 of the styleable defaults to true, so the like and discuss container shows
            // unless the XML turns it off.
            boolean defaultHas = ta.getBoolean(0, true);
            if (likeContainer != null) {
                if (defaultHas) {
                    likeContainer.setVisibility(View.VISIBLE);
                } else {
                    likeContainer.setVisibility(View.GONE);
                }
            }
            // The TypedArray is recycled only after its value is read, which returns it to the
            // shared pool.
            ta.recycle();
        }

    }
}
