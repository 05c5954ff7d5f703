/*
 * Shows a follow toggle for one target account, drawn from a relationship state (0 none, 1
 * following, 2 mutual, -1 background only). setup stores the target id and asks the server for the
 * current relationship. A tap while logged in disables the button, then either follows at once or
 * asks for confirmation before unfollowing. A tap while logged out starts login and, on success,
 * only refetches the relationship. Each network callback re-enables the button, routes the new
 * state through updateStatus or focusState, and notifies the optional listeners; successful follow
 * and unfollow also post a FocusEvent on the default EventBus.
 */
package com.selroza.stock.talent.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.FocusEvent;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.FocusInfoBean;

/**
 * 关注按钮widget，关注点击事件处理
 */

public class FocusButton extends FrameLayout {
    /**
     * 关注按钮
     */
    private TextView attentionButton;
    /**
     * Account whose relationship is queried and changed. It is sent with every request, FocusEvent
     * and click report, and is assigned only by setup, setState and setStateWithColor.
     */
    private String targetId;
    private Context context;
    private int colorCode = 0xFF01;
    private int pageFromType;//4 推荐,5 关注 时上报埋点
    /**
     * Read from the first styleable attribute, defaulting to 100. The value 100 selects filled
     * backgrounds with white text; any other value selects bordered backgrounds with coloured
     * text.
     */
    private int styleMode;
    /**
     * 0 不存在关系  1 已关注  2互相关注
     */
    private int focusState = 0;
    /**
     * These four colour resource ids double as theme keys: updateStatus compares colorTheme
     * against them to pick the state-0 background.
     */
    private final int grayBlueColor = R.color.page_color_blue_gray;
    private final int blueColor = R.color.stock_detail_blue_color;
    private final int orangeColor = R.color.page_color_orange;
    private final int yellowColor = R.color.page_color_yellow;

    /**
     * Starts as blue and is overwritten by setup or setStateWithColor. An id outside the four keys
     * falls back to the blue background.
     */
    private int colorTheme = blueColor;

    /**
     * Optional callbacks, each null-checked before use: the first receives relationship-query
     * results, the second receives follow and unfollow outcomes, and the third receives the login
     * outcome.
     */
    private OnAttentionResultListener attentionListener;
    private OnFocusStatusListener focusStatusListener;
    private OnLoginStatusListener loginStatusListener;


    public FocusButton(Context context) {
        this(context, null);
    }

