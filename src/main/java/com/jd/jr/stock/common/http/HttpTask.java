/*
 * Base AsyncTask for one HTTP request, where a subclass supplies the server URL, request type,
 * request body and the class fastjson parses into. exec derives a cache file name from the URL,
 * can deliver a cached result first through HttpCache, then starts the task through HttpUtils.
 * doInBackground dispatches on the request type to JHttpStack, and parser stores successful raw
 * responses in HttpCache before parsing. onPostExecute and cache reads both end in
 * onCommonExecute, which records a run flag and calls onExecSuccess or onExecFault. A static
 * per-screen counter lets concurrent tasks share one progress dialog, so onPre and dismissProgress
 * must stay paired.
 */
package com.jd.jr.stock.common.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.common.base.BaseActivity;
import com.jd.jr.stock.common.http.bean.BaseBean;
import com.jd.jr.stock.common.http.bean.JRequest;
import com.jd.jr.stock.common.http.bean.JRequestFile;
import com.jd.jr.stock.common.http.bean.JResponse;
import com.jd.jr.stock.common.http.core.JHttpConstants;
import com.jd.jr.stock.common.http.core.JHttpStack;
import com.jd.jr.stock.common.utils.AppUtils;
import com.jd.jr.stock.common.utils.HttpUtils;
import com.jd.jr.stock.common.utils.StockUtils;
import com.jd.jr.stock.common.utils.StringUtil;
import com.jd.jr.stock.common.utils.ToastUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 简要描述：Http请求执行AsyncTask 主要定义请求方法、请求参数、完成后处理 使用方式：根据实际业务需要，继承HttpTask<T>
 * 然后实现对应的getRequest方法、getParserClass方法和
 * onExecSuccess方法
 * 
 */
