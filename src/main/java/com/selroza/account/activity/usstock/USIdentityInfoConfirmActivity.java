/*
 * Collects the employment and disclosure answers for a US account. onCreate runs initViews,
 * initData, bindListeners and loadConfirmInfo in that order: views are found first, then the
 * broker id is read and the option-list task starts, then listeners are attached, then the
 * confirm-info task starts. bindOptions receives the option lists. The industry and country
 * pickers return through onActivityResult with request codes 101 and 102, which turn the returned
 * index into a code. updateConfirmButton mirrors isConfirmEnabled. validateInput copies the view
 * state into fields before anything is submitted, and back navigation returns to
 * USPersonalInfoActivity.
 */
package com.selroza.account.activity.usstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.NameCodeBean;
import com.selroza.account.data.SessionCache;
import com.selroza.account.net.task.USIdentityInfoTask;
import com.selroza.account.net.task.USSubmitIdentityInfoTask;
import com.selroza.account.view.KeyValueInputView;
import com.selroza.account.view.SelectOptionView;
import com.selroza.account.view.USOpenAccountConfirmInfoView;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ResizeLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.List;
import java.util.Map;

/**
 * 美股开户：身份信息确认
 */
public class USIdentityInfoConfirmActivity extends BaseActivity {

    // data
    String brokerId;

    //data
    List<NameCodeBean> industryList;
    List<NameCodeBean> countryList;
    String jobCode;
    boolean memberChecked;
    boolean listedChecked;
    boolean governmentChecked;
    boolean usaChecked;
    String industryCode;
    String companyName;
    /**
     * Defaults to "CHN" together with the country text preset in initViews, so the country counts
     * as filled before the user picks one.
     */
    String countryCode = "CHN";
    String governmentOfficialName;
    String listedCompanyName;
    SessionCache dataManager;

    // view
    private ResizeLayout rootLayout;
    SelectOptionView jobSelector;
    LinearLayout industryLayout;
    EditText industryEdit;
    KeyValueInputView companyInput;
    LinearLayout countryLayout;
    EditText countryEdit;
    USOpenAccountConfirmInfoView memberInfoView,
            listedCompanyView,
            governmentView,
            usaView;
    private TextView confirmButton;

    // task
    private USIdentityInfoTask confirmInfoTask;
    private USSubmitIdentityInfoTask submitTask;

    /**
     * With requestCode 0 the screen is started normally. Any other value casts context to Activity
     * and starts it for a result, so callers must then pass an Activity.
     */
    public static void start(Context context, String brokerId, int requestCode) {
        Intent intent = new Intent(context, USIdentityInfoConfirmActivity.class);
        intent.putExtra("broker_id", brokerId);

        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_us_identity_info_confirm);
        pageName = "身份信息确认";

