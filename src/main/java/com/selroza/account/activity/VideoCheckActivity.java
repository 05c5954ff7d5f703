/*
 * Runs the video verification step of an account application. onCreate sets the layout, reads the
 * bean and start step, and wires the title bar and buttons. initViews then loads the verification
 * data and either submits the info, when the bean or its pin is missing, or shows the recorded
 * state. openRecorder starts the FFmpeg recorder under request code 1001. When that recorder
 * reports no JNI support, onActivityResult falls back to TakeVideoActivity under the same code, so
 * both recorders return their path to one branch. Each task starter cancels its own unfinished
 * task before starting a new one.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.account.constant.FileConstants;
import com.selroza.account.task.AsyncRequestTask;
import com.selroza.account.task.UploadFileTask;
import com.selroza.account.task.VideoCheckInfoTask;
import com.selroza.account.util.CameraUtils;
import com.selroza.web.activity.FFmpegRecorderActivity;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.DownloadFileTask;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * 视频验证页面
 */
public class VideoCheckActivity extends BaseActivity {
	TextView noticeView;
	private TextView completedView;
	TextView recordView;
	ImageView thumbnailView;
	TextView nextStepView;
	String videoCode;
	private AsyncRequestTask submitTask;
	AccountApplyBean applyBean;
	LinearLayout successLayout;
	private boolean isInfoMissing = false;
	/**
	 * start always passes a step, so this default holds only when extras are missing.
	 */
	int startStep = 4;  // 跳转过来的步骤
	private VideoCheckInfoTask checkTask;
	private UploadFileTask uploadTask;
	private DownloadFileTask videoUploadTask;

	public VideoCheckActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 启动当前页面的方法
	 *
	 * @param context
	 * @param accountApplyBean 开户申请实体
	 * @param startStep        跳转过来的步骤
	 * @param requestCode      请求码
	 */
	public static void start(Context context, AccountApplyBean accountApplyBean, int startStep, int requestCode) {
		Intent intent = new Intent(context, VideoCheckActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("account_apply_bean", accountApplyBean);
		intent.putExtras(bundle);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("start_step", startStep);

		// 跳转到当前页面
		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 根据视频地址启动视频文件任务
	 *
	 * @param videoUrl 视频地址
	 */
	void uploadVideoFromUrl(String videoUrl) {
		// 去掉地址中的查询参数
		String cdnUrl = videoUrl.split("[?]")[0];
		if (videoUploadTask != null && videoUploadTask.getStatus() != AsyncTask.Status.FINISHED) {
			videoUploadTask.cancelTask(true);
		}
		// cdnUrl keeps the part before the first '?': "a/b.mp4?x=1" becomes "a/b.mp4", and a URL
		// without '?' is unchanged.
		videoUploadTask = new CheckVideoDownloadTask(this, this, true, cdnUrl, "video", "video_check.mp4");
		// This task is launched with startTask, while the other tasks here use execTask.
		videoUploadTask.startTask();
	}

	/**
	 * 初始化页面及控件
	 */
	private void initViews() {
		// The load task is started in both cases; which branch follows depends only on
		// isInfoMissing from onCreate.
		loadCheckTask();
		if (isInfoMissing) {
			submitVideoInfo();
		} else {
			showCompleted();
		}
	}

	private void initContentViews() {
		// 初始化TitleBar
		initTitleBar();

		noticeView = (TextView) findViewById(ResourceIds.Id.tv_video_check_notice);
		completedView = (TextView) findViewById(ResourceIds.Id.tv_video_completed);
		recordView = (TextView) findViewById(ResourceIds.Id.tv_video_check_record);
		recordView.setOnClickListener(new VideoRecordClickListener(this));
		thumbnailView = (ImageView) findViewById(ResourceIds.Id.iv_video_check_thumbnail);
		thumbnailView.setOnClickListener(new VideoThumbnailClickListener(this));
		nextStepView = (TextView) findViewById(ResourceIds.Id.tv_video_check_next_step);
		// 下一步
		nextStepView.setOnClickListener(new VideoNextStepClickListener(this));
		// Next step is disabled only when a bean exists without a backed-up video; a null bean
		// leaves it red and clickable.
		if (applyBean != null && StringUtils.isEmpty(applyBean.getVideoBak())) {
			nextStepView.setBackgroundResource(ResourceIds.Drawable.bt_gray_bg);
			nextStepView.setClickable(false);
		} else {
			nextStepView.setBackgroundResource(ResourceIds.Drawable.bt_red_bg);
			nextStepView.setClickable(true);
		}
		// 查看视频layout
		successLayout = (LinearLayout) findViewById(ResourceIds.Id.ll_video_check_success);
		successLayout.setOnClickListener(new VideoSuccessClickListener(this));
	}

	/**
	 * 播放视频
	 */
	final void playVideo() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Plays the local file at VIDEO_FILE_PATH, the same path TakeVideoActivity records to
			// and returns.
			Uri data = Uri.parse(FileConstants.VIDEO_FILE_PATH);
			intent.setDataAndType(data, "video/mp4");
			// When no app handles video/mp4 the exception is caught and a toast is shown.
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showToast(this, "回放开户视频失败");
		}
	}

