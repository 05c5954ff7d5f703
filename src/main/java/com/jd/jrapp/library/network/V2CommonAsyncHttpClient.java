/*
 * Sends JSON or multipart POST requests through one shared asynchronous HTTP client. Requests can
 * optionally be DES-encrypted and signed, and each server reply is routed by its resultCode. The
 * typed postBtServer and postMultiBtServer overloads fill device and parameter fields, retry when
 * no network is reported, and wrap the caller's AsyncDataResponseHandler in a
 * JsonHttpResponseHandler. Replies are decrypted and parsed with Gson into the Type passed as t,
 * some of them on a static HandlerThread, and then reported to mMainCallBackHandler as messages
 * whose what is 100, 300, 400, 500 or 800. Codes 6 and 8 fetch new keys and resend the request,
 * while codes 3 and 9 go to the business hook. The client, the worker thread and the hook are
 * static, but the retry counter and the request saved for updateKey belong to each instance.
 */
package com.jd.jrapp.library.network;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jd.jrapp.library.common.JDLog;
import com.jd.jrapp.library.common.bean.DeviceInfo;
import com.jd.jrapp.library.network.bean.KeyDeviceParam;
import com.jd.jrapp.library.network.bean.UIModelBean;
import com.jd.jrapp.library.network.bean.UpdateKeyResponse;
import com.jd.jrapp.library.network.bean.V2ReqData;
import com.jd.jrapp.library.network.bean.V2RequestParam;
import com.jd.jrapp.library.network.bean.V2UpdateKeyParam;
import com.jd.jrapp.library.network.loopj.AsyncHttpClient;
import com.jd.jrapp.library.network.loopj.AsyncHttpResponseHandler;
import com.jd.jrapp.library.network.loopj.JsonHttpResponseHandler;
import com.jd.jrapp.library.network.loopj.RequestParams;
import com.jd.jrapp.library.network.loopj.ResponseHandlerInterface;
import com.jd.jrapp.library.tools.ToolFile;
import com.jd.jrapp.library.tools.security.DES;
import com.jd.jrapp.library.tools.security.MD5;
import com.jd.jrapp.library.tools.security.MD5Util;
import com.jd.jrapp.security.JDJRSecurity;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的网络访问框架
 *
 */
@Keep
public class V2CommonAsyncHttpClient
{

	/**
	 * Static, so setUserAgent, addHeader and the cancel methods on any instance affect the
	 * requests of every instance.
	 */
	public static JRAsyncHttpClient asyncHttpClient = new JRAsyncHttpClient();
	/**
	 * Target of every postMainThreadHandler message sent by this instance; it is built in both
	 * constructors before init runs.
	 */
	private Handler mMainCallBackHandler;
	/**
	 * Static worker thread shared by all instances, used for decrypting, parsing and cache I/O;
	 * created lazily and cleared again by stopAllRequest.
	 */
	private static HandlerThread handlerThread;// 工作线程
	/**
	 * Handler bound to handlerThread's Looper; runOnWorkThread rebuilds it when it is null.
	 */
	private static Handler mHandler;

	/**
	 * Static hook reassigned from JRHttpClientService by every constructor; most callers
	 * null-check it before use.
	 */
	private static INetworkBusiness mNetworkBusiness;

	/**
	 * The four fields below hold the request that got code 6 or 8, so that updateKey(Context) can
	 * copy and resend it.
	 */
	private String mRequestURL = "";
	private V2RequestParam mRequestParam;
	private AsyncDataResponseHandler<?> mResponseHandler;
	private Object mInstanceClass;

	private boolean isShowToast = true;

	/**
	 * Attempt number for the no-network retry loop: 1 on a fresh call, raised to at most 3 by the
	 * delayed retries, and reset to 1 as soon as the network is available; the cache is read only
	 * while it is 1.
	 */
	private int mReTryCount = 1;

	public V2CommonAsyncHttpClient()
	{
		// The callback handler must exist before any request can post to it, so it is created
		// before init().
		mMainCallBackHandler = new ResponseHandler();
		init();
	}

	public V2CommonAsyncHttpClient(boolean isShowToast)
	{
		mMainCallBackHandler = new ResponseHandler();
		this.isShowToast = isShowToast;
		init();
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		// The worker thread is static, so only the first instance actually starts it, but every
		// instance refreshes the shared hook on the shared client.
		initHandlerThread();
		mNetworkBusiness = JRHttpClientService.getNetworkBusiness();
		asyncHttpClient.setBusiness(mNetworkBusiness);
	}

	public void setUserAgent(WebView webView)
	{
		// The user agent is replaced only when a hook exists and it returns a non-empty string;
		// otherwise the client keeps its current agent.
		if (mNetworkBusiness != null)
		{
			String userAgent = mNetworkBusiness.getWebviewUserAgent(webView);
			if (!TextUtils.isEmpty(userAgent))
			{
				asyncHttpClient.setUserAgent(userAgent);
			}
		}
	}

	public void addHeader(String header, String headerValue)
	{
		// The header goes onto the shared static client, so it is sent with later requests from
		// every instance.
		asyncHttpClient.addHeader(header, headerValue);
	}

