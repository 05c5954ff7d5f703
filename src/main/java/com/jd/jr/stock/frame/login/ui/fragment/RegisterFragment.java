/*
 * Drives the first step of phone registration: it collects a phone number and agreement consent,
 * checks the number through the login SDK, and on confirmation requests an SMS code and opens the
 * code-entry screen. The next button runs onNextClick, then requestCaptcha; getCaptchaSid either
 * goes straight to verifyPhoneNum or, on failure with a session id, starts slide verification,
 * whose verifyCallback.onSuccess calls verifyPhoneNum with the token. A successful phone check
 * shows a confirm dialog tagged "toRegist", and confirming it calls requestMessageCode. The fields
 * phoneNum and captchaSid carry state between these asynchronous callbacks, and setLoading
 * brackets each request. Agreement links are built at runtime from the "newPrivacySetting" config,
 * and the two fixed policy URLs come from the "urlInfo" config.
 */
package com.jd.jr.stock.frame.login.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.login.ui.InputMessageCodeActivity;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.DeviceIdUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.CustomWrapContent;
import com.jd.jr.stock.frame.widget.badgeview.DisplayUtils;
import com.jd.verify.VerifyListener;
import com.jd.verify.VerifyManager;
import com.jd.verify.model.VerifyResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.SuccessResult;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterFragment extends BaseLoginRegisterFragment implements View.OnClickListener {

    private ClearEditText phoneInput;
    private Button nextButton;

    private CheckBox agreeCheckBox;
    private View loadingView;

    private WJLoginHelper loginHelper;
    private VerifyManager verifyHelper;

    /**
     * Set from the strVal of a getCaptchaSid failure, and read again in verifyCallback.onSuccess,
     * so it must still hold the same id when slide verification finishes.
     */
    private String captchaSid;

    /**
     * After onNextClick this holds the trimmed input, but updateNextButton also writes the
     * untrimmed text here, including when setLoading(false) calls it. Later callbacks read
     * whatever value was stored last.
     */
    private String phoneNum = "";
    /**
     * Not reassigned anywhere in this class, so the mainland format check in onNextClick always
     * applies.
     */
    private String countryCode = "86";

    /**
     * Filled by the "urlInfo" config listener in initView; onClick opens each URL only when it is
     * non-empty.
     */
    private String privacyUrl, agreementUrl;

    private CustomWrapContent agreementContainer;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }


    /**
     * Text edits and checkbox toggles both re-run updateNextButton, so the button state always
     * reflects both conditions together.
     */
    @Override
    protected void initData() {
        phoneInput.addTextChangedListener(new PhoneTextWatcher());
        nextButton.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateNextButton();
                StatisticsBuilder.create().reportClick(activity2, "jdgp_registe_select");

            }
        });
    }

    /**
     * When loading ends, the enabled state is recomputed instead of simply set to true, so a
     * cleared field or an unchecked box still leaves the button disabled.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            nextButton.setEnabled(false);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            updateNextButton();
            loadingView.setVisibility(View.GONE);
        }
    }

    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButton();
        }
    }

    /**
     * The length is checked on untrimmed text and must be exactly 11. For example, "13800138000"
     * with the box ticked enables the button, and a 10-character entry disables it. Because of
     * this, the 12-character case that onNextClick allows is never reached through the button.
     */
    private void updateNextButton() {
        phoneNum = phoneInput.getText().toString();
        if (phoneNum.length() == 11 && agreeCheckBox.isChecked()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    protected void loadLazyData() {
        loadPrivacyConfig();
    }

    private void loadPrivacyConfig() {

        // Returns false when either list is null or empty. It returns true otherwise, including
        // when data or text is null and nothing is added.
        ConfigManager.getInstance().requestConfig(getActivity(), "newPrivacySetting", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {
                if (bean.data != null && bean.data.text != null) {
                    List<String> yszcUrl = bean.data.text.yszcUrl;
                    List<String> yszctext = bean.data.text.yszctext;

                    if (yszcUrl == null || yszctext == null || yszcUrl.size() == 0 || yszctext.size() == 0) {
                        return false;

                    }

                    addAgreementLinks(yszcUrl, yszctext);
                }
                return true;
            }
        });


    }

    /**
     * Adds a "同意" prefix label, then one blue, bracketed label per title with a 3dp left margin.
     * The number of labels follows titles, so a title with no URL at the same index is shown but
     * does nothing when tapped.
     */
    private void addAgreementLinks(final List<String> urls, final List<String> titles) {

        TextView textView = new TextView(getActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setText("同意");
        agreementContainer.addView(textView);

        for(int j=0; j<titles.size(); j++) {

            TextView tv = new TextView(getActivity());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText("《"+titles.get(j)+"》");
            // The colour is applied only while the fragment is attached; otherwise the label keeps
            // its default text colour.
            if(getActivity() != null){
                tv.setTextColor(ContextCompat.getColor(activity,R.color.common_color_pool_blue));
            }
            LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DisplayUtils.dip2px(getActivity(),3);
            tv.setLayoutParams(layoutParams);
            agreementContainer.addView(tv);
            // A final copy of the loop counter is needed so that each click listener opens its own
            // title and URL.
            final int index = j;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This guards against urls being shorter than titles.
                    if(index < urls.size()) {

                        Map<String, Object> params = new HashMap<String, Object>(16);
                        params.put("wapTitle", titles.get(index));
                        params.put("wapUrl", urls.get(index));
                        params.put("isShare", false);
                        IntentUtils2.startActivity(activity2, "com.selroza.core.activity.StockWapActivity", params);
                        StatisticsBuilder.create().reportClick(activity2, "jdgp_registe_agreement");
                    }
                }
            });

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard so it does not stay open after the screen is left.
        InputMethodUtils.hideSoftInput(phoneInput);
    }

    @Override
    protected void initView() {
        // The slide verifier is set to be non-cancelable with no close button, so the user cannot
        // dismiss it; the flow ends only through a verifyCallback method.
        loginHelper = LoginUtils.getWJLoginHelper();

        verifyHelper = VerifyManager.getInstance();
        verifyHelper.setSlideEnabled(true);
        verifyHelper.setCancelable(false);
        verifyHelper.setShowCloseButton(false);

        phoneInput = (ClearEditText) findView(R.id.phoneEdit);
        nextButton = (Button) findView(R.id.nextBtn);
        // The button starts disabled until updateNextButton sees 11 characters and a ticked box.
        nextButton.setEnabled(false);
        agreeCheckBox = (CheckBox) findView(R.id.checkbox);

        agreementContainer = (CustomWrapContent) findView(R.id.custom_group_view);


        loadingView = (View) findView(R.id.loadingLayout);

        ConfigManager.getInstance().requestConfig(activity, "urlInfo", new ConfigManager.ConfigListener() {

            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {

                boolean result = false;
                // Both URLs are assigned whenever url exists, but the listener returns true only
                // when both are non-empty.
                if(bean != null && bean.data != null && bean.data.url != null) {
                    privacyUrl = bean.data.url.yszc;
                    agreementUrl = bean.data.url.zcxy;

                    if (!StringUtils.isEmpty(privacyUrl) && !StringUtils.isEmpty(agreementUrl)) {
                        result = true;
                    }
                }
                return result;
            }
        });


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // The click is reported after onNextClick returns, whether validation passed or not.
        if (viewId == R.id.nextBtn) {
            onNextClick();

            StatisticsBuilder.create().reportClick(activity2, "jdgp_registe_next");

        } else if (viewId == R.id.ruleLayout) {
            if (!StringUtils.isEmpty(agreementUrl)) {
                Map<String, Object> params = new HashMap<String, Object>(16);
                params.put("wapTitle", "注册协议");
                params.put("wapUrl", agreementUrl);
                params.put("isShare", false);

                IntentUtils2.startActivity(activity2, "com.selroza.core.activity.StockWapActivity", params);
                StatisticsBuilder.create().reportClick(activity2, "jdgp_registe_agreement");
            }
        } else if (viewId == R.id.rulePrivacyLayout) {
            if (!StringUtils.isEmpty(privacyUrl)) {
                Map<String, Object> params = new HashMap<String, Object>(16);
                params.put("wapUrl", privacyUrl);
                params.put("wapTitle", "隐私政策");
                params.put("isShare", false);
                IntentUtils2.startActivity(activity2, "com.selroza.core.activity.StockWapActivity", params);
                StatisticsBuilder.create().reportClick(activity2, "jdgp_registe_agreement");
            }
        }
    }


    private void onNextClick() {
        phoneNum = phoneInput.getText().toString().trim();

        // For empty input, the dialog gets an empty data tag, so its confirm button only dismisses
        // it.
        if (TextUtils.isEmpty(this.phoneNum)) {
            showConfirmDialog(activity2, "", activity2.getResources().getString(R.string.inputPhotoNum), activity2.getResources().getString(R.string.confirm), "");
        } else if ("86".equals(countryCode) && (!phoneNum.startsWith("1") || phoneNum.length() < 11 || phoneNum.length() > 12)) {
            showToast(activity2.getResources().getString(R.string.phoneNumError));
        } else {
            // The button stays disabled from here until a callback turns loading off.
            setLoading(true);
            requestCaptcha();
        }
    }

    private void requestCaptcha() {
        // Success means no slide check is needed, so the phone check runs with an empty token and
        // sid, and loading stays on. Failure carries the session id for the slide verifier.
        loginHelper.getCaptchaSid(1,new OnCommonCallback() {
            @Override
            public void onSuccess() {
                verifyPhoneNum("", "", phoneNum, countryCode);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                showError(errorResult);
            }

            @Override
            public void onFail(FailResult failResult) {
                // Loading is turned off before the slide view appears. If the strVal is null or
                // empty, the flow simply stops here with no message.
                setLoading(false);
                // Null is normalised to "" so the isEmpty check and any later use in
                // verifyCallback never see null.
                captchaSid = failResult.getStrVal() == null ? "" : failResult.getStrVal();
                if (!StringUtils.isEmpty(captchaSid)){
                    String lastDeviceId = DeviceIdUtils.getDeviceId(activity);
                    verifyHelper.startVerify(captchaSid, getActivity(), lastDeviceId, verifyCallback, null);
                }

            }
        });
    }

    private void showSendConfirm() {
        // The "toRegist" tag makes the confirm button request the SMS code instead of dismissing
        // the dialog.
        showConfirmDialog(activity2, activity2.getResources().getString(R.string.sendTo), phoneNum, activity2.getResources().getString(R.string.confirm), "toRegist");
    }


    private void verifyPhoneNum(String verifyToken, final String sid, final String phoneNum, String countryCode) {
        // The verifyToken and sid are both "" on the direct path from requestCaptcha and are
        // filled in on the slide path.
        loginHelper.checkSlideAndPhoneNum(verifyToken, sid, phoneNum, countryCode, true, new OnCommonCallback() {
            @Override
            public void onSuccess() {
                setLoading(false);
                showSendConfirm();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                showError(errorResult);
            }

            @Override
            public void onFail(FailResult failResult) {
                // Reply code 22 gets a fixed "already registered" message; any other code shows
                // the server's message.
                if (failResult.getReplyCode() == 22) {
                    ToastUtils2.showToast(activity2, "该手机号已被注册过");
                } else {
                    ToastUtils2.showToast(activity2, failResult.getMessage());
                }
                setLoading(false);
            }
        });
    }

    private void showError(ErrorResult errorResult) {
        setLoading(false);
        // Falls back to a fixed message when the SDK gives no error text.
        showToast(errorResult.getErrorMsg() != null ? errorResult.getErrorMsg() : "矮油，程序出错了！");
    }

    private void showConfirmDialog(Context context, String title, String content, String confirmText, final String data) {

        DialogUtils2.getInstance().showDialog(context, title, content, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }, confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On the "toRegist" path this code does not dismiss the dialog; it only starts the
                // SMS request.
                if ("toRegist".equals(data)) {
                    requestMessageCode();
                } else {
                    dialog.dismiss();
                }

            }
        });
    }

    private void requestMessageCode() {
        setLoading(true);
        // The country code is passed as the literal "86" rather than the countryCode field.
        loginHelper.getMessageCode(phoneNum, "86", new OnDataCallback<SuccessResult>() {
            @Override
            public void onSuccess(SuccessResult successResult) {
                setLoading(false);
                Intent intent = new Intent(activity2, InputMessageCodeActivity.class);
                // The intVal of the success result is forwarded as pwdExpireTime, together with
                // the phone number, to the code-entry screen.
                intent.putExtra("pwdExpireTime", successResult.getIntVal());
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("unbind", false);
                startActivity(intent);
            }

            @Override
            public void onFail(FailResult failResult) {
                setLoading(false);
                String msg = failResult.getMessage();

                // Every reply code ends in the same toast of the server message.
                if (failResult.getReplyCode() == 23) {

                } else if (failResult.getReplyCode() == 31) {

                }
                ToastUtils2.showToast(activity2, msg);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                setLoading(false);
                String result = "";
                if (errorResult != null) {
                    try {
                        // The error text is read by parsing the result's string form as JSON and
                        // taking "errMsg". If that fails, result stays "", an empty toast is
                        // shown, and the stack trace is printed only in debug builds.
                        result = new JSONObject(errorResult.toString()).getString("errMsg");
                    } catch (Exception e) {
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
                ToastUtils2.showToast(activity2, result);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared verify manager is released along with the view; initView fetches and
        // configures it again when the view is rebuilt.
        if (verifyHelper != null) {
            verifyHelper.release();
        }
    }

    //人机校验回调
    VerifyListener verifyCallback = new VerifyListener() {

        @Override
        public void onSSLError() {
            if (LogUtils2.isDebug) {
                LogUtils2.debug("RegisterFragment_____", "onSSLError");
            }

        }

        @Override
        public void showButton(int arg0) {
            if (LogUtils2.isDebug) {
                LogUtils2.debug("RegisterFragment_____", "showButton" + arg0);
            }

        }

        @Override
        public void invalidSessionId() {
            if (LogUtils2.isDebug) {
                LogUtils2.debug("RegisterFragment_____", "invalidSessiongId");
            }
            setLoading(true);
            requestCaptcha();

        }

        @Override
        public void onSuccess(VerifyResponse response) {
            setLoading(true);
            final String verifyToken = response.getVerifyToken();
            verifyPhoneNum(verifyToken, captchaSid, phoneNum, countryCode);

        }

        @Override
        public void onFail(String arg0) {
            if (LogUtils2.isDebug) {
                LogUtils2.debug("RegisterFragment_____", "onFail");

            }
        }

    };


}