	/**
	 * 开启自定义相机录制视频
	 */
	final void openRecorder() {
		// Recording needs a verification code; while videoCode is empty only a toast appears.
		if (!StringUtils.isEmpty(videoCode)) {
			try {
				if (CameraUtils.hasCamera()) {
					AnalyticsUtils.trackEvent(this, "occt_vdvRer_num");
					Intent intent = new Intent(this, FFmpegRecorderActivity.class);
					intent.putExtra("check_video_code", videoCode);
					intent.putExtra("request_code", 1001);
					startActivityForResult(intent, 1001);
				} else {
					ToastUtils.showToast(this, "该设备没有摄像头，请更换设备继续录制并开户。");
				}
			} catch (Exception e) {
			}
		} else {
			ToastUtils.showToast(this, "获取视频验证码失败。");
		}
	}

	/**
	 * 初始化TitleBar
	 */
	private void initTitleBar() {
		// 设置Title左侧的点击事件
		this.addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.Image.ic_common_back, new VideoCheckBackClickListener(this)));
		// 设置Title右侧的点击事件
		this.addTitleRight(new TitleBarTemplateImage(this, ResourceIds.Image.icon_help_center, new VideoCheckHelpClickListener(this)));
		// 设置Title的内容
		this.addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.Strings.radio_check), getResources().getDimension(ResourceIds.Dimen.stock_title_bar_middle_font_size)));
		showTitleBar();
	}

	/**
	 * 显示已完成视频验证的操作
	 */
	final void showCompleted() {
		// The recorded layout and thumbnail appear only when the bean already has a backed-up
		// video; otherwise the notice stays as laid out.
		if (applyBean != null && !StringUtils.isEmpty(applyBean.getVideoBak())) {
			// 显示已录制视频布局
			recordView.setVisibility(View.VISIBLE);
			completedView.setVisibility(View.VISIBLE);
			noticeView.setVisibility(View.GONE);
			successLayout.setVisibility(View.VISIBLE);
			// 异步加载视频的缩略图
			loadThumbnail();
		}
	}

	/**
	 * 异步加载视频的缩略图
	 */
	private void loadThumbnail() {
		// Plain execute runs on the serial executor, so this queues behind other tasks started the
		// same way.
		new VideoThumbnailTask(this).execute(new Void[0]);
	}

	/**
	 * 调用接口加载视频验证数据
	 */
	private void loadCheckTask() {
		if (checkTask != null && checkTask.getStatus() != AsyncTask.Status.FINISHED) {
			checkTask.cancelTask(true);
		}
		checkTask = new VideoCheckLoadTask(this, this, true);
		checkTask.execTask();
	}

	/**
	 * 提交个人信息
	 */
	private void submitVideoInfo() {
		// isInfoMissing is also true for a null bean, and the task reads phone and company id from
		// it, so this guard stops with a toast.
		if (applyBean == null) {
			ToastUtils.showToast(this, "参数信息不完整，请稍后再试");
			return;
		}
		if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
			submitTask.cancelTask(true);
		}
		submitTask = new VideoCheckSubmitTask(this, this, false, applyBean.getmTel(), applyBean.getCompanyId());
		submitTask.execTask();
	}

	/**
	 * 上传视频
	 *
	 * @param videoBytes
	 */
	void uploadVideo(byte[] videoBytes) {
		if (applyBean != null) {
			if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
				uploadTask.cancelTask(true);
			}
			// Sends the same videoCode that was handed to the recorder along with the bytes.
			uploadTask = new CheckVideoUploadTask(this, this, true, "3", applyBean.getmTel(), "mp4", videoCode, "video/mpeg4", applyBean.getCompanyId(), videoBytes);
			uploadTask.execTask();
		} else {
			ToastUtils.showToast(this, "参数信息不完整，请稍后再试");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1001 is handled, and a null data intent is ignored.
		if (data != null && requestCode == 1001) {
			Bundle extras = data.getExtras();
			String videoCheckPath = extras.getString("video_check_path");
			// An empty path counts as a failed recording; the two flags below pick the follow-up.
			if (StringUtils.isEmpty(videoCheckPath)) {
				if (data.getExtras().containsKey("is_support_ffmpeg_jni") && !data.getExtras().getBoolean("is_support_ffmpeg_jni")) {
					// Falls back to the MediaRecorder page with the same code 1001; its result
					// carries video_check_path, so it returns to the else branch below.
					TakeVideoActivity.start(this, videoCode, 1001);
				}
				// Checked separately from the fallback, so both can apply to one result.
				if (data.getExtras().containsKey("is_audio_permission_have") && !data.getExtras().getBoolean("is_audio_permission_have")) {
					ToastUtils.showToast(this, "创建录音失败，请授予音频权限");
				}
			} else {
				// The task gets the path and a one-element byte[][] holder; the thread pool keeps
				// it from queueing behind tasks started with plain execute.
				new RecordedVideoTask(this, new byte[1][1], videoCheckPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before extras are checked, so the views exist and setup continues even
		// when the page finishes for a missing bean.
		setContentView(ResourceIds.Layout.activity_video_check);
		pageName = "视频验证";
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("account_apply_bean")) {
			applyBean = (AccountApplyBean) extras.getSerializable("account_apply_bean");
			startStep = extras.getInt("start_step");
			if (applyBean == null || StringUtils.isEmpty(applyBean.getPin())) {
				isInfoMissing = true;
			}
		} else {
			finish();
		}
		// 初始化页面及控件
		initContentViews();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A start step below 4 reopens the deposit agreement page with the same bean and step
			// before this page closes.
			if (startStep < 4) {
				AnalyticsUtils.trackEvent(this, "occt_vdvTelRt_num");
				DepositAgreementActivity.startDeposit(VideoCheckActivity.this, applyBean, startStep, 0);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