public abstract class HttpTask<T> extends AsyncTask<Void, Void, T> {
	protected boolean isTaskLoadMore;// 任务是否是加载更多
	/**
	 * Count per context class name of tasks whose progress is counted and not yet dismissed; the
	 * dialog is shown when the count is 0 and closed when it returns to 0.
	 */
	public static Map<String, Integer> progressMap = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());

	protected Context mTaskContext;
	private Handler mTaskHander;
	/**
	 * Message passed to onExecFault on a null result; network and parse failures clear it to "".
	 */
	private String mMessage = "数据请求异常";
	private boolean isShowProgress;
	protected boolean isShowErrorMessage = false;// 是否展现错误提示
	private OnTaskExecStateListener execStateListener;
	/**
	 * Set by exec when a cached result was delivered; with cache type 2 it makes onCommonExecute
	 * drop the later network result.
	 */
	private boolean readCache = false;
	/**
	 * Stays null until exec runs with a non-empty server URL.
	 */
	private String cacheFileName = null;

	/** 任务执行状态监听 */
	public interface OnTaskExecStateListener {
		public void onTaskRunning(boolean isExecuting);
	}

	/**
	 * 设置服务器地址
	 * 
	 * @return 服务器地址
	 */
	public abstract String getServerUrl();

	/**
	 * 请求类型 get\post-json\post-form\post-multipart\post-bytes
	 * 
	 * @return 请求类型
	 */
	public abstract String getRequestType();

	/**
	 * 设置请求参数
	 * 
	 * @return 请求参数／字符串／Map／JRequestFile值
	 */
	public abstract Object getRequest();

	/**
	 * 设置解析的类，解析出来的类型为该方法的返回值类型
	 * 
	 * @return 解析类型
	 */
	public abstract Class<T> getParserClass();

	/**
	 * 操作成功后数据处理方法
	 */
	protected void onExecSuccess(T result) {
	}
	
	/**
	 * result is null when the request or parse failed; code is "" when no BaseBean was parsed.
	 */
	protected void onExecFault(T result, String msg, String code) {
		
	}

	/**
	 * 操作取消后执行
	 */
	protected void onExecCancel() {
		
	}

	/**
	 * 是否强制使用https
	 * 
	 * @return true为使用https
	 */
	public abstract boolean isForceHttps();

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文,不能为空
	 */
	public HttpTask(Context context) {
		init(context, true, true);
	}

	public HttpTask(Context context, boolean isShowProgress) {
		init(context, isShowProgress, true);
	}

	public HttpTask(Context context, boolean isShowProgress, boolean isShowErrorMessage) {
		init(context, isShowProgress, isShowErrorMessage);
	}

	/**
	 * With an invalid context nothing else is set, so sClassName and the handler stay null; exec
	 * then returns early.
	 */
	protected void init(Context context, boolean isShowProgress, boolean isShowErrorMessage) {

		mTaskContext = context;
		if (AppUtils.isContextValid(mTaskContext)) {
			// Progress is only ever shown for Activity contexts.
			this.isShowProgress = isShowProgress ? (mTaskContext instanceof Activity ? true : false) : false;
			this.isShowErrorMessage = isShowErrorMessage;
			mTaskHander = new Handler();
			sClassName = mTaskContext.getClass().getSimpleName();
			if (progressMap.get(sClassName) == null) {
				progressMap.put(sClassName, 0);
			}
		}
	}

	/**
	 * Dismisses first so this task's count is released, since AsyncTask does not run onPostExecute
	 * after a cancel.
	 */
	public boolean execCancel(boolean mayInterruptIfRunning) {
		dismissProgress();
		return cancel(mayInterruptIfRunning);
	}

	public void exec(boolean isSerial) {
		if (!AppUtils.isContextValid(mTaskContext)) {
			return;
		}
		//缓存文件名定义
		if (!TextUtils.isEmpty(getServerUrl())) {
			// Example: URL "api/quote/list" with remark "hk" gives "api_quote_list_hk"; an empty
			// remark gives "api_quote_list".
			String cacheRemarkName = StringUtil.isEmpty(getCacheRemarkName()) ? "" : "_" + getCacheRemarkName();
			cacheFileName = getServerUrl().replace("/", "_") + cacheRemarkName;
		}
		readCache = false;
		// Cache type 1 prefers the network, so the cache is read only when offline; other types
		// read it whenever caching is on.
		if (isSaveCache() && (getCacheType() != 1 || !HttpUtils.isNetworkAvailable(mTaskContext))) {
			//任务未执行过时读取缓存
			if (!HttpCache.getInstance().hasTaskFlag(mTaskContext.getClass().getSimpleName(), cacheFileName)) {
				readCache = HttpCache.getInstance().readCacheData(mTaskContext, getCacheDir(), cacheFileName, this);
				if (readCache) {
					isShowProgress = false;
				}
			}
		}

		// A refresh after an earlier success, or a task with no cache file name, runs without a
		// dialog.
		if (readCache || (isProgressUniformControl() && HttpCache.getInstance().hasTaskFlag(mTaskContext.getClass().getSimpleName(), cacheFileName))) {
			isShowProgress = false;
		}

		// 请求执行
		doExec(isSerial);
	}

	private void doExec(boolean isSerial) {
		// Offline, no AsyncTask starts and no callback runs, so a cached result, if one was read,
		// is all the caller gets.
		if (!HttpUtils.isNetworkAvailable(mTaskContext)) {
			ToastUtils.showMiddleToast(mTaskContext, "网络异常，请检查数据网络！");
			if (execStateListener != null)
				execStateListener.onTaskRunning(false);
			return;
		} else {
			if (isSerial)
				HttpUtils.executeSerial(this);
			else
				HttpUtils.execute(this);
		}
	}

	@Override
	protected void onPreExecute() {
		if (!AppUtils.isContextValid(mTaskContext)) {
			return;
		}
		if (execStateListener != null) {
			execStateListener.onTaskRunning(true);
		}
		onPre();

	}

	protected void onPre() {
		// Example: two tasks on one screen; the first sees 0, shows the dialog and sets 1; the
		// second only raises it to 2, and the dialog closes when both are done.
		if (isShowProgress && mTaskContext instanceof BaseActivity) {
			Integer count = progressMap.get(sClassName);
			if (count == null || count == 0)
				((BaseActivity) mTaskContext).showProgress(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// dismissProgress here releases only this task's share of the count.
						cancel(true);
						dismissProgress();
						onExecCancel();
						ToastUtils.showMiddleToast(mTaskContext, "数据请求已取消！");
					}
				});
			progressMap.put(sClassName, (count == null ? 0 : count) + 1);
			// Marks that this task holds one count, so dismissProgress decrements at most once per
			// task.
			progressCounted = true;
		}
	}

	@Override
	protected T doInBackground(Void... params) {
		return doNetworkOperation();
	}

	private T doNetworkOperation() {
		T mResult = null;
		try {
			JResponse response = null;

			// get and post-json need a String or null request; any other type leaves response null
			// and ends in a fault.
			if (getRequestType().equals("get") || getRequestType().equals("post-json")) {
				Object mRequest = getRequest();
				String mUrlStr = null;
				if (mRequest == null || mRequest instanceof String) {
					mUrlStr = (String) mRequest;
					response = getResponse(mUrlStr, getRequestType());
				}
			} else if (getRequestType().equals("post-form")) {
				Object mRequest = getRequest();
				if (mRequest == null || mRequest instanceof Map)
					response = getResponseByForm((Map<String, String>) mRequest);
			} else if (getRequestType().equals("post-multipart")) {
				// Files come from getUploadFileMap; the form fields come from getRequest inside
				// getResponseByMultipart.
				response = getResponseByMultipart(getUploadFileMap());
			} else if (getRequestType().equals("post-bytes")) {
				Object mRequest = getRequest();
				byte[] paramsByte = null;
				if (mRequest == null || mRequest instanceof byte[]) {
					paramsByte = (byte[]) mRequest;
					response = getResponseByByte(paramsByte);
				}
			}
			if (response != null) {
				String mResultStr = response.getBodyString();
				mResult = parser(mResultStr);
			} else
				mMessage = "";

		} catch (Exception e) {
			// Any exception, including IOException from JHttpStack, goes to the taskException hook
			// and yields a null result.
			taskException(e);
			if (JHttpConstants.DEBUG)
				e.printStackTrace();
			mMessage = "";
		}

		return mResult;
	}

	protected JResponse getResponse(String params, String requestType) throws IOException {
		JRequest request = new JRequest();
		request.mUrl = getUrl(getServerUrl());
		// needEncode is true for string bodies and false for form maps, so setRequestParams can
		// encode each differently.
		String newParams = (String) setRequestParams(params, true);
		request.mBody = newParams;
		request.mHeader = getFormatHeaders();
		return JHttpStack.getInstance().execHttp(request, requestType);
	}

	protected JResponse getResponseByForm(Map<String, String> params) throws IOException {
		JRequest request = new JRequest();
		request.mUrl = getUrl(getServerUrl());
		Object newObject = setRequestParams(params, false);
		request.mForm = (Map<String, String>) newObject;
		request.mHeader = getFormatHeaders();
		return JHttpStack.getInstance().execHttp(request, "post-form");
	}

	/**
	 * 提交form，可带文件
	 * 
	 * @param fileMap
	 * @return
	 * @throws IOException
	 */
	protected JResponse getResponseByMultipart(Map<String, JRequestFile> fileMap) throws IOException {
		JRequest request = new JRequest();
		request.mUrl = getUrl(getServerUrl());
		request.mFormFile = fileMap == null ? new HashMap<String, JRequestFile>() : fileMap;
		request.mHeader = getFormatHeaders();
		// For multipart, getRequest must return a Map<String, String> or null after
		// setRequestParams.
		request.mForm = (Map<String, String>) setRequestParams(getRequest(), false);
		return JHttpStack.getInstance().execHttp(request, "post-multipart");
	}

	protected JResponse getResponseByByte(byte[] params) throws IOException {
		JRequest request = new JRequest();
		request.mUrl = getUrl(getServerUrl());
		request.bytes = params;
		request.mHeader = getFormatHeaders();
		return JHttpStack.getInstance().execHttp(request, "post-bytes");
	}

	@Override
	protected void onPostExecute(T result) {
		if (!AppUtils.isContextValid(mTaskContext)) {
			return;
		}
		// The dialog closes before any callback runs.
		dismissProgress();
		if (result != null) {
			if (result instanceof BaseBean) {// 基类处理
				BaseBean bean = (BaseBean) result;
				// Server time is stored for trade status and preferences before the result
				// callbacks run.
				StockUtils.setTradeStatus(mTaskContext, bean.systime);
				HttpCache.getInstance().saveSystime(mTaskContext, bean.systime);
				// Success here means code "1" or the success flag.
				onCommonExecute("1".equals(bean.code) || bean.success ? true : false, result, bean.msg, bean.code);
			} else {// 其它格式，如：proterties\string...
				// Results that are not BaseBean always count as success.
				onCommonExecute(true, result, "", "");
			}
		} else {
			onCommonExecute(false, null,mMessage,"");    // 错误Code不知道
		}
	}

	private String sClassName;// 当前Context类名，用于加载框计数
	/**
	 * Reset when the count is released, which keeps a second dismiss from decrementing again.
	 */
	private boolean progressCounted;// 本任务是否已计入加载框计数

	private void dismissProgress() {
		if (isShowProgress && progressCounted && mTaskContext instanceof BaseActivity) {
			progressCounted = false;
			try {

				progressMap.put(sClassName, progressMap.get(sClassName) - 1);

				if (progressMap.get(sClassName) == 0) {
					((BaseActivity) mTaskContext).dismissProgress();
					if (execStateListener != null)
						execStateListener.onTaskRunning(false);

					// Keeps roughly 50 class names by dropping the oldest inserted idle one.
					if (progressMap.size() > 50) {//数据过大优先移除旧数据
						// Iterating a synchronizedMap view needs its lock held by hand; only the
						// first idle entry is removed, so screens with tasks still running keep
						// their counts.
						synchronized (progressMap) {
							Iterator<Map.Entry<String, Integer>> ite = progressMap.entrySet().iterator();
							while (ite.hasNext()) {
								Integer value = ite.next().getValue();
								if (value == null || value == 0) {
									ite.remove();
									break;
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 抽取共用部分，避免代码重复
	 * 
	 * @param success
	 * @param param
	 * @param msg
	 * @param code
	 */
	public void onCommonExecute(boolean success, T param, String msg, String code) {
		if (execStateListener != null)
			execStateListener.onTaskRunning(false);

		if (success) {
			// 保存任务执行标识
			HttpCache.getInstance().saveTaskFlag(mTaskContext.getClass().getSimpleName(), cacheFileName);
		}
		if (isSaveCache() && readCache && getCacheType() == 2) return;
		if (success) {
			onExecSuccess(param);
		} else {
			onExecFault(param, msg, code);

		}
	}

	/**
	 * 请求结果解析方法
	 * 
	 * @param responseData
	 * @return 解析类型的实例
	 */
	@SuppressWarnings("unchecked")
	protected T parser(String responseData) {
		// Returns null when the parser class is missing, the text is empty, or parsing throws.
		T mHttpResult = null;
		String mResult = responseData;
		Class<T> mClass = getParserClass();
		if (mClass == null) {
			mMessage = "请重写getParserClass方法";
			return mHttpResult;
		}

		if (StringUtil.isEmpty(mResult)) {
			mMessage = "";
			return mHttpResult;
		}

		try {
			// The check is a substring match on the raw text before decoding, so the stored cache
			// is the undecoded response.
			if (isSaveCache() && (responseData.indexOf("\"success\":true") > -1 || responseData.indexOf("\"code\":1") > -1)) {
				boolean isTrade = false;
				isTrade = StockUtils.isCnTrade(mTaskContext) || StockUtils.isHkTrade(mTaskContext) || StockUtils.isUsTrade(mTaskContext);
				//保存系统返回数据
				HttpCache.getInstance().addHttpBufferData(mTaskContext, responseData, getCacheDir(), cacheFileName, getRefreshInterval(), isTrade);
			}
			//数据解密
			if (mResult.indexOf("\"gpss\":1") > -1) {
				mResult = decodeResponse(mResult);
			}
			// The hook sees the decoded text before fastjson parses it.
			processDecodeRespose(mResult);
			mHttpResult = JSON.parseObject(mResult, mClass);
		} catch (Exception e) {
			mMessage = "";
		}
		return mHttpResult;
	}

	/**
	 * 是否保存结果缓存
	 * 
	 * @return
	 */
	protected boolean isSaveCache() {
		// Off by default, which turns off every cache read and write for the task.
		return false;
	}

	/**
	 * 缓存类型 读取成功后，是否继续替换执行 type为1,有网络优先网络，无网络才开启
	 * 
	 * @return
	 */
	protected int getCacheType() {
		// 0 by default; 1 reads the cache only when offline; 2 delivers the cached result and then
		// drops the network result.
		return 0;
	}

	/**
	 * 缓存刷新时间 交易时段内小于10秒时缓存到内存，其它情况缓存到文件
	 * 
	 * @return
	 */
	protected long getRefreshInterval() {
		// 0 by default, which always sends cached data to file.
		return 0;
	}

	/**
	 * 设置缓存文件名备注
	 * 
	 * @return
	 */
	protected String getCacheRemarkName() {
		return "";
	}

	/**
	 * 设置缓存历史记录路径，默认为正常历史记录，有退出情况需移除 退出逻辑，需要做缓存移除处理
	 * 
	 * @return
	 */
	protected boolean isQuitToRemoveCache() {
		return false;
	}

	private String getCacheDir() {
		// Both directories are passed to DataCaheUtils as the cacheDir argument.
		return isQuitToRemoveCache() ? "/netHistorys/temp" : "/netHistorys";
	}

	/**
	 * 服务端返回数据解密，默认直接返回
	 * 
	 * @param responseData
	 *            待解析的结果String
	 */
	protected String decodeResponse(String responseData) throws JSONException {
		return responseData;
	}

	/**
	 * 在decodeResponse之后处理数据
	 * 
	 * @param responseData
	 *            待解析的结果String
	 */
	public void processDecodeRespose(String responseData) {
	};

	protected String getUrl(String url) {
		return url;
	}

	protected String getFullServerUrl() {
		return "";
	}

	/**
	 * 请求异常处理
	 */
	protected void taskException(Exception e) {
	};

	/**
	 * 设置请求参数 若有相关需要加密处理的参数，可重写该方法，进行数据加密处理
	 * 
	 * @param params
	 *            getRequest返回的参数对象
	 * @param needEncode
	 *            是否需要对编码
	 * @return params的编码
	 */
	protected Object setRequestParams(Object params, boolean needEncode) {
		return params;
	}

	/**
	 * 获得请求Header，为空时返回空Map
	 * 
	 * @return
	 */
	private Map<String, String> getFormatHeaders() {
		// A null from getRequestHeaders becomes an empty map, so JHttpStack always gets a header
		// map.
		Map<String, String> mHeaders = getRequestHeaders();

		if (mHeaders == null)
			mHeaders = new HashMap<String, String>();

		return mHeaders;
	}

	/**
	 * 设置请求Header，默认为空
	 * 
	 * @return
	 */
	protected Map<String, String> getRequestHeaders() {
		return new HashMap<String, String>();
	}

	/**
	 * 设置任务执行状态监听
	 * 
	 * @param listener
	 */
	public void setOnTaskExecStateListener(OnTaskExecStateListener listener) {
		this.execStateListener = listener;
	}

	protected Map<String, JRequestFile> getUploadFileMap() {
		return new HashMap<String, JRequestFile>();
	}

	/**
	 * 是否处理加载框统一控制刷新处理
	 * 
	 * @return
	 */
	protected boolean isProgressUniformControl() {
		// True by default, letting exec skip the dialog once this screen has had a success for
		// this file name.
		return true;
	}
}
