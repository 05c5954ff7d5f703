/*
 * Collects the applicant's supplementary details (name, ID number, ID address, current area,
 * detailed address, industry and education) for the AccountApplyBean that arrives serialized in
 * the Intent. onCreate reads that bean and the start step, looks up the views and attaches click
 * listeners, then runs LoadDicsTask. fillFields shows the bean's stored area, industry and
 * education codes as names, using the find* lookups over dicsCache. Picker screens report back
 * through onActivityResult under request codes 1001, 1002 and 1003, and their chosen codes are
 * written into accountApply only while dicsCache is non-null. submitInfo cancels an unfinished
 * earlier SubmitInfoTask before it starts a new one.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.account.bean.AddressBaseBean;
import com.selroza.account.bean.DicsCacheBean;
import com.selroza.account.bean.EducationBaseBean;
import com.selroza.account.task.AccountApplyTask;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 开户资料补充Activity (Step2)
 * 
 * @see AddMoreInfoActivity#start(Context, AccountApplyBean, int, int)
 */
public class AddMoreInfoActivity extends BaseActivity {

	EditText etName;

	EditText etIdCardNum;

	EditText etIdAddress;

	private TextView tvAddressNow;

	EditText etAddressDetail;

	private TextView tvIndustry;

	private TextView tvEducate;

	/**
	 * Dictionary data for areas, industries and education levels. The find* lookups and
	 * onActivityResult test it for null, so codes cannot be turned into names before it is set.
	 */
	DicsCacheBean dicsCache;

	AccountApplyBean accountApply;

	private AccountApplyTask submitTask;

	/**
	 * The default 2 is overwritten in readIntentArgs by the "start_step" extra. Bundle.getInt
	 * returns 0 when that key is absent. onKeyDown compares this value with 2.
	 */
	int startStep = 2;

	public AddMoreInfoActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 启动本页面, requestCode为0时不需要结果回调
	 * 
	 * @param context
	 * @param accountApply
	 *            申请开户的数据
	 * @param startStep
	 *            开户起始步骤
	 * @param requestCode
	 *            结果回调的字段
	 */
	public static void start(Context context, AccountApplyBean accountApply, int startStep, int requestCode) {
		// The bean goes into a Bundle as a Serializable under "account_apply_bean". A requestCode
		// of 0 uses startActivity. Any other value casts context to Activity, so a non-Activity
		// context with a nonzero code throws ClassCastException.
		Intent intent = new Intent(context, AddMoreInfoActivity.class);
		Bundle extraBundle = new Bundle();
		extraBundle.putSerializable("account_apply_bean", accountApply);
		intent.putExtras(extraBundle);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("start_step", startStep);
		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 提交开户信息
	 */
	void submitInfo(Map<String, String> paramsMap) {
		// Only an unfinished task is cancelled, which leaves the field pointing at the newest
		// submission.
		if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
			submitTask.cancelTask(true);
		}

		submitTask = new SubmitInfoTask(this, this, true, paramsMap);
		submitTask.startTask();
	}

	/**
	 * 根据地区代码到字典中找到对应地址
	 * 
	 * @param areaCode
	 *            地区码
	 * @return 返回对应地区的省地域的名称
	 */
	private String findAreaName(String areaCode) {
		// Resolves a district code to "Province  City  District" in three passes. Example: area D1
		// sits in cityMap under key C1 with name "Dist", C1 sits in provinceMap under P1 with name
		// "City", and P1 in the province list is named "Prov", giving "Prov  City  Dist". Each
		// level is prefixed with two spaces between names.
		String areaName = "";
		if (dicsCache == null) {
			return areaName;
		}
		boolean isFound = false;
		String cityCode = "";
		// The first match ends both loops, because isFound carries the inner break out to the
		// outer loop.
		for (Map.Entry<String, List<AddressBaseBean>> entry : dicsCache.getCityMap().entrySet()) {
			List<AddressBaseBean> beans = entry.getValue();
			if (beans != null) {
				for (AddressBaseBean bean : beans) {
					if (bean.getDicCode().equals(areaCode)) {
						areaName = bean.getDicName();
						cityCode = entry.getKey();
						isFound = true;
						break;
					}
				}
				if (isFound) {
					break;
				}
			}
		}

		// The second pass finds the province entry whose city list holds the city code found
		// above, and prepends that city's name.
		String provinceCode = "";
		isFound = false;
		for (Map.Entry<String, List<AddressBaseBean>> entry : dicsCache.getProvinceMap().entrySet()) {
			List<AddressBaseBean> beans = entry.getValue();
			if (beans != null) {
				for (AddressBaseBean bean : beans) {
					if (bean.getDicCode().equals(cityCode)) {
						areaName = bean.getDicName() + "  " + areaName;
						provinceCode = entry.getKey();
						isFound = true;
						break;
					}
				}
				if (isFound) {
					break;
				}
			}
		}

		// The third pass prepends the province name taken from the flat province list.
		for (AddressBaseBean bean : dicsCache.getProvinceBeans()) {
			if (bean.getDicCode().equals(provinceCode)) {
				areaName = bean.getDicName() + "  " + areaName;
				break;
			}
		}
		return areaName;
	}

