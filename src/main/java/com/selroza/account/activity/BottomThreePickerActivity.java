/*
 * Shows a three-column cascading picker for province, city and district, built from a
 * DicsCacheBean passed serialized in the Intent. provinceBeans is the flat list of provinces,
 * provinceMap maps a province code to its cities, and cityMap maps a city code to its districts.
 * readIntentArgs loads these three collections, and onCreate stops if the activity is finishing.
 * initViews attaches the listeners and calls initData, which sorts the provinces by name, runs
 * loadCities for the current indices and shows each picker at its index. loadCities and
 * loadDistricts are non-private, like the index and name fields, and they rebuild the lower
 * columns from provinceIndex and cityIndex.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.AddressBaseBean;
import com.selroza.account.bean.DicsCacheBean;
import com.selroza.account.comparator.AddressNameComparator;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUI;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUISettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 弹窗三级联控件Activity
 * 
 * <ul>
 * 使用场景:
 * <li>1.省/市/区域(现居住地址)</li>
 * </ul>
 * 
 * <ul>
 * API:
 * <li>1.{@link BottomThreePickerActivity#start(Context, int, DicsCacheBean)}</li>
 * </ul>
 * 
 * @see BottomThreePickerActivity#onCreate(Bundle)
 */
public class BottomThreePickerActivity extends BaseActivity {

	int requestCode = 0;

	List<String> provinceNames;

	List<String> cityNames;

	List<String> districtNames;

	/**
	 * The key is a city code and the value is that city's districts.
	 */
	private Map<String, List<AddressBaseBean>> cityMap;

	/**
	 * The key is a province code and the value is that province's cities.
	 */
	private Map<String, List<AddressBaseBean>> provinceMap;

	List<AddressBaseBean> districtBeans;

	private List<AddressBaseBean> provinceBeans;

	PickerUI provincePicker;

	PickerUI cityPicker;

	PickerUI districtPicker;

	/**
	 * loadCities sets this from provinceIndex, and loadDistricts reads it, so loadCities must run
	 * first.
	 */
	private String selectedProvinceCode;

	private String selectedCityCode;

	/**
	 * These indices are positions in the name-sorted lists, not in the original dictionary order.
	 */
	int provinceIndex = 0;

	int cityIndex = 0;

	int districtIndex = 0;

	public BottomThreePickerActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * List<AddressBaseBean>转换成名字数组<br />
	 * 用于为选项列表提供数据
	 * 
	 * @param beans
	 *            原地区数据对象
	 * @return 地区数据对象的名称
	 */
	private List<String> toNames(List<AddressBaseBean> beans) {
		// Null or empty input gives a new empty list. Order is kept, so a name's index equals its
		// bean's index.
		List<String> names = new ArrayList<String>();
		if (beans == null || beans.size() <= 0) {
			return names;
		}

		for (AddressBaseBean bean : beans) {
			names.add(bean.getDicName());
		}

		return names;
	}

