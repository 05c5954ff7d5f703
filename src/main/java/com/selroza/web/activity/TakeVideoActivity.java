/*
 * Records a short video, using the front camera when the device has one and the back one
 * otherwise, and returns the output file path to the caller. A caller starts it through launch
 * with a code, which is shown on screen, and a request code. The surface callback opens the camera
 * and starts the preview. A tap on the action text then starts a MediaRecorder, a one-second
 * silence check and a five-second shrinking progress bar, and the path is returned when the bar
 * runs out. A failure to open the camera, start recording or hear any sound closes the screen with
 * result code 666 and a notice message.
 */
package com.selroza.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.core.camera.CameraHelper;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.web.ResourceIds;
import com.selroza.web.config.VideoConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 录制视频
 */
public class TakeVideoActivity extends BaseActivity {
	/**
	 * Code passed in under "check_video_code"; it is only displayed in the code text view.
	 */
	private String videoCode;

	/**
	 * Opened in surfaceCreated and released in surfaceDestroyed. The click handler checks it for
	 * null before starting a recording.
	 */
	private Camera camera;
	/**
	 * Set only once the preview is running, and given to the recorder in startRecorder as its
	 * preview surface.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * Set back to null by releaseRecorder, so calling that method twice does nothing the second
	 * time.
	 */
	private MediaRecorder mediaRecorder;

	private TextView actionText;
	private SurfaceView surfaceView;
	private RecordProgressTimer progressTimer;
	private CountDownTimer silenceCheckTimer;

	private View scheduleView;
	/**
	 * Read from the launch intent and used as the result code when recording succeeds.
	 */
	private int requestCode;
	/**
	 * Counts attempts within one startVideo call. When it is 1, startRecorder leaves out the frame
	 * rate and video size.
	 */
	private int retryCount;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
	/**
	 * Screen width in pixels, which is the progress bar's width at the start.
	 */
	private int progressWidth;

