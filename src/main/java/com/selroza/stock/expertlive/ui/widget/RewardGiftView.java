/*
 * Reward panel shown as dialog content. When created through a non-attribute constructor, it
 * inflates the gift layout and binds a GiftViewHolder that reports gift taps back here. If a pin
 * exists, it also loads the reward options and the gold balance. Coin gifts are checked against
 * the shown balance and sent with RewardSendTask. Cash gifts need verification, then a pay-info
 * request, and for pay type "0" a pay-parameter request whose result is handed to PayHelper. Each
 * request kind keeps its last task and cancels an unfinished one before starting anew. The panel
 * also listens on the EventBus for WebViewCloseEvent, handling position 1 as a success and 3 as a
 * reward-info reload.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.WebViewCloseEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.pay.PayHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.ExpertCashPayInfoBean;
import com.selroza.stock.expertlive.bean.ExpertCashPayParamBean;
import com.selroza.stock.expertlive.bean.ExpertRewardInfoBean;
import com.selroza.stock.expertlive.request.ExpertCashPayInfoRequest;
import com.selroza.stock.expertlive.request.ExpertCashPayParamRequest;
import com.selroza.stock.expertlive.request.ExpertRewardInfoRequest;
import com.selroza.stock.expertlive.ui.listener.GiftSendListener;
import com.selroza.stock.find.api.OxhornNumTask;
import com.selroza.stock.find.api.RewardSendTask;
import com.selroza.stock.find.bean.OxhornNum;
import com.selroza.stock.personal.ui.activity.PersonalOxhornDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe : 打赏礼物面板
 */

public class RewardGiftView extends CustomDialogView implements GiftSendListener {
    /**
     * Cast to BaseActivity in payWithSdk, so cash rewards need an activity context of that type.
     */
    private Context context;
    /** 打赏 礼物 信息 布局 */
    private GiftViewHolder giftViewHolder;
    /** 打赏信息请求 */
    private ExpertRewardInfoRequest rewardInfoTask;
    /** 查询剩余金币 */
    private OxhornNumTask balanceTask;
    /** 金币打赏 */
    private RewardSendTask rewardTask;
    /** 现金打赏支付方式查询 */
    private ExpertCashPayInfoRequest cashPayInfoTask;
    /** 现金打赏支付参数查询 */
    private ExpertCashPayParamRequest cashPayParamTask;
    /** 打赏信息 */
    private ExpertRewardInfoBean.DataBean rewardInfo;

    /**
     * Sent with the reward-info and coin-reward requests. Changing it does not reload anything by
     * itself.
     */
    private String expertId;

    /** 打赏成功回调引用 */
    private IRewardSuccessListener successListener;
    /**
     * Notified after a coin reward succeeds and on event position 1.
     */
    public void setIRewardSuccessListener(IRewardSuccessListener listener){
        successListener = listener;
    }

    public void setExpertId(String expertId){
        this.expertId = expertId;
    }

    /**
     * Reflects this view's visibility only, not any dialog state.
     */
    public boolean isShowing(){
        return getVisibility() == VISIBLE;
    }

    public RewardGiftView(Context context, String expertId) {
        super(context);
        this.context = context;
        this.expertId = expertId;
        initView();
    }

    /**
     * initView already registers. The owner must call unregister when done with the panel.
     */
    public void register(){
        EventBusUtils.register(this);
    }

    public void unregister(){
        EventBusUtils.unregister(this);
    }

    /**
     * Web页面关闭时监听
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewCloseEvent event) {
        LogUtils2.d("RewardGiftView","---------onEventMainThread----EventWebViewClose-->>");
        // Position 2 is only logged, and any other position is ignored.
        if (event != null) {
            switch (event.getPosition()) {
                case 1://打赏成功。
                    if(giftViewHolder != null ){
                        // The selection is cleared before the listener runs, as on the coin path.
                        giftViewHolder.clearSelection();
                    }
                    if (successListener != null){
                        successListener.onRewardSuccess();
                    }
                    break;
                case 2://现金打赏失败。
                    LogUtils2.d("RewardGiftView", "现金打赏失败");
                    break;
                case 3:
                    refreshRewardInfo();
                    break;
                default:
                    break;
            }
        }
    }

    public RewardGiftView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Does not call initView. The caller must call it before use, or giftViewHolder stays null.
     */
    public RewardGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void initView() {
        inflate(context, R.layout.expert_new_detail_gift_layout, this);
        giftViewHolder = new GiftViewHolder(this);
        giftViewHolder.setListener(this);
        // Without a pin nothing loads; refreshRewardInfo and refreshBalance can load it later.
        if(LoginUtils.hasPin()) {
            loadRewardInfo();
            loadBalance();
        }
        register();
    }

