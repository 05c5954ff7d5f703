/*
 * Drives one payment submission for a chosen pay channel from a counter fragment. startPay records
 * the channel as the default, fills plan and coupon extras into payInfo, and then does one of
 * three things: opens a check page, asks the risk service for signed data, or submits directly.
 * When signed data is requested, a 3-second timer and the risk callback both post messages to the
 * handler, and the waiting flag lets only the first message that arrives call submitPay. submitPay
 * builds a PayRequest and sends it through the pay service. Its callback routes the outcome to the
 * next step, a face-detect page, a result page, an error dialog or a toast.
 */
package com.talrinor.payment.jdpaysdk.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talrinor.payment.jdpaysdk.R;
import com.talrinor.payment.jdpaysdk.core.ui.BaseFragment2;
import com.talrinor.payment.jdpaysdk.core.ui.CPActivity;
import com.talrinor.payment.jdpaysdk.core.ui.PayCallback;
import com.talrinor.payment.jdpaysdk.counter.entity.CheckErrorInfo;
import com.talrinor.payment.jdpaysdk.counter.entity.ChannelInstallment;
import com.talrinor.payment.jdpaysdk.counter.entity.ControlInfo;
import com.talrinor.payment.jdpaysdk.counter.entity.CouponInfo;
import com.talrinor.payment.jdpaysdk.counter.entity.ExtraPayInfo;
import com.talrinor.payment.jdpaysdk.counter.entity.FragmentJumpParam;
import com.talrinor.payment.jdpaysdk.counter.entity.PayChannel;
import com.talrinor.payment.jdpaysdk.counter.entity.PayInfo;
import com.talrinor.payment.jdpaysdk.counter.entity.PayResult;
import com.talrinor.payment.jdpaysdk.counter.entity.PlanInfo2;
import com.talrinor.payment.jdpaysdk.counter.protocol.PayRequest;
import com.talrinor.payment.jdpaysdk.counter.ui.facedetect.FaceDetectFragment;
import com.talrinor.payment.jdpaysdk.counter.ui.facedetect.FaceDetectPresenter;
import com.talrinor.payment.jdpaysdk.counter.ui.pay.CounterActivity;
import com.talrinor.payment.jdpaysdk.counter.ui.pay.PayContext;
import com.talrinor.payment.jdpaysdk.counter.ui.payresult.PaymentFragment;
import com.talrinor.payment.jdpaysdk.counter.ui.payresult.NormalResultPresenter;
import com.talrinor.payment.jdpaysdk.counter.ui.payresult.QuickResultPresenter;
import com.talrinor.payment.jdpaysdk.counter.ui.payresult.PayResultBuilder;
import com.talrinor.payment.jdpaysdk.widget.ToastHelper;
import com.talrinor.payment.jdpaysdk.widget.dialog.CheckErrorDialog;

import java.io.Serializable;

/**
 * 同盾签名支付流程
 *
 */
public class TdSignPayFlow {
    private PayContext payContext;
    /**
     * 支付通道
     */
    private PayChannel payChannel;

    /**
     * startPay mutates this object by setting extraInfo and payChannel, and submitPay copies it
     * into each PayRequest, so plan and coupon ids are only sent when startPay ran first.
     */
    private PayInfo payInfo;

    /**
     * 当前fragment
     */
    private final BaseFragment2 fragment;
    /**
     * 当前activity对象
     */
    private CPActivity activity;

    /**
     * Message codes for the handler. Any code other than 1 and 2, msgTimeout included, falls to
     * the default branch and is treated as a timeout.
     */
    private final int msgSuccess = 1;

    private final int msgFailure = 2;

    private final int msgTimeout = 3;

    /**
     * The risk callback writes this before posting msgSuccess, and the handler then reads it. On a
     * failure result the callback resets it to empty.
     */
    private String tdSignedData = "";

    /**
     * A fresh Message is created before every send, because a Message that is already queued
     * cannot be sent again.
     */
    private Message message = new Message();

    //true:默认值，表示在超时时间内未返回signData,此时发起支付，并进行关闭
    //false：超时返回signData, 已经走完submitpay流程，无需执行
    private boolean waiting = true;

