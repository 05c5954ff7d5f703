/*
 * Runs the brokerage fund-account login screen. readIntentExtras settles the brokerage code in
 * companyId and looks up its record in the cached brokerage list, fetching the list when none is
 * cached. fillBrokerageInfo then fills the logo, the contact lines and a masked account. A tap on
 * the login button checks the disclaimer box, the inputs and a locally drawn verification code. It
 * then encrypts the account, encodes the password and, once PasswordVerifier approves, runs
 * SecurityLoginTask, while a trade-status query runs alongside. The shared state is companyId,
 * brokerageData, account, accountEdited and the verification code kept in verifyEdit's tag, so
 * onCreate must set up views, listeners, extras and brokerage info in that order.
 */
package com.selroza.trade.hs.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseEvent;
import com.selroza.frame.config.ConfigHelper;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.utils.AccountMaskUtils;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.PasswordEncoder;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.jd.jr.stock.frame.widget.ClearEditText;
import com.selroza.frame.widget.ResizeRelativeLayout;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.verify.PasswordVerifier;
import com.selroza.trade.hs.account.bean.TradeStatusBean;
import com.selroza.trade.hs.account.task.TradeStatusTask;
import com.selroza.trade.hs.login.bean.SecurityLoginBean;
import com.selroza.trade.hs.login.task.RememberAccountTask;
import com.selroza.trade.hs.login.task.SecurityLoginTask;
import com.selroza.trade.widget.VerifyCodeGenerator;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method, inner listener and anonymous task first asks PatchProxy.isSupport whether a
 * replacement is registered for its own index. If one is, the call goes to
 * PatchProxy.accessDispatch and the local body is skipped. Otherwise the body below the check
 * runs.
 */