        initViews();
        initData();
        bindListeners();
        loadConfirmInfo();
    }

    /**
     * The industry and country lists are kept because onActivityResult looks codes up in them by
     * index. The job selector starts on option "1", the same code isConfirmEnabled and
     * validateInput treat as needing industry, company and country. A missing or empty job list
     * only shows a toast.
     */
    void bindOptions(Map<String, List<NameCodeBean>> optionsMap) {
        List<NameCodeBean> zhiYeZhuangTaiDatas = optionsMap.get("zhiyezhuangtai");
        industryList = optionsMap.get("congshihangye");
        countryList = optionsMap.get("guojia");

        if (zhiYeZhuangTaiDatas != null && zhiYeZhuangTaiDatas.size() > 0) {
            jobSelector.setData("就业状态", zhiYeZhuangTaiDatas);
            jobSelector.setSelectedOption("1");
        } else {
            showToast("暂无数据");
        }
    }
    /**
     * The title back button goes through onKeyDown, so it follows the same navigation and
     * analytics path as the hardware back key.
     */
    protected void onBackClick() {
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, such as a dismissed picker, changes nothing. Otherwise the returned index
        // is looked up in industryList or countryList, so those lists must already be bound by
        // bindOptions.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String name = bundle.getString("selected_option_name");
            int index = bundle.getInt("selected_option_index");

            if (requestCode == 101) {
                industryCode = industryList.get(index).getCode();
                industryEdit.setText(name);
            } else if (requestCode == 102) {
                countryCode = countryList.get(index).getCode();
                countryEdit.setText(name);
            }
            // The button is refreshed after any result, including one with an unrecognized request
            // code.
            updateConfirmButton();
        }
    }

    void showToast(String text) {
        ToastUtils.showToast(USIdentityInfoConfirmActivity.this, text);
    }

    void submitInfo(Map<String, Object> params) {
        // Cancelling an unfinished submit keeps a single submit request in flight.
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitTask.cancelTask(true);
        }

        submitTask = new IdentityInfoSubmitTask(this,this, params);
        submitTask.startTask();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("broker_id")) {
            brokerId = bundle.getString("broker_id");
            // finish() only requests that the screen close, so the SessionCache lookup and the
            // options task below still run on this path.
            if (StringUtils.isEmpty(brokerId)) {
                finish();
            }
        } else {
            finish();
        }

        dataManager = SessionCache.getInstance(this);
        new LoadIdentityOptionsTask(USIdentityInfoConfirmActivity.this).execute();
    }

    private void initViews() {
        initTitleBar();

        rootLayout = (ResizeLayout) findViewById(ResourceIds.id.ll_us_identity_info_confirm);
        jobSelector = (SelectOptionView) findViewById(ResourceIds.id.sv_identity_info_job);
        industryLayout = (LinearLayout) findViewById(ResourceIds.id.ll_identity_info_industry);
        industryEdit = (EditText) findViewById(ResourceIds.id.et_identity_info_industry);
        companyInput = (KeyValueInputView) findViewById(ResourceIds.id.kvi_identity_info_company);
        // Input limits are 50 characters for the company, 100 for listed companies and 50 for the
        // government official.
        companyInput.setInputMaxLength(50);
        countryLayout = (LinearLayout) findViewById(ResourceIds.id.ll_identity_info_country);
        countryEdit = (EditText) findViewById(ResourceIds.id.et_identity_info_country);

        // The preset text matches the "CHN" default in countryCode.
        countryEdit.setText("中国；内地");

        memberInfoView = (USOpenAccountConfirmInfoView) findViewById(ResourceIds.id.cv_identity_info_member);
        memberInfoView.setConfirmType(101);

        listedCompanyView = (USOpenAccountConfirmInfoView) findViewById(ResourceIds.id.cv_identity_info_listed_company);
        listedCompanyView.setInputMaxLength(100);
        listedCompanyView.setConfirmType(102);

        governmentView = (USOpenAccountConfirmInfoView) findViewById(ResourceIds.id.cv_identity_info_government);
        governmentView.setInputMaxLength(50);
        governmentView.setConfirmType(102);

        usaView = (USOpenAccountConfirmInfoView) findViewById(ResourceIds.id.cv_identity_info_usa);

        confirmButton = (TextView) findViewById(ResourceIds.id.tv_identity_info_confirm);
    }

    private void initTitleBar() {
        showTitleBar();
        addTitleMiddle(new TitleBarTemplateText(
                USIdentityInfoConfirmActivity.this, getResources()
                .getString(ResourceIds.string.us_stock_identity_confirm),
                getResources().getDimension(
                        ResourceIds.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(USIdentityInfoConfirmActivity.this,
                ResourceIds.mipmap.ic_common_back, new IdentityInfoBackClickListener(this)));
    }

    private void bindListeners() {
        rootLayout.setOnResizeListener(new IdentityInfoResizeListener(this ));
        confirmButton.setOnClickListener(new IdentityInfoConfirmClickListener(this));
        jobSelector.setOnOptionsSelectChangedListener(new JobOptionChangedListener(this ));
        industryEdit.setOnClickListener(new IndustryClickListener(this));
        countryEdit.setOnClickListener(new CountryClickListener(this));
        listedCompanyView.setOnSwitchChangeListener(new ListedCompanySwitchListener(this));
        listedCompanyView.setOnInputCompleteListener(new ListedCompanyInputCompleteListener(this));
        governmentView.setOnSwitchChangeListener(new GovernmentSwitchListener(this ));
        governmentView.setOnInputCompleteListener(new GovernmentInputCompleteListener(this));
    }

    private void loadConfirmInfo() {
        // Any unfinished earlier load is cancelled before a new one starts.
        if (confirmInfoTask != null && confirmInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            confirmInfoTask.cancelTask(true);
        }
        confirmInfoTask = new IdentityInfoLoadTask(USIdentityInfoConfirmActivity.this,this, brokerId);
        confirmInfoTask.startTask();
    }

    /**
     * 更新确认按钮状态
     */
    final void updateConfirmButton() {
        // The button's look and its clickability are switched together, so the gray state also
        // ignores taps.
        if (isConfirmEnabled()) {
            confirmButton.setBackgroundResource(ResourceIds.drawable.bt_red_bg);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(ResourceIds.drawable.bt_gray_bg);
            confirmButton.setClickable(false);
        }
    }

    /**
     * 检查是否可以点击确认按钮
     */
    private boolean isConfirmEnabled() {
        // An empty jobCode is set to "1" here, and that value stays in the field for later calls.
        // Industry, company and country are required only under job code "1".
        if (StringUtils.isEmpty(this.jobCode)) {
            this.jobCode = "1";
        }

        if (this.jobCode.equals("1")) {

            if (StringUtils.isEmpty(industryEdit.getText().toString().trim())
                    || !companyInput.hasValue()
                    || StringUtils.isEmpty(countryEdit.getText().toString().trim())) {
                return false;
            }
        }

        // This reads the stored listedChecked and governmentChecked flags rather than the live
        // checkbox state, and it writes the typed names into their fields as a side effect.
        // Example: job "1", everything filled, listed checked with an empty name, so the method
        // returns false and the button stays gray.
        if (listedChecked) {
            listedCompanyName = listedCompanyView.getInputContent();
            if (StringUtils.isEmpty(listedCompanyName)) {
                return false;
            }
        }

        if (governmentChecked) {
            governmentOfficialName = governmentView.getInputContent();
            if (StringUtils.isEmpty(governmentOfficialName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证输入
     */
    final boolean validateInput() {
        // This method applies the same rules as isConfirmEnabled but shows a toast for the first
        // missing item. It also reads each checkbox live and stores the result in its field.
        if (StringUtils.isEmpty(this.jobCode)) {
            this.jobCode = "1";
        }

        if (this.jobCode.equals("1")) {

            if (StringUtils.isEmpty(industryEdit.getText().toString().trim())) {
                showToast("请选择您从事的行业");
                return false;
            }

            // companyName is captured only under job code "1"; for other codes it keeps its
            // earlier value.
            this.companyName = companyInput.getValueText();
            if (StringUtils.isEmpty(this.companyName)) {
                showToast("请填写您所在的公司名称");
                return false;
            }

            if (StringUtils.isEmpty(countryEdit.getText().toString().trim())) {
                showToast("请填写您所在公司所属国家");
                return false;
            }
        }

        this.memberChecked = memberInfoView.getCheckBoxStatus();

        this.listedChecked = listedCompanyView.getCheckBoxStatus();
        if (this.listedChecked) {
            listedCompanyName = listedCompanyView.getInputContent();
            if (StringUtils.isEmpty(listedCompanyName)) {
                showToast("请填写您掌控的所有公司名称和股票代码");
                return false;
            }
        }

        this.governmentChecked = governmentView.getCheckBoxStatus();
        if (this.governmentChecked) {
            governmentOfficialName = governmentView.getInputContent();
            if (StringUtils.isEmpty(governmentOfficialName)) {
                showToast("请填写该政府官员的名字");
                return false;
            }
        }
        // usaChecked has no input to validate and is stored only when every earlier check has
        // passed.
        this.usaChecked = usaView.getCheckBoxStatus();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens USPersonalInfoActivity with request code 0, so it is a plain start. The
            // key event is logged, this screen finishes, and the key still reaches super.
            USPersonalInfoActivity.start(this, brokerId, "0", 0);
            AnalyticsUtils.trackEvent(this, "usocct_peinfJobRt_dur");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
