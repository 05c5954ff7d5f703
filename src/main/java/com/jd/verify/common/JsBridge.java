/*
 * Bridge object whose @JavascriptInterface methods the captcha page calls. Query methods such as
 * deviceInfo, getFp, appConfig and getAddtion return strings directly on the calling thread. Event
 * methods post to mainHandler because they touch dialogs and toasts; these are onFailure,
 * captchaType, closeWebview, showWebviewCaptcha and onSuccess. Outcomes go out three ways: the
 * VerifyCallback, the ResultListener with an integer result code, and the CaptchaListener show and
 * dismiss pair. Each of the five posted handlers cancels the loading dialog.
 */
package com.jd.verify.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jd.verify.View.VerifyDialog;
import com.jd.verify.model.AdditionalParam;
import com.jd.verify.model.VerifyResponse;
import com.jd.verify.util.DeviceInfoUtil;
import com.jd.verify.util.FingerprintStore;
import com.jd.verify.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

	private Context context;

	private com.jd.verify.VerifyCallback callback;

	private VerifyDialog dialog;

	private VerifyDialog.ResultListener resultListener;
	private com.jd.verify.View.LoadingDialog progressDialog;

	private CaptchaListener notifyListener;

	//初始化参数 json
	private String configJson;

	private String userId; //用户id

	/**
	 * Bridge methods run on a WebView background thread, so UI work is re-posted to the main
	 * looper through this handler.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private AdditionalParam additionalParam;

	/**
	 * JsBridge默认构造函数
	 *
	 * @param context        app容器参数
	 * @param callback       验证回调
	 * @param dialog         验证窗口
	 * @param configJson     配置参数
	 * @param resultListener 验证结果回调
	 * @param progressDialog 加载动画
	 * @param userId         用户userid
	 * @param additionalParam 外界传入参数
	 * @param notifyListener 显示与结束通知
	 */
	public JsBridge(Context context,
					com.jd.verify.VerifyCallback callback,
					VerifyDialog dialog,
					String configJson,
					String userId,
					AdditionalParam additionalParam,
					VerifyDialog.ResultListener resultListener,
					CaptchaListener notifyListener,
					com.jd.verify.View.LoadingDialog progressDialog) {
		this.callback = callback;
		this.dialog = dialog;
		this.context = context;
		this.configJson = configJson;
		this.resultListener = resultListener;
		this.progressDialog = progressDialog;
		this.notifyListener = notifyListener;
		this.userId = userId;
		this.additionalParam = additionalParam;
	}

	/**
	 * Builds one flat JSON object that mixes fixed strings, Build fields and DeviceInfoUtil
	 * results. A JSONException stops filling at the failing key, but the partial object is still
	 * returned. org.json removes a key whose value is null, so a null userId leaves uid out.
	 */
	private String buildDeviceInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", userId);//用户uid
			obj.put("din", "");
			obj.put("dnm", "");
			obj.put("dbn", Build.BRAND);//手机品牌
			obj.put("did", DeviceInfoUtil.getDeviceId(context));
			obj.put("dmd", Build.MODEL);//手机型号
			obj.put("anm", DeviceInfoUtil.getAppName(context));
			obj.put("avs", DeviceInfoUtil.getAppVersion(context));
			// Appending an empty string stores this value, like the core count below, as a string
			// instead of a number.
			obj.put("abd", DeviceInfoUtil.getAppBuild(context) + "");
			obj.put("abu", DeviceInfoUtil.getBuildTime(context));
			obj.put("os", "android");//系统类型
			obj.put("osv", Build.VERSION.RELEASE);//手机系统版本
			obj.put("sdv", "3.1.3");//sdk版本
			obj.put("lan", DeviceInfoUtil.getLanguage(context));//语言
			obj.put("lns", "");
			obj.put("tzo", DeviceInfoUtil.getTimeZone());//时区
			obj.put("tsp", DeviceInfoUtil.getTimestamp(context));
			obj.put("pt", "android");//pt 常量
			obj.put("cpu", DeviceInfoUtil.getCpuInfo());
			obj.put("mem", DeviceInfoUtil.getMemoryInfo(context));
			obj.put("lbs", "");
			obj.put("ua", "");//UA
			obj.put("ed", "");
			obj.put("scr", DeviceInfoUtil.getScreenInfo(context));
			obj.put("gyr", DeviceInfoUtil.getGyroscopeInfo(context));//gyr
			obj.put("dir", DeviceInfoUtil.getDirectionInfo(context));
			obj.put("dis", DeviceInfoUtil.getDistanceInfo(context));
			obj.put("lgt", DeviceInfoUtil.getLightInfo(context));
			obj.put("fin", DeviceInfoUtil.getFingerprintInfo(context));
			obj.put("nfc", DeviceInfoUtil.getNfcInfo(context));
			obj.put("3dt", "0");
			obj.put("ccn", DeviceInfoUtil.getCpuCoreCount() + "");//cpu核数
			obj.put("cmx", DeviceInfoUtil.getCpuFrequency(false));//最大频率
			obj.put("cmi", DeviceInfoUtil.getCpuFrequency(true));//最小频率
			obj.put("mus", DeviceInfoUtil.getMusicInfo(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj.toString();
	}

	@JavascriptInterface
	public String deviceInfo() {
		LogUtil.log("deviceInfo");
		return buildDeviceInfo();
	}

	@JavascriptInterface
	public String getFp() {
		LogUtil.log("getFp");
		// Returns whatever FingerprintStore holds, letting the page reuse a value it stored
		// earlier through setFp.
		return FingerprintStore.get(context);
	}

	@JavascriptInterface
	public void setFp(String fp) {
		FingerprintStore.save(context,fp);
		LogUtil.log("setFp");
	}

	@JavascriptInterface
	public String appConfig() {
		LogUtil.log("appConfig");
		// The configuration JSON is returned exactly as passed to the constructor; nothing here
		// parses it.
		return configJson;
	}

	/**
	 * H5调用失败
	 */
	@JavascriptInterface
	public void onFailure(final String json) {
		LogUtil.log("onFailure" + json.toString());
		// The result is chosen by the type field. Type 1 shows the message and reports 4 for an fp
		// failure or code 16801 with s_code 12101, and 2 otherwise. Any other type reports nothing
		// to resultListener: it refreshes the dialog for 16801/12101 and shows a toast only for
		// fp.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null)
					progressDialog.cancel();
				try {
					JSONObject object = new JSONObject(json);
					String interfaceName = object.optString("interfaceName");
					String msg = object.optString("msg");
					// optString gives an empty string for a missing msg, so the default retry text
					// is used in that case.
					if (TextUtils.isEmpty(msg)) {
						msg = "验证失败，请重试";
					}
					VerifyResponse verifyResponse = new VerifyResponse(object);
					// For {"type":1,"code":16801,"s_code":12101} msg is empty, so both the toast
					// and onResult(4, msg) carry the default retry text.
					if (1 == verifyResponse.getType()) { //弹框提示
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						if (null != resultListener) {
							if ("fp".equals(interfaceName) || (verifyResponse.getCode() == 16801 && verifyResponse.getSubCode() == 12101)) {
								resultListener.onResult(4, msg);
							} else {
								resultListener.onResult(2, msg);
								LogUtil.log("onFailureclickFinish2 +" + object.optString("msg"));
							}
						}
					} else {
						if (verifyResponse.getCode() == 16801 && verifyResponse.getSubCode() == 12101) {
							dialog.refresh();
						}
						if ("fp".equals(interfaceName)) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					}
					// Code 16808 is checked apart from type, so it can follow either branch above
					// and also ends the flow through onVerifyFail.
					if (null != callback && 16808 == verifyResponse.getCode()) {
						if (notifyListener != null) {
							notifyListener.onDismiss();
						}
						callback.onVerifyFail();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void log(String message) {
		LogUtil.log(message);
	}

	@JavascriptInterface
	public void captchaType(final String json) {
		LogUtil.log("captchaType");
		// Maps templateType 6 to captcha type 1 and templateType 5 to type 2, for both the
		// callback and resultListener. Any other template reports no type but still sends
		// onResult(6, ""). Nothing at all is reported when callback is null.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				//隐藏进度框
				if (progressDialog != null)
					progressDialog.cancel();
				if (callback != null) {
					try {
						LogUtil.log("WebThread:" + Thread.currentThread().getId());
						JSONObject object = new JSONObject(json);
						VerifyResponse verifyResponse = new VerifyResponse(object);
						LogUtil.log("MainThread:" + Thread.currentThread().getId());
						boolean isBackListener = resultListener != null;
						//根据模板类型回调验证方式
						if(6 == verifyResponse.getTemplateType()){
							callback.onCaptchaType(1);
							if(isBackListener){
								resultListener.onCaptchaType(1);
							}
						}else if(5 == verifyResponse.getTemplateType()){
							callback.onCaptchaType(2);
							if(isBackListener){
								resultListener.onCaptchaType(2);
							}
						}
						if(isBackListener){
							resultListener.onResult(6,"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					// Marks the WebView loaded so its pending timeout does nothing. The empty
					// catch absorbs a null dialog or a null result from getWebView.
					dialog.getWebView().setIsLoadFinish(true);
				} catch (Exception e) {
				}
			}
		});
	}

	@JavascriptInterface
	public void onLoad(String json) {
		LogUtil.log("onLoad");
	}

	@JavascriptInterface
	public void closeWebview() {
		LogUtil.log("closeWebview");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				//关闭界面
				if (progressDialog != null)
					progressDialog.cancel();
				if (null != resultListener) {
					// Result 3 is sent before the dialog is dismissed.
					resultListener.onResult(3, "");
				}
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		});
	}

	@JavascriptInterface
	public void showWebviewCaptcha() {
		LogUtil.log("showWebviewCaptcha");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The load is marked done before the dialog shows, so the timeout cannot
					// cancel a captcha the user already sees.
					dialog.getWebView().setIsLoadFinish(true);
				} catch (Exception e) {
				}

				if (progressDialog != null) {
					progressDialog.cancel();
				}

				if (null != dialog) {
					dialog.show();
					if (callback != null) {
						// ShowCaptchaCallback is optional; only callbacks that implement it hear
						// that the captcha appeared.
						if (callback instanceof com.jd.verify.ShowCaptchaCallback) {
							((com.jd.verify.ShowCaptchaCallback) callback).onCaptchaShown();
						}
					}
				}

				if (notifyListener != null) {
					notifyListener.onShow();
				}
			}
		});
	}

	@JavascriptInterface
	public void appCheck() {
		LogUtil.log("appCheck");
	}

	@JavascriptInterface
	public void onSuccess(final String json) {
		LogUtil.log("onSuccess");
		LogUtil.log(json);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null)
					progressDialog.cancel();
				// The dismiss notification is sent for success and failure alike.
				if (null != notifyListener) {
					notifyListener.onDismiss();
				}
				JSONObject jsonObj;
				// Success depends only on a non-empty vt. Unparsable JSON becomes an empty object
				// and takes the failure branch, showing an empty toast and reporting 3.
				try {
					jsonObj = new JSONObject(json);
				} catch (JSONException e) {
					jsonObj = new JSONObject();
				}
				if (!TextUtils.isEmpty(jsonObj.optString("vt"))) { //成功
					if (null != dialog) {
						//验证码关闭
						dialog.cancel();
					}
					//验证成功回调
					if (null != resultListener) {
						resultListener.onResult(1, "");
					}
					if (null != callback) {
						VerifyResponse verifyResponse = new VerifyResponse(jsonObj);
						callback.onSuccess(verifyResponse);
					}
				} else { //失败
					String msg = jsonObj.optString("msg");
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					if (null != resultListener) {
						resultListener.onResult(3, "");
					}
				}
			}
		});
	}

	@JavascriptInterface
	public String getAddtion() {
		LogUtil.log("getAddtion");
		// Without a parameter object, the page gets an empty string instead of JSON.
		if(additionalParam == null){
			LogUtil.log("addtionParam is null");
			return "";
		}
		JSONObject addtionJSON = new JSONObject();
		try {
			// put drops a null value, so the result is then {}.
			addtionJSON.put("isEmbedded",additionalParam.getValue());
		} catch (JSONException e) {
			LogUtil.log("getAddtion exception");
		}

		LogUtil.log("getAddtion = "+addtionJSON.toString());
		return addtionJSON.toString();
	}
}
