/*
 * Checks the mobile number reserved for a broker with an SMS code. initData reads broker_id from
 * the intent and finishes the screen if it is absent or empty; otherwise it looks up the stored
 * mobile and seeds mobile and originalMobile with it. initViews shows that number masked and wires
 * the watchers and click listeners. submitMobile validates the typed number and calls
 * requestMsgCode, and sendCodeIfMobileUnchanged verifies the code only while mobile still equals
 * originalMobile. Both request methods cancel an unfinished earlier task before starting a new
 * one.
 */
package com.selroza.account.activity.usstock;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.usbean.USCheckMsgCodeBean;
import com.selroza.account.data.BrokerMobileLookup;
import com.selroza.account.net.task.USCheckMsgCodeTask;
import com.selroza.account.net.task.USSendMsgCodeTask;
import com.selroza.account.util.MaskedMobileUtils;
import com.selroza.account.view.CountDownTimerBase;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * 美股开户验证预留手机号
 */
public class USCheckTelActivity extends BaseActivity {

	CountDownTimerBase countDownTimer;
	/**
	 * submitMobile does nothing while this is false, so clearing it blocks repeated send requests.
	 */
	boolean enabled = true; // 当前是否允许点击获取验证码
	boolean hasSentCode = false;
	EditText msgCodeEdit; // 验证码输入框
	EditText mobileEdit;
	TextView wrongNoticeView; // 预留手机号错误提示
	ImageView codeRightIcon; // 验证码正确标识

	TextView sendCodeView; // 发送验证码按钮
	/**
	 * submitMobile overwrites this with the number actually sent; originalMobile keeps the
	 * looked-up value for the comparison in sendCodeIfMobileUnchanged.
	 */
	String mobile; // 当前显示的手机号
	private String savedMobile; // 保存的预留手机号
	/**
	 * Holds the masked form shown in the edit box; it stays null when the saved number is not 11
	 * characters long.
	 */
	private StringBuilder maskedMobile;
	String originalMobile; // 最初的预留手机号
	String token;
	USCheckMsgCodeBean.DataBean dataBean;
	// data
	String brokerId, brokerName;

