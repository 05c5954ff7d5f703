/*
 * Verifies the user's phone with an SMS code before moving on to the securities login screen. The
 * phone field starts with a masked copy of the stored user phone. Two TextWatchers copy the field
 * text into phone and verifyCode and re-check whether the next button is enabled. A successful
 * SendCodeTask records sentPhone and starts a one-second countdown on the main Handler. Submission
 * needs a valid phone equal to sentPhone and a six-character code; SubmitVerifyTask's success
 * opens SecuritiesLoginActivity with the extras given to launch, and that screen's result code is
 * passed back through finishWithResultCode.
 */
package com.selroza.trade.hs.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.config.ConfigHelper;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.AccountMaskUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.login.b.SendCodeTask;
import com.selroza.trade.hs.login.b.SubmitVerifyTask;

import java.util.HashMap;

/**
 * 券商验证界面
 *
 */
public class BrokerageVerifyActivity extends TradeBaseActivity implements
        View.OnClickListener {

	private EditText phoneInput;
	private EditText verifyInput;
	private TextView sendCodeText;
	private Button nextButton;

	private String phone = "";
	private String verifyCode = "";
	/**
	 * Phone for which the last code request returned a non-null response; it stays empty until
	 * then, and submission is refused while phone differs from it, so changing the number after
	 * sending needs a new code.
	 */
	private String sentPhone = "";

	private boolean phoneEdited = false;

	// 短信发送倒计时
	private int countdown = 60;
	Handler handler = new Handler();

	/**
	 * Reposts itself every 1000 ms while countdown is 0 or more; the first run is posted at once
	 * by startCountdown.
	 */
	Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdown--;
			if (countdown < 0) {
				// Undoes the setEnabled(false) from startCountdown, whose view is this send-code
				// text, so a new code can be requested.
				sendCodeText.setEnabled(true);
				sendCodeText
						.setText(AppResources.TradeStrings.verify_code_get);
				sendCodeText
						.setBackgroundResource(AppResources.BackgroundRes.comm_border_blue_selector);
				sendCodeText
						.setTextColor(getResources()
								.getColor(
										AppResources.TradeColors.common_color_pool_blue));
				// Not reposting ends the loop; removeCallbacks also clears any pending post of
				// this runnable.
				handler.removeCallbacks(this);
			} else {
				sendCodeText.setText(Html.fromHtml(getString(
						AppResources.TradeStrings.verify_code_time, countdown)));
				sendCodeText.setBackgroundDrawable(null);
				sendCodeText
						.setTextColor(getResources()
								.getColor(
										AppResources.TradeColors.common_color_hint));
				handler.postDelayed(this, 1000);
			}
		}
	};

	private SendCodeTask sendCodeTask;
	private SubmitVerifyTask submitTask;

	/**
	 * A requestCode of 0 starts the screen without expecting a result, and any other value uses
	 * startActivityForResult; the extras are read back on successful submission and forwarded to
	 * SecuritiesLoginActivity.
	 */
	public static void launch(Activity activity, String stockName,
			String account, String companyId, String brokerPhone,
			int requestCode) {
		Intent intent = new Intent(activity, BrokerageVerifyActivity.class);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("stockName", stockName);
		intent.putExtra("account", account);
		intent.putExtra("companyId", companyId);
		intent.putExtra("brokerPhone", brokerPhone);
		if (requestCode == 0) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_brokerage_verify);
		pageName = "\u5238\u5546\u767b\u5f55\u9a8c\u83b7\u5f97\u8bc1\u7801";
		initViews();
		// Must run after initViews: the fields are bound there, and the masked phone text
		// is set before the watchers exist. Attaching the watchers first would overwrite phone
		// with the masked text.
		initListeners();
		phoneInput.requestFocus();
		KeyboardUtils.showSoftInput(phoneInput);
	}

	private void initViews() {
		addTitleLeft(new TitleBarTemplateImage(this,
				AppResources.DrawableRes.ic_common_back,
				new TitleBarTemplateImage.ImageClickListener() {
					@Override
					public void onClick2(View view) {
						exit();
					}
				}));

		addTitleMiddle(new TitleBarTemplateText(this, "验证手机号", getResources()
				.getDimension(
						AppResources.DimenRes.stock_title_bar_middle_font_size)));

		phoneInput = findViewById(AppResources.IdRes.phoneEdit);
		verifyInput = findViewById(AppResources.IdRes.verifyEdit);
		sendCodeText = findViewById(AppResources.IdRes.verifyText);
		nextButton = findViewById(AppResources.IdRes.nextBtn);

		// phone holds the unmasked number while the field shows the masked form; the first edit of
		// the field replaces phone with whatever text the field then holds.
		phone = LoginHelperProvider.getUserPhone();
		phoneInput.setText(AccountMaskUtils.maskPhone(phone));
	}

	private void initListeners() {
		phoneInput.addTextChangedListener(new InputWatcher(0));
		verifyInput.addTextChangedListener(new InputWatcher(1));
		sendCodeText.setOnClickListener(this);
		findViewById(AppResources.IdRes.noVerifyText).setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * 更新下一步按钮状态
	 */
	private void updateNextButton() {
		// Enabled only for exactly 6 code characters and an 11-character phone; with an 11-digit
		// phone, typing "12345" keeps it disabled and the sixth character enables it.
		if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6
				|| phone.length() != 11) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.IdRes.verifyText) {
			StatisticsUtils.trackEvent(this, "tra_veph_num");
			// The request is sent only when phone is non-empty and passes isMobileNumber.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showToast(BrokerageVerifyActivity.this, "请输入手机号");
			} else if (!AccountMaskUtils.isMobileNumber(phone)) {
				ToastUtils.showToast(BrokerageVerifyActivity.this, "请输入正确的手机号");
			} else {
				sendVerifyCode(v);
			}
		} else if (id == AppResources.IdRes.nextBtn) {
			if (!AccountMaskUtils.isMobileNumber(phone)) {
				ToastUtils.showToast(BrokerageVerifyActivity.this, "请输入正确的手机号");
			} else if (!TextUtils.isEmpty(phone) && !phone.equals(sentPhone)) {
				ToastUtils.showToast(BrokerageVerifyActivity.this, "短信验证码错误");
			} else if (TextUtils.isEmpty(verifyCode)) {
				ToastUtils.showToast(BrokerageVerifyActivity.this, "请输入验证码");
			} else if (verifyCode.length() != 6) {
				ToastUtils.showToast(BrokerageVerifyActivity.this, "请输入完整验证码");
			} else {
				StatisticsUtils.trackEvent(this, "tra_vephPmt_num");
				submitVerify();
			}
		} else if (id == AppResources.IdRes.noVerifyText) {
			StatisticsUtils.trackEvent(this, "jdStock_6_2016050410|81");

			String helpCenterUrl = ConfigHelper.getHelpCenterUrl(this);
			// The help center opens only when a URL is configured; otherwise a toast is shown.
			if (!TextUtils.isEmpty(helpCenterUrl)) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("wapTitle", "帮助中心");
				params.put("wapUrl", helpCenterUrl);
				StockWapActivity.start(this, 0, params);
			} else {
				ToastUtils.showToast(BrokerageVerifyActivity.this, "连接帮助中心失败");
			}
		}
	}

	/**
	 * 发送手机验证码 return: void
	 */
	private void sendVerifyCode(final View view) {
		// An unfinished earlier request is cancelled so sendCodeTask always refers to the latest
		// tap.
		if (sendCodeTask != null
				&& sendCodeTask.getStatus() != AsyncTask.Status.FINISHED) {
			sendCodeTask.execCancel(true);
		}
		sendCodeTask = new SendCodeTask(this, true, phone) {

			@Override
			public void onExecFault(String code) {
			}

			@Override
			public void onExecSuccess(BaseBean baseBean) {

				// The countdown starts only after a non-null response; faults are ignored, which
				// leaves the send view clickable for another try.
				if (baseBean != null) {
					sentPhone = phone;
					startCountdown(view);
				}
			}
		};
		sendCodeTask.exec();
	}

	/**
	 * 提交验证码 return: void
	 */
	private void submitVerify() {
		if (submitTask != null
				&& submitTask.getStatus() != AsyncTask.Status.FINISHED) {
			submitTask.execCancel(true);
		}
		submitTask = new SubmitVerifyTask(this, true, phone, verifyCode) {

			@Override
			public void onExecFault(String code) {
				// Clearing the field fires the code watcher, which empties verifyCode and disables
				// the next button.
				verifyInput.setText("");
			}

			@Override
			public void onExecSuccess(BaseBean baseBean) {
				if (baseBean != null) {
					ToastUtils.showToast(BrokerageVerifyActivity.this, baseBean.msg);

					// The phone is stored only after the server accepts the code.
					ConfigHelper.savePhone(BrokerageVerifyActivity.this, phone);

					Intent intent = getIntent();

					// 9010 only applies when the screen was started without launch, which always
					// puts request_code, 0 included.
					int requestCode = intent.getIntExtra("request_code", 9010);
					String stockName = intent.getStringExtra("stockName");
					String companyId = intent.getStringExtra("companyId");
					String account = intent.getStringExtra("account");
					String brokerPhone = intent.getStringExtra("brokerPhone");

					SecuritiesLoginActivity.start(
							BrokerageVerifyActivity.this, stockName, account,
							companyId, brokerPhone, requestCode);
				}
			}
		};
		submitTask.exec();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the child screen finishes this one with the same result code, whatever
		// requestCode it answers.
		finishWithResultCode(resultCode);
	}

	/**
	 * 开始倒计时 return: void
	 */
	private void startCountdown(View view) {
		// Disabling the clicked view blocks more sends until the countdown re-enables it.
		view.setEnabled(false);
		countdown = 60;
		handler.post(countdownRunnable);
	}

	@Override
	public void onStop() {
		super.onStop();
		KeyboardUtils.hideSoftInput(phoneInput);
	}

	@Override
	public void onDestroy() {
		// Pending ticks are removed first so the runnable does not touch views after the activity
		// is destroyed.
		handler.removeCallbacks(countdownRunnable);
		super.onDestroy();
	}

	/**
	 * index 0 watches the phone field and 1 the code field; the text is read from the field
	 * itself, and every change ends by re-checking the next button.
	 */
	class InputWatcher implements TextWatcher {

		int index = 0;

		public InputWatcher(int index) {
			this.index = index;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			if (index == 0) {
				phoneEdited = true;
				phone = phoneInput.getText().toString();
			} else if (index == 1) {
				verifyCode = verifyInput.getText().toString();
			}
			updateNextButton();
		}
	}

}