    /**
     * The handler is created with the no-argument constructor, so it binds to the looper of the
     * thread that builds this flow and handleMessage runs there. Each branch submits at most once.
     * Example: signing answers after 1 s, so msgSuccess submits with the signed data and clears
     * waiting; the timeout at 3 s then finds waiting false and does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case msgSuccess: {
                    if (waiting) {
                        submitPay(tdSignedData);
                        waiting = false;
                    }
                }
                break;
                case msgFailure: {
                    //有问题，走submitpay的逻辑中的报错。
                    if (waiting) {
                        submitPay("");
                        waiting = false;
                    }
                }
                break;
                // msgTimeout lands here. The request is submitted with empty signed data so that
                // payment still proceeds without it.
                default: {
                    //超时
                    if (waiting) {
                        submitPay("");
                        waiting = false;
                    }
                }
                break;
            }
        }
    };

    /**
     * The activity is read from the fragment once, here. Later code casts it to CounterActivity,
     * so a fragment hosted by another activity type fails with ClassCastException.
     */
    public TdSignPayFlow(BaseFragment2 fragment, PayContext payContext, PayChannel payChannel, PayInfo payInfo) {
        activity = (CPActivity) fragment.getActivity();
        this.payContext = payContext;
        this.payChannel = payChannel;
        this.fragment = fragment;
        this.payInfo = payInfo;
    }

    /**
     * Only the new-flow success path calls this. It packages the context, the result and its
     * nextStep into a jump param that is added to the back stack, and PayNavigator chooses the
     * page.
     */
    private void openNextStep(final PayResult data) {
        FragmentJumpParam fragmentJumpParam = new FragmentJumpParam();
        fragmentJumpParam.setContext(activity);
        fragmentJumpParam.setPayData(payContext);
        fragmentJumpParam.setErrorMessage("");
        fragmentJumpParam.setNextStep(data.nextStep);
        fragmentJumpParam.setAddBackStack(true);
        fragmentJumpParam.setData(data);
        fragmentJumpParam.setFragment(fragment);
        PayNavigator.navigate(fragmentJumpParam, payInfo);
    }

    /**
     * 发起支付
     */
    public void startPay() {
        // The channel is remembered as the default for this pay context. extraInfo is then
        // replaced, so ids left over from an earlier attempt are not sent again.
        payContext.getPayConfig().defaultPayChannel = payChannel.id;
        payInfo.extraInfo = new ExtraPayInfo();
        final PlanInfo2 planInfo = payChannel.planInfo;
        if (planInfo != null) {
            // Plan and coupon ids are set only when the channel's default plan id resolves to an
            // installment. A coupon without a matching installment is ignored.
            final ChannelInstallment channelInstallment = payChannel.getChannelInstallment(planInfo.defaultPlanId);
            if (channelInstallment != null) {
                payInfo.extraInfo.planId = channelInstallment.pid;
                payInfo.extraInfo.planPayInfo = channelInstallment.planPayInfo;
                final CouponInfo couponInfo = payChannel.couponInfo;
                if (couponInfo != null) {
                    payInfo.extraInfo.couponId = couponInfo.defaultCouponId;
                }
            }
        }
        payInfo.payChannel = payChannel;

        // Without an activity nothing is opened or sent.
        if (activity != null) {
            boolean replace = activity.needRepleaceCurrentFragment(fragment);

            // Password or bank-card checks take priority. The check page takes over the flow, and
            // no request is sent from here.
            if (payChannel.isNeedCheckPwd() || payChannel.needCheckBankCardInfo()) {
                ((CounterActivity)activity).openCheckPage(payInfo, replace);
            } else {
                // Channels flagged needTdSigned fetch signed data first. In that case submitPay
                // later runs from the handler, not from this call.
                if(payChannel != null && payChannel.needTdSigned){
                    requestTdSign(activity, "TDSDK_TYPE_NOTHING_PAYWAY");
                }else{
                    submitPay("");
                }
            }

        }
    }