    public FocusButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors funnel here. The stored context is reused later for requests,
     * dialogs, colour lookups and statistics.
     */
    public FocusButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.view_focus, this, true);
        attentionButton = itemView.findViewById(R.id.v_talent_focus);
        // The reads below use positions in the R.styleable.FocusButton array, so reordering that
        // declaration changes which attribute each index returns.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusButton);
        if (typedArray != null) {
            styleMode = typedArray.getInt(0, 100);
            // The text size defaults to 14dp converted to pixels. It is applied with
            // COMPLEX_UNIT_PX so the pixel value is not scaled a second time.
            float textSize = typedArray.getDimension(1, NumberUtils.dipToPx(this.context, 14));
            attentionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Padding defaults to 4dp top and bottom and 5dp left and right; each value is cast
            // back to int for setPadding.
            float paddingTop = typedArray.getDimensionPixelOffset(2, NumberUtils.dipToPx(this.context, 4));
            float paddingBottom = typedArray.getDimensionPixelOffset(3, NumberUtils.dipToPx(this.context, 4));
            float paddingLeft = typedArray.getDimensionPixelOffset(4, NumberUtils.dipToPx(this.context, 5));
            float paddingRight = typedArray.getDimensionPixelOffset(5, NumberUtils.dipToPx(this.context, 5));
            attentionButton.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);
            typedArray.recycle();
        }
        // Draws state 0 ("关注") with the default blue theme before any server answer arrives.
        updateStatus(focusState);
        attentionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    if (LoginUtils.hasPin()) {
                        // Disabling first keeps repeated taps from firing duplicate requests. The
                        // button comes back through the request callbacks, the dialog's cancel
                        // button, or the default branch of handleClick.
                        disableButton();
                        handleClick();
                        // The click is reported with login "yes", but trackFollowClick only sends
                        // it when pageFromType is 4 or 5.
                        trackFollowClick("yes");
                    } else {
                        trackFollowClick("no");
                        // When not logged in, no follow is sent. After a successful login the
                        // button stays unclickable until the getAttentionShip callback re-enables
                        // it, so the user must tap again to follow.
                        LoginHelper.login(context, new LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                attentionButton.setClickable(false);
                                getAttentionShip();
                                if (loginStatusListener != null) {
                                    loginStatusListener.onLoggedIn();
                                }
                            }

                            @Override
                            public void onLoginFail(String msg) {
                                if (loginStatusListener != null) {
                                    loginStatusListener.onLoginFailed();
                                }
                                attentionButton.setClickable(true);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Skips reporting for every pageFromType other than 4 and 5. Otherwise it sends the page
     * label, the login flag and targetId under one click event id.
     */
    private void trackFollowClick(String login) {
        if (pageFromType == 5 || pageFromType == 4) {
            String state = "";
            if (pageFromType == 5) {
                state = "关注";
            } else if (pageFromType == 4) {
                state = "推荐";
            }
            StatisticsBuilder.create()
                    .putExtra("state", state)
                    .putExtra("login", login)
                    .putExtra("accountid", targetId)
                    .reportClick(context, "jdgp_community_recommendperson_follow");
        }
    }

    private void enableButton() {
        attentionButton.setClickable(true);
    }

    private void disableButton() {
        attentionButton.setClickable(false);
    }


    /**
     * 获取当前关注关系
     * 0-不存在关系、1-单向关注、2-双向关注
     */
    private void getAttentionShip() {
        // Fetches the current relationship. A non-null body applies its status through
        // updateStatus and reports onResultSuccess. An empty body or a failure leaves focusState
        // as it was and reports onResultFailed with that old value.
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(context, TalentApi.class)
                .execute(new ResponseCallback<FocusInfoBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FocusInfoBean data) {
                        if (data != null && data.data != null) {
                            int status = data.data.status;
                            // updateStatus stores any integer. For example, a status of 3 sets
                            // focusState to 3 but changes nothing on screen, and a later tap then
                            // lands in handleClick's default branch.
                            updateStatus(status);
                            enableButton();
                            if (attentionListener != null) {
                                attentionListener.onResultSuccess(focusState);
                            }
                        } else {
                            enableButton();
                            if (attentionListener != null) {
                                attentionListener.onResultFailed(focusState);
                            }
                        }
                    }


                    @Override
                    public void onFailure(String errorType, String error) {
                        enableButton();
                        if (attentionListener != null) {
                            attentionListener.onResultFailed(focusState);
                        }

                    }
                }, ((TalentApi) builder.getService()).getAttentionRelation(targetId, "14").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 通过判断进行关注和取消关注回调
     */
    private void handleClick() {
        // Dispatches on the last stored state: 0 follows directly, while 1 and 2 ask before
        // unfollowing.
        switch (focusState) {
            case 0://不存在关系
                //关注
                attention();
                break;
            case 1://已关注
            case 2://互相关注
                //取消关注
                showCancelDialog();
                break;
            // Any other state, such as -1, sends no request and only restores clickability.
            default:
                enableButton();
                break;
        }
    }

    /**
     * 提示取消关注的dialog
     */
    private void showCancelDialog() {
        // The cancel button dismisses the dialog and re-enables the toggle. The confirm button
        // starts cancelAttention and leaves the toggle disabled until that request's callback
        // runs.
        DialogUtils2.getInstance().showConfirmDialog(context,
                "提示", "确定要取消关注吗",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        enableButton();
                    }
                },
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAttention();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 取消关注
     */
    private void cancelAttention() {
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(context, TalentApi.class)
                .execute(new ResponseCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Success sets state 0 without reading the response body, then redraws,
                        // notifies onFocusCancelled(0), shows a toast, and posts
                        // FocusEvent(targetId, 0) for EventBus subscribers.
                        focusState = 0;
                        updateStatus(focusState);
                        enableButton();

                        if (focusStatusListener != null) {
                            focusStatusListener.onFocusCancelled(focusState);
                        }
                        ToastUtils2.showToast(context, "取消关注成功");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FocusEvent(targetId, focusState));
                    }


                    @Override
                    public void onFailure(String errorType, String error) {
                        // On failure focusState is left unchanged and is reported through the
                        // shared onAttentionFailed.
                        enableButton();
                        onAttentionFailed();
                    }
                }, ((TalentApi) builder.getService()).cancelAttention(targetId, "14").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 关注
     */
    public void attention() {
        // Sends the follow request. A status of 0 is treated as failure, 1 as following, and any
        // other value as mutual; for example, a status of 3 ends as focusState 2 with the text
        // "互相关注".
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(context, TalentApi.class)
                .execute(new ResponseCallback<FocusInfoBean>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(FocusInfoBean data) {

                        if (data != null && data.data != null) {
                            int status = data.data.status;
                            //failed
                            if (status == 0) {
                                // focusState is reset to 0 without redrawing. When this is reached
                                // from handleClick, the button already shows state 0.
                                focusState = 0;
                                enableButton();
                                onAttentionFailed();
                            } else {
                                //success
                                if (status == 1) {
                                    focusState = 1;
                                } else {
                                    focusState = 2;
                                }
                                updateStatus(focusState);
                                ToastUtils2.showToast("关注成功");
                                enableButton();
                                if (focusStatusListener != null) {
                                    focusStatusListener.onFocusStateChanged(focusState);
                                }
                                // Only successful follows post this event; failures post nothing.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new FocusEvent(targetId, focusState));
                            }
                        } else {
                            focusState = 0;
                            enableButton();
                            onAttentionFailed();
                        }
                    }


                    @Override
                    public void onFailure(String errorType, String error) {
                        // A transport failure leaves focusState as it was before the request.
                        enableButton();
                        onAttentionFailed();
                    }
                }, ((TalentApi) builder.getService()).getShowAttentionRelation(targetId, "14").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Shared failure report for both follow and unfollow. It always shows the same toast and
     * passes the current focusState to onFocusFailed.
     */
    private void onAttentionFailed() {
        ToastUtils2.showToast("关注失败");
        if (focusStatusListener != null) {
            focusStatusListener.onFocusFailed(focusState);
        }
    }


    /**
     * 更新关注按钮
     *
     * @param status -1-无背景、0-不存在关系、1-单向关注、2-双向关系
     */
    public void updateStatus(int status) {
        // Does nothing until the button is inflated. Otherwise focusState is assigned before the
        // switch, so any value is stored but only -1 to 2 change the look; -1 replaces the
        // background alone and keeps the current text and colour.
        if (attentionButton != null) {
            focusState = status;
            switch (status) {
                case -1:
                    attentionButton.setBackgroundResource(R.drawable.btn_guanzhu_shape_none);
                    break;
                case 0://不存在关系
                    attentionButton.setText("关注");
                    if (styleMode == 100) {
                        attentionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        // colorTheme only matters for state 0; states 1 and 2 share the gray
                        // drawable in the filled style.
                        switch (colorTheme) {
                            case blueColor:
                                attentionButton.setBackgroundResource(R.drawable.btn_guanzhu_shape_bg);
                                break;
                            case grayBlueColor:
                                attentionButton.setBackgroundResource(R.drawable.attention_gray_blue_bg);
                                break;
                            case orangeColor:
                                attentionButton.setBackgroundResource(R.drawable.attention_orange_bg);
                                break;
                            case yellowColor:
                                attentionButton.setBackgroundResource(R.drawable.attention_yellow_bg);
                                break;
                            default:
                                attentionButton.setBackgroundResource(R.drawable.btn_guanzhu_shape_bg);
                                break;
                        }
                    } else {
                        attentionButton.setTextColor(ContextCompat.getColor(context, R.color.stock_detail_blue_color));
                        attentionButton.setBackgroundResource(R.drawable.attention_blue_border_bg);
                    }
                    break;
                case 1://已关注
                    attentionButton.setText("已关注");
                    if (styleMode == 100) {
                        attentionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        attentionButton.setBackgroundResource(R.drawable.btn_guanzhu_shape_bg_gray);
                    } else {
                        attentionButton.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
                        attentionButton.setBackgroundResource(R.drawable.attention_gray_border_bg);
                    }
                    break;
                case 2://互相关注
                    attentionButton.setText("互相关注");
                    if (styleMode == 100) {
                        attentionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        attentionButton.setBackgroundResource(R.drawable.btn_guanzhu_shape_bg_gray);

                    } else {
                        attentionButton.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
                        attentionButton.setBackgroundResource(R.drawable.attention_gray_border_bg);
                    }
                    break;
            }
        }
    }

    /**
     * The theme is stored before the fetch, but nothing is redrawn until the response reaches
     * updateStatus. Until then the initial blue drawing from initView stays visible.
     */
    public void setup(String targetId, int colorTheme, OnAttentionResultListener attentionListener) {
        this.targetId = targetId;
        this.colorTheme = colorTheme;
        this.attentionListener = attentionListener;
        getAttentionShip();
    }

    /**
     * Keeps whatever colorTheme was already set.
     */
    public void setup(String targetId, OnAttentionResultListener attentionListener) {
        this.targetId = targetId;
        this.attentionListener = attentionListener;
        getAttentionShip();
    }

    /**
     * Overrides clickability directly. A request already in flight still calls enableButton when
     * it finishes.
     */
    public void setClickableFlag(boolean clickableFlag) {
        if (attentionButton != null) {
            attentionButton.setClickable(clickableFlag);

        }
    }

    public void setPageFromType(int pageFromType) {
        this.pageFromType = pageFromType;
    }

    /**
     * Applies a known state locally with no request and no listener calls. targetId is assigned
     * after drawing, which does not matter here because updateStatus never reads it.
     */
    public void setState(int state, String targetId) {
        updateStatus(state);
        this.targetId = targetId;
    }

    /**
     * The theme must be assigned before updateStatus so the state-0 background uses it.
     */
    public void setStateWithColor(int state, String targetId, int colorTheme) {
        this.colorTheme = colorTheme;
        updateStatus(state);
        this.targetId = targetId;
    }

    public void setOnFocusStatusLister(OnFocusStatusListener l) {
        this.focusStatusListener = l;
    }

    public void setOnLoginStatusLister(OnLoginStatusListener l) {
        this.loginStatusListener = l;
    }

    /**
     * Receives focusState after a relationship query: the updated value on success, or the
     * unchanged value on failure.
     */
    public interface OnAttentionResultListener {
        void onResultSuccess(int status);

        void onResultFailed(int status);

    }


    public interface OnLoginStatusListener {
        void onLoggedIn();

        void onLoginFailed();
    }

    /**
     * Receives 1 or 2 after a follow, 0 after an unfollow, and the current state after either kind
     * of failure.
     */
    public interface OnFocusStatusListener {
        void onFocusStateChanged(int status);

        void onFocusCancelled(int status);

        void onFocusFailed(int status);
    }
}