	private Camera.Parameters cameraParameters = null;
	private float zoomLevel = -1;
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When PatchProxy reports a replacement for this method id, the call goes to
		// accessDispatch and the body below is skipped. Every method in this class follows the
		// same pattern.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,5232, new Class[]{Bundle.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,5232, new Class[]{Bundle.class},void.class);
		}else {
			super.onCreate(savedInstanceState);

			Bundle bundle = getIntent().getExtras();
			// Without the code extra, the screen closes at once and sets no result.
			if (bundle != null && bundle.containsKey("check_video_code")) {
				videoCode = bundle.getString("check_video_code");
				requestCode = bundle.getInt("request_code");
				cameraId = CameraHelper.hasFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;

				setContentView(ResourceIds.layout.activity_take_video_new);
				this.pageName="录制视频界面";
				initView();
			} else {
				finish();
			}
		}

	}

	/**
	 * 初始化界面和计时器
	 */
	private void initView() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,5233, new Class[0],void.class)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,5233, new Class[0],void.class);
		}else {
			addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string.take_video),
					getResources().getDimension(ResourceIds.dimen.stock_title_bar_middle_font_size)));

			progressWidth = CameraHelper.getScreenWidth(this);

			TextView codeText = (TextView) findViewById(ResourceIds.id.tv_take_video_new_code);
			scheduleView = findViewById(ResourceIds.id.view_take_video_new_schedule);

			codeText.setText(videoCode);
			actionText = (TextView) findViewById(ResourceIds.id.tv_take_video_new_action);
			// Taps do nothing until surfaceCreated has opened the camera.
			actionText.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View view) {
					if (PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,5225, new Class[]{View.class},void.class)){
						PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,5225, new Class[]{View.class},void.class);
					}else if (camera != null) {

						startVideo();
					}
				}
			});

			surfaceView = (SurfaceView) findViewById(ResourceIds.id.sfv_take_video_new);
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceView.getHolder().setKeepScreenOn(true);
			surfaceView.getHolder().addCallback(new CameraSurfaceCallback());

			// Runs for 5000 ms and ticks about every millisecond. Only the silence check starts
			// it.
			progressTimer = new RecordProgressTimer(5000L, 1l);
			// 录制前一秒检测录音音量，音量一直为0则视为没有录音权限
			silenceCheckTimer = new CountDownTimer(1000, 100) {
				public static ChangeQuickRedirect changeQuickRedirect;

				int amplitudeSum = 0;
				int sampleCount;

				@Override
				public void onTick(long millisUntilFinished) {
					if (PatchProxy.isSupport(new Object[]{millisUntilFinished},this,changeQuickRedirect,false,5226, new Class[]{long.class},void.class)){
						PatchProxy.accessDispatch(new Object[]{millisUntilFinished},this,changeQuickRedirect,false,5226, new Class[]{long.class},void.class);
					}else if (sampleCount < 5) {
						mediaRecorder.getMaxAmplitude();
						sampleCount++;
					} else {
						amplitudeSum += mediaRecorder.getMaxAmplitude();
					}
				}

				@Override
				public void onFinish() {
					if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,5227, new Class[0],void.class)){
						PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,5227, new Class[0],void.class);
					}else {
						sampleCount = 0;
						// A sum of zero means no sound was captured, so the recorder and preview
						// are stopped and the screen closes with result 666.
						if (amplitudeSum == 0) {
							sampleCount = 0;
							releaseRecorder();
							if (camera != null) {
								camera.stopPreview();
							}
							goBackWithErrorMsg("录音不可用，请授予录音权限");
						} else {
							// Resets the sum for the next check, then hands over to the progress
							// bar.
							amplitudeSum = 0;
							progressTimer.start();
						}
					}

				}
			};
		}

	}

	/**
	 * 开始录制，失败时重试一次
	 */
	private void startVideo() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,5235, new Class[0],void.class)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,5235, new Class[0],void.class);
		}else {
			try {
				// Reset on every tap, so each tap gets exactly one retry.
				retryCount = 0;
				startRecorder();

			} catch (Exception exception) {
				retryCount++;
				if (retryCount == 1) {
					try {
						// startRecorder unlocked the camera for the recorder, so it is locked back
						// here before the new recorder unlocks it again.
						camera.lock();
						startRecorder();
					} catch (Exception exception1) {
						// A second failure frees the recorder and closes the screen with result
						// 666.
						exception1.printStackTrace();
						releaseRecorder();
						goBackWithErrorMsg("视频录制不可用");
					}
				}
			}
		}
	}

	/**
	 * 开启录像
	 */
	private void startRecorder() throws Exception {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,5236, new Class[0],void.class)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,5236, new Class[0],void.class);
		}else {
			// Blocks further taps while recording; only surfaceDestroyed makes the text clickable
			// again.
			actionText.setClickable(false);
			// Discards any recorder left over from an earlier attempt before a new one is built.
			releaseRecorder();

			mediaRecorder = new MediaRecorder();
			// The camera must be unlocked before MediaRecorder.setCamera can take it over.
			camera.unlock();
			mediaRecorder.setCamera(camera);

			// MediaRecorder requires this order: sources, then the output format, then size and
			// encoders, then prepare and start. Setters called out of that order throw.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			CamcorderProfile profile = null;
			profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// The first try uses 10 fps and the frame size of the high-quality camcorder profile.
			// The retry leaves both to the recorder's defaults.
			if (retryCount == 0) {
				mediaRecorder.setVideoFrameRate(10);
				mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
			}
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			mediaRecorder.setOutputFile(VideoConfig.VIDEO_PATH);

			mediaRecorder.prepare();
			mediaRecorder.start();

			// The silence check started here is what later starts the progress bar.
			silenceCheckTimer.start();
		}

	}

	/**
	 * 释放录像资源
	 */
	private void releaseRecorder() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,5237, new Class[0],void.class)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,5237, new Class[0],void.class);
		}else {
			if (mediaRecorder != null) {
				try {
					// stop throws when no usable data was recorded. The exception is swallowed so
					// that reset and release still run.
					mediaRecorder.stop();
				} catch (Exception exception) {
				}
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}

	}

	/**
	 * 返回上一页
	 */
	private void goBackWithErrorMsg(String notice) {
		if (PatchProxy.isSupport(new Object[]{notice},this,changeQuickRedirect,false,5238, new Class[]{String.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{notice},this,changeQuickRedirect,false,5238, new Class[]{String.class},void.class);
		}else {
			// Result code 666 marks failure, and the message travels under
			// "content_dialog_notice".
			Intent intent = new Intent();
			intent.putExtra("content_dialog_notice", notice);
			setResult(666, intent);

			finish();
		}
	}

	/**
	 * 启动
	 */
	public static void launch(Context activity, String code, int targetRequestCode) {
		if (PatchProxy.isSupport(new Object[]{activity,code,targetRequestCode},null,changeQuickRedirect,true,5239, new Class[]{Context.class,String.class,int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{activity,code,targetRequestCode},null,changeQuickRedirect,true,5239, new Class[]{Context.class,String.class,int.class},void.class);
		}else {
			Intent intent = new Intent(activity, TakeVideoActivity.class);
			intent.putExtra("check_video_code", code);
			intent.putExtra("request_code", targetRequestCode);
			// A request code of 0 means no result is expected. Any other value needs an Activity
			// context for the cast below.
			if (targetRequestCode == 0) {
				activity.startActivity(intent);
			} else {
				((Activity) activity).startActivityForResult(intent, targetRequestCode);
			}
		}

	}

	/**
	 * 录像进度条
	 */
	private class RecordProgressTimer extends CountDownTimer {
		public static ChangeQuickRedirect changeQuickRedirect;

		public RecordProgressTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (PatchProxy.isSupport(new Object[]{millisUntilFinished}, this,changeQuickRedirect,false,5228, new Class[]{long.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{millisUntilFinished},this,changeQuickRedirect,false,5228, new Class[]{long.class},void.class);
			}else {
				// max is 500, the 5000 ms run counted in units of 10 ms. For example, with
				// progressWidth 1080 and 2500 ms left: widening = (500 - 250) * 2.16 = 540, so the
				// bar is 540 px wide.
				int max = 1000 * 10 / 20;
				int widening = (int) ((max - (int) (millisUntilFinished / 10f)) * (progressWidth / (float) max));

				RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(progressWidth - widening,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				// The bar is right-aligned, so it shrinks toward the right edge as time passes.
				relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
				scheduleView.setLayoutParams(relativeParams);
			}

		}

		@Override
		public void onFinish() {
			if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,5229, new Class[0],void.class)){
				PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,5229, new Class[0],void.class);
			}else {
				// Runs when the 5000 ms are up: it stops recording and the preview, then empties
				// the bar.
				releaseRecorder();
				if (camera != null) {
					camera.stopPreview();
				}

				RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(0,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
				scheduleView.setLayoutParams(relativeParams);

				Intent intent = new Intent();
				intent.putExtra("video_check_path", VideoConfig.VIDEO_PATH);
				// The caller gets the file path under "video_check_path", with its own request
				// code as the result code.
				setResult(requestCode, intent);

				finish();
			}

		}
	}

	/**
	 * 视图创建和销毁
	 */
	private final class CameraSurfaceCallback implements SurfaceHolder.Callback {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (PatchProxy.isSupport(new Object[]{holder}, this,changeQuickRedirect,false,5230, new Class[]{SurfaceHolder.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{holder},this,changeQuickRedirect,false,5230, new Class[]{SurfaceHolder.class},void.class);
			}else {
				try {
					Camera.getNumberOfCameras();
					camera = Camera.open(cameraId);
					camera.setPreviewDisplay(holder);
					// Below Android O the preview is rotated 90 degrees; from O on, the
					// orientation is left unchanged.
					if (Build.VERSION.SDK_INT< Build.VERSION_CODES.O){
						camera.setDisplayOrientation(90);
					}
					camera.startPreview();
					camera.cancelAutoFocus();
					surfaceHolder = holder;
				} catch (Exception exception) {
					// Any failure while opening the camera or starting the preview closes the
					// screen with result 666.
					goBackWithErrorMsg("摄像头不可用，请授予摄像头权限");
				}
			}

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (PatchProxy.isSupport(new Object[]{holder}, this,changeQuickRedirect,false,5231, new Class[]{SurfaceHolder.class},void.class)){
				PatchProxy.accessDispatch(new Object[]{holder},this,changeQuickRedirect,false,5231, new Class[]{SurfaceHolder.class},void.class);
			}else {
				// Both timers are cancelled first so neither fires after the recorder or camera is
				// gone. The recorder is then freed before the camera it uses.
				silenceCheckTimer.cancel();
				progressTimer.cancel();
				releaseRecorder();
				// Re-enables the action text, which startRecorder disabled.
				actionText.setClickable(true);
				if (camera != null) {
					// The preview callback is cleared before the camera is released, and the field
					// is nulled so the click handler ignores taps.
					camera.setPreviewCallback(null);
					camera.release();
					camera = null;
				}
			}

		}
	}

}