public class SecuritiesLoginActivity extends BaseActivity {
    /**
     * Asks the base activity for a translucent status bar through setStatusBarTranslucent(true).
     */
    @Override
    public void applyDefaultStatusBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1335, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1335, new Class[0], Void.TYPE);
        } else {
            setStatusBarTranslucent(true);
        }
    }

    /**
     * Event posted on the event bus only in the request-code-9010 success path of login. Its event
     * name is the simple class name, "SecuritiesLoginPage".
     */
    public static class SecuritiesLoginPage extends BaseEvent {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getEventName() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1331, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1331, new Class[0], String.class) : SecuritiesLoginPage.class.getSimpleName();
        }
    }

    /**
     * Per-class slot that PatchProxy consults. Each inner and anonymous class below declares its
     * own slot of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so a later call or onDestroy can cancel an unfinished fetch before a new one starts.
     */
    private BrokerageListTask brokerageListTask = null;
    /**
     * Record for companyId picked from the brokerage list. It stays null until a matching code is
     * found, and while null, login does nothing, the disclaimer link is inert and the contact
     * lines keep their layout defaults.
     */
    private TradeBrokerageData brokerageData;
    private CheckBox agreeCheckBox;
    private String stockName;
    private ClearEditText accountEdit;
    private ClearEditText passwordEdit;
    private ClearEditText verifyEdit;
    private ImageView codeImage;
    private ImageView brokerageImage;
    private SwitchButton rememberSwitch;
    private TextView ruleText;
    private TextView forgetPasswordText;
    /**
     * Set only by AccountTextWatcher and never reset here. While false, submitLogin swaps a masked
     * entry containing '*' for the stored full account in account.
     */
    private boolean accountEdited = false;
    /**
     * At most one remember request runs at a time; rememberAccount cancels an unfinished one
     * first.
     */
    private RememberAccountTask rememberTask;
    private VerifyCodeGenerator verifyCodeGenerator;
    private ResizeRelativeLayout rootLayout;
    /**
     * Created last in onCreate and released in onDestroy. Every login attempt waits for its
     * onVerified callback before any network login starts.
     */
    private PasswordVerifier requestManager;
    private TradeStatusTask tradeStatusTask;
    private TextView customerServiceText;
    private TextView wechatText;
    private TextView serviceHotlineText;
    private TextView qqText;
    private LinearLayout bottomLayout;
    /**
     * Replaced on each verified attempt; an unfinished earlier task is cancelled first.
     */
    private SecurityLoginTask securityLoginTask;
    private String brokerPhone;

    /**
     * Read from the "fromTick" extra with default false. start never puts that extra, so screens
     * opened through start always see false.
     */
    private boolean fromTick;
    /**
     * Brokerage code. start stores its brokerLicence argument under this extra name, and
     * readIntentExtras falls back to the current brokerage's code when the extra is empty. The
     * login button refuses to submit while it is empty.
     */
    private String companyId;
    /**
     * Mirrors the disclaimer checkbox. fillBrokerageInfo seeds it and the checkbox listener
     * updates it.
     */
    private boolean agreedToStatement;
    /**
     * Full, unmasked account. fillBrokerageInfo overwrites it with the account it chooses to
     * display, and submitLogin sends it in place of an untouched masked entry.
     */
    private String account;
    private String logoUrl;
    /**
     * 0 means the screen was started without expecting a result. 9010 selects a separate success
     * path in login.
     */
    private int requestCode;

    /**
     * A single click handler that branches on the view id. initListeners attaches a separate
     * instance to each clickable view.
     */
    class ViewClickListener implements View.OnClickListener {
        public ChangeQuickRedirect changeQuickRedirect;

        ViewClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1332, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1332, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            if (id == AppResources.IdRes.loginBtn) {
                // The disclaimer check comes first, so an unticked box blocks login even when
                // every field is filled.
                if (!SecuritiesLoginActivity.this.agreedToStatement) {
                    DialogUtils.getInstance().showAlert(SecuritiesLoginActivity.this, SecuritiesLoginActivity.this.getString(AppResources.TradeStrings.common_dialog_warm_prompt), "请您先阅读免责声明", SecuritiesLoginActivity.this.getString(android.R.string.ok), null);
                } else {
                    KeyboardUtils.hideSoftInput(SecuritiesLoginActivity.this.accountEdit);
                    // Without a brokerage code no request is made, only a toast is shown.
                    if (TextUtils.isEmpty(SecuritiesLoginActivity.this.companyId)) {
                        ToastUtils.show(SecuritiesLoginActivity.this, SecuritiesLoginActivity.this.getString(AppResources.TradeStrings.toast_error_choose_brokerage));
                    } else {
                        // The trade-status query starts right after submitLogin returns, even when
                        // submitLogin stopped early on an empty or wrong field.
                        SecuritiesLoginActivity.this.submitLogin();
                        SecuritiesLoginActivity.this.queryTradeStatus();
                    }
                }
            } else if (id == AppResources.IdRes.codeImage) {
                // Draws a new code and replaces the expected answer; the text already typed in the
                // field is kept.
                SecuritiesLoginActivity.this.refreshVerifyCode();
            } else if (id == AppResources.IdRes.accountImage) {
            } else {
                if (id == AppResources.IdRes.ruleLayout) {
                    // The disclaimer page opens only once a brokerage record is loaded, because
                    // its address comes from statementUrl.
                    if (SecuritiesLoginActivity.this.brokerageData != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("wapTitle", "免责声明");
                        params.put("wapUrl", SecuritiesLoginActivity.this.brokerageData.statementUrl);
                        StockWapActivity.start(SecuritiesLoginActivity.this, 0, params);
                        StatisticsUtils.trackEvent(SecuritiesLoginActivity.this, "tra_nwltDcRp_num");
                    }
                } else if (id != AppResources.IdRes.forgetText) {
                } else {
                    // The forget-password text opens the FAQ page whose address ConfigHelper
                    // supplies, and records a statistics event.
                    StatisticsUtils.trackEvent(SecuritiesLoginActivity.this, "jdStock_6_2016050410|83");
                    Map<String, Object> faqParams = new HashMap<>();
                    faqParams.put("wapTitle", "常见问题");
                    faqParams.put("wapUrl", ConfigHelper.getFaqUrl(SecuritiesLoginActivity.this));
                    StockWapActivity.start(SecuritiesLoginActivity.this, 0, faqParams);
                }
            }
        }
    }

    /**
     * Builds the launch intent, putting brokerLicence under the "companyId" key. A requestCode of
     * 0 uses startActivity. Any other value uses startActivityForResult, so the caller receives
     * RESULT_OK after a normal login. The 9010 path finishes without setResult, which leaves the
     * caller with Android's default RESULT_CANCELED.
     */
    public static void start(Activity activity, String stockName, String account, String brokerLicence, String brokerPhone, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, stockName, account, brokerLicence, brokerPhone, new Integer(requestCode)}, null, changeQuickRedirect, true, 1333, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, stockName, account, brokerLicence, brokerPhone, new Integer(requestCode)}, null, changeQuickRedirect, true, 1333, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent i = new Intent(activity, SecuritiesLoginActivity.class);
        i.putExtra("stockName", stockName);
        i.putExtra("account", account);
        i.putExtra("companyId", brokerLicence);
        i.putExtra("brokerPhone", brokerPhone);
        i.putExtra("requestCode", requestCode);
        if (requestCode == 0) {
            activity.startActivity(i);
        } else {
            activity.startActivityForResult(i, requestCode);
        }
    }

    /**
     * The order matters. initViews finds the views that initListeners and fillBrokerageInfo use,
     * and readIntentExtras sets companyId and brokerageData before fillBrokerageInfo reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1334, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1334, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_securities_login);
        this.pageName = "A股：资金账户登录";
        initViews();
        initListeners();
        readIntentExtras();
        fillBrokerageInfo();
        // Created after the UI is ready; it is first needed when a tap on the login button reaches
        // login().
        this.requestManager = new PasswordVerifier(this);
    }

    /**
     * Cancels unfinished brokerage-list and trade-status tasks and releases the verifier before
     * the base teardown. The login and remember-account tasks are not cancelled here.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1336, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1336, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.brokerageListTask == null || this.brokerageListTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.brokerageListTask.cancelTask(true);
        }
        if (!(this.tradeStatusTask == null || this.tradeStatusTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.tradeStatusTask.cancelTask(true);
        }
        if (this.requestManager != null) {
            this.requestManager.release();
        }
        super.onDestroy();
    }

    /**
     * Adds a back icon that leads to handleExit, the same path as the system back key, plus the
     * title. It then looks up every view the other methods use.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1337, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1337, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1317, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1317, new Class[]{View.class}, Void.TYPE);
                } else {
                    SecuritiesLoginActivity.this.handleExit();
                }
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "登录资金账户", getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));
        this.rootLayout = (ResizeRelativeLayout) findViewById(AppResources.IdRes.rl_main);
        this.bottomLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_bottom);
        this.brokerageImage = (ImageView) findViewById(AppResources.IdRes.brokerageImage);
        this.rememberSwitch = (SwitchButton) findViewById(AppResources.IdRes.rememberSwitch);
        this.accountEdit = (ClearEditText) findViewById(AppResources.IdRes.accountEdit);
        this.passwordEdit = (ClearEditText) findViewById(AppResources.IdRes.passwordEdit);
        this.verifyEdit = (ClearEditText) findViewById(AppResources.IdRes.verifyEdit);
        this.codeImage = (ImageView) findViewById(AppResources.IdRes.codeImage);
        this.agreeCheckBox = (CheckBox) findViewById(AppResources.IdRes.checkbox);
        this.ruleText = (TextView) findViewById(AppResources.IdRes.ruleLayout);
        this.forgetPasswordText = (TextView) findViewById(AppResources.IdRes.forgetText);
        this.customerServiceText = (TextView) findViewById(AppResources.IdRes.customerText);
        this.qqText = (TextView) findViewById(AppResources.IdRes.qqText);
        this.wechatText = (TextView) findViewById(AppResources.IdRes.wechatText);
        this.serviceHotlineText = (TextView) findViewById(AppResources.IdRes.serviceText);
        // The statement string resource is parsed as HTML, so any markup in it shows as styled
        // text.
        this.ruleText.setText(Html.fromHtml(getString(AppResources.TradeStrings.securites_statement)));
    }

    // Marks the account as edited once its text differs from the masked value that was filled in.
    class AccountTextWatcher implements TextWatcher {
        public ChangeQuickRedirect changeQuickRedirect;

        AccountTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 1330, new Class[]{Editable.class}, Void.TYPE)) {
                // No tag means no masked account was ever filled in, so edits are not tracked and
                // accountEdited stays false.
                if (SecuritiesLoginActivity.this.accountEdit.getTag() == null) {
                    return;
                }
                // Any difference from the tagged mask sets the flag for good. Retyping the exact
                // masked text afterwards does not clear it.
                if (!s.toString().equals(SecuritiesLoginActivity.this.accountEdit.getTag().toString())) {
                    SecuritiesLoginActivity.this.accountEdited = true;
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 1330, new Class[]{Editable.class}, Void.TYPE);
            }
        }
    }

    /**
     * Must run after initViews, because every view it wires was looked up there.
     */
    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1338, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1338, new Class[0], Void.TYPE);
            return;
        }
        // Each clickable view gets its own ViewClickListener; all of them branch on the clicked
        // id.
        this.codeImage.setOnClickListener(new ViewClickListener());
        this.ruleText.setOnClickListener(new ViewClickListener());
        this.forgetPasswordText.setOnClickListener(new ViewClickListener());
        findViewById(AppResources.IdRes.loginBtn).setOnClickListener(new ViewClickListener());
        // The watcher compares the field with its tag, which fillBrokerageInfo sets later in
        // onCreate.
        this.accountEdit.addTextChangedListener(new AccountTextWatcher());
        // Keeps agreedToStatement in step with each change of the box. The initial state is read
        // separately in fillBrokerageInfo, since this fires only on changes.
        this.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1318, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1318, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                } else {
                    SecuritiesLoginActivity.this.agreedToStatement = isChecked;
                }
            }
        });
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1319, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1319, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A tap on the background hides the keyboard for all three input fields.
                KeyboardUtils.hideSoftInput(SecuritiesLoginActivity.this.accountEdit);
                KeyboardUtils.hideSoftInput(SecuritiesLoginActivity.this.passwordEdit);
                KeyboardUtils.hideSoftInput(SecuritiesLoginActivity.this.verifyEdit);
            }
        });
        // Shows the bottom bar when the keyboard closes and hides it when the keyboard opens.
        this.rootLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResize(int newWidth, int newHeight, int oldWidth, int oldHeight) {
                if (PatchProxy.isSupport(new Object[]{new Integer(newWidth), new Integer(newHeight), new Integer(oldWidth), new Integer(oldHeight)}, this, changeQuickRedirect, false, 1322, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(newWidth), new Integer(newHeight), new Integer(oldWidth), new Integer(oldHeight)}, this, changeQuickRedirect, false, 1322, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (Math.abs(newHeight - oldHeight) > 200) {
                    // Only height changes larger than 200 reach this branch. For example 1800 to
                    // 1000 is a drop of 800 and hides the bar, 1000 to 1800 shows it, and 1000 to
                    // 1100 is ignored.
                    if (newHeight > oldHeight) {
                        // The change is posted to the application's handler instead of being made
                        // inside onResize. The visibility check means repeated posts in the same
                        // direction change nothing.
                        AppApplication.getInstance().handler.post(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1320, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1320, new Class[0], Void.TYPE);
                                } else if (SecuritiesLoginActivity.this.bottomLayout.getVisibility() == View.INVISIBLE) {
                                    SecuritiesLoginActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        AppApplication.getInstance().handler.post(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1321, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1321, new Class[0], Void.TYPE);
                                } else if (SecuritiesLoginActivity.this.bottomLayout.getVisibility() == View.VISIBLE) {
                                    SecuritiesLoginActivity.this.bottomLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sets requestCode, fromTick, stockName, companyId, account and brokerPhone from the intent,
     * then finds brokerageData in the cached list. When no list is cached it starts a fetch, and
     * brokerageData stays null until that fetch returns. When a cached list has no matching code,
     * brokerageData stays null and nothing is fetched.
     */
    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1339, new Class[0], Void.TYPE);
            return;
        }
        Intent i = getIntent();
        this.requestCode = i.getIntExtra("requestCode", 0);
        this.fromTick = i.getBooleanExtra("fromTick", false);
        this.stockName = i.getStringExtra("stockName");
        this.companyId = i.getStringExtra("companyId");
        // Example: an empty or absent "companyId" extra with a saved current brokerage takes that
        // brokerage's code. With neither, companyId stays empty and the login button only shows a
        // toast.
        if (TextUtils.isEmpty(this.companyId)) {
            TradeBrokerageData tradeBrokerageData = TradeAccountHelper.getCurrentBrokerage(this);
            if (tradeBrokerageData != null) {
                this.companyId = tradeBrokerageData.code;
            }
        }
        this.account = i.getStringExtra("account");
        this.brokerPhone = i.getStringExtra("brokerPhone");
        BrokerageManageListBean brokerageAllList = TradeAccountHelper.getBrokerageList(this);
        if (brokerageAllList != null && brokerageAllList.data != null) {
            List<TradeBrokerageData> data = brokerageAllList.data;
            for (TradeBrokerageData brokerageDt : data) {
                // The first entry whose code equals companyId wins, and the early return skips the
                // rest of the list.
                if (brokerageDt.code.equals(this.companyId)) {
                    this.brokerageData = brokerageDt;
                    return;
                }
            }
        } else {
            loadBrokerageList();
        }
    }

    /**
     * Runs once from onCreate and again when loadBrokerageList finds a match. Each run makes a new
     * generator and code, so a code typed before the second run no longer matches the tag.
     */
    private void fillBrokerageInfo() {
        String displayAccount;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], Void.TYPE);
            return;
        }
        this.verifyCodeGenerator = new VerifyCodeGenerator(this);
        refreshVerifyCode();
        // Seeds agreedToStatement from the box's current state, since the change listener reports
        // only later toggles.
        this.agreedToStatement = this.agreeCheckBox.isChecked();
        String defaultAccount = "";
        if (this.brokerageData != null) {
            defaultAccount = this.brokerageData.account;
            this.logoUrl = this.brokerageData.appRectangleLogo2;
            // Each of the four contact lines is hidden when its value is empty or the placeholder.
            // Otherwise it gets the value formatted by NumberUtils inside an HTML string resource.
            if (isEmptyOrNone(this.brokerageData.servicePhone)) {
                this.customerServiceText.setVisibility(View.GONE);
            } else {
                this.customerServiceText.setText(Html.fromHtml(getString(AppResources.TradeStrings.securites_login_customer, new Object[]{NumberUtils.formatNumber(this.brokerageData.servicePhone)})));
            }
            if (isEmptyOrNone(this.brokerageData.fwNumber)) {
                this.wechatText.setVisibility(View.GONE);
            } else {
                this.wechatText.setText(Html.fromHtml(getString(AppResources.TradeStrings.securites_login_wechat, new Object[]{NumberUtils.formatNumber(this.brokerageData.fwNumber)})));
            }
            if (isEmptyOrNone(this.brokerageData.dyNumber)) {
                this.serviceHotlineText.setVisibility(View.GONE);
            } else {
                this.serviceHotlineText.setText(Html.fromHtml(getString(AppResources.TradeStrings.securites_login_service, new Object[]{NumberUtils.formatNumber(this.brokerageData.dyNumber)})));
            }
            if (isEmptyOrNone(this.brokerageData.enterpriseQQ)) {
                this.qqText.setVisibility(View.GONE);
            } else {
                this.qqText.setText(Html.fromHtml(getString(AppResources.TradeStrings.securites_login_qq, new Object[]{NumberUtils.formatNumber(this.brokerageData.enterpriseQQ)})));
            }
        }
        // Picks the account to show. With fromTick set it uses the current brokerage's account,
        // falling back to the record's default. Otherwise it uses the "account" extra when not
        // empty, and else the record's default. Example: fromTick false, no account extra and a
        // record account present means the record account is shown.
        if (this.fromTick) {
            TradeBrokerageData tradeBrokerageData = TradeAccountHelper.getCurrentBrokerage(this);
            if (tradeBrokerageData != null) {
                displayAccount = tradeBrokerageData.account;
            } else {
                displayAccount = defaultAccount;
            }
        } else if (!TextUtils.isEmpty(this.account)) {
            displayAccount = this.account;
        } else {
            displayAccount = defaultAccount;
        }
        // Keeps the full account in account, shows only the masked form and tags the field with
        // that mask. setText runs before setTag, so the watcher compares the new text with the
        // previous tag. On the first fill the tag is still null and nothing is flagged.
        if (!TextUtils.isEmpty(displayAccount)) {
            this.account = displayAccount;
            String maskedAccount = AccountMaskUtils.maskAccount(displayAccount);
            this.accountEdit.setText(maskedAccount);
            this.accountEdit.setTag(maskedAccount);
        }
        // logoUrl is set only from a loaded brokerage record. The default brokerage drawable is
        // passed in the options.
        ImageLoader.displayImage(this.logoUrl, this.brokerageImage, ImageLoader.createOptions(AppResources.DrawableRes.ic_brokerage_login_default));
    }

    /**
     * Returns true for null, an empty string or the exact placeholder literal below; any other
     * text counts as a real value.
     */
    private boolean isEmptyOrNone(String str) {
        boolean empty = false;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 1341, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 1341, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(str)) {
            empty = true;
        } else if ("暂无".equals(str)) {
            empty = true;
        }
        return empty;
    }

    /**
     * The new code is kept as verifyEdit's tag, which submitLogin compares against, and drawn into
     * codeImage. verifyCodeGenerator must already exist, so this works only after
     * fillBrokerageInfo has run.
     */
    private void refreshVerifyCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1342, new Class[0], Void.TYPE);
            return;
        }
        String code = this.verifyCodeGenerator.createCode();
        this.verifyEdit.setTag(code);
        this.codeImage.setImageBitmap(this.verifyCodeGenerator.createBitmap(code));
    }

    /**
     * Receives the plain account for saving, plus the encrypted account and encoded password for
     * the request. Nothing is sent until the verifier calls onVerified.
     */
    private void login(final String plainAccount, final String acc, final String trdPwd) {
        if (!PatchProxy.isSupport(new Object[]{plainAccount, acc, trdPwd}, this, changeQuickRedirect, false, 1343, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            this.requestManager.verify(new PasswordVerifier.VerifyCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVerified() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1325, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1325, new Class[0], Void.TYPE);
                        return;
                    }
                    // A newer verified attempt cancels an unfinished older login, so only the
                    // latest attempt's callbacks act.
                    if (SecuritiesLoginActivity.this.securityLoginTask != null && SecuritiesLoginActivity.this.securityLoginTask.getStatus() != AsyncTask.Status.FINISHED) {
                        SecuritiesLoginActivity.this.securityLoginTask.cancelTask(true);
                    }
                    // Without a brokerage record there is no server URL, so a verified attempt
                    // ends silently with no request and no message.
                    if (SecuritiesLoginActivity.this.brokerageData != null) {
                        // The URL is captured when the task starts, so the success handler saves
                        // the address that was actually used.
                        final String tempBrokerageServerUrl = SecuritiesLoginActivity.this.brokerageData.serverUrl;
                        SecuritiesLoginActivity.this.securityLoginTask = new SecurityLoginTask(SecuritiesLoginActivity.this, true, SecuritiesLoginActivity.this.companyId, plainAccount, acc, trdPwd, tempBrokerageServerUrl) {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(SecurityLoginBean securityLoginBean) {
                                if (PatchProxy.isSupport(new Object[]{securityLoginBean}, this, changeQuickRedirect, false, 1323, new Class[]{SecurityLoginBean.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{securityLoginBean}, this, changeQuickRedirect, false, 1323, new Class[]{SecurityLoginBean.class}, Void.TYPE);
                                    return;
                                }
                                // On success it stores the account according to the remember
                                // switch. It then saves a new current-brokerage record built from
                                // the plain account, companyId, stockName, the captured URL and
                                // the loaded record's service phone.
                                SecuritiesLoginActivity.this.rememberAccount(plainAccount);
                                TradeBrokerageData brokerageData = new TradeBrokerageData();
                                brokerageData.account = plainAccount;
                                brokerageData.code = SecuritiesLoginActivity.this.companyId;
                                brokerageData.name = SecuritiesLoginActivity.this.stockName;
                                brokerageData.serverUrl = tempBrokerageServerUrl;
                                brokerageData.servicePhone = SecuritiesLoginActivity.this.brokerageData.servicePhone;
                                TradeAccountHelper.saveCurrentBrokerage(SecuritiesLoginActivity.this, brokerageData);
                                // For request code 9010 it saves trade state 0, navigates through
                                // AttentionService with 9010, finishes and posts
                                // SecuritiesLoginPage, and sets no result. Every other code sets
                                // RESULT_OK and leaves through onBackPressed.
                                if (SecuritiesLoginActivity.this.requestCode == 9010) {
                                    TradeAccountHelper.saveTradeState(SecuritiesLoginActivity.this, 0);
                                    AttentionService.getInstance().navigate(SecuritiesLoginActivity.this, 9010);
                                    SecuritiesLoginActivity.this.finish();
                                    EventBusUtils.post(new SecuritiesLoginPage());
                                    return;
                                }
                                SecuritiesLoginActivity.this.setResult(Activity.RESULT_OK);
                                // onBackPressed goes to handleExit. With fromTick set, the screen
                                // therefore navigates instead of calling exit.
                                SecuritiesLoginActivity.this.onBackPressed();
                            }

                            @Override
                            public void onFail(String description) {
                                if (PatchProxy.isSupport(new Object[]{description}, this, changeQuickRedirect, false, 1324, new Class[]{String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{description}, this, changeQuickRedirect, false, 1324, new Class[]{String.class}, Void.TYPE);
                                    return;
                                }
                                // On failure a new code is drawn and its field cleared; the
                                // account and password fields keep their text.
                                SecuritiesLoginActivity.this.refreshVerifyCode();
                                SecuritiesLoginActivity.this.verifyEdit.setText("");
                            }
                        };
                        SecuritiesLoginActivity.this.securityLoginTask.startTask();
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{plainAccount, acc, trdPwd}, this, changeQuickRedirect, false, 1343, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Cancels any unfinished remember task, then sends companyId, the plain account and the switch
     * state. Both the success and failure results are ignored.
     */
    private void rememberAccount(String plainAccount) {
        if (PatchProxy.isSupport(new Object[]{plainAccount}, this, changeQuickRedirect, false, 1344, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{plainAccount}, this, changeQuickRedirect, false, 1344, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!(this.rememberTask == null || this.rememberTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.rememberTask.cancelTask(true);
        }
        this.rememberTask = new RememberAccountTask(this, false, this.companyId, plainAccount, this.rememberSwitch.isChecked()) {
            @Override
            public void onSuccess(BaseBean baseBean) {
            }

            @Override
            public void onFail(String errorMsg) {
            }
        };
        this.rememberTask.startTask();
    }

    /**
     * Replaces the default back handling with handleExit; super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1345, new Class[0], Void.TYPE);
        } else {
            handleExit();
        }
    }

    /**
     * With fromTick set it navigates through AttentionService with 9010 rather than closing.
     * Otherwise it calls the base class's exit.
     */
    private void handleExit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1346, new Class[0], Void.TYPE);
        } else if (this.fromTick) {
            AttentionService.getInstance().navigate(this, 9010);
        } else {
            exit();
        }
    }

    /**
     * Runs next to the login request for the same companyId. A reply whose data.status is false
     * shows its data.msg as a warning, but only while the activity is still alive.
     */
    private void queryTradeStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1347, new Class[0], Void.TYPE);
            return;
        }
        // An unfinished earlier query is cancelled before the new task replaces the field.
        if (!(this.tradeStatusTask == null || this.tradeStatusTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.tradeStatusTask.cancel(true);
        }
        this.tradeStatusTask = new TradeStatusTask(this, false, this.companyId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(TradeStatusBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1326, new Class[]{TradeStatusBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1326, new Class[]{TradeStatusBean.class}, Void.TYPE);
                    return;
                }
                super.onSuccess(result);
                // Every link is checked before the message is read. A null result, null data or a
                // true status shows nothing.
                if (ActivityUtils.isActivityAlive(SecuritiesLoginActivity.this) && result != null && result.data != null && !result.data.status) {
                    SecuritiesLoginActivity.this.showWarningDialog(result.data.msg);
                }
            }

            @Override
            public void onError(String errorTitle, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorTitle, errorMsg}, this, changeQuickRedirect, false, 1327, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorTitle, errorMsg}, this, changeQuickRedirect, false, 1327, new Class[]{String.class, String.class}, Void.TYPE);
                } else {
                    super.onError(errorTitle, errorMsg);
                }
            }
        };
        this.tradeStatusTask.startTask();
    }

    /**
     * Uses AppApplication's foreground flag as a guard. The dialog shows only while the flag is
     * false, the flag is set while it is open, and the flag is cleared only by the button. While
     * it is set, any further warnings are dropped.
     */
    private void showWarningDialog(String warningMsg) {
        if (PatchProxy.isSupport(new Object[]{warningMsg}, this, changeQuickRedirect, false, 1348, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{warningMsg}, this, changeQuickRedirect, false, 1348, new Class[]{String.class}, Void.TYPE);
        } else if (!AppApplication.getInstance().foreground) {
            AppApplication.getInstance().foreground = true;
            DialogUtils.getInstance().showAlert(this, "温馨提示", warningMsg, "知道了", new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1328, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1328, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    dialog.dismiss();
                    AppApplication.getInstance().foreground = false;
                }
            });
        }
    }

    /**
     * Checks the fields in this order: the account is non-empty, a masked entry is swapped, the
     * password is non-empty and exactly 6 characters, and the code is non-empty and matches. The
     * first failure shows a toast and stops.
     */
    private void submitLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1349, new Class[0], Void.TYPE);
            return;
        }
        String plainAccount = this.accountEdit.getText().toString();
        if (TextUtils.isEmpty(plainAccount)) {
            ToastUtils.show(this, "请输入资金账号");
            return;
        }
        // An unedited masked account stands for the stored full account.
        if (!this.accountEdited && plainAccount.contains("*")) {
            plainAccount = this.account;
        }
        String trdPwd = this.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(trdPwd)) {
            ToastUtils.show(this, "请输入交易密码");
        } else if (trdPwd.length() != 6) {
            ToastUtils.show(this, "请输入6位数资金密码");
        } else {
            String code = this.verifyEdit.getText().toString();
            // The tag is always set here, because fillBrokerageInfo has already called
            // refreshVerifyCode before any tap.
            String verifyCode = this.verifyEdit.getTag().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(this, "请输入验证码");
            } else if (code.equalsIgnoreCase(verifyCode)) {
                // The account is encrypted with DesUtils and the password encoded with
                // PasswordEncoder. The plain account is still passed on so it can be remembered
                // and saved after success.
                String acc = DesUtils.encrypt(plainAccount);
                String encodedPwd = PasswordEncoder.encode(trdPwd);
                login(plainAccount, acc, encodedPwd);
            } else {
                // A wrong code is replaced at once, so each wrong entry needs a fresh code.
                refreshVerifyCode();
                this.verifyEdit.setText("");
                ToastUtils.show(this, getString(AppResources.TradeStrings.toast_error_verify));
            }
        }
    }

    /**
     * Cancels any unfinished fetch and starts a new one. On success it saves the list, reads the
     * saved copy back and searches it by companyId. A match sets brokerageData and reruns
     * fillBrokerageInfo. No match, a null body or a fault leaves brokerageData null.
     */
    private void loadBrokerageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1350, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.brokerageListTask == null || this.brokerageListTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.brokerageListTask.cancelTask(true);
        }
        this.brokerageListTask = new BrokerageListTask(this, false, false) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BrokerageManageListBean brokerageSelectListBean) {
                if (PatchProxy.isSupport(new Object[]{brokerageSelectListBean}, this, changeQuickRedirect, false, 1329, new Class[]{BrokerageManageListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{brokerageSelectListBean}, this, changeQuickRedirect, false, 1329, new Class[]{BrokerageManageListBean.class}, Void.TYPE);
                } else if (brokerageSelectListBean != null && brokerageSelectListBean.data != null) {
                    // The match is searched in the list as read back from TradeAccountHelper after
                    // saving, not in the response object itself.
                    TradeAccountHelper.saveBrokerageList(SecuritiesLoginActivity.this, brokerageSelectListBean);
                    BrokerageManageListBean brokerageAllList = TradeAccountHelper.getBrokerageList(SecuritiesLoginActivity.this);
                    if (brokerageAllList != null && brokerageAllList.data != null) {
                        List<TradeBrokerageData> data = brokerageAllList.data;
                        for (TradeBrokerageData brokerageDt : data) {
                            if (brokerageDt.code.equals(SecuritiesLoginActivity.this.companyId)) {
                                SecuritiesLoginActivity.this.brokerageData = brokerageDt;
                                SecuritiesLoginActivity.this.fillBrokerageInfo();
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onExecFault(String errorMsg) {
            }
        };
        this.brokerageListTask.startTask();
    }
}