	/**
	 * 根据行业代码到字典中找到对应名称
	 * 
	 * @param industryCode
	 *            行业码
	 * @return 行业名称, 找不到时为空字符串
	 */
	private String findIndustryName(String industryCode) {
		// This is a linear search in which the first bean with an equal code wins.
		String industryName = "";
		if (dicsCache == null || dicsCache.getIndustryList() == null) {
			return industryName;
		}
		for (EducationBaseBean bean : dicsCache.getIndustryList()) {
			if (bean.getCode().equals(industryCode)) {
				industryName = bean.getName();
				break;
			}
		}
		return industryName;
	}

	/**
	 * 根据学历代码到字典中找到对应名称
	 * 
	 * @param educationCode
	 *            学历码
	 * @return 学历名称, 找不到时为空字符串
	 */
	private String findEducationName(String educationCode) {
		String educationName = "";
		if (dicsCache == null || dicsCache.getEducationList() == null) {
			return educationName;
		}
		for (EducationBaseBean bean : dicsCache.getEducationList()) {
			if (bean.getCode().equals(educationCode)) {
				educationName = bean.getName();
				break;
			}
		}
		return educationName;
	}

	/**
	 * finish() only schedules closing, so onCreate still goes on to initViews and loadDics.
	 * accountApply then stays null, and fillFields checks for that.
	 */
	private void readIntentArgs() {
		Bundle extraBundle = getIntent().getExtras();
		if (extraBundle == null || !extraBundle.containsKey("account_apply_bean")) {
			finish();
			return;
		}

		accountApply = (AccountApplyBean) extraBundle.getSerializable("account_apply_bean");
		startStep = extraBundle.getInt("start_step");
	}

	/**
	 * The area, industry and education rows are clickable containers. The TextViews looked up next
	 * only show the names that fillFields and onActivityResult set.
	 */
	private void initViews() {
		initTitleBar();

		etName = (EditText) findViewById(ResourceIds.id.et_more_info_name);
		etIdCardNum = (EditText) findViewById(ResourceIds.id.et_more_info_id_card_num);
		etIdAddress = (EditText) findViewById(ResourceIds.id.et_more_info_address);
		findViewById(ResourceIds.id.rl_more_info_address_now).setOnClickListener(new AddressNowClickListener(this));
		tvAddressNow = (TextView) findViewById(ResourceIds.id.tv_more_info_address_now);
		etAddressDetail = (EditText) findViewById(ResourceIds.id.et_more_info_address_detail);
		findViewById(ResourceIds.id.rl_more_info_address_industry).setOnClickListener(new IndustryClickListener(this));
		tvIndustry = (TextView) findViewById(ResourceIds.id.tv_more_info_industry);
		findViewById(ResourceIds.id.rl_more_info_educate).setOnClickListener(new EducationClickListener(this));
		tvEducate = (TextView) findViewById(ResourceIds.id.tv_more_info_educate);

		findViewById(ResourceIds.id.tv_more_info_next_step).setOnClickListener(
				new NextStepClickListener2(this));
	}

	/**
	 * 判断是否是无效字符串<br />
	 * 
	 * @param text
	 *            需要判断的字符串
	 * @return true:无效字符串 false:有效字符串
	 */
	private boolean isInvalidText(String text) {
		// Null, the empty string and the literal text "null" all count as invalid.
		if (text == null || text.length() <= 0 || text.equals("null")) {
			return true;
		}

		return false;
	}