	/**
	 * 启动弹窗, requestCode为0时不需要结果回调<br />
	 * 
	 * @param context
	 * @param requestCode
	 *            结果回调请求码
	 * @param dicsCache
	 *            所有字典数据
	 */
	public static void start(Context context, int requestCode, DicsCacheBean dicsCache) {
		// The whole dictionary is serialized into the Intent. A nonzero requestCode needs an
		// Activity context because of the cast.
		Intent intent = new Intent(context, BottomThreePickerActivity.class);
		Bundle extraBundle = new Bundle();
		extraBundle.putSerializable("bottom_three_source", dicsCache);
		intent.putExtras(extraBundle);
		intent.putExtra("request_code", requestCode);

		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 设置一个picker
	 * 
	 * @param picker
	 *            picker
	 * @param data
	 *            传入的数据
	 * @param selectedIndex
	 *            默认选中位置
	 */
	private void setupPicker(PickerUI picker, List<String> data, int selectedIndex) {
		// Settings come first, then show with an optional preselection (-1 means none), then the
		// items and colours.
		PickerUISettings pickerUISettingsProvince = new PickerUISettings.Builder().withItems(data).withBackgroundColor(
				-1).withAutoDismiss(false).build();

		picker.setSettings(pickerUISettingsProvince);
		// 默认选中位置 or 不选中
		if (selectedIndex == -1) {
			picker.show();
		} else {
			picker.show(selectedIndex);
		}
		picker.setItems(this, data);
		picker.setColorTextCenter(ResourceIds.color.textColorContentDark);
		picker.setColorTextNoCenter(ResourceIds.color.textColorSubLight);
		picker.setBackgroundColorPanel(ResourceIds.color.lineColor);
		picker.setLinesColor(ResourceIds.color.lineColor);
		// 设定居中是否能点击
		picker.setItemsClickables(false);
		// 是否需要点击后自动关闭
		picker.setAutoDismiss(false);
	}

	/**
	 * 读取上个界面的参数
	 */
	private void readIntentArgs() {
		Bundle extraBundle = getIntent().getExtras();
		// The activity finishes if the source is missing, or if the provinces, the province map or
		// the city map is null.
		if (extraBundle == null
				|| !extraBundle.containsKey("bottom_three_source")) {
			finish();
		} else {
			// 1.获取请求码
			requestCode = extraBundle.getInt("request_code");

			// 2.获取数据
			DicsCacheBean cache = (DicsCacheBean) extraBundle
					.getSerializable("bottom_three_source");

			if (cache != null) {
				this.provinceBeans = cache.getProvinceBeans();
				this.provinceMap = cache.getProvinceMap();
				this.cityMap = cache.getCityMap();
				if (provinceBeans == null || provinceMap == null || cityMap == null) {
					finish();
				}
			} else {
				finish();
			}

		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		initWindow();

		provincePicker = (PickerUI) findViewById(ResourceIds.id.picker_bottom_three_1);
		cityPicker = (PickerUI) findViewById(ResourceIds.id.picker_bottom_three_2);
		districtPicker = (PickerUI) findViewById(ResourceIds.id.picker_bottom_three_3);
		provincePicker.setOnClickItemPickerUIListener(new ThreeFirstItemClickListener(this));
		cityPicker.setOnClickItemPickerUIListener(new ThreeSecondItemClickListener(this));
		districtPicker.setOnClickItemPickerUIListener(new ThreeThirdItemClickListener(this));

		findViewById(ResourceIds.id.tv_bottom_three_cancel).setOnClickListener(new ThreeCancelClickListener(this));
		findViewById(ResourceIds.id.tv_bottom_three_confirm).setOnClickListener(
				new ThreeConfirmClickListener(this));
		// initData runs after the three pickers are looked up, because setupPicker works on them.
		initData();

	}

	/**
	 * 初始化弹出窗口参数
	 */
	private void initWindow() {
		// 设置弹窗的大小
		Window window = getWindow();
		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度适应屏幕宽
		windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度适应内容高
		windowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;// 水平居中
		window.setAttributes(windowLayoutParams);
		// 设置弹窗的位置, 底部
		window.setGravity(Gravity.BOTTOM);
		// 设置动画
		window.setWindowAnimations(ResourceIds.style.DialogBottomStyle);
	}

	/**
	 * The province list is sorted in place before its names are taken, so provinceIndex refers to
	 * sorted order.
	 */
	private void initData() {

		// 对省份列表排序
		Collections.sort(provinceBeans, new AddressNameComparator());
		// 1.转换地区数据(必需)
		provinceNames = toNames(provinceBeans);
		// 2.加载城市及区域内容
		loadCities();
		// 3.设置一级面板(地区)
		setupPicker(provincePicker, provinceNames, provinceIndex);
		// 4.设置二级面板(城市)
		setupPicker(cityPicker, cityNames, cityIndex);
		// 5.设置三级面板(区域)
		setupPicker(districtPicker, districtNames, districtIndex);
	}

	/**
	 * 加载城市内容<br />
	 * 1.根据选择的地区列表中的索引到一级字典中获取地区的地区代码<br />
	 * 2.根据城市地区码到二级字典中获取对应的城市数据<br />
	 * 3.对对应城市数据排序<br />
	 * 4.获取默认选中位置的城市的地区码<br />
	 * 5.根据地区码到三级字典中获取其下属区域数据<br />
	 * 6.对对应区域数据排序
	 */
	final void loadCities() {

		// 1.根据选中的地区索引获取地区代码
		selectedProvinceCode = provinceBeans.get(provinceIndex).getDicCode();

		// 2.根据地区代码到缓存中获取城市列表
		List<AddressBaseBean> cityBeans = provinceMap.get(selectedProvinceCode);

		// 3.对获取城市列表排序
		Collections.sort(cityBeans, new AddressNameComparator());

		// 4.转换成名称列表
		cityNames = toNames(cityBeans);

		// 5.获取当前城市内容
		if (cityIndex < cityBeans.size()) {
			// 5.1获取当前城市
			AddressBaseBean districtBean = cityBeans.get(cityIndex);
			// 5.2根据当前城市获取地区代码
			String cityCode = districtBean.getDicCode();
			// This branch runs only when cityIndex fits the current province's city list.
			// Otherwise selectedCityCode, districtBeans and districtNames keep their previous
			// values; for example, cityIndex 4 under a province with 3 cities. The city list was
			// sorted in place inside provinceMap, and loadDistricts later reads the same sorted
			// order.
			this.selectedCityCode = cityCode;
			// 5.3获取当前城市下的区域
			districtBeans = cityMap.get(cityCode);
			// 5.4对获取的区域排序
			Collections.sort(districtBeans, new AddressNameComparator());
			// Districts are sorted in place before their names are built, so districtIndex matches
			// the shown order.
			districtNames = toNames(districtBeans);
		}
	}

	/**
	 * 加载区域数据
	 */
	final void loadDistricts() {
		// 1.根据当前城市位置到缓存中获取对应城市代码
		String cityCode = provinceMap.get(selectedProvinceCode).get(cityIndex).getDicCode();
		// This step depends on loadCities having set selectedProvinceCode and sorted that
		// province's city list, so cityIndex addresses the order shown in cityPicker.
		this.selectedCityCode = cityCode;
		// 2.根据城市代码到缓存中获取对应区域列表
		districtBeans = cityMap.get(cityCode);
		// 3.对获取的区域排序
		Collections.sort(districtBeans, new AddressNameComparator());
		// This fetches the same list that was just sorted, so the names follow sorted order.
		districtNames = toNames(cityMap.get(cityCode));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.activity_bottom_three_picker);
		pageName = "三级地址等";
		// 点击弹窗外部是否销毁
		setFinishOnTouchOutside(true);
		// 1.获取上个界面传递过来的参数
		readIntentArgs();
		// readIntentArgs may have called finish(). Returning here keeps initViews from sorting or
		// indexing collections that are null.
		if (isFinishing()) {
			return;
		}
		// 2.初始化视图
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 设置退出动画
		overridePendingTransition(ResourceIds.anim.dialog_exit, 0);
	}
}