	/**
	 * Task for validation mobile and msg code
	 */
	private USCheckMsgCodeTask verifyTask;
	/**
	 * Task for send msg code
	 */
	private USSendMsgCodeTask sendMsgTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.activity_us_check_tel);
		pageName = "美股开户验证手机号";

		initData();

		initViews();
	}

	// 初始化数据
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("broker_id")) {
			brokerId = bundle.getString("broker_id");
			brokerName = bundle.getString("broker_name");
			if(StringUtils.isEmpty(brokerId)) {
				finish();
			} else {
				// The init runnable is posted to the application handler, so it runs later rather
				// than inline inside initData.
				AppApplication.getInstance().handler.post(new CheckTelInitRunnable(this));
				savedMobile = BrokerMobileLookup.getMobile(brokerId);
				// A missing saved number becomes "" so that the length checks and the equals
				// comparison later work on a non-null string.
				if (StringUtils.isEmpty(savedMobile)) {
					savedMobile = "";
				}
				mobile = savedMobile;
				originalMobile = savedMobile;
			}
		} else {
			finish();
		}
	}
	// 初始化界面：view
	private void initViews() {
		initTitleBar();
		initCountDownTimer();

		codeRightIcon = (ImageView) findViewById(ResourceIds.id.iv_us_check_tel_code_right);
		wrongNoticeView = (TextView) findViewById(ResourceIds.id.tv_us_check_tel_wrong_notice);

		mobileEdit = (EditText) findViewById(ResourceIds.id.et_us_check_tel_mobile);
		// Only 11-character numbers are masked: the first three characters, four stars, then
		// everything from index 7. For example, 12345678901 becomes 123****8901.
		if (!StringUtils.isEmpty(savedMobile) && savedMobile.length() == 11) {
			maskedMobile = new StringBuilder(savedMobile.substring(0, 3));
			maskedMobile.append("****");
			maskedMobile.append(savedMobile.substring(7, savedMobile.length()));
			mobileEdit.setText(maskedMobile);
		}
		mobileEdit.addTextChangedListener(createMobileWatcher());

		msgCodeEdit = (EditText) findViewById(ResourceIds.id.et_us_check_tel_msg_code);
		msgCodeEdit.addTextChangedListener(createMsgCodeWatcher());

		sendCodeView = (TextView) findViewById(ResourceIds.id.tv_us_check_tel_send_code);
		sendCodeView.setOnClickListener(new SendCodeClickListener(this));

		findViewById(ResourceIds.id.tv_us_check_tel_msg_help).setOnClickListener(
				new MsgHelpClickListener(this));

		findViewById(ResourceIds.id.tv_us_check_tel_next_step).setOnClickListener(
				new NextStepClickListener(USCheckTelActivity.this));

	}

	private void initCountDownTimer() {
		// A 60 000 ms countdown that ticks every 1 000 ms, which is 60 ticks.
		countDownTimer = new CheckTelCountDownTimer(this, 60 * 1000L, 1000L);
	}

	private void initTitleBar() {
		addTitleMiddle(new TitleBarTemplateText(USCheckTelActivity.this,
				getResources().getString(ResourceIds.string.check_tel_num),
				getResources().getDimension(
						ResourceIds.dimen.stock_title_bar_middle_font_size)));
		addTitleLeft(new TitleBarTemplateImage(USCheckTelActivity.this,
				ResourceIds.mipmap.ic_common_back,
				new CheckTelBackClickListener(this)));
	}

	/**
	 * 提交预留手机号
	 */
	final void submitMobile() {
		com.selroza.frame.utils.AnalyticsUtils.trackEvent(this, "usocct_vephCode_num");
		if (enabled) {
			mobile = mobileEdit.getText().toString().trim();
			// A masked entry is still 11 characters, because four stars replace four digits, so
			// both typed and masked input must pass this length check.
			if (mobile.length() == 11) {
				if (mobile.contains("*")) {
					// Starred input is accepted only if it still matches the mask that was shown.
					// A partly edited mask gets the same toast as a wrong length.
					if (MaskedMobileUtils.matchesMask(mobile, maskedMobile)) {
						// 已加*，且为显示的状态，则将掩码手机号置为真实手机号
						mobile = savedMobile;
						requestMsgCode();
					} else {
						ToastUtils.showToast(this, getResources().getString(ResourceIds.string.input_correct_tel_num_please));
					}
				} else {
					requestMsgCode();
				}
			} else {
				ToastUtils.showToast(this, getResources().getString(ResourceIds.string.input_correct_tel_num_please));
			}
		}
	}

	private TextWatcher createMsgCodeWatcher() {
		return new MsgCodeTextWatcher(this);
	}

	private TextWatcher createMobileWatcher() {
		return new MobileTextWatcher(this);
	}

	/**
	 * 发送验证码
	 */
	void requestMsgCode() {
		// Cancelling an unfinished earlier send keeps one send request in flight at a time.
		if (sendMsgTask != null && sendMsgTask.getStatus() != AsyncTask.Status.FINISHED) {
			sendMsgTask.cancelTask(true);
		}

		sendMsgTask = new CheckTelSendCodeTask(USCheckTelActivity.this, this, brokerId, mobile, 1);
		sendMsgTask.startTask();
	}

	private void requestVerifyCode() {
		if (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.FINISHED) {
			verifyTask.cancelTask(true);
		}
		verifyTask = new CheckTelVerifyCodeTask(USCheckTelActivity.this, this, brokerId, mobile, 1, token);
		verifyTask.startTask();
	}

	/**
	 * Only when the local mobile number is the mobile number the msg code was sent to do we verify the msg code
	 */
	final void sendCodeIfMobileUnchanged() {
		// mobile holds the number last submitted. If the user sent a code to a different number,
		// verification is refused here instead of checking the code against the wrong number.
		if (originalMobile.equals(mobile)) {
			requestVerifyCode();
		} else {
			ToastUtils.showToast(this, "当前手机号与获取验证码手机号不一致");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back logs an analytics event and finishes the screen, but the key still falls through to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AnalyticsUtils.trackEvent(this, "usocct_vephRt_num");
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
