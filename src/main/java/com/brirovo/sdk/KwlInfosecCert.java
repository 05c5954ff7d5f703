/*
 * Bridges JavaScript calls to a certificate SDK: building a PKCS#10 request, importing a
 * certificate under an alias, checking whether an alias holds a certificate, and signing each
 * value of a JSON map. execute picks a handler by action name and returns false for unknown
 * actions so Cordova can report them. Each handler parses the first argument object on Cordova's
 * thread pool and replies through the success callback with a JSON object of errorMessage,
 * errorCode and data. An errorCode of 0 means success and -1 means failure, so callers must check
 * the code rather than rely on the error callback.
 */
package com.brirovo.sdk;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.cert.InfosecCert;
import cn.com.brivotia.mobile.android.sign.InfosecSign;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KwlInfosecCert extends CordovaPlugin {
	/**
	 * Overwritten on every execute call, so handlers copy it to a local before going async.
	 */
	private CallbackContext callbackContext;
	private static String tag = "KwlInfosecCert";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		LogUtils.i(tag, "action->" + action);

		boolean flag = true;
		// Must be set before dispatch, because each handler reads this field synchronously to
		// capture the callback for its own request.
		this.callbackContext = callbackContext;

		/**
		 * 获取证书请求P10
		 */
		if (action.equals("getPKCS10")) {
			// The SDK is initialized with the activity only on this path, immediately before the
			// request is created.
			IMSSdk.initialization(this.cordova.getActivity(), "", "","");
			getPKCS10(args);

		}

		/**
		 * 安装证书
		 */
		else if (action.equals("installCert")) {
			installCert(args);
		}

		else if (action.equals("signMessageWithArr")) {
			signMessageWithArr(args);
		}

		else if (action.equals("ifCertExistOfAlias")) {
			ifCertExistOfAlias(args);

		}

		else {
			// Returning false tells Cordova that the action is unknown, and no callback is sent.
			flag = false;
		}

		return flag;
	}

	private void getPKCS10(final JSONArray args) {
		// Capturing the callback here keeps the reply tied to this request even if a later execute
		// replaces the field while the task is queued.
		final CallbackContext callbackContext = this.callbackContext;

		this.cordova.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				String pck = "";
				try {
					JSONObject jsonObject = args.getJSONObject(0);
					String CN = jsonObject.getString("CN");
					String O = jsonObject.getString("O");
					String OU = jsonObject.getString("OU");
					String alg = jsonObject.getString("alg");
					String keyLength = jsonObject.getString("keyLength");
					String certPin = jsonObject.getString("certPin");

					// For example, CN=Alice, OU=IT and O=Acme give "CN=Alice,OU=IT,O=Acme,C=CN";
					// the country is always CN.
					String dn = "CN=" + CN + ",OU=" + OU + ",O=" + O + ",C=CN";
					String sigAlg = "";
					// Maps codes "0" to "4" to RSA digest names; any other code leaves sigAlg
					// empty and passes it through as is.
					if (alg.equals("0")) {
						sigAlg = "MD5WithRSA";
					} else if (alg.equals("1")) {
						sigAlg = "SHA1WithRSA";
					} else if (alg.equals("2")) {
						sigAlg = "SHA256WithRSA";
					} else if (alg.equals("3")) {
						sigAlg = "SHA384WithRSA";
					} else if (alg.equals("4")) {
						sigAlg = "SHA512WithRSA";
					}

					LogUtils.i(tag, "dn==" + dn);

					// A non-numeric keyLength makes Integer.valueOf throw, and the catch below
					// turns that into an empty result and errorCode -1.
					pck = new InfosecCert().createP10(dn, certPin, sigAlg,
							Integer.valueOf(keyLength));
					// The substring keeps everything between the first 35 and the last 34
					// characters, and replaceBlank then joins the lines. A non-empty result
					// shorter than 69 characters throws and falls into the catch.
					if (!pck.equals(""))
					{
						// 去除返回多余的字符串
						pck = pck.substring(35, pck.length() - 34);
						pck = replaceBlank(pck);
					}

					LogUtils.i(tag, "pck==" + pck);

				} catch (Exception e) {
					e.printStackTrace();
					pck = "";
				}

				String errorMessage = "";
				int errorCode = 0;

				// Both a null and an empty result from the SDK count as failure, and data is
				// normalized to an empty string.
				if (pck == null || pck.equals("")) {
					errorMessage = "失败";
					errorCode = -1;
					pck = "";
				} else {
					errorMessage = "成功";
					errorCode = 0;
				}

				LogUtils.i(tag, "errorCode-->" + errorCode);
				
				// 构造返回的结果
				JSONObject resultJson = new JSONObject();

				try {
					resultJson.put("errorMessage", errorMessage);
					resultJson.put("errorCode", errorCode);
					resultJson.put("data", pck);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				LogUtils.i(tag, "resultJson-->" + resultJson.toString());
				// Failures are also sent through success; only errorCode tells them apart.
				callbackContext.success(resultJson);
			}
		});

	}

	/**
	 * 判断证书是否安装
	 */
	private void ifCertExistOfAlias(final JSONArray args) {
		final CallbackContext callbackContext = this.callbackContext;
		this.cordova.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				int errorCode = 0;
				JSONObject resultJson = new JSONObject();
				try {
					JSONObject jsonObject = args.getJSONObject(0);

					String alias = jsonObject.getString("alias");
					// A false result is reported as errorCode -1, so a missing alias and a lookup
					// failure look the same.
					boolean flag = new InfosecCert().checkCertExist(alias);
					String errorMessage = "证书已安装";

					if (!flag) {
						errorCode = -1;
						errorMessage = "证书未安装";
					}
					LogUtils.i(tag, "" + errorCode);

					resultJson.put("errorMessage", errorMessage);
					resultJson.put("errorCode", errorCode);
					resultJson.put("data", "");

				} catch (JSONException e) {
					e.printStackTrace();
					resultJson = failResult();
				}

				LogUtils.i(tag, "resultJson install-->" + resultJson.toString());
				callbackContext.success(resultJson);

			}
		});
	}

	private void installCert(JSONArray args) {
		final CallbackContext callbackContext = this.callbackContext;

		this.cordova.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				int errorCode = 0;
				JSONObject resultJson = new JSONObject();
				try {
					JSONObject jsonObject = args.getJSONObject(0);
					String alias = jsonObject.getString("alias");
					String cert = jsonObject.getString("cert");
					String certPin = jsonObject.getString("certPin");
					// Only cert and alias reach the import; the boolean result sets errorCode.
					boolean b = new InfosecCert().importCert(cert, alias);
					String errorMessage = "成功";
					if (!b) {
						errorMessage = "失败";
						errorCode = -1;
					}
					LogUtils.i(tag, "" + errorCode);

					resultJson.put("errorMessage", errorMessage);
					resultJson.put("errorCode", errorCode);
					resultJson.put("data", "");

				} catch (JSONException e) {
					e.printStackTrace();
					resultJson = failResult();
				}

				LogUtils.i(tag, "resultJson install-->" + resultJson.toString());
				callbackContext.success(resultJson);
			}
		});

	}

	private void signMessageWithArr(final JSONArray args) {
		final CallbackContext callbackContext = this.callbackContext;

		this.cordova.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {

				JSONObject resultJson = new JSONObject();

				try {
					JSONObject jsonObject = args.getJSONObject(0);
					String alias = jsonObject.getString("alias");
					JSONObject keyArr = jsonObject.getJSONObject("keyMessage");
					String certPin = jsonObject.getString("certPin");
					String signFormat = jsonObject.getString("signFormat");

					JSONObject signarr = new JSONObject();

					// Each key of keyMessage is signed separately, and its signature is stored
					// under the same key in the result. An empty map yields success with an empty
					// data object.
					Iterator<String> iterator = keyArr.keys();

					int errorCode = 0;
					String errorMessage = "成功";
					outLoop: while (iterator.hasNext()) {
						String signMsg = "";
						String key = iterator.next();
						String value = keyArr.getString(key);
						LogUtils.i(tag, "value -->" + value);

						// 附加签名
						if (signFormat.equals("1")) {
							// signFormat "1" makes an attached signature and "2" a detached one
							// over the platform-default bytes of the value. Any other format
							// leaves signMsg empty, so the first key fails.
							signMsg = new InfosecSign().attachSign(
									value.getBytes(), alias, certPin);

						}
						// 分离签名
						else if (signFormat.equals("2")) {
							signMsg = new InfosecSign().detachSign(
									value.getBytes(), alias, certPin);
						}

						LogUtils.i(tag, "signMsg -->" + signMsg);

						// Stops at the first empty signature, so data then holds only the keys
						// signed before it.
						if (signMsg.equals("")) {
							errorCode = -1;
							errorMessage = "失败";
							break outLoop;
						}

						signarr.put(key, signMsg);

					}

					resultJson.put("errorMessage", errorMessage);
					resultJson.put("errorCode", errorCode);
					resultJson.put("data", signarr);

				} catch (JSONException e) {
					e.printStackTrace();
					resultJson = failResult();
				}
				
				LogUtils.i(tag, "resultJson sign-->" + resultJson.toString());
				callbackContext.success(resultJson);
			}
		});

	}

	/**
	 * Builds the same result shape used by every handler, for failures where parsing the arguments
	 * threw.
	 */
	private static JSONObject failResult() {
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("errorMessage", "失败");
			resultJson.put("errorCode", -1);
			resultJson.put("data", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * 去除空格换行和制表符
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// The pattern matches runs of any whitespace, including spaces, tabs, carriage returns
			// and newlines, so all of them are removed; a null input returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * These overrides only delegate to CordovaPlugin, so the default access and navigation
	 * decisions apply.
	 */
	@Override
	public Boolean shouldAllowBridgeAccess(String url) {
		return super.shouldAllowBridgeAccess(url);
	}

	@Override
	public Boolean shouldAllowRequest(String url) {
		return super.shouldAllowRequest(url);
	}

	@Override
	public Boolean shouldOpenExternalUrl(String url) {
		return super.shouldOpenExternalUrl(url);
	}

	@Override
	public Boolean shouldAllowNavigation(String url) {
		return super.shouldAllowNavigation(url);
	}

}