    /**
     * 礼物面板是否可见
     * @param isShow
     */
    public void setGiftLayoutShow(boolean isShow){
        if (isShow){
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
    }

    public void refreshBalance() {
        loadBalance();
    }

    public void refreshRewardInfo() {
        loadRewardInfo();
    }

    /**
     * 加载 打赏信息
     */
    private void loadRewardInfo() {
        // Same cancel-then-replace pattern as the other requests, so at most one of each kind is
        // left running.
        if (rewardInfoTask != null && rewardInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            rewardInfoTask.execCancel(true);
        }

        ExpertRewardInfoRequest task = new ExpertRewardInfoRequest(context,expertId) {
            @Override
            protected void onExecSuccess(ExpertRewardInfoBean result) {
                ExpertRewardInfoBean bean = result;
                handleRewardInfo(bean);
            }

            protected void handleRewardInfo(ExpertRewardInfoBean bean) {
                // rewardInfo is stored here. The cash path later reads nPin, isVerify and
                // forwordUrl from it, and cash taps are ignored until it is set.
                if (bean != null && bean.data != null) {
                    giftViewHolder.bindRewards(bean.data);
                    rewardInfo = bean.data;
                }
            }
        };
        rewardInfoTask = task;
        rewardInfoTask.exec();
    }

    /**
     * 加载 已有金币信息
     */
    private void loadBalance() {
        if (balanceTask != null && balanceTask.getStatus() != AsyncTask.Status.FINISHED) {
            balanceTask.execCancel(true);
        }

        OxhornNumTask task = new OxhornNumTask(context,false) {
            @Override
            protected void onExecSuccess(OxhornNum result) {
                OxhornNum dataBean = result;
                handleBalance(dataBean);
            }

            protected void handleBalance(OxhornNum dataBean) {
                if (dataBean != null && dataBean.data != null) {
                    // The balance shown here is read back through getRemainGold when checking a
                    // coin gift.
                    giftViewHolder.setRemainGold(dataBean.data.balance);

                }
            }
        };

        balanceTask = task;
        balanceTask.exec();
    }

    /**
     * 金币打赏
     *
     * @param key
     */
    public void rewardWithCoins(String key) {
        if (rewardTask != null && rewardTask.getStatus() != AsyncTask.Status.FINISHED) {
            rewardTask.execCancel(true);
        }

        // key identifies the chosen gift item.
        RewardSendTask task = new RewardSendTask(context,false, expertId, key) {
            @Override
            protected void onExecSuccess(BaseBean result) {
                BaseBean bean = result;
                handleRewardSuccess(bean);
            }

            protected void handleRewardSuccess(BaseBean bean) {
                if(giftViewHolder != null){
                    giftViewHolder.clearSelection();
                }
                //金币打赏成功
                if (successListener != null){
                    successListener.onRewardSuccess();
                }
                // The balance is reloaded after success so the shown gold reflects the spend.
                loadBalance();
            }

            @Override
            protected void onExecFault(String result) {
                ToastUtils2.showToast(context, "金币打赏失败，请稍后再试");
            }
        };
        rewardTask = task;
        rewardTask.exec();
    }

    /**
     * 现金打赏
     * 先获取支付方式
     *
     * @param money
     */
    private void rewardWithCash(String money) {
        // Step one of a cash reward: ask for the pay type of this amount.
        if (cashPayInfoTask != null && cashPayInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            cashPayInfoTask.execCancel(true);
        }

        ExpertCashPayInfoRequest task = new ExpertCashPayInfoRequest(context, money) {
            @Override
            protected void onExecSuccess(ExpertCashPayInfoBean result) {
                ExpertCashPayInfoBean dataBean = result;
                handleCashPayInfo(dataBean);
            }

                protected void handleCashPayInfo(ExpertCashPayInfoBean dataBean) {
                if (dataBean != null && dataBean.data != null) {
                    // Only pay type "0" leads to payment. Any other type shows the server's msg.
                    if ("0".equals(dataBean.data.paytype)) {//0：sdk支付
                        // Needs loaded rewardInfo and a non-empty payUrl; otherwise a toast is
                        // shown and nothing is paid.
                        if (rewardInfo == null || StringUtils.isEmpty(dataBean.data.payUrl)) {
                            ToastUtils2.showToast(context, "打赏信息获取失败");
                        } else {
                            // Both pins are URL-encoded as GBK. If that encoding throws, the trace
                            // is printed and no payment starts.
                            try {
                                //前往SDK支付
                                payWithSdk(money, URLEncoder.encode
                                                (LoginUtils.getDecryptedPin(), "GBK"),
                                        URLEncoder.encode(rewardInfo.nPin, "GBK"), dataBean.data.sdkPayUrl);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ToastUtils2.showToast(context, dataBean.data.msg);
                    }
                }
            }

            @Override
            protected void onExecFault(String result) {
                ToastUtils2.showToast(context, "现金打赏失败，请稍后再试");
            }
        };
        cashPayInfoTask = task;
        cashPayInfoTask.exec();
    }

    /**
     * 前往SDK现金支付
     *
     * @param money
     * @param pin
     * @param nPin
     * @param payUrl
     */
    private void payWithSdk(String money, String pin, String nPin, String payUrl) {
        // Step two: fetch the pay parameters for the amount and the two pins.
        if (cashPayParamTask != null && cashPayParamTask.getStatus() != AsyncTask.Status.FINISHED) {
            cashPayParamTask.execCancel(true);
        }

        ExpertCashPayParamRequest task = new ExpertCashPayParamRequest(context, money, pin, nPin, payUrl) {
            @Override
            protected void onExecSuccess(ExpertCashPayParamBean result) {
                ExpertCashPayParamBean dataBean = result;
                handlePayParam(dataBean);
            }

            protected void handlePayParam(ExpertCashPayParamBean dataBean) {
                if (dataBean != null) {
                    // A non-null result goes straight to PayHelper with its appId and payParam;
                    // context must be a BaseActivity, or the cast throws.
                    PayHelper.pay((BaseActivity) context, dataBean.appId, dataBean.payParam, "", "");
                } else {
                    ToastUtils2.showToast(context, "现金打赏失败，请稍后再试");
                }
            }

            @Override
            protected void onExecFault(String result) {
                ToastUtils2.showToast(context, "现金打赏失败，请稍后再试");
            }
        };
        cashPayParamTask = task;
        cashPayParamTask.exec();
    }

    @Override
    public void onCloseClicked(View view) {
        // Opens the gold detail page with index 0 and activityType "SEND".
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("activityType", "SEND");
        PersonalOxhornDetailActivity.start(context,0,hashMap);

    }

    @Override
    public void onGiftSend(View view, ExpertRewardInfoBean.DataBean.ItemData item) {
        if (item != null) {
            // Type "1" is coins. A null balance counts as too little. Both values must parse as
            // integers, or Integer.valueOf throws. For example, value "50" with balance "30" gives
            // 50 > 30, so the dialog is shown.
            if ("1".equals(item.type)) {
                if(giftViewHolder.getRemainGold() == null || Integer.valueOf(item.value)> Integer.valueOf(giftViewHolder.getRemainGold())){
                    DialogUtils2.getInstance().showDialog(context, "当前金币不足哦~",
                            "确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }, "", null);
                } else {
                    rewardWithCoins(item.key);
                }
            } else if ("2".equals(item.type)) {
                // Type "2" is cash and does nothing until reward info has loaded. Any other type
                // is ignored.
                if (rewardInfo != null) {
                    if (rewardInfo.isVerify) {
                        rewardWithCash(item.value);
                    } else {
                        // The dialog has a single button, which closes it and opens the
                        // verification page at forwordUrl.
                        DialogUtils2.getInstance().
                                showDialog(context, "使用现金打赏功能需先进行实名认证哦~",
                                        (String) null, (DialogInterface.OnClickListener) null,
                                        "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                LoginUtils.openWapPageAlt(context, "实名认证", rewardInfo.forwordUrl);
                                            }
                                        });
                    }
                }
            }
        }
    }

    public interface IRewardSuccessListener{
        public void onRewardSuccess();
    }
}
