/*
 * Runs the department-selection step of an account application. It reads an AccountApplyBean from
 * the launch extras and starts a CompanyDepartmentTask for the bean's company id. parseDepartments
 * turns a province → city → department JSON object into two views of the same beans: a flat list
 * and a nested map. Picker results arrive in onActivityResult, where a department index is turned
 * back into an org code using either the flat list or the list cached by getDepartmentNamesIn.
 * submitSelection requires a market code from the two checkboxes and a checked agreement box
 * before starting an AgreementSubmitTask. restoreSelection searches the flat list, so it can only
 * fill the fields once departments have been parsed.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selroza.account.ResourceIds;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.account.bean.AgreementBaseBean;
import com.selroza.account.bean.BrokerDepartmentBean;
import com.selroza.account.bean.DepartmentItemBean;
import com.selroza.account.task.LoadTask;
import com.selroza.account.task.SubmitTask;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.SpannableUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDepartmentActivity extends BaseActivity {
    /**
     * Maps province name to city name to that city's departments. parseDepartments rebuilds it
     * from scratch on each call.
     */
    private Map<String, Map<String, List<DepartmentItemBean>>> departmentGroups;
    /**
     * Holds the province keys of the last parsed JSON object, in the order its key set returned
     * them.
     */
    List<String> provinceNames;
    /**
     * Holds every department across all provinces and cities, in parse order. findDepartment
     * searches this list, and for the special company a picker index is resolved against it.
     */
    List<DepartmentItemBean> departments;

    AccountApplyBean applyBean;
    TextView provinceText;
    TextView cityText;
    TextView departmentText;
    CheckBox shangzhengCheckBox;
    CheckBox shenzhengCheckBox;
    private TextView agreementText;
    private CheckBox agreementCheckBox;
    TextView nextStepText;

    private LoadTask companyLoadTask;
    private SubmitTask submitTask;

    /**
     * Holds the org code that startSubmit sends. It stays null until restoreSelection or a
     * department result in onActivityResult sets it.
     */
    private String selectedOrgCode;

    /**
     * Holds the departments of the province/city last passed to getDepartmentNamesIn. For ordinary
     * companies, onActivityResult indexes into this list, so the picker must show names in this
     * exact order.
     */
    private List<DepartmentItemBean> currentDepartments;

    /**
     * This is true only when the bean's company id equals "11600". It hides the province and city
     * rows, and department indices then refer to the flat departments list.
     */
    boolean isSpecialCompany = false;

    /**
     * Passes the bean and the request code as extras. A request code of 0 uses plain
     * startActivity. Any other value casts context to Activity for startActivityForResult, so
     * callers passing a non-zero code must pass an Activity.
     */
    public static void launch(Context context, AccountApplyBean applyBean, int requestCode) {
        Intent intent = new Intent(context, SelectDepartmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_apply_bean", applyBean);
        intent.putExtras(bundle);
        intent.putExtra("request_code", requestCode);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Expects {province: {city: [department, ...]}}. Each city array is serialized and reparsed
     * into DepartmentItemBean. Example: {"A":{"X":[d1,d2]},"B":{"Y":[d3]}} gives departments
     * [d1,d2,d3] and groups A→{X→[d1,d2]}, B→{Y→[d3]}. A city whose parsed list is null is
     * skipped, but its province is still added, possibly with an empty city map.
     */
    void parseDepartments(JSONObject priceObject) {
        departmentGroups = new HashMap<String, Map<String, List<DepartmentItemBean>>>();
        departments = new ArrayList<DepartmentItemBean>();
        Map<String, List<DepartmentItemBean>> cities;
        List<String> provinces = new ArrayList<String>(priceObject.keySet());
        provinceNames = provinces;
        JSONObject cityObject;
        List<String> cityNames;
        List<DepartmentItemBean> departmentItems;
        for (String key : provinces) {
            cities = new HashMap<String, List<DepartmentItemBean>>();
            cityObject = priceObject.getJSONObject(key);
            cityNames = new ArrayList<String>(cityObject.keySet());
            for (String cityName : cityNames) {
                departmentItems = JSON.parseArray(JSONArray.toJSONString(cityObject.getJSONArray(cityName)), DepartmentItemBean.class);
                if (departmentItems != null) {
                    departments.addAll(departmentItems);
                    cities.put(cityName, departmentItems);
                }
            }

            departmentGroups.put(key, cities);
        }
    }

    /**
     * For each agreement, appends a small blue link whose name is wrapped in 《》 to agreementText.
     * Taps go to an AgreementSpanListener for that agreement. It does nothing when the list is
     * null or empty, and it appends to whatever text is already there. bean.data must be non-null.
     */
    void showAgreements(BrokerDepartmentBean bean) {
        List<AgreementBaseBean> agreements = bean.data.getAgreements();
        if (agreements != null && agreements.size() > 0) {
            for (AgreementBaseBean agreement : agreements) {
                String str = "《" + agreement.getAgreement_name() + "》";
                SpannableString spannableString = SpannableUtils.getSizeColorSpan(str, this.getResources().getDimensionPixelSize
                        (ResourceIds.dimen.font_size_small), this.getResources().getColor(ResourceIds.color
                        .textColorBlue));
                spannableString.setSpan(new AgreementSpanListener(SelectDepartmentActivity.this, agreement), 0,
                        str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                agreementText.append(spannableString);
                agreementText.setHighlightColor(Color.TRANSPARENT);  //防止选中文字后、背景色出现
                // Without LinkMovementMethod the spans would not receive taps.
                agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Cancels a previous submit that has not finished, so only the newest submission runs. It then
     * starts an AgreementSubmitTask carrying the market type string and the org code.
     */
    private void startSubmit(String orgCode, String type) {
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitTask.cancelTask(true);
        }
        submitTask = new AgreementSubmitTask(this, this, true, type, orgCode);
        submitTask.startTask();
    }

    /**
     * Returns true when the text is blank after trimming, so "  " counts as empty.
     */
    private boolean isEmpty(TextView edt) {
        if (edt.getText().toString().trim().length() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Does a linear search of the flat list, and the first matching org code wins. It returns null
     * when nothing matches or departments has not been parsed yet. orgCode must be non-null
     * because equals is called on it.
     */
    private DepartmentItemBean findDepartment(String orgCode) {
        DepartmentItemBean departmentItemBean = null;
        if (departments != null) {
            for (DepartmentItemBean item : departments) {
                if (orgCode.equals(item.getOrg_code())) {
                    departmentItemBean = item;
                    break;
                }
            }
        }
        return departmentItemBean;
    }

    /**
     * Returns the names in the same order as currentDepartments, which it also sets, so a picked
     * index maps back to the same bean. It returns null when data is not loaded or the province is
     * unknown. It returns an empty list when the province exists but the city does not, and in
     * that case currentDepartments becomes null.
     */
    final List<String> getDepartmentNamesIn(String province, String city) {
        List<String> departmentNames = null;
        if (departmentGroups != null && departmentGroups.get(province) != null) {
            currentDepartments = departmentGroups.get(province).get(city);
            departmentNames = new ArrayList<String>();
            if (currentDepartments != null) {
                for (DepartmentItemBean department : currentDepartments) {
                    departmentNames.add(department.getOrg_name());
                }
            }
        }
        return departmentNames;
    }

    /**
     * Copies the city keys of one province. The order comes from a HashMap and is not guaranteed.
     * departmentGroups must be loaded and must contain province, or the keySet call fails.
     */
    List<String> getCityNames(String province) {
        Map<String, List<DepartmentItemBean>> cities = departmentGroups.get(province);
        return new ArrayList<String>(cities.keySet());
    }

    /**
     * When the extras lack the bean, finish() only schedules closing. onCreate still runs
     * initViews and loadCompanyDepartments, and the load does nothing while applyBean is null.
     */
    private void readApplyBean() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("account_apply_bean")) {
            applyBean = (AccountApplyBean) bundle.getSerializable("account_apply_bean");
            if (applyBean != null) {
                // getCompanyId must return non-null here, since equals is called on it.
                isSpecialCompany = applyBean.getCompanyId().equals("11600");
            }
        } else {
            finish();
        }
    }

    /**
     * Must run after readApplyBean, because it reads isSpecialCompany. For the special company,
     * the province and city rows are hidden and get no click listeners, leaving only the
     * department row clickable.
     */
    private void initViews() {
        initTitleBar();

        provinceText = (TextView) findViewById(ResourceIds.id.tv_department_province);
        cityText = (TextView) findViewById(ResourceIds.id.tv_department_city);
        departmentText = (TextView) findViewById(ResourceIds.id.tv_department);
        shangzhengCheckBox = (CheckBox) findViewById(ResourceIds.id.cb_department_type_shangzheng);
        shangzhengCheckBox.setOnCheckedChangeListener(new ShangzhengCheckListener(this));
        shenzhengCheckBox = (CheckBox) findViewById(ResourceIds.id.cb_department_type_shenzheng);
        shenzhengCheckBox.setOnCheckedChangeListener(new ShenzhengCheckListener(this));
        agreementText = (TextView) findViewById(ResourceIds.id.tv_select_department_agreement);
        nextStepText = (TextView) findViewById(ResourceIds.id.tv_select_department_next_step);
        agreementCheckBox = (CheckBox) findViewById(ResourceIds.id.cb_select_department_agreement);
        agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));

        RelativeLayout provinceContainer = (RelativeLayout) findViewById(ResourceIds.id.rl_department_province);
        RelativeLayout cityContainer = (RelativeLayout) findViewById(ResourceIds.id.rl_department_city);

        if (isSpecialCompany) {
            provinceContainer.setVisibility(View.GONE);
            cityContainer.setVisibility(View.GONE);
        } else {
            provinceContainer.setOnClickListener(new ProvinceClickListener(this));
            cityContainer.setOnClickListener(new CityClickListener(this));
        }
        findViewById(ResourceIds.id.rl_department).setOnClickListener(new DepartmentClickListener(this));

        nextStepText.setOnClickListener(new NextStepClickListener(this));
    }

    /**
     * Checks the market type first, then the agreement box. Each failure shows its own toast and
     * submits nothing.
     */
    final void submitSelection() {
        String accountType = getMarketCode();
        if (accountType.length() > 0) {
            if (agreementCheckBox.isChecked()) {
                startSubmit(selectedOrgCode, accountType);
            } else {
                ToastUtils.showToast(this, getResources().getString(ResourceIds.string.please_agree_agreement));
            }
        } else {
            ToastUtils.showToast(this, getResources().getString(ResourceIds.string.please_select_account_type));
        }
    }

    /**
     * Places the back button on the left, the help icon on the right and the page title in the
     * middle.
     */
    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back,
                new BackClickListener2(this)));
        addTitleRight(new TitleBarTemplateImage(this, ResourceIds.drawable.icon_help_center,
                new HelpClickListener(this)));
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string
                .select_department), getResources().getDimension(ResourceIds.dimen
                .common_title_font_size)));
    }

    /**
     * Fills province, city and department text from the saved org code, but only when that code
     * exists in the parsed flat list. Otherwise nothing changes.
     */
    final void restoreSelection() {
        if (applyBean != null) {
            String orgCode = applyBean.getIntOrg();
            if (!StringUtils.isEmpty(orgCode)) {
                DepartmentItemBean department = findDepartment(orgCode);
                if (department != null) {
                    provinceText.setText(department.getProvince());
                    cityText.setText(department.getCity());
                    departmentText.setText(department.getOrg_name());
                    selectedOrgCode = department.getOrg_code();

                    // This is the inverse of getMarketCode: "1" checks the shangzheng box, "0" the
                    // shenzheng box, and "1,0" both. Other values leave both boxes as they are.
                    // markets must be non-null, and checking a box fires its change listener.
                    String markets = applyBean.getMarkets();
                    if (markets.equals("1")) {
                        shangzhengCheckBox.setChecked(true);
                    } else if (markets.equals("0")) {
                        shenzhengCheckBox.setChecked(true);
                    } else if (markets.equals("1,0")) {
                        shangzhengCheckBox.setChecked(true);
                        shenzhengCheckBox.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Cancels an unfinished load before starting a new one for the bean's company id. It is a
     * no-op while applyBean is null.
     */
    private void loadCompanyDepartments() {
        if (applyBean != null) {
            if (companyLoadTask != null && companyLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
                companyLoadTask.cancelTask(true);
            }
            companyLoadTask = new CompanyDepartmentTask(this, this, true, applyBean.getCompanyId());
            companyLoadTask.startTask();
        }
    }

    /**
     * Returns names in flat-list order, matching the indices that onActivityResult uses for the
     * special company. departments must already be parsed.
     */
    final List<String> getAllDepartmentNames() {
        List<String> departmentNames = new ArrayList<String>();
        for (DepartmentItemBean department : departments) {
            departmentNames.add(department.getOrg_name());
        }
        return departmentNames;
    }

    /**
     * Shows a one-button alert saying only one account type will be opened. The dismissal is
     * handled by WarningDialogListener.
     */
    final void showOpenAccountWarning() {
        DialogUtils.showAlertDialog(this, "", "您当前选择只开通一类账户，另一类账户如需开通，请到指定营业厅办理！", "知道了", new WarningDialogListener(this));
    }

    /**
     * 获取上证或者深证的交易代码
     *
     * @return 中间以","号分割
     */
    public String getMarketCode() {
        // Examples: both boxes checked gives "1,0", only shenzheng gives "0", and neither gives
        // "".
        String accountType = "";
        if (shangzhengCheckBox.isChecked()) {
            accountType = "1";
            if (shenzhengCheckBox.isChecked()) {
                accountType = "1,0";
            }
        } else if (shenzhengCheckBox.isChecked()) {
            accountType = "0";
        }
        return accountType;
    }

    /**
     * Any non-null data is handled regardless of resultCode. 1001 sets the province text, 1002 the
     * city text, and 1003 the department text plus selectedOrgCode. The index is resolved against
     * departments for the special company and against currentDepartments otherwise. Picking a
     * province or city does not clear the city, department or selectedOrgCode already shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            String name = bundle.getString("selected_option_name");
            int pos = bundle.getInt("selected_option_index");
            if (requestCode == 1001) {
                provinceText.setText(name);
            } else if (requestCode == 1002) {
                cityText.setText(name);
            } else if (requestCode == 1003) {
                departmentText.setText(name);

                if (isSpecialCompany) {
                    selectedOrgCode = departments.get(pos).getOrg_code();
                } else {
                    selectedOrgCode = currentDepartments.get(pos).getOrg_code();
                }
            }
        }
    }

    /**
     * Order matters: readApplyBean sets isSpecialCompany before initViews reads it, and loading
     * starts only after the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_select_department);
        this.pageName = "选择营业部";
        readApplyBean();
        initViews();
        loadCompanyDepartments();
    }

    /**
     * Views and parsed departments are kept. Only readApplyBean and restoreSelection run again, so
     * row visibility set in initViews is not recomputed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readApplyBean();
        restoreSelection();
    }
}
