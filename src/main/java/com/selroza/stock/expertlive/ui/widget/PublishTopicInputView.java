/*
 * Implements the footer input bar of an expert live page. The bar holds a reply EditText, a
 * barrage switch, a gift or picture button that shows a looping horn animation, and a mask view
 * that sends logged-out users to login. Text sent with the keyboard's send action goes through
 * submitReply to publishReply, which starts a ReplyTask. A picture goes through requestSuggestion,
 * which uploads the file with a SuggestionTask and then posts the returned URL through
 * publishContent. Both paths share the publishTask field, so starting either one asks any
 * unfinished publish to cancel. expertSelf and giftMode together decide the hint, the button icon,
 * the bar background and whether the barrage switch shows.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.camera.CameraHelper;
import com.selroza.frame.event.AccountChangeEvent;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.stock.expertlive.task.ReplyTask;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;
import com.selroza.stock.expertlive.ui.listener.FooterActionListener;
import com.selroza.stock.news.task.SuggestionTask;
import com.selroza.stock.news.bean.SuggestionBean;
import com.selroza.stock.news.ui.activity.SuggestionActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishTopicInputView extends LinearLayout implements View.OnClickListener {
    /**
     * Every guarded method below first asks PatchProxy.isSupport with this field. When a redirect
     * is registered, the arguments go to PatchProxy.accessDispatch instead and the method's own
     * body is skipped. Each anonymous class declares its own instance field of the same name, so
     * those guards check that field and not this static one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public, so a host can read or change the typed text directly as well as through appendText.
     */
    public EditText replyInput;//回复输入框

    private ImageView barrageSwitch;//弹幕切换
    private ImageView giftButton;//礼物按钮
    /**
     * Built once in startHornAnimation. setExpertSelf and the non-gift branch of setGiftMode put
     * it back on giftButton; both check it for null first.
     */
    private AnimationDrawable hornAnimation;
    /**
     * Read by the Runnable posted in setGiftMode when it runs, not when it is posted.
     */
    private boolean giftMode = false;
    private LinearLayout inputLayout;
    /**
     * Decides the hint, the button icon, the "0"/"1" value passed to every ReplyTask, and whether
     * a successful text reply goes to the callback or to EventBus.
     */
    private boolean expertSelf;
    private FooterActionListener callback;
    /**
     * Shared by the text path (publishReply) and the picture path (publishContent), so only the
     * latest publish is meant to be left running.
     */
    private ReplyTask publishTask;
    private String expertId;
    private Context context;
    /**
     * Created when the view is constructed. It runs the UI changes that setGiftMode posts.
     */
    private Handler handler = new Handler();
    private SuggestionTask suggestionTask;//上传图片的task
    private View topBg;//遮罩层

    public PublishTopicInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initView, because initView passes it to inflate and to
        // the mask's login call.
        this.context = context;
        initView();
    }

    public boolean isGiftMode() {
        return giftMode;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public void setExpertSelf(boolean expertSelf) {
        if (PatchProxy.isSupport(new Object[]{new Byte(expertSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9440, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(expertSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9440, new Class[]{boolean.class}, void.class);
            return;
        }
        // Does not read giftMode. The icon set here stays until the next posted setGiftMode
        // Runnable replaces it.
        this.expertSelf = expertSelf;
        // An expert gets the send-picture icon. Everyone else gets the horn animation back, but
        // only if it has been built.
        if (this.expertSelf) {
            replyInput.setHint("大师说两句呗~");
            giftButton.setImageResource(R.mipmap.ic_expert_send_picture);
        } else {
            replyInput.setHint("和主播说两句呗~");
            if (hornAnimation != null) {
                giftButton.setImageDrawable(hornAnimation);
            }
        }
    }

    public void setCallback(FooterActionListener callback) {
        this.callback = callback;
    }

    /**
     * 清除焦点，使EditView的光标消失
     */
    public void clearInputFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9441, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9441, new Class[0], void.class);
            return;
        }
        // Null check lets this run safely even before initView has assigned replyInput.
        if (replyInput != null) {
            replyInput.clearFocus();
        }
    }

    /**
     * 输入框获取焦点，使EditView获取光标；已登录时遮罩层不可点击
     */
    public void requestInputFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9442, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9442, new Class[0], void.class);
            return;
        }
        if (replyInput != null) {
            replyInput.requestFocus();
        }
        // The mask only becomes non-clickable here, and only for a logged-in user. This method
        // never makes it clickable again, so a logged-out user keeps the state that initView set.
        if (topBg != null && LoginHelperProvider.isLogin()) {
            topBg.setClickable(false);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9443, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9443, new Class[0], void.class);
            return;
        }
        // Inflation has to come first, because every findViewById below reads the inflated layout.
        inflate(context, R.layout.expert_new_detail_footer_input_layout, this);
        inputLayout = (LinearLayout) findViewById(R.id.ll_input_layout_id);
        barrageSwitch = (ImageView) findViewById(R.id.iv_barrage_switch_id);
        replyInput = (EditText) findViewById(R.id.et_reply_content);
        giftButton = (ImageView) findViewById(R.id.iv_select_gift_bt_id);
        topBg = findViewById(R.id.v_top_bg);
        // Must come after giftButton is looked up, since the animation is set straight onto it.
        startHornAnimation();
        barrageSwitch.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        replyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 9430, new Class[]{TextView.class, int.class, KeyEvent.class}, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 9430, new Class[]{TextView.class, int.class, KeyEvent.class}, boolean.class);
                }
                // Only the send action submits and returns true, which consumes the event. Every
                // other action returns false, so the EditText's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitReply();
                    return true;
                }
                return false;
            }
        });
        topBg.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9431, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9431, new Class[]{View.class}, void.class);
                    return;
                }
                // A tap on the mask starts login with request code 1000 instead of letting the tap
                // reach the input.
                LoginHelper.startLogin(context, 1000);
            }
        });
        // The mask blocks taps only when no user is logged in at construction time. After that,
        // requestInputFocus is the only place in this class that changes its clickable state.
        if (!LoginHelperProvider.isLogin()) {
            topBg.setClickable(true);
        } else {
            topBg.setClickable(false);
        }
    }

    //开启喇叭动画
    private void startHornAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9444, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9444, new Class[0], void.class);
            return;
        }
        // Three frames of 300 ms each give a 900 ms cycle. setOneShot(false) makes the cycle
        // repeat until it is stopped.
        hornAnimation = new AnimationDrawable();
        Drawable frameOne = getResources().getDrawable(R.mipmap.ic_oxhorn_fram_1);
        Drawable frameTwo = getResources().getDrawable(R.mipmap.ic_oxhorn_fram_2);
        Drawable frameThree = getResources().getDrawable(R.mipmap.ic_oxhorn_fram_3);
        hornAnimation.addFrame(frameOne, 300);
        hornAnimation.addFrame(frameTwo, 300);
        hornAnimation.addFrame(frameThree, 300);
        hornAnimation.setOneShot(false);
        giftButton.setImageDrawable(hornAnimation);
        hornAnimation.start();
    }

    /**
     * 追加文本到编辑框
     */
    public void appendText(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 9445, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 9445, new Class[]{String.class}, void.class);
            return;
        }
        // Null or empty content returns early, so the text and cursor are left untouched.
        if (StringUtils2.isEmpty(content)) return;
        replyInput.append(content);
        //将光标移动至文本末端。
        if (replyInput.getText() != null) {
            // Moves the cursor to the end of the text. For example, "ab" plus appended "cd" has
            // length 4, so the selection is set to 4.
            replyInput.setSelection(replyInput.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9446, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9446, new Class[]{View.class}, void.class);
            return;
        }
        // Each click is forwarded by view id. With no callback set, clicks do nothing.
        switch (v.getId()) {
            case R.id.iv_barrage_switch_id:
                if (callback != null) callback.onBarrageSwitchClick(v);
                break;
            case R.id.iv_select_gift_bt_id:
                if (callback != null) callback.onGiftButtonClick(v);
                break;
        }
    }

    public void setInputLayoutShow(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9447, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9447, new Class[]{boolean.class}, void.class);
            return;
        }
        // GONE hides the input row and also frees its layout space, unlike INVISIBLE.
        if (show) {
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换礼物模式，更换礼物按钮图标、输入栏背景及弹幕开关的显示
     */
    public void setGiftMode(boolean isGift) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isGift ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9448, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isGift ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9448, new Class[]{boolean.class}, void.class);
            return;
        }
        // The flag is stored at once, so isGiftMode returns the new value right away, while the
        // view changes wait for the handler.
        this.giftMode = isGift;
        handler.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9432, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9432, new Class[0], void.class);
                    return;
                }
                // giftMode is read at run time. If setGiftMode(true) and then setGiftMode(false)
                // are called before the first Runnable runs, both Runnables apply the non-gift
                // look.
                if (giftMode) {
                    giftButton.setImageResource(R.mipmap.ic_dollar);
                    inputLayout.setBackgroundColor(context.getResources().getColor(R.color.common_color_white));
                    barrageSwitch.setVisibility(View.GONE);
                } else {
                    // Leaving gift mode puts back the icon that matches expertSelf, the same way
                    // setExpertSelf does. The background turns black and the barrage switch shows
                    // again.
                    if (expertSelf) {
                        giftButton.setImageResource(R.mipmap.ic_expert_send_picture);
                    } else {
                        if (hornAnimation != null) {
                            giftButton.setImageDrawable(hornAnimation);
                        }
                    }
                    inputLayout.setBackgroundColor(context.getResources().getColor(R.color.common_color_black));
                    barrageSwitch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 提交回复
     */
    private void submitReply() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9449, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9449, new Class[0], void.class);
            return;
        }
        // A null Editable and empty text both show the same toast. Any other text is passed on
        // exactly as typed.
        if (null == replyInput.getText()) {
            ToastUtils.showToast(context, "内容为空");
        } else if (StringUtils2.isEmpty(replyInput.getText().toString())) {
            ToastUtils.showToast(context, "内容为空");
        } else {
            publishReply(replyInput.getText().toString());
        }
    }

    private String getItemId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9450, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9450, new Class[0], String.class);
        }
        // Falls back to an empty string when no callback is set, so ReplyTask still gets a
        // non-null item id.
        return callback != null ? callback.getCurrentItemId() : "";
    }

    /**
     * 发表回复
     */
    private void publishReply(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 9451, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 9451, new Class[]{String.class}, void.class);
            return;
        }
        // Only an unfinished task is asked to cancel. A FINISHED task is simply replaced.
        if (null != publishTask && (publishTask.getStatus() != AsyncTask.Status.FINISHED)) {
            publishTask.cancelTask(true);
        }
        // Sends "0" when the user is the expert and "1" otherwise. The last argument is an empty
        // string.
        publishTask = new ReplyTask(context, expertId, getItemId(), content, expertSelf ? "0" : "1", "") {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(ExpertLiveContentBean reply) {
                if (PatchProxy.isSupport(new Object[]{reply}, this, changeQuickRedirect, false, 9434, new Class[]{ExpertLiveContentBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{reply}, this, changeQuickRedirect, false, 9434, new Class[]{ExpertLiveContentBean.class}, void.class);
                    return;
                }
                // The input is cleared only on success, so text that fails to post stays in the
                // box.
                replyInput.setText("");
                //大师则发送事件 否则交给回调
                if (!expertSelf) {
                    if (null != callback) {
                        callback.onReplyPublished(reply);
                    }
                } else {
                    AccountChangeEvent event = new AccountChangeEvent();
                    event.setChanged(true);
                    EventBusUtils.post(event);
                }
            }

            @Override
            public void onExecFault(String retCode, String retMsg) {
                if (PatchProxy.isSupport(new Object[]{retCode, retMsg}, this, changeQuickRedirect, false, 9435, new Class[]{String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{retCode, retMsg}, this, changeQuickRedirect, false, 9435, new Class[]{String.class, String.class}, void.class);
                    return;
                }
                // Result code "403" records a statistics event and shows a dialog with the server
                // message. The dialog's positive button opens SuggestionActivity, and the "我知道了"
                // button has a null listener. Any other code just shows retMsg as a toast.
                if ("403".equals(retCode)) {
                    StatisticsUtils.trackEvent(PublishTopicInputView.this.context, "jdStock_9_201609198|90");
                    DialogUtils.getInstance().showDialog(PublishTopicInputView.this.context, retMsg, "我要申诉", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9433, new Class[]{DialogInterface.class, int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9433, new Class[]{DialogInterface.class, int.class}, void.class);
                                return;
                            }
                            // The dialog is cancelled before SuggestionActivity starts, so it is
                            // not left showing behind the new screen.
                            dialog.cancel();
                            SuggestionActivity.start(PublishTopicInputView.this.context, 0, "14010");
                        }
                    }, "我知道了", null);
                } else {
                    ToastUtils.showToast(PublishTopicInputView.this.context, retMsg);
                }
            }
        };
        publishTask.startTask();
    }

    /**
     * 上传图片，成功后发布
     */
    private void loadSuggestion(final String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 9452, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 9452, new Class[]{String.class}, void.class);
            return;
        }
        // Same pattern as publishTask: a new picture request asks an unfinished upload to cancel
        // before replacing it.
        if (null != suggestionTask && (suggestionTask.getStatus() != AsyncTask.Status.FINISHED)) {
            suggestionTask.cancelTask(true);
        }
        suggestionTask = new SuggestionTask(context, true, "", null) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(SuggestionBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9437, new Class[]{SuggestionBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9437, new Class[]{SuggestionBean.class}, void.class);
                    return;
                }
                // A null result is dropped without telling the user. Otherwise data.data is used
                // as the picture URL to publish.
                if (null != data) {
                    publishContent(data.data);
                }
            }

            @Override
            public SuggestionBean runInBackground(Void... params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 9436, new Class[]{Void[].class}, SuggestionBean.class)) {
                    return (SuggestionBean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 9436, new Class[]{Void[].class}, SuggestionBean.class);
                }
                // The suffix runs from the last dot to the end of the path and includes the dot,
                // so "/sdcard/photo.jpg" gives ".jpg". A path without a dot leaves suffix as
                // SuggestionTask set it.
                if (!TextUtils.isEmpty(filePath) && filePath.contains(".")) {
                    suffix = filePath.substring(filePath.lastIndexOf("."));
                }
                // suffix and uploadPath are set before super.runInBackground, which then produces
                // the SuggestionBean using these fields.
                uploadPath = CameraHelper.getUploadPath(filePath);
                return super.runInBackground(params);
            }
        };
        suggestionTask.startTask();
    }

    /**
     * 发布消息
     *
     * @param picUrl 图片路径
     */
    private void publishContent(String picUrl) {
        if (PatchProxy.isSupport(new Object[]{picUrl}, this, changeQuickRedirect, false, 9453, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{picUrl}, this, changeQuickRedirect, false, 9453, new Class[]{String.class}, void.class);
            return;
        }
        // Shares publishTask with the text path, so a picture publish also asks an unfinished text
        // reply to cancel.
        if (null != publishTask && (publishTask.getStatus() != AsyncTask.Status.FINISHED)) {
            publishTask.cancelTask(true);
        }
        // Text content is empty and picUrl goes in its own argument. This constructor takes seven
        // arguments, one more than the text-reply one.
        publishTask = new ReplyTask(context, expertId, getItemId(), "", picUrl, expertSelf ? "0" : "1", "") {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(ExpertLiveContentBean reply) {
                // On success this only writes a debug log. It neither clears the input nor
                // notifies the callback, unlike publishReply.
                if (PatchProxy.isSupport(new Object[]{reply}, this, changeQuickRedirect, false, 9438, new Class[]{ExpertLiveContentBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{reply}, this, changeQuickRedirect, false, 9438, new Class[]{ExpertLiveContentBean.class}, void.class);
                } else {
                    LogUtils.d("", "-----发表成功");
                }
            }

            @Override
            public void onExecFault(String retMsg) {
                // Failures here are only logged. Nothing is shown to the user.
                if (PatchProxy.isSupport(new Object[]{retMsg}, this, changeQuickRedirect, false, 9439, new Class[]{String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{retMsg}, this, changeQuickRedirect, false, 9439, new Class[]{String.class}, void.class);
                } else {
                    LogUtils.d("", "------------------>>");
                }
            }

        };
        publishTask.startTask();
    }

    /**
     * 外部调用 上传图片并发布
     *
     * @param filePath 图片文件路径
     */
    public void requestSuggestion(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 9454, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 9454, new Class[]{String.class}, void.class);
            return;
        }
        // The public entry point for pictures. It delegates straight to loadSuggestion, which
        // uploads first and then publishes.
        loadSuggestion(filePath);
    }
}