	/**
	 * 网络请求
	 * 
	 * @param url
	 *            请求地址
	 * @param param
	 *            请求参数
	 * @param listener
	 *            返回接口
	 */
	public void postBtServer(final Context context, final String url, final V2RequestParam param,
			final AsyncHttpResponseHandler listener)
	{
		// Raw JSON send: param is serialized by getEntity, and a null param leaves the entity
		// null, so the post has no body.
		HttpEntity entity;
		try
		{
			boolean isDnsEnable = true;
			if (mNetworkBusiness != null)
			{
				isDnsEnable = mNetworkBusiness.isDnsEnable(context);
			}
			// A host header is added only outside test mode and when the hook allows DNS;
			// getRequestHeader may still return null for hosts outside its list.
			if ((!asyncHttpClient.isTestMode()) && isDnsEnable)
			{
				Header[] hearder = getRequestHeader(url);
				entity = getEntity(param);
				asyncHttpClient.post(context, url, hearder, entity, "application/json; charset=UTF-8", listener);
			}
			else
			{
				entity = getEntity(param);
				asyncHttpClient.post(context, url, entity, "application/json; charset=UTF-8", listener);
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// An encoding failure is only reported to handException; listener gets no callback and
			// no request is sent.
			handException(e);
		}
	}

	/**
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param param
	 *            请求参数
	 * @param listener
	 *            返回接口
	 * @param useCache
	 *            是否使用缓存
	 */
	public <T> void postBtServer(final Context context, final String url, final V2RequestParam param,
			final AsyncDataResponseHandler<?> listener, final T t, final boolean useCache)
	{
		// Same as the full overload with encryption off.
		postBtServer(context, url, param, listener, t, useCache, false);
	}

	/**
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param param
	 *            请求参数
	 * @param listener
	 *            返回接口
	 * @param useCache
	 *            是否使用缓存
	 * @param isEncry
	 *            是否加密
	 */
	public <T> void postBtServer(final Context context, final String url, final V2RequestParam param,
			final AsyncDataResponseHandler listener, final T t, final boolean useCache, final boolean isEncry)
	{
		// deviceId is written into the caller's param object itself, so the same object carries it
		// on later resends.
		if (param != null)
		{
			// The result of getDeviceInfo is dereferenced with no null check, so it must return a
			// device info object.
			DeviceInfo mDeviceInfo = JRHttpClientService.getDeviceInfo(context);
			String deviceId = mDeviceInfo.getDeviceID();
			// For a key-update request, deviceId becomes the device id, an underscore and the Gson
			// JSON of KeyDeviceParam, for example "abc_{\"client\":\"android\",...}"; every other
			// param gets the bare device id.
			if (param instanceof V2UpdateKeyParam)
			{
				String appVersion = mDeviceInfo.getSoftVersion();
				String osVersion = mDeviceInfo.getSystemVersion();
				// Width and height are joined with an uppercase X, so a 1080 by 1920 screen gives
				// "1080X1920".
				String screen = mDeviceInfo.getScreenWidth() + "X" + mDeviceInfo.getScreenHeight();
				String network = "";
				if (mNetworkBusiness != null)
				{
					network = mNetworkBusiness.getAPNTypeString(context);
				}
				KeyDeviceParam mKeyDeviceParam = new KeyDeviceParam();
				mKeyDeviceParam.client = "android";
				mKeyDeviceParam.clientVersion = appVersion;
				mKeyDeviceParam.osVersion = osVersion;
				mKeyDeviceParam.area = "北京";
				mKeyDeviceParam.networkType = network;
				mKeyDeviceParam.screen = screen;
				mKeyDeviceParam.uuid = deviceId;
				Gson gson = new GsonBuilder().create();
				String key_device_params = gson.toJson(mKeyDeviceParam, mKeyDeviceParam.getClass());
				param.deviceId = deviceId + "_" + key_device_params;
			}
			else
			{
				param.deviceId = deviceId;
			}
		}
		// The cached copy is read only on the first attempt, so the delayed retries do not deliver
		// it a second time.
		if (useCache && 1 == mReTryCount)
		{
			readCache(context, url, listener);
		}
		// With no network, the listener gets onFailure and onFinish at once, followed by an 800
		// message.
		if (!JRHttpClientService.isNetworkAvailable(context))
		{
			listener.onFailure(new Exception("No Network"), null);
			listener.onFinish();
			postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
			// With attempts starting at 1, retries run at 3 s and 6 s and lift the counter to 2
			// and then 3; the third failed attempt schedules nothing more and shows the network
			// toast at 242.
			if (mReTryCount < 3)
			{
				// new Handler() binds to the calling thread's Looper, so this branch must run on a
				// thread that has one.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mReTryCount++;
						postBtServer(context, url, param, listener, t, useCache, isEncry);
					}
				}, 3000);
			}
			if (context != null && mReTryCount == 3)
			{
				showToast(context, "连接似乎有问题，请检查手机网络");
			}
		}
		else
		{
			// Reaching the network resets the counter, so a later offline call starts the
			// three-attempt cycle again.
			mReTryCount = 1;
			// Wraps listener so that the lifecycle calls pass straight through and onSuccess can
			// inspect resultCode before any data reaches the caller.
			AsyncHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler()
			{
				@Override
				public void onStart()
				{
					listener.onStart();
				}

				@Override
				public void onFinish()
				{
					listener.onFinish();
				}

				@Override
				public void onFinishEnd()
				{
					listener.onFinishEnd();
				}

				@Override
				public void onProgress(int total, int current)
				{
					super.onProgress(total, current);
					listener.onProgress(total, current);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject object)
				{
					super.onSuccess(statusCode, headers, object);
					try
					{
						// A reply with no resultCode counts as 0 and therefore as success; getInt
						// on a non-numeric value throws the JSONException handled at 402.
						int resultCode = 0;
						String resultMsg = "";
						if (object.has("resultCode"))
						{
							resultCode = object.getInt("resultCode");
						}
						if (object.has("resultMsg"))
						{
							resultMsg = object.getString("resultMsg");
						}
						if (listener != null)
						{
							listener.setResultCode(resultCode);
							listener.setResultMsg(resultMsg);
						}
						// The request is copied into instance fields before updateKey(context)
						// runs, and updateKey snapshots those fields, so a later code-6 or code-8
						// reply on the same instance does not change this resend.
						if (8 == resultCode || 6 == resultCode)
						{
							// 更新key后重新请求
							mRequestURL = url;
							mRequestParam = param;
							mResponseHandler = listener;
							mInstanceClass = t;
							updateKey(context);
							// updateKey(context) 已保存本次请求的信息
							postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
						}
						else if (3 == resultCode)
						{
							// 重新登录
							reLoginProc(context, resultMsg);
							// Codes 3 and 9 hand control to the hook and end with the 800 message
							// only; resultData is not read.
							postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);

						}
						else if (9 == resultCode)
						{
							// 刷新a2
							refreshA2Proc(context);
							postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
						}
						else
						{
							// Any other code, whether 0 or not, is treated as a data reply and
							// handled on the worker thread.
							String resultData = "";
							if (object.has("resultData"))
							{
								resultData = object.getString("resultData");
							}
							if (listener != null)
							{
								listener.setResultRawData(resultData);
							}
							final String data = resultData;
							final String msg = resultMsg;
							final int ecode = resultCode;
							runOnWorkThread(new Runnable()
							{
								@Override
								public void run()
								{
									// The three final copies above let this Runnable use values
									// taken on the callback thread.
									String respondData = data;
									if (isEncry)
									{
										// 数据解密
										long start_time = System.currentTimeMillis();
										// Decryption uses the secret key held at the time this
										// task runs, which may differ from the one used to encrypt
										// if a key update finished in between.
										respondData = DES.decrypt(data, JRHttpClientService.getSecretKey());
										long end_time = System.currentTimeMillis();
										logger("数据解密耗时：" + (end_time - start_time) + "ms");
									}

									// The 300 message carries the decrypted raw string and is
									// skipped when decryption yields null.
									if (respondData != null)
									{
										logger(url + "服务器返回Json --> " + respondData);
										postMainThreadHandler(mMainCallBackHandler,
												new UIModelBean(context, listener, respondData), 300);
									}

									Object resultBean = null;
									try
									{
										long start = System.currentTimeMillis();
										// t must be a java.lang.reflect.Type such as a Class; any
										// other object throws ClassCastException, which is caught
										// below and leaves resultBean null.
										resultBean = new Gson().fromJson(respondData, (Type) t);
										long end = System.currentTimeMillis();
										logger("json转对象耗时：" + (end - start) + "ms");
									}
									catch (Exception e)
									{
										handException(e);
									}

									final UIModelBean uiBean = new UIModelBean();
									uiBean.mContext = context;
									uiBean.listener = listener;
									uiBean.resultData = respondData;
									uiBean.bean = resultBean;
									uiBean.message = msg;
									uiBean.errorCode = ecode;
									// Code 0 marks the listener successful and sends 400; any
									// other code sends 500. Both carry the bean, the message and
									// the code.
									if (ecode == 0)
									{
										listener.setSuccess(true);
										postMainThreadHandler(mMainCallBackHandler, uiBean, 400);
									}
									else
									{
										postMainThreadHandler(mMainCallBackHandler, uiBean, 500);
									}

									// Only a parsed, non-null bean is written; writeToCache
									// returns early on null.
									if (useCache)
									{
										writeToCache(context, resultBean, url);
									}

									// The last message of the success path; every branch of
									// onSuccess and the no-network path send this 800 message.
									postMainThreadHandler(mMainCallBackHandler,
											new UIModelBean(context, listener), 800);
								}
							});
						}

					}
					catch (JSONException e)
					{
						// A malformed reply body goes to the listener as a failure tagged
						// "JSONException", followed by the closing 800 message.
						listener.onFailure(e, "JSONException");
						handException(e);
						postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
				{

					// The busy toast depends on isShowNetworkErrorToast, but the SSL toast does
					// not, so a handshake failure can show both.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					listener.onFailure(throwable, "");
					logger(url + "Failure-服务器返回Json --> " );
					if (JRHttpClientService.isShowNetworkErrorToast)
					{
						logger(url + (throwable != null ? throwable.toString() : ""));
						showToast(context, "网络繁忙，请稍后再试");
					}
					if (throwable instanceof SSLHandshakeException)
					{
						showToast(context, "您当前网络环境可能存在风险，\n请切换其他网络后尝试~");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
				{

					super.onFailure(statusCode, headers, response, throwable);
					listener.onFailure(throwable, response);
					// Connect and socket timeouts get the retry toast, a handshake failure always
					// gets the SSL toast, and everything else gets the busy toast.
					if (throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException)
					{
						if (JRHttpClientService.isShowNetworkErrorToast)
						{
							showToast(context, "Aoh,网络不给力,再试试~");
						}
					}
					else if (throwable instanceof SSLHandshakeException)
					{
						showToast(context, "您当前网络环境可能存在风险，\n请切换其他网络后尝试~");
					}
					else
					{
						if (JRHttpClientService.isShowNetworkErrorToast)
						{
							showToast(context, "网络繁忙，请稍后再试");
						}
					}

				}
			};
			// With encryption on, the whole param is serialized, DES-encrypted into reqData and
			// wrapped in a V2ReqData envelope whose plain fields are copied from param.
			if (isEncry)
			{
				String jsonObjString = "";
				V2ReqData mV2ReqData = new V2ReqData();
				Gson gs = new GsonBuilder().create();
				if (param == null)
				{
					// A null param only shows a toast: nothing is sent and listener receives no
					// callback.
					showToast(context, "请求参数为空");
				}
				else
				{
					jsonObjString = gs.toJson(param, param.getClass());
					logger(url + "-requestParam-->" + jsonObjString);
					mV2ReqData.deviceId = param.deviceId;
					mV2ReqData.pin = param.pin;
					mV2ReqData.clientType = param.clientType;
					mV2ReqData.clientVersion = param.clientVersion;
					mV2ReqData.a2 = param.a2;
					mV2ReqData.version = param.version;
					// The access key and secret key are read from JRHttpClientService at call
					// time, so a key update applies to the next request.
					mV2ReqData.accessKey = JRHttpClientService.getAccessKey();
					mV2ReqData.reqData = DES.encrypt(jsonObjString, JRHttpClientService.getSecretKey());
					String encrySecurity = JRHttpClientService.getEncrySecurity(context.getApplicationContext());
					// The signature is MD5.md5 of accessKey, "_", reqData, "_" with the app's
					// security value; accessKey "K" and reqData "X" sign "K_X_".
					mV2ReqData.signature = MD5.md5(mV2ReqData.accessKey + "_" + mV2ReqData.reqData + "_",
							encrySecurity);

					// The envelope goes through the raw JSON overload, so it gets the same
					// host-header rule as plain requests.
					postBtServer(context, url, mV2ReqData, jsonHttpResponseHandler);
				}
			}
			else
			{
				// Plain mode sends param as-is; a null param is logged as "null" and posted with
				// no body.
				Gson gs = new GsonBuilder().create();
				String jsonObjString = gs.toJson(param);

				logger(url + "-requestParam-->" + jsonObjString);
				postBtServer(context, url, param, jsonHttpResponseHandler);
			}
		}
	}

	/**
	 * @param context
	 * @param url
	 * @param param
	 * @param listener
	 * @param t
	 *            返回数据类型的实例
	 * @param <T>
	 */
	public <T> void postBtServer(final Context context, final String url, final V2RequestParam param,
			final AsyncDataResponseHandler listener, T t)
	{
		// Same as the full overload with no cache and no encryption.
		postBtServer(context, url, param, listener, t, false);
	}

	public void postMultiBtServer(final Context context, final String url, RequestParams requestParams,
			ResponseHandlerInterface listener)
	{
		// Delegates with no caller headers.
		postMultiBtServer(context, url, null, requestParams, listener);
	}

	public void postMultiBtServer(final Context context, final String url, Header[] headers, RequestParams requestParams,
			ResponseHandlerInterface listener)
	{
		boolean isDnsEnable = true;
		if (mNetworkBusiness != null)
		{
			isDnsEnable = mNetworkBusiness.isDnsEnable(context);
		}
		// The merged array holds the caller's headers first and then the first server header;
		// getRequestHeader returns at most one, so the size matches. Two caller headers plus the
		// host header gives length 3 with host at index 2.
		if ((!asyncHttpClient.isTestMode()) && isDnsEnable)
		{
			Header[] serverHeaders = getRequestHeader(url);
			Header[] mergeHeader;
			int headerLength = 0;
			int serverLength = 0;
			int mergeHeaderLength = 0;
			if (headers != null && headers.length > 0)
			{
				headerLength = headers.length;
				mergeHeaderLength += headerLength;
			}
			if (serverHeaders != null && serverHeaders.length > 0)
			{
				serverLength = serverHeaders.length;
				mergeHeaderLength += serverLength;
			}
			// With no caller headers and no server header, an empty array is posted rather than
			// null.
			mergeHeader = new Header[mergeHeaderLength];
			if (headers != null && headerLength > 0)
			{
				for (int j = 0; j < headerLength; j++)
				{
					mergeHeader[j] = headers[j];
				}
			}
			if (serverHeaders != null && serverLength > 0)
			{
				mergeHeader[headerLength] = serverHeaders[0];
			}
			asyncHttpClient.post(context, url, mergeHeader, requestParams, "multipart/form-data", listener);
		}
		else
		{
			// In test mode or with DNS disabled, the caller's headers go out unchanged, and may be
			// null.
			asyncHttpClient.post(context, url, headers, requestParams, "multipart/form-data", listener);
		}
	}

	/**
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param param
	 *            请求参数，以表单形式提交
	 * @param listener
	 *            返回接口
	 * @param t
	 *            返回数据类型的实例
	 */
	public <T> void postMultiBtServer(final Context context, final String url, final Map<String, Object> param,
			final AsyncDataResponseHandler listener, T t)
	{
		// Form post of the caller's map with no device fields, no encryption and no no-network
		// retry; the reply goes through gainResponseHandler with cache and encryption off.
		boolean isDnsEnable = true;
		if (mNetworkBusiness != null)
		{
			isDnsEnable = mNetworkBusiness.isDnsEnable(context);
		}
		Header[] hearder = null;
		if ((!asyncHttpClient.isTestMode()) && isDnsEnable)
		{
			hearder = getRequestHeader(url);
		}
		RequestParams requestParams = JRHttpClientService.fillParms(param, "");

		asyncHttpClient.post(context, url, hearder, requestParams, "multipart/form-data", gainResponseHandler(context, url, param, listener, t, false, false));
	}

	/**
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param param
	 *            除了上传的文件以外，其他所有header信息均放在该表单中以requestJson放入header
	 * @param fileParam
	 *            文件信息的上下文集合
	 * @param listener
	 *            返回接口
	 * @param t
	 *            返回数据类型的实例
	 * @param useCache
	 *            是否使用缓存
	 */
	public <T> void postMultiBtServer(final Context context, final String url, final Map<String, Object> param,
			final Map<String, File> fileParam, final AsyncDataResponseHandler<T> listener, T t,
			final boolean useCache)
	{
		// Defaults to encrypted upload.
		postMultiBtServer(context, url, param, fileParam, listener, t, useCache, true);
	}

	/**
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param param
	 *            除了上传的文件以外，其他所有header信息均放在该表单中
	 * @param fileParam
	 *            文件信息的上下文集合
	 * @param listener
	 *            返回接口
	 * @param t
	 *            返回数据类型的实例
	 */
	public <T> void postMultiBtServer(final Context context, final String url, final Map<String, Object> param,
			final Map<String, File> fileParam, final AsyncDataResponseHandler<T> listener, T t)
	{
		// Defaults to encrypted upload without cache.
		postMultiBtServer(context, url, param, fileParam, listener, t, false, true);
	}

	/**
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param param
	 *            除了上传的文件以外，其他所有header信息均放在该表单中
	 * @param fileParam
	 *            文件信息的上下文集合
	 * @param listener
	 *            返回接口
	 * @param t
	 *            返回数据类型的实例
	 * @param useCache
	 *            是否使用缓存
	 * @param isEncry
	 *            是否加密信息
	 */
	public <T> void postMultiBtServer(final Context context, final String url, final Map<String, Object> param,
			final Map<String, File> fileParam, final AsyncDataResponseHandler listener, final T t,
			final boolean useCache, final boolean isEncry)
	{
		// Shares the retry counter and three-attempt cycle of the JSON path; with many overlapping
		// calls on one instance the counter is shared between them.
		if (useCache && 1 == mReTryCount)
		{
			readCache(context, url, listener);
		}
		if (!JRHttpClientService.isNetworkAvailable(context))
		{
			// 无网络
			listener.onFailure(new Exception("No Network"), null);
			listener.onFinish();
			postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
			if (mReTryCount < 3)
			{
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mReTryCount++;
						postMultiBtServer(context, url, param, fileParam, listener, t, useCache, isEncry);
					}
				}, 3000);
			}
			if (context != null && mReTryCount == 3)
			{
				showToast(context, "连接似乎有问题，请检查手机网络");
			}
		}
		else
		{
			mReTryCount = 1;
			// Builds the request fields in order: the device id, then the fields of a blank
			// V2RequestParam, then the caller's param, which overrides both, and finally sugarRush
			// based on the resulting pin.
			Map<String, Object> requestParmMap = new HashMap<String, Object>();
			requestParmMap.put("deviceId", JRHttpClientService.getDeviceId());
			V2RequestParam extraParams = new V2RequestParam();
			// sPoint is forced empty before the blank fields are copied, so the key is always
			// present with an empty value.
			extraParams.sPoint = "";//设置sPoint为空
			JRHttpClientService.fillParamFields(requestParmMap, extraParams);
			if (param != null)
			{
				requestParmMap.putAll(param);
			}
			putPinIntoParam(requestParmMap, context);
			String jsonObjString = new GsonBuilder().create().toJson(requestParmMap, requestParmMap.getClass());
			logger(url + "-requestParam-->" + jsonObjString);
			
			if (isEncry)
			{
				V2ReqData mV2ReqData = new V2ReqData();
				mV2ReqData.sPoint = "";//设置sPoint为空
				// String.valueOf turns a missing key into the text "null", so absent fields are
				// sent as that string rather than omitted.
				mV2ReqData.deviceId = String.valueOf(requestParmMap.get("deviceId"));
				mV2ReqData.pin = String.valueOf(requestParmMap.get("pin"));
				mV2ReqData.clientType = String.valueOf(requestParmMap.get("clientType"));
				mV2ReqData.clientVersion = String.valueOf(requestParmMap.get("clientVersion"));
				mV2ReqData.a2 = String.valueOf(requestParmMap.get("a2"));
				mV2ReqData.version = String.valueOf(requestParmMap.get("version"));
				mV2ReqData.accessKey = JRHttpClientService.getAccessKey();
				mV2ReqData.reqData = DES.encrypt(jsonObjString, JRHttpClientService.getSecretKey());
				String encrySecurity = JRHttpClientService.getEncrySecurity(context.getApplicationContext());
				mV2ReqData.signature = MD5.md5(mV2ReqData.accessKey + "_" + mV2ReqData.reqData + "_",
						encrySecurity);

				// The map is emptied and refilled with the envelope, so in encrypted mode the
				// plain values appear only inside reqData.
				requestParmMap.clear();
				JRHttpClientService.fillParamFields(requestParmMap, mV2ReqData);
			}
			// All request fields travel in the requestJson header as one JSON object; only the
			// files go in the multipart body.
			JSONObject jsonObject = new JSONObject(requestParmMap);
			String tempRespJson = jsonObject.toString();
			Header[] headers = new Header[]{
					new BasicHeader("requestJson", tempRespJson)
			};
			logger("V2ReqData-->" + tempRespJson);

			final AsyncHttpResponseHandler imgResponseHandler = gainUploadFileResponseHandler(context, url, param, fileParam, listener, t, useCache, isEncry);

			boolean isDnsEnable = true;
			if (mNetworkBusiness != null)
			{
				isDnsEnable = mNetworkBusiness.isDnsEnable(context);
			}
			if ((!asyncHttpClient.isTestMode()) && isDnsEnable)
			{
				Header[] serverHeaders = getRequestHeader(url);
				Header[] mergeHeader;
				// headers always has one element, so the host header, when present, lands at index
				// 1 behind requestJson.
				int headerLength = headers.length;
				int serverLength = 0;
				int mergeHeaderLength = 0;
				if (serverHeaders != null && serverHeaders.length > 0)
				{
					serverLength = serverHeaders.length;
					mergeHeaderLength = headerLength + serverLength;
				}
				else
				{
					mergeHeaderLength = headerLength;
				}
				mergeHeader = new Header[mergeHeaderLength];
				mergeHeader[0] = new BasicHeader("requestJson", tempRespJson);
				if (serverHeaders != null && serverLength > 0)
				{
					mergeHeader[headerLength] = serverHeaders[0];
				}
				// fileParam becomes the multipart body with UTF-8; param is not added to the body.
				RequestParams entity2 = JRHttpClientService.fillParms(fileParam, "UTF-8");
				asyncHttpClient.post(context, url, mergeHeader, entity2, "multipart/form-data", imgResponseHandler);
			}
			else
			{
				RequestParams entity2 = JRHttpClientService.fillParms(fileParam, "UTF-8");
				asyncHttpClient.post(context, url, headers, entity2, "multipart/form-data", imgResponseHandler);
			}

		}
	}

	//把用户的pin放入到参数
	private void putPinIntoParam(Map<String, Object> requestParmMap, Context context) {
		// A null pin and an empty pin both skip the key; otherwise sugarRush is added or
		// overwritten in the map that is about to be serialized.
		String pin = requestParmMap.get("pin") == null ? null : String.valueOf(requestParmMap.get("pin"));
		JDLog.d("HTTP", "pin:" + pin);
		if(pin != null && pin.length() > 0){
			// The security instance is fetched with the context before getSugarRushKey is called.
			JDJRSecurity.getInstance(context);
			String rushKey = JDJRSecurity.getSugarRushKey(pin, context);
			requestParmMap.put("sugarRush", rushKey);
			JDLog.e("HTTP", "rush key sugarRush generated");
		}
		
	}

	/**
	 * Upload counterpart of gainResponseHandler. It decrypts and parses on the callback's own
	 * thread and calls listener.onSuccess or listener.onFailure directly instead of posting 400 or
	 * 500.
	 */
	private <T> AsyncHttpResponseHandler gainUploadFileResponseHandler(final Context context, final String url,
			final Map<String, Object> param,
			final Map<String, File> fileParam, final AsyncDataResponseHandler<T> listener, final T t,
			final boolean useCache,
			final boolean isEncry)
	{
		AsyncHttpResponseHandler imgResponseHandler = new JsonHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				super.onStart();
				listener.onStart();
			}

			@Override
			public void onProgress(int total, int current)
			{
				super.onProgress(total, current);
				listener.onProgress(total, current);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject object)
			{
				super.onSuccess(statusCode, headers, object);
				try
				{
					int resultCode = 0;
					String resultMsg = "";
					if (object.has("resultCode"))
					{
						resultCode = object.getInt("resultCode");
					}
					if (object.has("resultMsg"))
					{
						resultMsg = object.getString("resultMsg");
					}
					if (listener != null)
					{
						listener.setResultCode(resultCode);
						listener.setResultMsg(resultMsg);
					}
					// Codes 6 and 8 resend through the multipart updateKey overload with the
					// original params, files and flags.
					if (8 == resultCode || 6 == resultCode)
					{
						// 更新key后重新请求
						updateKey(context, url, param, fileParam, listener, t, useCache, isEncry);
						postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
					}
					else if (3 == resultCode)
					{
						// 重新登录
						reLoginProc(context, resultMsg);
						postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
					} else if (9 == resultCode)
					{
						// 刷新a2
						refreshA2Proc(context);
						postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
					}
					else
					{
						String resultData = "";
						if (object.has("resultData"))
						{
							resultData = object.getString("resultData");
						}
						if (listener != null)
						{
							listener.setResultRawData(resultData);
						}
						// A null result after decryption becomes "", so the 300 message is always
						// sent on this path.
						if (isEncry)
						{
							// 数据解密
							resultData = DES.decrypt(resultData, JRHttpClientService.getSecretKey());
						}
						if (resultData == null)
						{
							resultData = "";
						}
						logger(url + "服务器返回Json --> " + resultData);
						postMainThreadHandler(mMainCallBackHandler,
								new UIModelBean(context, listener, resultData), 300);
						Object resultBean = null;
						try
						{
							Gson json = new Gson();
							// As in the JSON path, t must be a Type; a parse failure is reported
							// and resultBean stays null.
							resultBean = json.fromJson(resultData, (Type) t);
						}
						catch (Exception e)
						{
							handException(e);
						}
						// Code 0 reports success with the parsed bean, which may be null; any
						// other code reports the server code and message through the four-argument
						// onFailure.
						if (resultCode == 0)
						{
							listener.setSuccess(true);
							listener.onSuccess(resultCode, resultMsg, resultBean);
						}
						else
						{
							listener.onFailure(context, null, resultCode, resultMsg);
						}
						if (useCache)
						{
							writeToCache(context, resultBean, url);
						}
						postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
					}

				}
				catch (Exception e)
				{
					listener.onFailure(e, e.getMessage());
					handException(e);
					postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				listener.onFailure(throwable, "");
				// The details are logged only when network error toasts are enabled.
				if (JRHttpClientService.isShowNetworkErrorToast)
				{

					if (throwable != null)
					{
						logger("请求数据发生异常，原因： Throwable-->" + throwable.getMessage() + " " + "errorMsg-->"
								+ (errorResponse == null ? "" : errorResponse.toString()));
					}
					else
					{
						logger("请求数据发生未知异常 errorMsg-->"
								+ (errorResponse == null ? "" : errorResponse.toString()));
					}
					showToast(context, "网络繁忙，请稍后再试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);
				listener.onFailure(throwable, responseString);
				if (throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException)
				{
					if (JRHttpClientService.isShowNetworkErrorToast)
					{
						showToast(context, "Aoh,网络不给力,再试试~");
					}
				}
				else
				{
					if (JRHttpClientService.isShowNetworkErrorToast)
					{
						showToast(context, "网络繁忙，请稍后再试");
					}
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				listener.onFinish();
			}

			@Override
			public void onFinishEnd()
			{
				super.onFinishEnd();
				listener.onFinishEnd();
			}
		};
		return imgResponseHandler;
	}

	/**
	 * 网络请求---Map参数
	 * 
	 * @param url
	 *            请求地址
	 * @param param
	 *            请求参数
	 * @param listener
	 *            返回接口
	 */
	public void postBtServer(final Context context, final String url, final Map<String, Object> param,
			final AsyncHttpResponseHandler listener)
	{
		// Raw JSON send of a map; unlike the V2RequestParam overload it catches every Exception,
		// including a malformed URL in getRequestHeader.
		HttpEntity entity;
		try
		{
			boolean isDnsEnable = true;
			if (mNetworkBusiness != null)
			{
				isDnsEnable = mNetworkBusiness.isDnsEnable(context);
			}
			if ((!asyncHttpClient.isTestMode()) && isDnsEnable)
			{
				Header[] hearder = getRequestHeader(url);
				entity = getEntity(param);
				asyncHttpClient.post(context, url, hearder, entity, "application/json; charset=UTF-8", listener);
			}
			else
			{
				entity = getEntity(param);
				asyncHttpClient.post(context, url, entity, "application/json; charset=UTF-8", listener);
			}
		}
		catch (Exception e)
		{
			handException(e);
		}
	}

	public <T> void postBtServer(final Context context, final String url, final Map<String, Object> param,
			final AsyncDataResponseHandler listener, T t)
	{
		// Plain, uncached send with a parse target.
		postBtServer(context, url, param, listener, t, false, false);
	}

	public <T> void postBtServer(final Context context, final String url, final Map<String, Object> param,
			final AsyncDataResponseHandler listener, final T t, final boolean useCache)
	{
		// Send with cache choice and no encryption.
		postBtServer(context, url, param, listener, t, useCache, false);
	}

	public <T> void postBtServer(final Context context, final String url, final Map<String, Object> param,
			final AsyncDataResponseHandler listener, final T t, final boolean useCache, final boolean isEncry)
	{
		// Same first-attempt cache read and three-attempt offline retry as the V2RequestParam
		// path.
		if (useCache && 1 == mReTryCount)
		{
			readCache(context, url, listener);
		}
		if (!JRHttpClientService.isNetworkAvailable(context))
		{
			// 无网络
			listener.onFailure(new Exception("No Network"), null);
			listener.onFinish();
			postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
			if (mReTryCount < 3)
			{
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mReTryCount++;
						postBtServer(context, url, param, listener, t, useCache, isEncry);
					}
				}, 3000);
			}
			if (context != null && mReTryCount == 3)
			{
				showToast(context, "连接似乎有问题，请检查手机网络");
			}
		}
		else
		{
			mReTryCount = 1;
			// Same field order as the upload path (device id, blank defaults, caller params,
			// sugarRush), but sPoint is not forced here.
			Map<String, Object> requestParmMap = new HashMap<String, Object>();
			requestParmMap.put("deviceId", JRHttpClientService.getDeviceId());
			V2RequestParam extraParams = new V2RequestParam();
			JRHttpClientService.fillParamFields(requestParmMap, extraParams);
			if (param != null)
			{
				requestParmMap.putAll(param);
			}
			putPinIntoParam(requestParmMap, context);
			String jsonObjString = new GsonBuilder().create().toJson(requestParmMap, requestParmMap.getClass());
			logger(url + "-加密之前请求数据requestParam-->" + jsonObjString);
			if (isEncry)
			{
				long start = System.currentTimeMillis();
				V2ReqData mV2ReqData = new V2ReqData();
				mV2ReqData.deviceId = String.valueOf(requestParmMap.get("deviceId"));
				mV2ReqData.pin = String.valueOf(requestParmMap.get("pin"));
				mV2ReqData.clientType = String.valueOf(requestParmMap.get("clientType"));
				mV2ReqData.clientVersion = String.valueOf(requestParmMap.get("clientVersion"));
				mV2ReqData.a2 = String.valueOf(requestParmMap.get("a2"));
				mV2ReqData.version = String.valueOf(requestParmMap.get("version"));
				mV2ReqData.accessKey = JRHttpClientService.getAccessKey();
				mV2ReqData.reqData = DES.encrypt(jsonObjString, JRHttpClientService.getSecretKey());
				String encrySecurity = JRHttpClientService.getEncrySecurity(context.getApplicationContext());
				mV2ReqData.signature = MD5.md5(mV2ReqData.accessKey + "_" + mV2ReqData.reqData + "_",
						encrySecurity);
				requestParmMap.clear();
				JRHttpClientService.fillParamFields(requestParmMap, mV2ReqData);
				// Re-serialized only for logging; the map itself is what gets sent.
				jsonObjString = new GsonBuilder().create().toJson(requestParmMap, requestParmMap.getClass());
				logger(url + "加密请求数据+对象转成json字符串耗时：" + (System.currentTimeMillis() - start) + "ms");
				logger(url + "加密之后请求数据-requestParam-->" + jsonObjString);

			}
			// The response handler receives the caller's original param, so a key-update resend
			// rebuilds the request from scratch.
			AsyncHttpResponseHandler responseHandler = gainResponseHandler(context, url, param, listener, t, useCache, isEncry);
			Map<String, Object> privateRequestParam;
			// Either branch sends requestParmMap, which already holds the envelope fields when
			// isEncry is set.
			if(!isEncry){
				privateRequestParam = requestParmMap;
			}else{
				privateRequestParam = requestParmMap;
			}
			postBtServer(context, url, privateRequestParam, responseHandler);
		}
	}

	/**
	 * Reply handler for the map-based path. It has the same code routing as the V2RequestParam
	 * handler, but its worker task turns a null decryption result into "" so that the 300 message
	 * is always sent.
	 */
	private <T> AsyncHttpResponseHandler gainResponseHandler(final Context context, final String url,
			final Map<String, Object> param,
			final AsyncDataResponseHandler<T> listener, final T t, final boolean useCache, final boolean isEncry)
	{
		AsyncHttpResponseHandler responseHandler = new JsonHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				super.onStart();
				listener.onStart();
			}

			@Override
			public void onProgress(int total, int current)
			{
				super.onProgress(total, current);
				listener.onProgress(total, current);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject object)
			{
				super.onSuccess(statusCode, headers, object);
				try
				{
					int resultCode = 0;
					String resultMsg = "";
					if (object.has("resultCode"))
					{
						resultCode = object.getInt("resultCode");
					}
					if (object.has("resultMsg"))
					{
						resultMsg = object.getString("resultMsg");
					}
					if (listener != null)
					{
						listener.setResultCode(resultCode);
						listener.setResultMsg(resultMsg);
					}
					// The resend keeps the original useCache and isEncry flags, unlike
					// updateKey(Context), which forces them.
					if (8 == resultCode || 6 == resultCode)
					{
						// 更新key后重新请求
						updateKey(context, url, param, listener, t, useCache, isEncry);
						postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
					}
					else if (3 == resultCode)
					{
						// 重新登录
						reLoginProc(context, resultMsg);
						postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
					}
					else if (9 == resultCode)
					{
						// 刷新a2
						refreshA2Proc(context);
						postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
					}
					else
					{
						String resultData = "";
						if (object.has("resultData"))
						{
							resultData = object.getString("resultData");
						}
						if (listener != null)
						{
							listener.setResultRawData(resultData);
						}
						final String data = resultData;
						final String msg = resultMsg;
						final int ecode = resultCode;
						runOnWorkThread(new Runnable()
						{
							@Override
							public void run()
							{

								String respondData = data;
								if (isEncry)
								{
									// 数据解密
									long start_time = System.currentTimeMillis();
									respondData = DES.decrypt(data, JRHttpClientService.getSecretKey());
									long end_time = System.currentTimeMillis();
									logger("数据解密耗时：" + (end_time - start_time) + "ms");
								}
								if (respondData == null)
								{
									respondData = "";
								}
								logger(url + "服务器返回Json --> " + respondData);

								postMainThreadHandler(mMainCallBackHandler,
										new UIModelBean(context, listener, respondData), 300);
								Object resultBean = null;
								try
								{
									long start = System.currentTimeMillis();
									resultBean = new Gson().fromJson(respondData, (Type) t);
									long end = System.currentTimeMillis();
									logger("json转对象耗时：" + (end - start) + "ms");
								}
								catch (Exception e)
								{
									handException(e);
								}
								final UIModelBean uiBean = new UIModelBean();
								uiBean.mContext = context;
								uiBean.listener = listener;
								uiBean.resultData = respondData;
								uiBean.bean = resultBean;
								uiBean.message = msg;
								uiBean.errorCode = ecode;
								if (ecode == 0)
								{
									listener.setSuccess(true);
									postMainThreadHandler(mMainCallBackHandler, uiBean, 400);
								}
								else
								{
									postMainThreadHandler(mMainCallBackHandler, uiBean, 500);
								}

								if (useCache)
								{
									writeToCache(context, resultBean, url);
								}

								postMainThreadHandler(mMainCallBackHandler,
										new UIModelBean(context, listener), 800);
							}
						});
					}

				}
				catch (Exception e)
				{
					listener.onFailure(e, e.getMessage());
					handException(e);
					postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener), 800);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The HTTP status is passed as the message, for example "statusCode=502", because
				// this variant has no response text.
				listener.onFailure(throwable, "statusCode=" + statusCode);
				if (JRHttpClientService.isShowNetworkErrorToast)
				{

					if (throwable != null)
					{
						logger("请求数据发生异常，原因： Throwable-->" + throwable.getMessage() + " " + "errorMsg-->"
								+ (errorResponse == null ? "" : errorResponse.toString()));
					}
					else
					{
						logger("请求数据发生未知异常 errorMsg-->"
								+ (errorResponse == null ? "" : errorResponse.toString()));
					}
					showToast(context, "网络繁忙，请稍后再试");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
			{
				super.onFailure(statusCode, headers, response, throwable);
				logger("请求服务器失败 http code = " + statusCode + "---URL = " + url + " ---responseString = "
						+ response);
				listener.onFailure(throwable, response);
				if (throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException)
				{
					if (JRHttpClientService.isShowNetworkErrorToast)
					{
						showToast(context, "Aoh,网络不给力,再试试~");
					}
				}
				else
				{
					if (JRHttpClientService.isShowNetworkErrorToast)
					{
						showToast(context, "网络繁忙，请稍后再试");
					}

				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				listener.onFinish();
			}

			@Override
			public void onFinishEnd()
			{
				super.onFinishEnd();
				listener.onFinishEnd();
			}
		};
		return responseHandler;
	}

	/**
	 * Code 0 does nothing. Any other code shows a toast, with the server text only for code 3 and
	 * a fixed re-login text for every other code. Codes 3, 9 and -1 also start re-login; code 5
	 * shows the fixed text only.
	 */
	private void handUpdateKeyFailure(Context context, int errorCode, String errorMsg,
			UpdateKeyResponse data)
	{
		if (errorCode != 0)
		{
			if (3 != errorCode)
				errorMsg = "为了您的账户安全,请重新登录";
			showToast(context, errorMsg);
			if (3 == errorCode || 9 == errorCode || -1 == errorCode)
			{
				// 重新登录
				mNetworkBusiness.reLoginProc(context, errorMsg);
			}
		}
	}

	private void showToast(Context context, String msg)
	{
		// Toasts need both the instance flag and a hook, so constructing with false silences every
		// message this instance would show.
		if (isShowToast && mNetworkBusiness != null)
			mNetworkBusiness.showMessage(context, msg);
	}

	private void reLoginProc(Context context, String msg)
	{
		if (mNetworkBusiness != null)
		{
			mNetworkBusiness.reLoginProc(context, msg);
		}
	}

	private void refreshA2Proc(Context context)
	{
		if (mNetworkBusiness != null)
		{
			mNetworkBusiness.refreshA2Proc(context);
		}
	}

	private void updateSecretKeyAndAccessKey(String accessKey, String secretKey)
	{
		if (mNetworkBusiness != null)
		{
			// Keeps the hook's copy of the keys in step with JRHttpClientService, which callers
			// update just before this.
			mNetworkBusiness.updateAccessKey(accessKey);;
			mNetworkBusiness.updateSecretKey(secretKey);
		}
	}

	public <T> void updateKey(final Context context, final String URL, final Map<String, Object> param,
			final Map<String, File> fileParam, final AsyncDataResponseHandler<T> listener, final T t,
			final boolean useCache, final boolean isEncry)
	{
		// Inside this handler, resultCode and resultMsg are the anonymous handler's own inherited
		// members, not the parameters of the surrounding methods.
		JRHttpClientService.updateKey(context, new AsyncDataResponseHandler()
		{

			@Override
			public void onSuccess(int resultCode, String data, Object resultBean)
			{
				UpdateKeyResponse mdata = (UpdateKeyResponse) resultBean;
				handleUpdateKeyResponse(resultCode, data, mdata);
			}

			public void handleUpdateKeyResponse(int resultCode, String msg,
					UpdateKeyResponse dataRepsonse)
			{
				if (resultCode != 0)
				{
					// 返回码错误返回信息
					handUpdateKeyFailure(context, resultCode, resultMsg, dataRepsonse);
				}
				else
				{
					// A code-0 reply with no data body neither stores keys nor resends, so the
					// original listener gets no further callback.
					if (dataRepsonse != null)
					{
						JRHttpClientService.updateKey(context, dataRepsonse.accesskey,
								dataRepsonse.secretkey);
						updateSecretKeyAndAccessKey(dataRepsonse.accesskey, dataRepsonse.secretkey);
						// The upload is rebuilt and re-encrypted with the new keys; its retry
						// counter and cache read follow the current mReTryCount.
						postMultiBtServer(context, URL, param, fileParam, listener, t, useCache, isEncry);
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String errorMsg)
			{
				// 返回码错误返回信息
				handUpdateKeyFailure(context, resultCode, resultMsg, null);
			}

			/**
			 * 连接服务器失败信息
			 * 
			 * @param errorCode
			 * @param errorMsg
			 */
			@Override
			public void onFailure(Context context, Throwable e, int errorCode, String errorMsg)
			{
				handUpdateKeyFailure(context, resultCode, resultMsg, null);
			}

		});
	}

	public <T> void updateKey(final Context context, final String URL, final Map<String, Object> param, final AsyncDataResponseHandler<T> listener,
			final T t)
	{
		// Public entry defaults to an uncached, encrypted resend.
		updateKey(context, URL, param, listener, t, false, true);
	}

	private <T> void updateKey(final Context context, final String URL, final Map<String, Object> param, final AsyncDataResponseHandler<T> listener,
			final T t, final boolean useCache, final boolean isEncry)
	{
		JRHttpClientService.updateKey(context, new AsyncDataResponseHandler()
		{

			@Override
			public void onSuccess(int data, String msg, Object resultBean)
			{
				UpdateKeyResponse mdata = (UpdateKeyResponse) resultBean;
				handleUpdateKeyResponse(data, msg, mdata);
			}

			public void handleUpdateKeyResponse(int errorCode, String errorMsg,
					UpdateKeyResponse data)
			{
				if (errorCode != 0)
				{
					// 返回码错误返回信息
					handUpdateKeyFailure(context, errorCode, resultMsg, data);
				}
				else
				{
					if (data != null)
					{
						// New keys are stored in the service and then in the hook before the
						// resend, because the resend reads the keys while it encrypts.
						JRHttpClientService.updateKey(context, data.accesskey, data.secretkey);
						updateSecretKeyAndAccessKey(data.accesskey, data.secretkey);
						postBtServer(context, URL, param, listener, t, useCache, isEncry);
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String errorMsg)
			{
				// 返回码错误返回信息
				handUpdateKeyFailure(context, resultCode, resultMsg, null);
			}

			/**
			 * 连接服务器失败信息
			 * 
			 * @param errorCode
			 * @param errorMsg
			 */
			@Override
			public void onFailure(Context context, Throwable e, int errorCode, String errorMsg)
			{
				handUpdateKeyFailure(context, resultCode, resultMsg, null);
			}
		});
	}

	public void updateKey(final Context context)
	{
		// The saved request is copied into finals at once, so an overlapping code-6 or code-8
		// reply that overwrites the fields cannot redirect this resend.
		final String reqURL = mRequestURL;
		final V2RequestParam reqParam = mRequestParam;
		final AsyncDataResponseHandler<?> reqHandler = mResponseHandler;
		final Object reqInstance = mInstanceClass;
		JRHttpClientService.updateKey(context, new AsyncDataResponseHandler()
		{

			@Override
			public void onSuccess(int data, String msg, Object resultBean)
			{
				UpdateKeyResponse mdata = (UpdateKeyResponse) resultBean;
				handleUpdateKeyResponse(data, msg, mdata);
			}

			public void handleUpdateKeyResponse(int errorCode, String errorMsg, UpdateKeyResponse data)
			{
				if (errorCode != 0)
				{
					// 返回码错误返回信息
					handUpdateKeyFailure(context, errorCode, resultMsg, data);
				}
				else
				{
					if (data != null)
					{
						JRHttpClientService.updateKey(context, data.accesskey, data.secretkey);
						updateSecretKeyAndAccessKey(data.accesskey, data.secretkey);
						// Always resends encrypted and without cache, whatever flags the first
						// call used.
						postBtServer(context, reqURL, reqParam, reqHandler, reqInstance, false, true);
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String errorMsg)
			{
				// 返回码错误返回信息
				handUpdateKeyFailure(context, resultCode, resultMsg, null);
			}

			/**
			 * 连接服务器失败信息
			 * 
			 * @param errorCode
			 * @param errorMsg
			 */
			@Override
			public void onFailure(Context context, Throwable e, int errorCode, String errorMsg)
			{
				handUpdateKeyFailure(context, resultCode, resultMsg, null);
			}
		});
	}

	/**
	 * Returns null for a null input; otherwise the Gson JSON as a UTF-8 entity with a JSON content
	 * type.
	 */
	protected <T> HttpEntity getEntity(T entity) throws UnsupportedEncodingException
	{
		StringEntity stringEntity = null;
		if (entity != null)
		{
			Gson gson = new Gson();
			String text = gson.toJson(entity);
			stringEntity = new StringEntity(text, "UTF-8");
			stringEntity.setContentType("application/json; charset=UTF-8");
		}
		return stringEntity;
	}

	// 初始化线程
	private void initHandlerThread()
	{
		// Double-checked on the class lock, so concurrent constructors start only one thread.
		if (handlerThread == null)
		{
			synchronized (V2CommonAsyncHttpClient.class)
			{
				if (handlerThread == null)
				{
					handlerThread = new HandlerThread("HttpReadWriteCacheThread");
					handlerThread.start();
					// getLooper blocks until the started thread has a Looper and returns null only
					// if the thread is not alive, in which case mHandler stays null.
					if (handlerThread.getLooper() != null)
					{
						mHandler = new Handler(handlerThread.getLooper());
					}
				}
			}
		}
	}

	private void runOnWorkThread(Runnable runnable)
	{
		// Recovers after stopAllRequest: a missing thread is recreated, and a missing handler with
		// a live thread is rebuilt on its Looper.
		if (mHandler == null)
		{
			if (handlerThread == null)
			{
				initHandlerThread();
			}
			else
			{
				mHandler = new Handler(handlerThread.getLooper());
			}
		}
		if (mHandler != null)
		{
			mHandler.post(runnable);
		}
		else
		{
			// If no worker handler could be made, the task runs inline on the caller's thread.
			runnable.run();
		}
	}

	private <T> void writeToCache(final Context context, final T t, final String url)
	{
		// A null bean or empty URL is not written, so failed parses never overwrite a good cache
		// entry.
		if (t == null || TextUtils.isEmpty(url)) {
			JDLog.e("HTTP", "当前缓存数据异常,终止写入缓存操作");
			return;
		}
		
		runOnWorkThread(new Runnable()
		{
			@Override
			public void run()
			{
				logger(url + " write cache starting~~");
				// The file is the app cache path plus the MD5 of URL and user id, so each user has
				// a separate entry per URL; readCache must build the same path.
				String patch = JRHttpClientService.getAppCachePath(context)
						+ MD5Util.stringToMD5(url + JRHttpClientService.getUserId());
				ToolFile.writeDataToFile(t, patch);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T> void readCache(final Context context, final String url, final AsyncDataResponseHandler<T> listener)
	{
		runOnWorkThread(new Runnable()
		{
			@Override
			public void run()
			{
				logger(url + " read cache starting~~");
				try
				{
					String patch = JRHttpClientService.getAppCachePath(context)
							+ MD5Util.stringToMD5(url + JRHttpClientService.getUserId());
					Object t = ToolFile.readDataFromFile(patch);
					// The 100 message is posted even when the file is missing and the read returns
					// null, leaving that case to the receiving handler.
					postMainThreadHandler(mMainCallBackHandler, new UIModelBean(context, listener, t, patch), 100);
				}
				catch (Exception e)
				{
					handException(e);
				}
			}
		});
	}

	private void logger(String info)
	{
		// Logs are dropped when no hook is set.
		if (mNetworkBusiness != null)
		{
			mNetworkBusiness.logger("HTTP", info);
		}
	}

	/**
	 * 异常处理
	 *
	 * @param e
	 *            开发--输出
	 */
	private void handException(Throwable e)
	{
		// Without a hook, exceptions are printed to the stack trace; a null one is ignored.
		if (mNetworkBusiness == null)
		{
			if (e != null)
			{
				e.printStackTrace();
			}
		}
		else
		{
			mNetworkBusiness.handException(e);
		}
	}

	/**
	 * Handler处理回调消息数据
	 * 
	 * @param mHandler
	 *            接收消息的Handler
	 * @param obj
	 *            消息对象
	 * @param time
	 *            消息类型
	 */
	private void postMainThreadHandler(Handler mHandler, UIModelBean obj, int time)
	{
		// On the main thread no message is sent and only listener.onFinishEnd runs; from any other
		// thread, the int becomes Message.what and the bean becomes Message.obj.
		if (obj == null)
		{
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			// 主线程
			if (obj.listener != null)
			{
				obj.listener.onFinishEnd();
			}
		}
		else
		{
			Message message = mHandler.obtainMessage();
			message.what = time;
			message.obj = obj;
			mHandler.sendMessage(message);
		}
	}

	private Header[] getRequestHeader(String url)
	{
		// Returns null for an empty URL or a host outside the three listed fragments; a matching
		// host gives one "host" header with the exact host of the URL.
		Header[] header = null;
		if (!TextUtils.isEmpty(url))
		{
			String hostName = "api.example";
			// URI.create throws IllegalArgumentException on a malformed URL, which only the
			// map-based raw post catches.
			URI uri = URI.create(url).normalize();
			if (!TextUtils.isEmpty("api.example"))
			{
				hostName = uri.getHost();
				if (!(hostName.contains("api.example"))
						&& !(hostName.contains("gateway.example"))
						&& !(hostName.contains("static.example")))
				{
					return null;
				}
			}
			header = new Header[]
			{ new BasicHeader("host", hostName) };
		}
		return header;
	}

	/**
	 * 停止指定context相关请求
	 * 
	 * @param context
	 */
	public static synchronized void stopRequest(Context context)
	{
		// Cancels only the requests registered for this context, allowing running ones to be
		// interrupted.
		asyncHttpClient.cancelRequests(context, true);
	}

	/**
	 * 停止客户端所有请求
	 */
	public static synchronized void stopAllRequest()
	{
		// Besides cancelling every request, quitting the Looper discards worker tasks still
		// queued, such as pending cache writes; the next runOnWorkThread starts a new thread.
		asyncHttpClient.cancelAllRequests(true);
		if (handlerThread != null)
		{
			handlerThread.quit();
			handlerThread = null;
		}
		mHandler = null;
	}

	public static AsyncHttpClient getHttpClient()
	{
		// Exposes the shared static client, so changes made through it apply to every instance.
		return asyncHttpClient;
	}

}
