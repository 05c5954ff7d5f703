/*
 * Collects the front and back ID card images for an account application and checks them through
 * background tasks. start packs the application bean, request code and start step. onCreate reads
 * them and flags the info as missing when the bean or its pin is absent. It then builds the title
 * bar and click listeners, and showImages either submits the info or displays the stored images.
 * onActivityResult routes returning screens by request code, and each task starter cancels its own
 * unfinished task before launching a new one.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.account.task.AsyncRequestTask;
import com.selroza.account.task.IdCardCheckTask;
import com.selroza.account.task.UploadFileTask;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.utils.image.ImageUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * 上传身份证信息页面
 */
public class UploadIDCardActivity extends BaseActivity {
	ImageView frontImageView;
	ImageView backImageView;
	AccountApplyBean applyBean;
	private AsyncRequestTask submitTask;
	private boolean isInfoMissing = false;
	int takePhotoRequestCode;                    // 拍照的请求code 区分拍摄的是正面还是反面
	int startStep = 1;                            // 跳转过来的步骤
	private UploadFileTask frontUploadTask;
	private IdCardCheckTask backUploadTask;

	public UploadIDCardActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 启动当前页面的方法
	 *
	 * @param context         上下文
	 * @param accountApplyBean 开户申请实体
	 * @param startStep       跳转过来的步骤
	 * @param requestCode     请求码
	 */
	public static void start(Context context, AccountApplyBean accountApplyBean, int startStep, int requestCode) {
		Intent intent = new Intent(context, UploadIDCardActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("account_apply_bean", accountApplyBean);
		intent.putExtras(bundle);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("start_step", startStep);
		// 跳转到当前页面
		if (requestCode == 0) {
			// With request code 0 no result comes back; any other value needs context to be an
			// Activity.
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 直接提交身份证照片数据
	 *
	 * @param idCardPath
	 * @param frontImagePath
	 */
	void uploadIdCardImage(String idCardPath, byte[] frontImagePath) {
		// Only an unfinished task is cancelled; a finished one is simply replaced, so this field
		// tracks at most one front upload.
		if (frontUploadTask != null && frontUploadTask.getStatus() != AsyncTask.Status.FINISHED) {
			frontUploadTask.cancelTask(true);
		}
		// Phone number and company id are read from applyBean, so this needs a non-null bean; the
		// byte array goes in as the last argument.
		frontUploadTask = new IdCardImageUploadTask(this, this, true, idCardPath, applyBean.getmTel(), "jpg", "0", "image/jpeg", applyBean.getCompanyId(), frontImagePath);
		frontUploadTask.execTask();
	}

	/**
	 * 调用接口检查身份证照片
	 *
	 * @param needCountDown 倒计时
	 */
	void checkIdCard(final boolean needCountDown, boolean first) {
		// The check task is kept in backUploadTask; a still-running one is cancelled before the
		// new one starts with the given first and needCountDown flags.
		if (backUploadTask != null && backUploadTask.getStatus() != AsyncTask.Status.FINISHED) {
			backUploadTask.cancelTask(true);
		}
		backUploadTask = new UploadIdCardCheckTask(this, this, first, needCountDown);
		backUploadTask.execTask();
	}

	private void initViews() {
		// 初始化TitleBar
		initTitleBar();

		// 查看身份证正面图片按钮
		frontImageView = (ImageView) findViewById(ResourceIds.Id.iv_id_card_front);
		frontImageView.setOnClickListener(new FrontIdCardClickListener(this));
		// 查看身份证背面图片按钮
		backImageView = (ImageView) findViewById(ResourceIds.Id.iv_id_card_back);
		backImageView.setOnClickListener(new BackIdCardClickListener(this));
		// 如何上传有效的身份证照片TextView
		findViewById(ResourceIds.Id.tv_id_card_require).setOnClickListener(new IdCardRequireClickListener(this));
		// 下一步
		findViewById(ResourceIds.Id.tv_id_card_next_step).setOnClickListener(new IdCardNextStepClickListener(this));
	}

	/**
	 * 初始化TitleBar
	 */
	private void initTitleBar() {
		// 设置Title左侧的点击事件
		this.addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.Image.ic_common_back, new UploadIdCardBackClickListener(this)));
		// 设置Title右侧的点击事件
		this.addTitleRight(new TitleBarTemplateImage(this, ResourceIds.Image.icon_help_center, new UploadIdCardHelpClickListener(this)));
		// 设置Title的内容
		this.addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.Strings.upload_ID_card), getResources().getDimension(ResourceIds.Dimen.stock_title_bar_middle_font_size)));
		showTitleBar();
	}

	/**
	 * 显示身份证照片信息
	 */
	private void showImages() {
		// Missing info takes priority: the stored images are not displayed and submitInfo runs
		// instead. With a null bean neither branch runs.
		if (isInfoMissing && applyBean != null) {
			submitInfo();
		} else if (applyBean != null) {
			// 显示身份证正面图片
			ImageUtils.displayImage(applyBean.getIdImg1Bak(), frontImageView);
			// 显示身份证背面图片
			ImageUtils.displayImage(applyBean.getIdImg2Bak(), backImageView);
		}
	}

	/**
	 * 提交个人信息
	 */
	private void submitInfo() {
		if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
			submitTask.cancelTask(true);
		}
		submitTask = new UploadIdCardInfoTask(this, this, false, applyBean.getmTel(), applyBean.getCompanyId());
		submitTask.execTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent leaves the page unchanged for every request code.
		if (data != null) {
			final Bundle extras = data.getExtras();

			if (requestCode == 1001 || requestCode == 1002) {
				// 照片来源：拍照
				new TakePhotoResultTask(this, requestCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			} else if (requestCode == 1003) {
				// 从选择图片来源弹窗回调
				int picSource = extras.getInt("pic_source");
				if (picSource == 0) {
					// 相机
					Intent intent = new Intent(this, TakePhotoActivity.class);
					intent.putExtra("request_code", takePhotoRequestCode);
					// takePhotoRequestCode serves as both the extra and the request code, so the
					// photo returns under the same code that marked front or back.
					startActivityForResult(intent, takePhotoRequestCode);
				} else if (picSource == 1) {
					// 相册
					try {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Album picks come back under 1004, handled by the last branch.
						startActivityForResult(intent, 1004);
					} catch (Exception e) {
						// Covers a device with no app that answers ACTION_PICK.
						ToastUtils.showToast(this, "跳转系统相册失败");
					}
				}
			} else if (requestCode == 1004) {
				// 处理系统相册
				new AlbumPhotoResultTask(this, data).execute(new Void[0]);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取页面数据
		Bundle extras = getIntent().getExtras();
		// Without the bean extra the page finishes, yet layout and views are still built;
		// applyBean stays null so showImages shows nothing.
		if (extras != null && extras.containsKey("account_apply_bean")) {
			applyBean = (AccountApplyBean) extras.getSerializable("account_apply_bean");
			startStep = extras.getInt("start_step");
			// An empty pin also marks the info as missing, so showImages submits instead of
			// displaying.
			if (applyBean == null || StringUtils.isEmpty(applyBean.getPin())) {
				isInfoMissing = true;
			}
		} else {
			finish();
		}

		// 加载页面布局
		setContentView(ResourceIds.Layout.activity_upload_id_card);
		pageName = "上传身份证";
		// 初始化各个控件
		initViews();
		showImages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A start step below 1 sends the user back to department selection with the same bean
			// before this page closes.
			if (startStep < 1) {
				AnalyticsUtils.trackEvent(this,"occt_iddRt_num");
				SelectDepartmentActivity.launch(UploadIDCardActivity.this, applyBean, 0);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
