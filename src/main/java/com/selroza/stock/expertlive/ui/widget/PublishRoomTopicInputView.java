/*
 * Bottom chat bar of a live room. It inflates the footer layout, sends typed text through
 * RoomChatSaveRequest when the keyboard's send action fires, and reports sent chats, gift and
 * barrage taps and refresh requests to a RoomChatListener. Typing "@" opens the contacts picker.
 * setAtUser appends the chosen name and adds the user's pin to a comma list that goes with the
 * next message and is cleared on success. While no pin exists, a top overlay covers the bar and
 * starts login when tapped. A second send path reads a file named by the given text, runs
 * SuggestionTask2 with its content and suffix, and sends the URL-encoded result data as a chat.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.FileUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.ui.listener.RoomChatListener;
import com.selroza.stock.news.request.SuggestionTask2;
import com.selroza.stock.news.bean.SuggestionBean;
import com.selroza.stock.vip.bean.RoomChatBean;
import com.selroza.stock.vip.request.RoomChatSaveRequest;
import com.selroza.stock.vip.ui.activity.VipRoomContactsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @describe : 发表评论时底部的输入框
 */

public class PublishRoomTopicInputView extends LinearLayout implements View.OnClickListener {
    /** 评论输入框 */
    public EditText inputView;
    /** 礼物按钮 */
    private ImageView giftButton;
    /** 弹幕开关按钮 */
    private ImageView barrageSwitch;
    /** 底部输入框布局 */
    private LinearLayout inputLayout;
    /** 输入框监听器 */
    private RoomChatListener inputListener;

    private Context context;
    /** 发表评论 */
    private RoomChatSaveRequest chatTask;
    /**
     * Kept so an unfinished request can be cancelled before the next one starts.
     */
    private SuggestionTask2 suggestionTask;
    /**
     * Bound to the main looper, so setDollarMode can be called from any thread while its view
     * changes run on the UI thread.
     */
    private MainThreadHandler mainHandler;
    /**
     * Overlay shown over the input while no pin exists; tapping it starts login.
     */
    private View topBackground;
    /**
     * Sent with every chat request and passed to the contacts picker.
     */
    private String roomId;
    private String role;
    /**
     * Comma-separated pins of users picked with "@". It starts empty so the first pin gets no
     * leading comma, and it is reset to empty after each successful send.
     */
    private String atUserIds = "";
    /** 是否忽略@ */
    private boolean skipAtHint;
    /** 美元模式 */
    private boolean dollarMode = false;
    /**
     * Remembered so that leaving dollar mode restores the right gift-button state.
     */
    private boolean expertSelf;


    public boolean isDollarMode() {
        return dollarMode;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Applies the views at once and does not look at dollarMode. If called while dollar mode is
     * on, it replaces the dollar icon.
     */
    public void setExpertSelf(boolean isExpertSelf) {
        expertSelf = isExpertSelf;
        if (expertSelf){
            inputView.setHint("大师说两句呗~");
            giftButton.setVisibility(VISIBLE);
            giftButton.setImageResource(R.mipmap.ic_expert_send_picture);
        } else {
            inputView.setHint("和主播说两句呗~");
            giftButton.setVisibility(GONE);
        }
    }

    public void setInputListener(RoomChatListener inputListener) {
        this.inputListener = inputListener;
    }

    public void requestInputFocus() {
        if (inputView != null) {
            inputView.requestFocus();
        }
    }

    /**
     * The handler is created before initView. The views exist as soon as the constructor returns,
     * so the setters may be called right after.
     */
    public PublishRoomTopicInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mainHandler = new MainThreadHandler(Looper.getMainLooper());
        initView();
    }

