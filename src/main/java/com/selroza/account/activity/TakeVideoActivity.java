/*
 * Records a short video with the front camera, or the back camera when there is no front one,
 * while showing a verification code, then returns the file path to the caller. onCreate reads the
 * code and request code and builds the views. The surface callback opens the camera and starts
 * preview when the surface appears, and releases everything when it goes away. A click starts the
 * MediaRecorder and then the one-second progressTimer, whose finish starts the five-second
 * RecordCountDownTimer; its ticks widen the progress bar and its finish stops recording and sets
 * the result. camera, surfaceHolder and mediaRecorder are shared by all these callbacks.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.account.constant.FileConstants;
import com.selroza.account.util.CameraUtils;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.ToastUtils;

import java.io.IOException;

public class TakeVideoActivity extends BaseActivity {
	private TextView recordButton;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	Camera camera;
	MediaRecorder mediaRecorder;
	RecordCountDownTimer countDownTimer;
	private CountDownTimer progressTimer;
	private View progressView;
	private int failCount;
	private Camera.Parameters cameraParams = null;
	private float previewRatio = -1.0f;
	/**
	 * onTick divides this by 10 to get its 500-step scale for the progress bar.
	 */
	private final static int DURATION = 5000; // 毫秒
	
	/**
	 * Only a default; onCreate replaces it with front or back depending on what the device has.
	 */
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
	private String videoCode;
	/**
	 * Filled from the "request_code" extra and later passed to setResult, so the caller gets its
	 * own request code back as the result code (1001 when VideoCheckActivity starts this page).
	 */
	private int resultCode;

	public TakeVideoActivity() {
		// Boolean.FALSE unboxes to false, so the print never runs; the statement only holds a
		// reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * A request code of 0 uses startActivity, so no result comes back; any other value needs
	 * context to be an Activity because of the cast.
	 */
	public static void start(Context context, String checkCode, int requestCode) {
		Intent intent = new Intent(context, TakeVideoActivity.class);
		intent.putExtra("check_video_code", checkCode);
		intent.putExtra("request_code", requestCode);
		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	private void initViews() {
		TextView codeText = (TextView) findViewById(ResourceIds.Id.tv_take_video_new_code);
		progressView = findViewById(ResourceIds.Id.view_take_video_new_schedule);
		codeText.setText(videoCode);
		recordButton = (TextView) findViewById(ResourceIds.Id.tv_take_video_new_action);
		surfaceView = (SurfaceView) findViewById(ResourceIds.Id.sfv_take_video_new);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		// The camera only exists between surfaceCreated and surfaceDestroyed, so recording works
		// only in that window.
		surfaceView.getHolder().addCallback(new PreviewSurfaceCallback());
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecording();
			}
		});
		// A 1 ms interval makes onTick fire as often as the main thread allows, so the bar grows
		// smoothly.
		countDownTimer = new RecordCountDownTimer(DURATION, 1);
		// One-second lead-in started after the recorder; only its onFinish does work, starting the
		// five-second countdown, so a recording lasts about six seconds.
		progressTimer = new CountDownTimer(1000L, 100L) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				countDownTimer.start();
			}
		};
	}

	/**
	 * failCount is reset on every click, so each click gets exactly one retry. The retry runs with
	 * failCount 1, so it skips the forced frame rate and size. A second failure frees the button and
	 * asks for another try.
	 */
	final void startRecording() {
		try {
			failCount = 0;
			startRecorder();
		} catch (Exception e) {
			failCount++;
			if (failCount == 1) {
				try {
					// start again
					camera.lock();
					startRecorder();
				} catch (Exception e1) {
					e1.printStackTrace();
					recordButton.setClickable(true);
					ToastUtils.showToast(TakeVideoActivity.this, "录制失败，请重试");
				}
			}
		}
	}

	private void startRecorder() throws IOException {
		// Stays disabled for the whole recording; only a failed retry or surfaceDestroyed
		// re-enables it.
		recordButton.setClickable(false);
		// Frees any recorder left by a failed first attempt before a new one is built.
		releaseRecorder();
		mediaRecorder = new MediaRecorder();
		// MediaRecorder.setCamera needs the camera unlocked first.
		camera.unlock();
		mediaRecorder.setCamera(camera);
		// MediaRecorder needs its sources set before the output format, and the format before
		// encoders, size and frame rate; another order makes it throw IllegalStateException.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// Only this profile's frame width and height are used.
		CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		// 第一次尝试时才设置帧率和尺寸
		if (failCount == 0) {
			mediaRecorder.setVideoFrameRate(10);
			mediaRecorder.setVideoSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
		}
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// surfaceHolder is set in surfaceCreated only after the preview has started.
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		mediaRecorder.setOutputFile(FileConstants.VIDEO_FILE_PATH); // 设置录像文件
		mediaRecorder.prepare();
		mediaRecorder.start();
		// Reached only if every earlier step succeeded, so a failed attempt never starts the
		// timers.
		progressTimer.start();
	}

	final void releaseRecorder() {
		if (mediaRecorder != null) {
			try {
				// stop throws when the recorder never started or recorded no data; the exception
				// is ignored so reset and release still free the recorder.
				mediaRecorder.stop();
			} catch (Exception e1) {
			}
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	class RecordCountDownTimer extends CountDownTimer {
		public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onFinish() {
			// Stopping finalizes the MP4 at VIDEO_FILE_PATH before its path is returned.
			releaseRecorder();
			if (camera != null) {
				camera.stopPreview();
			}
			Intent intent = new Intent();
			intent.putExtra("video_check_path", FileConstants.VIDEO_FILE_PATH);
			// When the page was started with request code 0 there is no caller waiting, so this
			// result goes nowhere.
			setResult(resultCode, intent);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Maps the time left onto 500 steps of 10 ms. Example: with 2000 ms left, residue is
			// 200 and currentSchedule 300; on a 1080-pixel screen percent is 2.16, so the bar is
			// 648 pixels wide.
			int residue = (int) (millisUntilFinished / 10f);
			int unit = DURATION / 10;
			int currentSchedule = unit - residue;
			int parentWidth = CameraUtils.getScreenWidth(TakeVideoActivity.this);
			float percent = parentWidth / (float) unit;
			int width = (int) (percent * currentSchedule);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
			progressView.setLayoutParams(params);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without the code extra the page finishes and returns before any layout or camera setup.
		if (extras != null && extras.containsKey("check_video_code")) {
			videoCode = extras.getString("check_video_code");
			resultCode = extras.getInt("request_code");
			cameraId = CameraUtils.hasFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		} else {
			finish();
			return;
		}
		setContentView(ResourceIds.Layout.activity_take_video_new);
		pageName = "录制视频界面";
		initViews();
	}

	private final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
		private PreviewSurfaceCallback() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				Camera.getNumberOfCameras();
				camera = Camera.open(cameraId);
				camera.setPreviewDisplay(holder);
				// Rotates only the preview to portrait.
				camera.setDisplayOrientation(90);
				camera.startPreview();
				camera.cancelAutoFocus();
				surfaceHolder = holder;
			} catch (Exception e) {
				// Any failure while opening or previewing closes the page, with a toast asking for
				// camera permission.
				finish();
				ToastUtils.showToast(TakeVideoActivity.this, "摄像头不可用，请授予摄像头权限");
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Cancelling both timers keeps RecordCountDownTimer.onFinish from running after the
			// camera is gone, so an interrupted recording returns no result.
			progressTimer.cancel();
			countDownTimer.cancel();
			releaseRecorder();
			recordButton.setClickable(true);
			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.release();
				// Cleared so later callbacks such as RecordCountDownTimer.onFinish skip the
				// released camera.
				camera = null;
			}
		}
	}
}
