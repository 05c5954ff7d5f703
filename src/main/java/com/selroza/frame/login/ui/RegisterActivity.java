/*
 * Runs the first step of phone registration. The user types a phone number, accepts the agreement
 * and, when the login helper asks for it, solves an image captcha; the helper then checks the
 * number, and a confirmation dialog starts the SMS-code request and opens
 * InputMessageCodeActivity. The activity's fields are shared state written by async callbacks.
 * picDataInfo holds the captcha data, needImageCode says whether a captcha must be typed, and
 * phoneNum is the number in use. Views must be bound before any of these callbacks run. Most
 * methods and callbacks first offer their call to PatchProxy and skip their own body when it is
 * handled there.
 */
package com.selroza.frame.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selroza.frame.AppResources;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.model.SuccessResult;

import org.json.JSONObject;

/**
 * 注册流程第一个页面：
 * 用户输入电话号码，根据网络接口判断用户是否需要输入图片验证码；
 * 若需要则获取图片，校验通过后请求短信验证码并跳转输入验证码页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the activity's guards, which pass it to PatchProxy so it can decide whether a
     * replacement body runs instead of the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A requestCode of 0 means no result is wanted, so a plain startActivity is used and any
     * Context works. Any other value casts context to Activity, so such callers must pass an
     * Activity or a ClassCastException follows. For example, start(activity, 5) later delivers
     * this screen's result to that activity's onActivityResult with request code 5.
     */
    static public void start(Context context, int requestCode) {
        // Guard pattern used throughout: when PatchProxy.isSupport reports a replacement, the
        // arguments go to accessDispatch and the method returns without running its body. No
        // instance is passed here because start is static.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 6570, new Class[]{Context.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 6570, new Class[]{Context.class, int.class}, Void.TYPE);
            return;
        }

        Intent intent = new Intent(context, RegisterActivity.class);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The phone input. Its text is the source of phoneNum and of the next button's enabled state.
     */
    private ClearEditText phoneEdit;
    private Button nextButton;
    private CheckBox agreeCheckBox;
    private View ruleLayout, rulePrivacyLayout;

    /**
     * Captcha widgets. autoCodeLayout is shown or hidden by the captcha callbacks, and
     * autoCodeImage displays the decoded picture bytes.
     */
    private EditText autoCodeEdit;
    private ImageView autoCodeImage;
    private LinearLayout autoCodeLayout;

    /**
     * Written only by the checkImageCodeNeeded callbacks. onNextClicked reads it to decide whether
     * captcha input is required, and passes it on to checkImageCodeAndPhoneNum.
     */
    private boolean needImageCode;
    /**
     * Refreshed from phoneEdit in two ways. updateNextButton stores the raw text, while
     * onNextClicked stores it trimmed. requestMessageCode and the confirmation dialog use
     * whichever value was written last.
     */
    private String phoneNum = "";

    /**
     * Overlay toggled by setLoading while a helper request is in flight.
     */
    private View loadingLayout;

    /**
     * Captcha state sent with each check and refresh request. Server responses replace it,
     * sometimes with null, so every reader has to allow for null.
     */
    private PicDataInfo picDataInfo;
    /**
     * Obtained once in onCreate and reused for the need-captcha check, the captcha refresh, the
     * number check and the SMS request.
     */
    private WJLoginHelper loginHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6571, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6571, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there resolves
        // against it.
        setContentView(AppResources.LayoutIds.activity_register);

        this.pageName = "注册页面";
        // pageName is a field inherited from BaseActivity. The helper must be assigned before
        // checkImageCodeNeeded uses it below.
        loginHelper = LoginHelperProvider.getLoginHelper();

        //默认传固定值
        picDataInfo = new PicDataInfo();
        // Seeds the request with a fixed auth code and an empty key, so a check can be sent before
        // the server has supplied any captcha.
        picDataInfo.setAuthCode("0");
        picDataInfo.setStEncryptKey("");

        // The order matters. initViews binds the views, initListeners attaches
        // listeners to them, and the image check's callbacks write to autoCodeLayout and
        // autoCodeImage. Running these in any other order would dereference null views.
        initViews();
        initListeners();
        checkImageCodeNeeded();

        // Focuses the phone field and opens the keyboard at once; onStop hides the keyboard again.
        phoneEdit.requestFocus();
        KeyboardUtils.showSoftInput(phoneEdit);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6572, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6572, new Class[0], Void.TYPE);
            return;
        }

        // The title-bar back arrow does not close the screen directly. It shows the same exit
        // confirmation as the hardware back key.
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableIds.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            // Each anonymous listener has its own changeQuickRedirect, so every callback is
            // guarded separately from the activity's methods.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6548, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6548, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                RegisterActivity.this.showExitDialog(RegisterActivity.this, "提示", "点击“返回”将中断注册，确定返回？", "back");
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(AppResources.StringIds.common_quick_register_text), getResources().getDimension(AppResources.DimenIds.stock_title_bar_middle_font_size)));

        phoneEdit = (ClearEditText) findViewById(AppResources.IdIds.phoneEdit);
        nextButton = (Button) findViewById(AppResources.IdIds.nextBtn);
        // Starts disabled. Only updateNextButton, driven by text and checkbox changes or by
        // setLoading(false), turns it on.
        nextButton.setEnabled(false);
        ruleLayout = findViewById(AppResources.IdIds.ruleLayout);
        rulePrivacyLayout = findViewById(AppResources.IdIds.rulePrivacyLayout);
        agreeCheckBox = (CheckBox) findViewById(AppResources.IdIds.checkbox);
        autoCodeLayout = (LinearLayout) findViewById(AppResources.IdIds.autoCodeLayout);
        autoCodeEdit = (EditText) findViewById(AppResources.IdIds.autoCode);
        autoCodeImage = (ImageView) findViewById(AppResources.IdIds.imageViewAutoCode);
        loadingLayout = findViewById(AppResources.IdIds.loadingLayout);
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6573, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6573, new Class[0], Void.TYPE);
            return;
        }

        // Every edit of the phone field recomputes whether the next button may be enabled.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher());
        nextButton.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        rulePrivacyLayout.setOnClickListener(this);
        // Ticking or unticking the agreement applies the same length-and-agreement rule to the
        // button as typing does.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6551, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6551, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                    return;
                }

                updateNextButton();
            }
        });
        // Tapping the captcha picture asks for a new one, but only once picDataInfo exists. After
        // a response has set it to null, taps do nothing.
        autoCodeImage.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6552, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6552, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                try {
                    if (picDataInfo != null) {
                        // Disables the picture until the refresh callbacks call setLoading(false),
                        // so repeated taps cannot stack requests. The auth code is reset to the
                        // default so a previously typed code is not sent with the refresh.
                        setLoading(true);
                        picDataInfo.setAuthCode("0");
                        refreshImageCode();
                    }
                } catch (Exception e) {
                    // If the refresh call throws before any callback runs, the loading state is
                    // cleared here so the screen does not stay locked.
                    setLoading(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6574, new Class[0], Void.TYPE);
            return;
        }

        super.onStart();
    }

    /**
     * Enables the next button only when the raw, untrimmed text is exactly 11 characters and the
     * agreement is ticked. With 11 characters and the box ticked the button turns on. Ten
     * characters, or an unticked box, turn it off. As a side effect it overwrites phoneNum with
     * the raw text.
     */
    private void updateNextButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6575, new Class[0], Void.TYPE);
            return;
        }

        phoneNum = phoneEdit.getText().toString();
        if (phoneNum.length() != 11 || !agreeCheckBox.isChecked()) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6576, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6576, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Dispatches the clicks this activity registered for itself: the next button, the
        // agreement row and the privacy row.
        int id = v.getId();
        if (id == AppResources.IdIds.nextBtn) {
            onNextClicked(v);
        } else if (id == AppResources.IdIds.ruleLayout) {
            // The agreement and the privacy policy open the same web page activity. Each passes a
            // title, a URL from ConfigHelper and isShare set to false.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("wapTitle", "注册协议");
            map.put("wapUrl", ConfigHelper.getRegisterAgreementUrl(this));
            map.put("isShare", false);
            // The target activity is named by a string, so renaming it is not caught at compile
            // time.
            IntentUtils.startActivity(this, "com.selroza.core.activity.StockWapActivity", map);
        } else if (id == AppResources.IdIds.rulePrivacyLayout) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("wapUrl", ConfigHelper.getPrivacyPolicyUrl(this));
            map.put("wapTitle", "隐私政策");
            map.put("isShare", false);
            IntentUtils.startActivity(this, "com.selroza.core.activity.StockWapActivity", map);
        }
    }

    /**
     * true locks both the next button and the captcha picture and shows the overlay. false
     * re-applies the button rule from updateNextButton instead of enabling the button outright, so
     * an invalid number keeps it disabled after a request.
     */
    private void setLoading(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6577, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6577, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        if (flag) {
            nextButton.setEnabled(false);
            autoCodeImage.setEnabled(false);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            updateNextButton();
            loadingLayout.setVisibility(View.GONE);
            autoCodeImage.setEnabled(true);
        }
    }

    /**
     * Validates in a fixed order and shows the first failing message in a dialog: empty number,
     * then a trimmed length outside 11 to 12, then a required captcha with no picture data, then
     * an empty captcha input. Only when all of these pass is the check request sent. For example,
     * an 11-character entry with a leading space trims to 10 characters and gets the
     * phone-number-error dialog.
     */
    private void onNextClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6578, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6578, new Class[]{View.class}, Void.TYPE);
            return;
        }

        phoneNum = phoneEdit.getText().toString().trim();
        String imageCode = autoCodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            showSendCodeDialog(this, "", getResources().getString(AppResources.StringIds.inputPhotoNum),
                    getResources().getString(AppResources.StringIds.confirm), "");
        } else if (phoneNum.length() < 11 || phoneNum.length() > 12) {
            showSendCodeDialog(this, "", getResources().getString(AppResources.StringIds.phoneNumError),
                    getResources().getString(AppResources.StringIds.confirm), "");
        } else if (needImageCode && picDataInfo == null) {
            // Reached when a captcha is required but a server response left picDataInfo null. The
            // user is asked to fetch a fresh picture first.
            showSendCodeDialog(this, "", getResources().getString(AppResources.StringIds.freshImageCode),
                    getResources().getString(AppResources.StringIds.confirm), "");
        } else if (needImageCode && TextUtils.isEmpty(imageCode)) {
            showSendCodeDialog(this, "", getResources().getString(AppResources.StringIds.inputImageCode),
                    getResources().getString(AppResources.StringIds.confirm), "");
        } else {
            // The typed code replaces the default auth code even when no captcha is shown, because
            // the captcha field's text is copied whenever picDataInfo exists.
            if (this.picDataInfo != null) {
                this.picDataInfo.setAuthCode(imageCode);
            }
            // The helper checks the captcha and the number together. Its single callback reports
            // an already-registered number, a new captcha or success.
            loginHelper.checkImageCodeAndPhoneNum(this.picDataInfo, phoneNum, "86", needImageCode, true, new OnCommonCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFail(FailResult failResult) {
                    if (PatchProxy.isSupport(new Object[]{failResult}, this, changeQuickRedirect, false, 6553, new Class[]{FailResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{failResult}, this, changeQuickRedirect, false, 6553, new Class[]{FailResult.class}, Void.TYPE);
                        return;
                    }

                    String tip = failResult.getMessage();
                    PicDataInfo data = failResult.getPicDataInfo();

                    // This reply code means the number is already registered, so only a toast is
                    // shown and the user stays on this screen.
                    if (failResult.getReplyCode() == 22) {          //该手机号已注册
                        ToastUtils.showToast(RegisterActivity.this, "该手机号已被注册过");
                    } else if (failResult.getReplyCode() == 15 || failResult.getReplyCode() == 17) {
                        RegisterActivity.this.picDataInfo = data;
                        if (RegisterActivity.this.picDataInfo != null) {
                            byte[] buff = RegisterActivity.this.picDataInfo.getsPicData();
                            Bitmap b = BitmapFactory.decodeByteArray(buff, 0, buff.length);
                            autoCodeImage.setImageBitmap(b);
                            autoCodeEdit.setText("");
                        }

                        ToastUtils.showToast(RegisterActivity.this, tip + getResources().getString(AppResources.StringIds.inputAgain));
                    } else if (failResult.getReplyCode() == 50) {
                        ToastUtils.showToast(RegisterActivity.this, tip);
                    } else {
                        ToastUtils.showToast(RegisterActivity.this, tip);
                    }

                }

                @Override
                public void onError(ErrorResult errorResult) {
                    if (PatchProxy.isSupport(new Object[]{errorResult}, this, changeQuickRedirect, false, 6554, new Class[]{ErrorResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorResult}, this, changeQuickRedirect, false, 6554, new Class[]{ErrorResult.class}, Void.TYPE);
                        return;
                    }

                    ToastUtils.showToast(RegisterActivity.this, errorResult.getErrorMsg());
                }

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6555, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6555, new Class[0], Void.TYPE);
                        return;
                    }

                    // Success does not request the SMS code directly. It shows a dialog with the
                    // number tagged "toRegist", and only that dialog's confirm button calls
                    // requestMessageCode.
                    RegisterActivity.this.showSendCodeDialog(RegisterActivity.this, RegisterActivity.this.getResources().getString(AppResources.StringIds.sendTo),
                            RegisterActivity.this.phoneNum, RegisterActivity.this.getResources().getString(AppResources.StringIds.confirm), "toRegist");
                }
            });
        }
    }

    /**
     * One dialog serves both the validation messages and the final send confirmation. The cancel
     * button always just dismisses it, and the action tag decides what the confirm button does.
     */
    private void showSendCodeDialog(Context context, String title, String msg, String buttonConfirm, final String action) {
        if (PatchProxy.isSupport(new Object[]{context, title, msg, buttonConfirm, action}, this, changeQuickRedirect, false, 6579, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, msg, buttonConfirm, action}, this, changeQuickRedirect, false, 6579, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        DialogUtils.getInstance().showDialog(context, title, msg, "取消",
                new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6556, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6556, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }

                        dialog.dismiss();
                    }
                },
                buttonConfirm,
                new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6557, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6557, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }

                        // 只有校验通过后的提示才请求短信验证码，其余提示仅关闭
                        if ("toRegist".equals(action)) {
                            requestMessageCode();
                        } else {
                            dialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Asks the helper whether a captcha is required. A failure that carries a picture means yes:
     * the captcha row is shown and needImageCode is set. Success means no: the row is hidden and
     * the flag is cleared.
     */
    private void checkImageCodeNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6580, new Class[0], Void.TYPE);
            return;
        }

        loginHelper.isNeedImageCode(new OnCommonCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFail(FailResult failResult) {
                        if (PatchProxy.isSupport(new Object[]{failResult}, this, changeQuickRedirect, false, 6560, new Class[]{FailResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{failResult}, this, changeQuickRedirect, false, 6560, new Class[]{FailResult.class}, Void.TYPE);
                            return;
                        }

                        ToastUtils.showToast(RegisterActivity.this, failResult.getMessage());
                        // This overwrites the default seeded in onCreate, even with null. If no
                        // picture comes back, picDataInfo becomes null while needImageCode keeps
                        // its previous value, so the captcha row stays hidden and picture taps are
                        // ignored.
                        picDataInfo = failResult.getPicDataInfo();
                        if (picDataInfo != null) {
                            autoCodeLayout.setVisibility(View.VISIBLE);
                            needImageCode = true;
                            byte[] buff = picDataInfo.getsPicData();
                            Bitmap b = BitmapFactory.decodeByteArray(buff, 0, buff.length);
                            autoCodeImage.setImageBitmap(b);
                            autoCodeEdit.setText("");
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (PatchProxy.isSupport(new Object[]{errorResult}, this, changeQuickRedirect, false, 6561, new Class[]{ErrorResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{errorResult}, this, changeQuickRedirect, false, 6561, new Class[]{ErrorResult.class}, Void.TYPE);
                            return;
                        }

                        // Loading is cleared here as well as in beforeHandleResult, and the error
                        // message is shown as a toast.
                        setLoading(false);
                        ToastUtils.showToast(RegisterActivity.this, errorResult.getErrorMsg());
                    }

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6559, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6559, new Class[0], Void.TYPE);
                            return;
                        }

                        needImageCode = false;
                        autoCodeLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void beforeHandleResult() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6558, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6558, new Class[0], Void.TYPE);
                            return;
                        }

                        // beforeHandleResult clears the loading state before the outcome-specific
                        // handler reacts to the result.
                        super.beforeHandleResult();
                        setLoading(false);
                    }
                }

        );
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6581, new Class[0], Void.TYPE);
            return;
        }

        super.onStop();
        // Hides the keyboard that onCreate opened once the screen is no longer visible.
        KeyboardUtils.hideSoftInput(phoneEdit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 6582, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 6582, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is accepted, whatever the request code. It logs the event and finishes
        // this screen with RESULT_OK, which passes success back to whoever called start with a
        // non-zero request code.
        if (resultCode == RESULT_OK) {
            StatisticsUtils.trackEvent(this, "psc_lgQkrgSs_num");
            finishWithResultCode(Activity.RESULT_OK);
        }
    }

    /**
     * Sends the current picDataInfo to get a new captcha. Callers reset its auth code first. Every
     * outcome clears the loading state that the picture tap set.
     */
    private void refreshImageCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6583, new Class[0], Void.TYPE);
            return;
        }

        loginHelper.refreshImageCode(picDataInfo, new OnDataCallback<PicDataInfo>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(PicDataInfo picDataInfo) {
                if (PatchProxy.isSupport(new Object[]{picDataInfo}, this, changeQuickRedirect, false, 6562, new Class[]{PicDataInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{picDataInfo}, this, changeQuickRedirect, false, 6562, new Class[]{PicDataInfo.class}, Void.TYPE);
                    return;
                }

                setLoading(false);
                autoCodeLayout.setVisibility(View.VISIBLE);
                // The callback's parameter shadows the field, so the field has to be qualified
                // with RegisterActivity.this to store the new captcha.
                RegisterActivity.this.picDataInfo = picDataInfo;

                if (RegisterActivity.this.picDataInfo != null) {
                    byte[] buff = RegisterActivity.this.picDataInfo.getsPicData();
                    Bitmap b = BitmapFactory.decodeByteArray(buff, 0, buff.length);
                    autoCodeImage.setImageBitmap(b);
                }
                // The captcha input is cleared even when no picture came back, so a stale code is
                // never reused.
                autoCodeEdit.setText("");
            }

            @Override
            public void onFail(FailResult failResult) {
                if (PatchProxy.isSupport(new Object[]{failResult}, this, changeQuickRedirect, false, 6563, new Class[]{FailResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{failResult}, this, changeQuickRedirect, false, 6563, new Class[]{FailResult.class}, Void.TYPE);
                    return;
                }

                setLoading(false);
                // Reply codes 17 and 18 discard the stored captcha. After that, picture taps do
                // nothing, and pressing next while a captcha is required shows the fresh-image
                // dialog.
                if (failResult.getReplyCode() == 17) {
                    RegisterActivity.this.picDataInfo = null;
                }
                if (failResult.getReplyCode() == 18) {
                    RegisterActivity.this.picDataInfo = null;
                }
                ToastUtils.showToast(RegisterActivity.this, failResult.getMessage());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (PatchProxy.isSupport(new Object[]{errorResult}, this, changeQuickRedirect, false, 6564, new Class[]{ErrorResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorResult}, this, changeQuickRedirect, false, 6564, new Class[]{ErrorResult.class}, Void.TYPE);
                    return;
                }

                setLoading(false);
                ToastUtils.showToast(RegisterActivity.this, errorResult.getErrorMsg());
            }
        });
    }

    /**
     * Runs only from the confirm button of the send dialog. The overlay stays up until one of the
     * three callbacks clears it.
     */
    private void requestMessageCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6584, new Class[0], Void.TYPE);
            return;
        }

        setLoading(true);
        loginHelper.getMessageCode(phoneNum, new OnDataCallback<SuccessResult>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SuccessResult data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 6565, new Class[]{SuccessResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 6565, new Class[]{SuccessResult.class}, Void.TYPE);
                    return;
                }

                // setLoading(false) runs first and re-reads phoneEdit into phoneNum without
                // trimming. The phoneNum extra below therefore carries the field's current raw
                // text.
                setLoading(false);
                Intent intent = new Intent(RegisterActivity.this, InputMessageCodeActivity.class);
                // The next screen receives the int value returned with the success result under
                // the key pwdExpireTime, together with unbind set to false.
                intent.putExtra("pwdExpireTime", data.getIntVal());
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("unbind", false);
                // The SMS screen's RESULT_OK comes back to onActivityResult, which does not check
                // this request code.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onFail(FailResult failResult) {
                if (PatchProxy.isSupport(new Object[]{failResult}, this, changeQuickRedirect, false, 6566, new Class[]{FailResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{failResult}, this, changeQuickRedirect, false, 6566, new Class[]{FailResult.class}, Void.TYPE);
                    return;
                }

                // Loading is cleared so the button rule is re-applied, and the helper's failure
                // message is shown as a toast.
                setLoading(false);
                String tip = failResult.getMessage();
                if (failResult.getReplyCode() == 23) {
                } else if (failResult.getReplyCode() == 31) {
                }
                ToastUtils.showToast(RegisterActivity.this, tip);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (PatchProxy.isSupport(new Object[]{errorResult}, this, changeQuickRedirect, false, 6567, new Class[]{ErrorResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorResult}, this, changeQuickRedirect, false, 6567, new Class[]{ErrorResult.class}, Void.TYPE);
                    return;
                }

                setLoading(false);
                // The message is read from the errMsg key of errorResult's string form. When
                // errorResult is null or that string does not parse, err stays empty, and the
                // toast receives that empty text.
                String err = "";
                if (errorResult != null) {
                    try {
                        JSONObject json = new JSONObject(errorResult.toString());
                        err = json.getString("errMsg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showToast(RegisterActivity.this, err);
            }
        });
    }

    /**
     * 点击手机返回键时弹出确认退出注册的提示框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 6585, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 6585, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        }

        // Returning true consumes the back key, so the activity is not closed until the user
        // confirms the exit dialog. Every other key is handed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(RegisterActivity.this, "提示", "点击“返回”将中断注册，确定返回？", "back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param cxt           上下文
     * @param title         标题
     * @param strMsg        提示信息
     * @param modificatinFX 为"back"时确认后退出页面
     */
    private void showExitDialog(final Context cxt, String title, String strMsg, final String modificatinFX) {
        if (PatchProxy.isSupport(new Object[]{cxt, title, strMsg, modificatinFX}, this, changeQuickRedirect, false, 6586, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cxt, title, strMsg, modificatinFX}, this, changeQuickRedirect, false, 6586, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        DialogUtils.getInstance().showDialog(cxt, title, strMsg, "取消",
                new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6549, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6549, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }

                        dialog.dismiss();
                    }
                },
                "确认",
                new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6550, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6550, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }

                        // equals is called on the tag itself, so callers must pass a non-null
                        // value. Both callers pass "back", so confirming always calls exit before
                        // the dialog is dismissed.
                        if (modificatinFX.equals("back")) {
                            exit();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * As an inner class it calls the enclosing activity's updateNextButton. Only afterTextChanged
     * acts; the other two callbacks have empty bodies and no guard.
     */
    class PhoneTextWatcher implements TextWatcher {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 6568, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 6568, new Class[]{Editable.class}, Void.TYPE);
                return;
            }

            // Re-evaluates the next button after every edit, including deletions and pastes.
            updateNextButton();
        }
    }
}