    private void initView() {
        // Inflates into this layout. Every findViewById below depends on ids in that layout.
        inflate(context, R.layout.expert_room_detail_footer_input_layout, this);
        inputLayout = (LinearLayout)findViewById(R.id.ll_input_layout_id);
        barrageSwitch = (ImageView)findViewById(R.id.iv_barrage_switch_id);
        inputView = (EditText)findViewById(R.id.et_reply_content);
        giftButton = (ImageView)findViewById(R.id.iv_select_gift_bt_id);
        topBackground = findViewById(R.id.v_top_bg);

        //设置点击监听
        barrageSwitch.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        //键盘软键盘监听
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean result = false;
                // Only the send action is consumed (returns true). Other actions fall through to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    result = true;
                    sendInput();
                }
                return result;
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires only for an insertion that replaced nothing (before == 0) and whose first
                // inserted character is "@". For example, typing "@" after "hi" gives start=2,
                // before=0, count=1, so the picker opens. A deletion has before=1, so it is
                // skipped. The start < length check keeps subSequence inside the text.
                if (before == 0 && !skipAtHint &&
                        start < charSequence.length() &&
                        "@".equals(charSequence.subSequence(start, start + 1).toString())) {
                    VipRoomContactsActivity.start(context, 6000, roomId);
                }
                // Reset after every change, so the flag set by setAtUser suppresses only the one
                // change caused by its append.
                skipAtHint = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        topBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens login for a result with request code 1000.
                LoginHelper.loginForResult(context, 1000);
            }
        });

        // When there is no pin, the top overlay catches taps and starts login instead. Its
        // visibility is set here, at construction, and again when the window regains focus.
        updateTopBackground();

    }

    /**
     * Visibility follows LoginUtils.hasPin: shown with no pin, gone otherwise.
     */
    private void updateTopBackground() {
        if (!LoginUtils.hasPin()) {
            topBackground.setVisibility(View.VISIBLE);
        } else {
            topBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Rechecked only when focus is regained, for example on returning from the login screen.
        if (hasWindowFocus) {
            updateTopBackground();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored; each case does nothing without a listener.
        switch (v.getId()){
            case R.id.iv_barrage_switch_id:
                if (inputListener != null) {
                    inputListener.onBarrageSwitch(v);
                }
                break;
            case R.id.iv_select_gift_bt_id:
                if (inputListener != null) {
                    inputListener.onSelectGift(v);
                }
                break;
        }
    }

    /**
     * 输入框是否可见
     * @param isShow
     */
    public void setInputLayoutShow(boolean isShow){
        if (isShow){
            inputLayout.setVisibility(VISIBLE);
        }else{
            inputLayout.setVisibility(GONE);
        }
    }

    /**
     * The field is set at once, so isDollarMode reports the new value immediately. The views
     * change later on the main thread, and the posted code reads the field when it runs, so rapid
     * calls all apply the latest value.
     */
    public void setDollarMode(boolean dollarMode) {
        this.dollarMode = dollarMode;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PublishRoomTopicInputView.this.dollarMode) {
                    giftButton.setVisibility(View.VISIBLE);
                    giftButton.setImageResource(R.mipmap.ic_dollar);
                    inputLayout.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.common_color_white));
                    barrageSwitch.setVisibility(View.GONE);
                } else {
                    // Outside dollar mode, the gift button shows the picture icon for the expert
                    // and is hidden for others.
                    if (expertSelf){
                        giftButton.setVisibility(View.VISIBLE);
                        giftButton.setImageResource(R.mipmap.ic_expert_send_picture);
                    } else {
                        giftButton.setVisibility(View.GONE);
                    }
                    inputLayout.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.common_color_black));
                    barrageSwitch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the "empty" toast for null or empty text; anything else goes to sendChat.
     */
    private void sendInput(){
        if(inputView.getText() == null){
            ToastUtils2.show(context, "内容为空");
        }else if(StringUtils.isEmpty(inputView.getText().toString())){
            ToastUtils2.show(context, "内容为空");
        }else {
            sendChat(inputView.getText().toString());
        }
    }

    /**
     * Returns "" when no listener is set, and that value goes to the request.
     */
    private String getItemId() {
        if (inputListener != null) {
            return inputListener.getOldestMessageId();
        } else {
            return "";
        }
    }

    /**
     * The listener is told to refresh first. Then any unfinished chat request is cancelled so only
     * the newest send stays running. Typed text goes in the fourth constructor argument, with ""
     * in the third.
     */
    private void sendChat(String text) {
        if (inputListener != null) {
            inputListener.onRoomRefresh();
        }
        if (this.chatTask != null && this.chatTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.chatTask.execCancel(true);
        }

        RoomChatSaveRequest task = new RoomChatSaveRequest(context,roomId, "", text, getItemId(), role, atUserIds) {
            @Override
            protected void onExecSuccess(Object result) {
                RoomChatBean bean = (RoomChatBean) result;
                handleChatSuccess(bean);
            }

            protected void handleChatSuccess(RoomChatBean bean) {
                // The @ list and the input are cleared only on success. onExecFault is empty, so
                // on failure the text and picked users stay for a resend.
                atUserIds = "";
                inputView.setText("");
                if(inputListener != null){
                    inputListener.onChatReceived(bean);
                }
            }

            @Override
            protected void onExecFault(String code, String result) {
            }
        };
        this.chatTask = task;
        this.chatTask.exec();
    }

    /**
     * Cancels an unfinished request of this kind, then starts a new one. The text is used as a
     * file path.
     */
    private void requestSuggestions(String text) {
        if (this.suggestionTask != null && this.suggestionTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.suggestionTask.execCancel(true);
        }
        SuggestionTask2 task = new SuggestionTask2(context, true, "", null) {

            @Override
            protected SuggestionBean doInBackground(Void[] params) {
                // The suffix runs from the last dot and includes it; for example, "a/b.jpg" gives
                // ".jpg". With no dot, fileSuffix keeps whatever value the task already has.
                if (!TextUtils.isEmpty(text) && text.contains(".")) {
                    fileSuffix = text.substring(text.lastIndexOf("."));
                }
                fileContent = FileUtils.readFileContent(text);

                // The fields are set first, then the superclass's own doInBackground runs with
                // them.
                return loadSuggestion(params);
            }

            @Override
            protected void onExecSuccess(SuggestionBean result) {
                SuggestionBean bean = result;
                handleSuggestion(bean);
            }

            protected SuggestionBean loadSuggestion(Void[] params) {
                return super.doInBackground(params);
            }

            protected void handleSuggestion(SuggestionBean bean) {
                // A null result sends nothing.
                if (bean != null) {
                    String encoded = null;
                    try {
                        // UTF-8 is a charset every Java platform must support.
                        encoded = URLEncoder.encode(bean.data, "UTF-8");
                        sendEncodedChat(encoded);
                    } catch (UnsupportedEncodingException e) {
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected void onExecFault(String result) {
                super.onExecFault(result);
            }
        };
        this.suggestionTask = task;
        this.suggestionTask.exec();
    }

    /**
     * Mirrors sendChat, but the encoded data goes in the third argument and the input text is left
     * as it is. It shares chatTask, so it also cancels an unfinished typed send.
     */
    private void sendEncodedChat(String encoded) {
        if (inputListener != null) {
            inputListener.onRoomRefresh();
        }
        if (this.chatTask != null && this.chatTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.chatTask.execCancel(true);
        }

        RoomChatSaveRequest task = new RoomChatSaveRequest(context,roomId, encoded, "", getItemId(), role, atUserIds  ) {
            @Override
            protected void onExecSuccess(Object result) {
                RoomChatBean bean = (RoomChatBean) result;
                handleChatSuccess(bean);
            }

            protected void handleChatSuccess(RoomChatBean bean) {
                atUserIds = "";
                if(inputListener != null){
                    inputListener.onChatReceived(bean);
                }
            }

            @Override
            protected void onExecFault(String result) {
            }
        };
        this.chatTask = task;
        this.chatTask.exec();
    }

    public void loadSuggestions(String content) {
        requestSuggestions(content);
    }

    /**
     * Sets skipAtHint before appending so the append does not reopen the picker. Pins build up in
     * order: "" then "p1" then "p1,p2".
     */
    public void setAtUser(String userName, String userPin) {
        skipAtHint = true;
        inputView.append(userName);
        if (atUserIds.length() > 0) {
            atUserIds = atUserIds + ",";
        }
        atUserIds = atUserIds + userPin;
    }


    /**
     * A plain Handler on the given looper, used only to post to the main thread.
     */
    private static class MainThreadHandler extends Handler{
        MainThreadHandler(Looper looper){
            super(looper);
        }
    }
}