    /**
     * Sets waiting to true, then starts both the timer and the signing call. If anything throws
     * after the timer has been posted, the exception is only logged, and the timeout still submits
     * with empty data three seconds later.
     */
    public synchronized void requestTdSign(final CPActivity activity, final String tdBusiness) {
        waiting = true;
        try {
            // The timer posts msgTimeout after 3000 ms. It is not cancelled when signing answers
            // first; the waiting flag makes it a no-op instead.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    message = new Message();
                    message.what = msgTimeout;
                    handler.sendMessage(message);

                }
            }, 3000);

            final String appName = activity.getResources().getString(R.string.app_name);
            CPActivity.mJDTDRiskService.a(activity, appName, "", "", tdBusiness, new com.selroza.risk.cer.b_2() {
                @Override
                public void getEncryptedData(int resultCode, String encryptedData) {
                    JDPaySDKLog.e(JDPaySDKLog.TD_SIGNE, "resultCode:" + resultCode);
                    // Only resultCode 0 counts as success. Any other code clears tdSignedData and
                    // posts msgFailure, which submits with empty data.
                    if (resultCode == 0) {
                        tdSignedData = encryptedData;
                        message = new Message();
                        message.what = msgSuccess;
                        handler.sendMessage(message);
                    } else {
                        tdSignedData = "";
                        message = new Message();
                        message.what = msgFailure;
                        handler.sendMessage(message);
                    }
                }
            });
        } catch (Exception riskException) {
            JDPaySDKLog.e(JDPaySDKLog.JDPAY_EXCEPTION, "riskException:" + riskException.getMessage());
        }
    }


    /**
     * The signed data argument is empty when signing was skipped, failed or timed out. The request
     * combines it with the channel, the payInfo fields and the order info. The SDK token is added
     * only when it is non-empty.
     */
    public void submitPay(final String tdSignData) {
        PayRequest payRequest = new PayRequest();
        payRequest.setTdSignedData(tdSignData);
        payRequest.setPayChannelInfo(payChannel);
        payRequest.clonePayParamByPayInfo(payInfo);

        payRequest.setOrderInfo(payContext.getOrderInfo());

        payRequest.bizMethod = payChannel.bizMethod;
        final String token = ((CounterActivity) activity).getSdkToken();
        if (!StringUtils.isEmpty(token)) {
            payRequest.setSdkToken(token);
        }

        payContext.payService.combindPay(activity, payRequest, new PayCallback() {
            @Override
            public void onFailure(int mode, String message, String info) {
                // A failure only shows the message as a toast. The flow stays on the current page.
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object data, Serializable serializable) {
                // The new flow stores the result on the shared context and lets openNextStep
                // navigate by nextStep. The old flow special-cases a FaceDetect nextStep and
                // passes any other result to the activity.
                if (payContext.isNewFlow) {
                    // 使用新的跳转流程
                    if (serializable != null) {
                        payContext.resultMessage = serializable.toString();
                    }
                    if (serializable != null) {
                        payContext.resultMessage = serializable.toString();
                    }
                    payContext.payResult = (PayResult) data;
                    openNextStep((PayResult) data);
                } else {
                    if ("FaceDetect".equals(((PayResult) data).nextStep)) {//人脸识别
                        payContext.payResult = (PayResult) data;
                        // The face-detect presenter is created for the new fragment and not kept
                        // here. The face-detect status is set to false before the fragment starts.
                        FaceDetectFragment detectFragment = FaceDetectFragment.newInstance(false);
                        new FaceDetectPresenter(detectFragment, payInfo, payContext);
                        payContext.getPayStatus().setFaceDetect(false);
                        ((CounterActivity) activity).startFragment(detectFragment, false);
                    } else {
                        ((CounterActivity) activity).handlePayResult((PayResult) data);
                    }
                }
            }

            @Override
            public void onError(final String errorMsg, final String errorCode, final Object data) {
                //controlList有值时，需要弹框
                if (data != null && data instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) data).controlList)) {
                    final ControlInfo controlInfo = (ControlInfo) data;
                    CheckErrorDialog checkErrorDialog = new CheckErrorDialog(activity);
                    ((CounterActivity) activity).saveControlInfo(controlInfo);
                    checkErrorDialog.setListener(new CheckErrorDialog.CheckErrorListener() {
                        @Override
                        public void onItemClick(CheckErrorInfo item) {
                            controlInfo.onButtonClick(fragment, item, payContext, payInfo);
                        }

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onShow() {
                        }
                    });
                    ((CounterActivity) activity).showControlDialog(errorMsg, (ControlInfo) data, checkErrorDialog);
                } else {
                    ToastHelper.create(errorMsg).show();
                }
            }

            @Override
            public boolean onStart() {
                // onStart returns whatever showNetProgress returns. onFinish dismisses that
                // progress again.
                return activity.showNetProgress(null);
            }

            @Override
            public void onFinish() {
                activity.dismissProgress();
            }

            @Override
            public void onResult(Object data, Serializable serializable) {
                if (serializable != null) {
                    payContext.resultMessage = serializable.toString();
                }
                // Data that is not a PayResult is ignored apart from storing the message.
                // Otherwise a PaymentFragment is built, and payContext.quickResult chooses the
                // quick or the normal presenter. The same choice is written to the pay status and
                // to the builder so all three agree.
                if (data != null && data instanceof PayResult) {
                    final PayResult resultData = ((PayResult) data);
                    final PaymentFragment paymentFragment = PaymentFragment.newInstance();

                    final PayResultBuilder payResultBuilder = PayResultBuilder.create(payContext, payInfo, resultData);

                    if (payContext.quickResult){
                        payContext.getPayStatus().setQuickResult(true);
                        payResultBuilder.setQuickPay(true);
                        new QuickResultPresenter(paymentFragment,payContext,payResultBuilder);
                    }else {
                        payContext.getPayStatus().setQuickResult(false);
                        payResultBuilder.setQuickPay(false);
                        new NormalResultPresenter(paymentFragment, payContext, payResultBuilder);
                    }
                    // As in startPay, the activity decides whether the result page replaces this
                    // flow's fragment.
                    if (activity!=null){
                        boolean replace = activity.needRepleaceCurrentFragment(fragment);
                        ((CounterActivity) activity).startFragment(paymentFragment, replace);
                    }

                }
            }
        });

    }

}