	private void initTitleBar() {
		// 头部左按钮
		addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back, new TitleBackClickListener(this)));
		// 头部右按钮
		addTitleRight(new TitleBarTemplateImage(this, ResourceIds.drawable.icon_help_center, new TitleHelpClickListener(this)));

		// 标题
		addTitleMiddle(new TitleBarTemplateText(this, this.getResources().getString(ResourceIds.string.add_more_info),
				getResources().getDimension(ResourceIds.dimen.stock_title_bar_middle_font_size)));

		showTitleBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initViews calls findViewById. readIntentArgs must
		// run before loadDics so that accountApply is already read.
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.activity_add_more_info);
		pageName = "补充信息(Step2)";
		readIntentArgs();
		initViews();
		loadDics();
	}

	/**
	 * 填充字段
	 */
	final void fillFields() {
		// Only non-empty values replace the field text. Area, industry and education hold codes,
		// so they are shown through the dictionary lookups, and those lookups yield an empty
		// string while dicsCache is null.
		if (accountApply != null) {
			String name = accountApply.getIdName();
			if (!StringUtils.isEmpty(name)) {
				etName.setText(name);
			}
			String idCode = accountApply.getIdCode();
			if (!StringUtils.isEmpty(idCode)) {
				etIdCardNum.setText(idCode);
			}
			String idAddr = accountApply.getIdAddr();
			if (!StringUtils.isEmpty(idAddr)) {
				etIdAddress.setText(idAddr);
			}
			String address = accountApply.getAddress();
			if (!StringUtils.isEmpty(address)) {
				etAddressDetail.setText(address);
			}
			String area = accountApply.getArea();
			// 根据area到字典中找到对应的地址的显示名
			if (!StringUtils.isEmpty(area)) {
				tvAddressNow.setText(findAreaName(area));
			}
			String industry = accountApply.getIndustry();
			// 根据industry到字典中找到对应的显示名
			if (!StringUtils.isEmpty(industry)) {
				tvIndustry.setText(findIndustryName(industry));
			}
			String educate = accountApply.getEducation();
			// 根据educate到字典中找到对应的显示名
			if (!StringUtils.isEmpty(educate)) {
				tvEducate.setText(findEducationName(educate));
			}
		}
	}

	/**
	 * 加载字典
	 */
	private void loadDics() {
		new LoadDicsTask(this).execute();
	}

	/**
	 * Names keep dictionary order, so position i here matches position i in getIndustryList.
	 * onActivityResult depends on this when it maps selected_option_index back to a code.
	 */
	final List<String> getIndustryNames() {
		List<EducationBaseBean> beans = dicsCache.getIndustryList();
		List<String> industrys = new ArrayList<String>();
		if (beans != null) {
			for (EducationBaseBean bean : beans) {
				industrys.add(bean.getName());
			}
		}
		return industrys;
	}

	final List<String> getEducationNames() {
		List<EducationBaseBean> beans = dicsCache.getEducationList();
		List<String> educations = new ArrayList<String>();
		if (beans != null) {
			for (EducationBaseBean bean : beans) {
				educations.add(bean.getName());
			}
		}
		return educations;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The picker returns both a display name and an index. The name defaults to "" so setText
		// never receives null, and getInt gives index 0 when the key is missing.
		if (data != null && data.getExtras() != null) {
			Bundle resultData = data.getExtras();
			String selectedItem = resultData.getString("selected_option_name");

			if (selectedItem == null) {
				selectedItem = "";
			}
			int selectedIndex = resultData.getInt("selected_option_index");

			// 1.加载字典成功才接受Picker的消息，防止空对象异常
			if (dicsCache != null) {

				// 2.根据请求码处理不同弹出窗口的结果
				switch (requestCode) {

				// 2.1 城市Picker
				case 1001:

					// The area picker returns the code directly. An empty code shows a failure
					// toast and leaves accountApply unchanged.
					String selectedAreaCode = resultData.getString("selected_area_code");

					if (!StringUtils.isEmpty(selectedAreaCode)) {
						tvAddressNow.setText(selectedItem);
						// 保存选中的地区信息到申请开户的数据中
						accountApply.setArea(selectedAreaCode);
					} else {
						ToastUtils.showToastFail(this, "选取现居住省市失败");
					}
					break;

				// 2.2 行业Picker
				case 1002:

					tvIndustry.setText(selectedItem);
					// The index is checked against the list size before get. Example: index 5 with
					// three industries keeps the old code, even though the label already shows the
					// picked name.
					if (dicsCache.getIndustryList() != null && dicsCache.getIndustryList().size() > selectedIndex) {
						EducationBaseBean industryBean = dicsCache.getIndustryList().get(selectedIndex);
						String industryListKey = industryBean.getCode();
						// 保存用户选中的代码
						accountApply.setIndustry(industryListKey);
					}
					break;

				// 2.3教育 Picker
				case 1003:

					tvEducate.setText(selectedItem);
					if (dicsCache.getEducationList() != null && dicsCache.getEducationList().size() > selectedIndex) {
						EducationBaseBean educationBean = dicsCache.getEducationList().get(selectedIndex);
						String educationListKey = educationBean.getCode();
						// 保存用户选中的代码
						accountApply.setEducation(educationListKey);
					}
					break;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 1.处理返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A start step below 2 reopens UploadIDCardActivity with the same bean and request
			// code 0. In every case this page finishes, and super still receives the key.
			if (startStep < 2) {
				AnalyticsUtils.trackEvent(this, "occt_peinfRt_dur");
				UploadIDCardActivity.start(this, accountApply, startStep, 0);
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
