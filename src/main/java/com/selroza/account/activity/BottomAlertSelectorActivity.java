/*
 * Shows a bottom-anchored, dialog-like activity with camera, gallery and cancel choices, each
 * handled by its own listener class that receives this activity. Either start overload launches
 * it, and the second one also passes the "is_us_open_account" flag. onCreate copies the request
 * code and the flag into fields and then builds the views. initWindow sizes the window to full
 * width and content height, makes its background transparent, pins it to the bottom and sets its
 * animation style; touching outside the window finishes it.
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

/**
 * 底部弹窗(摄像头/调用相册)Activity
 * 
 * @see BottomAlertSelectorActivity#start(Context, int)
 */
public class BottomAlertSelectorActivity extends BaseActivity {

	/**
	 * Holds the launcher's request code; it stays 0 when the extras lack "request_code".
	 */
	int requestCode;
	
	/**
	 * Bundle.getBoolean yields false when the activity was launched through the overload that has
	 * no flag.
	 */
	boolean isUsOpenAccount = false;

	public BottomAlertSelectorActivity() {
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
	 */
	public static void start(Context context, int requestCode) {
		// A requestCode of 0 means no result is expected. Any other value requires context to be
		// an Activity because of the cast.
		Intent intent = new Intent(context, BottomAlertSelectorActivity.class);
		intent.putExtra("request_code", requestCode);

		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * 启动弹窗, requestCode为0时不需要结果回调
	 * 
	 * @param context
	 * @param isUsOpenAccount
	 *            是否美股开户
	 * @param requestCode
	 *            结果回调标识
	 */
	public static void start(Context context, boolean isUsOpenAccount, int requestCode) {
		Intent intent = new Intent(context, BottomAlertSelectorActivity.class);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("is_us_open_account", isUsOpenAccount);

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
		// 调用摄像头
		findViewById(ResourceIds.id.tv_bottom_alert_selector_camera).setOnClickListener(
				new PickCameraClickListener(this));
		// 调用相册
		findViewById(ResourceIds.id.tv_bottom_alert_selector_gallery).setOnClickListener(
				new PickGalleryClickListener(this));
		// 取消
		findViewById(ResourceIds.id.tv_bottom_alert_selector_cancel).setOnClickListener(
				new PickCancelClickListener(this));
	}

	/**
	 * 初始化弹出窗口参数
	 */
	private void initWindow() {
		// 设置弹窗的大小
		Window window = getWindow();
		// The width and height are applied through the attributes first, and then the gravity is
		// moved to the bottom.
		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度适应屏幕宽
		windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度适应内容高
		windowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;// 水平居中
		window.setAttributes(windowLayoutParams);
		// 设置弹窗的背景透明
		window.setBackgroundDrawableResource(ResourceIds.color.transparent);
		// 设置弹窗的位置, 底部
		window.setGravity(Gravity.BOTTOM);
		// 设置动画
		window.setWindowAnimations(ResourceIds.style.DialogBottomStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.activity_bottom_alert_selector);
		pageName = "底部弹窗";
		// 点击弹窗外部是否销毁
		setFinishOnTouchOutside(true);
		// 1.取出跳转页面的数据
		Bundle extraBundle = getIntent().getExtras();
		// Both values are read only when "request_code" is present; otherwise both fields keep
		// their defaults.
		if (extraBundle != null && extraBundle.containsKey("request_code")) {
			requestCode = extraBundle.getInt("request_code");
			isUsOpenAccount = extraBundle.getBoolean("is_us_open_account");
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
