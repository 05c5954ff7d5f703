/*
 * Shows a bottom-sheet single-choice picker over a list of strings that arrives as the
 * Serializable "options_list", together with an initial selected index. onCreate reads the request
 * code, the options and the start position. initViews then sets up the window and the cancel and
 * confirm listeners, and shows the PickerUI at startPosition. bindPicker then loads the items and
 * colours and attaches the item listener. The cancel, confirm and item listeners each receive this
 * activity.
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
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUI;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUISettings;

import java.io.Serializable;
import java.util.List;

/**
 * 弹窗单选控件Activity
 * 
 * <ul>
 * 使用场景:
 * <li>1.银行卡</li>
 * <li>2.券商列表</li>
 * <li>3.行业</li>
 * </ul>
 * 
 * <ul>
 * API:
 * <li>1.{@link BottomSinglePickerActivity#start(Context, int, List)}</li>
 * <li>2.{@link BottomSinglePickerActivity#start(Context, int, List, int)}</li>
 * </ul>
 * 
 * @see BottomSinglePickerActivity#onCreate(Bundle)
 */
public class BottomSinglePickerActivity extends BaseActivity {

	List<String> options;

	/**
	 * A value of -1 shows the picker with no preselection; any other value is the row to
	 * preselect.
	 */
	int startPosition = 0;

	int requestCode = 0;

	private PickerUI picker;

	public BottomSinglePickerActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 启动弹窗, requestCode为0时不需要结果回调
	 * 
	 * @param context
	 * @param requestCode
	 *            结果回调标识
	 * @param pickerSource
	 *            选项数组
	 */
	public static void start(Context context, int requestCode, List<String> pickerSource) {
		start(context, requestCode, pickerSource, 0);
	}

	/**
	 * 启动弹窗, requestCode为0时不需要结果回调
	 * 
	 * @param context
	 * @param requestCode
	 *            结果回调标识
	 * @param pickerSource
	 *            选项数组
	 * @param selectedIndex
	 *            默认选中位置
	 */
	public static void start(Context context, int requestCode, List<String> pickerSource, int selectedIndex) {
		Intent intent = new Intent(context, BottomSinglePickerActivity.class);
		Bundle extraBundle = new Bundle();
		// The cast requires a serializable List implementation such as ArrayList; any other
		// implementation throws ClassCastException here.
		extraBundle.putSerializable("options_list", (Serializable) pickerSource);
		extraBundle.putInt("selected_option_index", selectedIndex);
		intent.putExtras(extraBundle);
		intent.putExtra("request_code", requestCode);

		// A requestCode of 0 starts the picker without a result callback; any other code needs an
		// Activity context.
		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		initWindow();
		findViewById(ResourceIds.id.tv_bottom_single_cancel).setOnClickListener(new SingleCancelClickListener(this));
		findViewById(ResourceIds.id.tv_bottom_single_confirm)
				.setOnClickListener(new SingleConfirmClickListener(this));
		picker = (PickerUI) findViewById(ResourceIds.id.picker_bottom_single);
		setupPicker();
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
	 * 显示单选框控件的选项
	 */
	private void setupPicker() {

		PickerUISettings pickerSettings = new PickerUISettings.Builder().withItems(options).withBackgroundColor(-1)
				.withAutoDismiss(false).build();

		// The settings must be applied before show, which uses the start position chosen in
		// onCreate.
		picker.setSettings(pickerSettings);

		// 设定默认选中位置 or 不设定
		if (startPosition == -1) {
			picker.show();
		} else {
			picker.show(startPosition);
		}
	}

	/**
	 * 绑定选项数据到单选框控件中
	 */
	private void bindPicker() {
		// This runs after setupPicker, so items, colours and the listener are applied to a picker
		// that is already shown.
		picker.setItems(this, options);
		picker.setColorTextCenter(ResourceIds.color.textColorContentDark);
		picker.setColorTextNoCenter(ResourceIds.color.textColorSubLight);
		picker.setBackgroundColorPanel(ResourceIds.color.lineColor);
		picker.setLinesColor(ResourceIds.color.lineColor);
		// 设定居中是否能点击
		picker.setItemsClickables(false);
		// 是否需要点击后自动关闭
		picker.setAutoDismiss(false);
		// 单选框控件监听
		picker.setOnClickItemPickerUIListener(new SingleItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.activity_bottom_single_picker);
		pageName = "单个选择银行卡，券商列表等";

		// 点击窗口外部是否销毁
		setFinishOnTouchOutside(true);
		// 1.获取从上个页面接受到的参数
		Bundle extraBundle = getIntent().getExtras();
		// finish() does not leave onCreate, so initViews and bindPicker still run after it.
		if (extraBundle == null || !extraBundle.containsKey("options_list")) {
			finish();
		} else {
			// 2.获取请求码
			requestCode = extraBundle.getInt("request_code");

			// 3.获取选项数组
			if (extraBundle.containsKey("options_list")) {
				this.options = (List<String>) extraBundle.getSerializable("options_list");
				if (options == null) {
					finish();
				}
			} else {
				finish();
			}

			// 4.获取picker起始位置默认值
			if (extraBundle.containsKey("picker_start_position")) {
				// start never sets this key. A selected_option_index of 0 or more overrides it
				// anyway.
				startPosition = extraBundle.getInt("picker_start_position");
			}
			// 5.获取选中的位置默认值
			int selectedIndex = extraBundle.getInt("selected_option_index");
			// getInt returns 0 for a missing key, so start(ctx, code, list) preselects row 0. Only
			// a negative index keeps the earlier start position.
			if (selectedIndex > -1) {
				startPosition = selectedIndex;
			}
		}

		// 6.初始化视图
		initViews();
		// 7.绑定选项数据到单选框控件中
		bindPicker();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 设置退出动画
		overridePendingTransition(ResourceIds.anim.dialog_exit, 0);
	}
}
