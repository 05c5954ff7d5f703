/*
 * Runs one HTTP request on an AsyncTask and hands the parsed result to subclass callbacks. exec
 * checks the network and starts the task; onPreExecute shows a page loading dialog through onPre,
 * counted per context class in the shared progressMap so that overlapping tasks on one page share
 * one dialog. doInBackground picks a request builder from getRequestType, sends the request
 * through HttpClient and parses the body into getParserClass. onPostExecute releases the dialog
 * count and calls onCommonExecute, which routes to onExecSuccess or onExecError. Error text
 * travels from the worker thread to the callbacks in mMessage, and state changes go to an optional
 * ExecStateListener.
 */
package com.jd.jr.stock.frame.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.device.DnsHelper;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.http.bean.JRequest;
import com.jd.jr.stock.frame.http.bean.JRequestFile;
import com.jd.jr.stock.frame.http.bean.JResponse;
import com.jd.jr.stock.frame.http.client.HttpClient;
import com.jd.jr.stock.frame.http.client.HttpConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.TaskUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyView2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 网络数据请求Task
 */
public abstract class HttpTask2<T> extends AsyncTask<Void, Void, T> {

    /**
     * Shared by every task in the process: the key is the simple class name of a task's context,
     * and the value is the number of running tasks that hold that page's loading dialog. Insertion
     * order is kept so that dismissProgress can evict the oldest idle key.
     */
    public static Map<String, Integer> progressMap = Collections
            .synchronizedMap(new LinkedHashMap<String, Integer>());

    /**
     * Error text given to onExecError when the result is null; doNetworkOperation and parser write
     * it on the worker thread, and onPostExecute reads it.
     */
    private String mMessage = "数据请求异常";

    protected EmptyView2 emptyView;

    /**
     * Held weakly so a running task does not keep its Activity alive; every use re-reads it and
     * checks it for null or usability.
     */
    protected WeakReference<Context> weakTaskContext;

    /**
     * Receives true from onPreExecute, and false from doExec when offline, from dismissProgress
     * when a page's count reaches zero, and from onCommonExecute, so false can arrive twice for
     * one task.
     */
    protected ExecStateListener execStateListener;

    /**
     * Set in init only when the context is an Activity; onPre also requires a BaseActivity before
     * it counts or shows anything.
     */
    protected boolean isShowProgress;

    protected boolean isShowErrorMessage = false;

    /**
     * When true, network and cancel notices go to a toast instead of emptyView; set through
     * setEmptyView.
     */
    protected boolean isTaskLoadMore;

    /**
     * progressMap key for this task; it stays null when init got an unusable context, but
     * isShowProgress then stays false, so onPre never reads it.
     */
    private String simpleClassName;

    /**
     * Whether onPre counted this task in progressMap; dismissProgress takes off only what was counted.
     */
    private boolean progressCounted;


    public interface ExecStateListener {
        /**
         * 网络请求状态发生变化
         *
         * @param isExec 是否处在加载中,false未开始执行或执行完成
         */
        void onExecStateChanged(boolean isExec);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public HttpTask2(Context context) {
        // Both the progress dialog and error messages default to on.
        init(context, true, true);
    }

    /**
     * 构造函数，主动控制进度和错误提示状态
     * @param context           上下文
     * @param isShowProgress    是否显示进度条
     */
    public HttpTask2(Context context, boolean isShowProgress) {
        init(context, isShowProgress, true);
    }

    public HttpTask2(Context context, boolean isShowProgress, boolean isShowErrorMessage) {
        init(context, isShowProgress, isShowErrorMessage);
    }

    /**
     * 初始化
     * @param context           上下文
     * @param isShowProgress    是否显示进度条
     */
    protected void init(Context context, boolean isShowProgress, boolean isShowErrorMessage) {
        // Saved before the usability check, so exec and onPreExecute can later decide for
        // themselves whether to run.
        weakTaskContext = new WeakReference<Context>(context);
        // With an unusable context the flags keep their field defaults (no progress, no error
        // message) and no progressMap key is created.
        if (AppContextUtils.isUsable(context)) {
            this.isShowProgress = isShowProgress && (context instanceof Activity);
            this.isShowErrorMessage = isShowErrorMessage;
            simpleClassName = context.getClass().getSimpleName();
            // Seeds the page's counter at 0 only once; later tasks on the same page reuse the
            // running count.
            if (progressMap.get(simpleClassName) == null) {
                progressMap.put(simpleClassName, 0);
            }
        }
    }

    /**
     * 取消网络请求
     */
    public boolean execCancel(boolean mayInterruptIfRunning) {
        // Releases this task's dialog count before cancelling, because a cancelled AsyncTask skips
        // onPostExecute; dismissProgress decrements only if onPre counted the task, so a second
        // call changes nothing.
        dismissProgress();
        return cancel(mayInterruptIfRunning);
    }

    /**
     * 执行请求，parallel为true时并行执行
     */
    public void exec(boolean parallel) {
        // Nothing starts when the context is gone or unusable, and no listener call is made in
        // that case.
        if (AppContextUtils.isUsable(weakTaskContext.get())) {
            doExec(parallel);
        }
    }

    private void doExec(boolean parallel) {
        Context taskContext = weakTaskContext.get();
        if (taskContext != null) {
            // Offline, the task is never executed, so onPreExecute and the result callbacks never
            // run; the user is told through a toast or emptyView and the listener gets false.
            if (!DeviceInfo2.isNetworkAvailable(taskContext)) {
                if (isTaskLoadMore) {
                    ToastUtils2.showToast(weakTaskContext.get(), "网络异常，请检查数据网络！");
                } else if (emptyView != null) {
                    emptyView.showNetworkError();
                } else {
                    ToastUtils2.showToast(weakTaskContext.get(), "网络异常，请检查数据网络！");
                }
                if (execStateListener != null) {
                    execStateListener.onExecStateChanged(false);
                }
            } else {
                if (parallel) {
                    // 并行执行
                    TaskUtils.executeParallel(this, new Void[0]);
                } else {
                    TaskUtils.executeSerial(this, new Void[0]);
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground; it is skipped entirely if the context
        // became unusable after exec.
        if (AppContextUtils.isUsable(weakTaskContext.get())) {
            if (execStateListener != null) {
                execStateListener.onExecStateChanged(true);
            }
            onPre();
        }
    }

    /**
     * 请求开始前显示加载框，并累加当前页面的加载计数
     */
    protected void onPre() {
        Context taskContext = weakTaskContext.get();
        // Only a BaseActivity can show the loading dialog, so other contexts are neither counted
        // nor shown a dialog.
        if ((taskContext != null) && isShowProgress
                && (weakTaskContext.get() instanceof BaseActivity)) {
            Integer count = progressMap.get(simpleClassName);
            // Only the first task on a page shows the dialog. Example: count 0 shows it and stores
            // 1; a second overlapping task sees 1, shows nothing and stores 2.
            if (count == null || count == 0) {
                BaseActivity mBaseActivity = (BaseActivity) weakTaskContext.get();
                DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the shared dialog cancels only the task that built this
                        // listener, the first one counted; other tasks counted on the page keep
                        // running.
                        cancel(true);
                        // cancel(true) keeps onPostExecute from running, so the count must be
                        // released here.
                        dismissProgress();
                        onExecCancel();
                        if (isTaskLoadMore) {
                            ToastUtils2.showToast(weakTaskContext.get(), "数据请求已取消！");
                        } else if (emptyView != null) {
                            emptyView.showError();
                        }
                    }
                };
                mBaseActivity.showLoadingDialog(onCancelListener);
            }
            // The task is counted even when it did not show the dialog itself, so each counted
            // task must pass through dismissProgress once.
            progressMap.put(simpleClassName, (count == null ? 0 : count) + 1);
            progressCounted = true;
        }
    }

    /**
     * 后台执行网络操作
     */
    @Override
    protected T doInBackground(Void... voids) {
        // Runs on a worker thread, and so do the request builders, parser and the hooks they call;
        // none of them may touch views.
        return doNetworkOperation();
    }

    private T doNetworkOperation() {
        T result = null;
        JResponse response = null;
        try {
            // The request type string selects the builder. For get, post-form and post-bytes,
            // getRequest must return null or the matching type (String, Map, byte[]); otherwise
            // response stays null and the error branch below runs. An unrecognised type also ends
            // there.
            if (getRequestType().equals("get")) {
                String queryString = null;
                Object object = getRequest();
                if (object == null || object instanceof String) {
                    queryString = (String) object;
                    response = getResponse(queryString, getRequestType());
                }

            } else if (getRequestType().equals("post-form")) {
                Object object = getRequest();
                if (object == null || object instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> form =
                            (Map<String, String>) object;
                    response = getResponseByForm(form);
                }
            } else if (getRequestType().equals("post-multipart")) {
                // Multipart calls getRequest itself inside getResponseByMultipart to get the form
                // fields sent with the files.
                response = getResponseByMultipart(getUploadFileMap());
            } else if (getRequestType().equals("post-bytes")) {
                Object object = getRequest();
                if (object == null || object instanceof byte[]) {
                    response = getResponseByByte((byte[]) object);
                }
            }
            if (response != null) {
                // A non-200 code is reported, but the body is still parsed; a 200 resets this
                // URL's counter in urlErrorCountMap, and only when it already has an entry.
                if (200 != response.getCode()) {
                    reportError(getServerUrl(), response.getMessage());
                } else if (AppConfig2.urlErrorCountMap.containsKey(getServerUrl())) {
                    AppConfig2.urlErrorCountMap.put(getServerUrl(), 0);
                }
                result = parser(response.getBodyString());
            } else {
                // No response at all: debug builds get a load-fail string resource as the error
                // text, release builds an empty one.
                if (AppConfig2.isDebug) {
                    if (weakTaskContext.get() != null) {
                        mMessage = weakTaskContext.get().getString(R.string.frame_common_data_load_fail);
                    }
                } else {
                    mMessage = "";
                }
                reportError(getServerUrl(), mMessage);
            }
        } catch (Exception e) {
            // Only timeouts are passed to reportError here; every exception goes to taskException,
            // and result stays null, so onPostExecute reports a failure carrying mMessage.
            if (e instanceof SocketTimeoutException) {
                reportError(getServerUrl(), e.getMessage());
            }
            taskException(e);
            if (HttpConstants.DEBUG && AppConfig2.isDebug) {
                e.printStackTrace();
            }
            if (AppConfig2.isDebug) {
                if (weakTaskContext.get() != null) {
                    mMessage = weakTaskContext.get().getString(R.string.frame_common_data_load_fail);
                }
            } else {
                mMessage = "";
            }
        }
        return result;
    }

    /**
     * 获取Response，提供外部调用，不对Response解析，直接返回请求的服务器端数据
     *
     * @param getQueryUrl 请求后缀
     * @param getRequestType 请求类型
     * @return 服务器返回的结果
     */
    protected JResponse getResponse(String getQueryUrl, String getRequestType)
            throws IOException {
        JRequest request = new JRequest();
        request.mUrl = getUrl(getServerUrl());
        // setRequestParams can rewrite the query; only a String it returns becomes the request
        // body, and anything else leaves the body unset.
        Object object = setRequestParams(getQueryUrl, true);
        if (object instanceof String) {
            request.mBody = (String) object;
        }
        request.mHeader = getFormatHeaders();
        return HttpClient.getInstance().execute(request, getRequestType);
    }

    /**
     * 获取Response，提供外部调用</br>.
     *
     * @param forms 请求参数
     * @return 服务器返回的结果
     */
    protected JResponse getResponseByForm(Map<String, String> forms)
            throws IOException {
        JRequest request = new JRequest();
        request.mUrl = getUrl(getServerUrl());
        // Only a Map returned by setRequestParams is sent as form fields; the unchecked cast
        // assumes String keys and values.
        Object object = setRequestParams(forms, false);
        if (object instanceof Map) {
            request.mForm = (Map<String, String>) object;
        }
        request.mHeader = getFormatHeaders();
        return HttpClient.getInstance().execute(request, "post-form");
    }

    /**
     * 获取Response，提供外部调用</br>.
     *
     * @param fileKeys 上传的文件
     * @return 服务器返回的结果
     */
    protected JResponse getResponseByMultipart(Map<String, JRequestFile> fileKeys)
            throws IOException {
        JRequest request = new JRequest();
        request.mUrl = getUrl(getServerUrl());
        // A null file map is replaced by an empty one, so the client always gets a map.
        request.mFormFile = fileKeys != null ? fileKeys : new HashMap<String, JRequestFile>();
        request.mHeader = getFormatHeaders();
        // 两个参数处理
        Object object = setRequestParams(getRequest(), false);
        if (object instanceof Map) {
            request.mForm = (Map<String, String>) object;
        }
        return HttpClient.getInstance().execute(request, "post-multipart");
    }

    /**
     * 获取Response，提供外部调用
     *
     * @param bytes 请求参数
     * @return 服务器返回的结果
     */
    protected JResponse getResponseByByte(byte[] bytes) throws IOException {
        JRequest request = new JRequest();
        request.mUrl = getUrl(getServerUrl());
        // The bytes are passed as given, with no setRequestParams step, unlike the other builders.
        request.bytes = bytes;
        request.mHeader = getFormatHeaders();
        return HttpClient.getInstance().execute(request,
                "post-bytes");
    }

    /**
     * 请求结果解析完成回调
     */
    @Override
    protected void onPostExecute(T result) {
        if (AppContextUtils.isUsable(weakTaskContext.get())) {
            // 关闭进度条
            dismissProgress();
            // A BaseBean counts as success when its code is "1" or its success flag is set; any
            // other non-null result is success with an empty title and code, and null is failure
            // carrying mMessage. Note that title receives the bean's msg and message receives its
            // code.
            if (result != null) {
                if (result instanceof BaseBean) {
                    BaseBean baseBean = (BaseBean) result;
                    // Server time from every BaseBean is stored, whether or not the call
                    // succeeded.
                    ColorUtils2.saveServerTime(weakTaskContext.get(), baseBean.systime);
                    boolean success = "1".equals(baseBean.code) || baseBean.success;
                    onCommonExecute(success, result, baseBean.msg, baseBean.code);

                } else {
                    onCommonExecute(true, result, "", "");
                }
            } else {
                onCommonExecute(false, null, mMessage, "");
            }
        }
    }

    private void dismissProgress() {
        Context context = weakTaskContext.get();
        if ((context != null) && isShowProgress && progressCounted
                && weakTaskContext.get() instanceof BaseActivity) {
            progressCounted = false;
            try {
                String key = weakTaskContext.get().getClass().getSimpleName();
                // The count goes down first; the dialog closes and the listener gets false only at
                // 0, that is, when the last counted task on the page ends. Any exception in this
                // block is caught and ignored.
                progressMap.put(key, progressMap.get(key) - 1);
                if (progressMap.get(key) == 0) {
                    BaseActivity mBaseActivity = (BaseActivity) weakTaskContext.get();
                    mBaseActivity.dismissLoadingDialog();
                    if (execStateListener != null) {
                        execStateListener.onExecStateChanged(false);
                    }
                    // Drops the oldest-inserted idle entry: a map with 51 entries goes back to 50.
                    if (progressMap.size() > 50) {
                        // 移除最先插入的一条
                        synchronized (progressMap) {
                            // Iterating a synchronizedMap requires holding its lock by hand;
                            // entries with a nonzero count are skipped, so pages with running
                            // tasks keep their counts.
                            final Iterator<Map.Entry<String, Integer>> it = progressMap
                                    .entrySet().iterator();
                            while (it.hasNext()) {
                                Integer value = it.next().getValue();
                                if (value == null || value == 0) {
                                    it.remove();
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
     * 请求执行完成，解析数据前的操作
     *
     * @param isSuccess 请求是否完成
     * @param result 请求结果
     * @param title 提示信息
     * @param message 返回码
     */
    public void onCommonExecute(boolean isSuccess, T result, String title, String message) {
        // Fires false even when dismissProgress already did.
        if (execStateListener != null) {
            execStateListener.onExecStateChanged(false);
        }
        if (isSuccess) {
            // Only success hides emptyView; on failure it is left as it is.
            if (emptyView != null) {
                // 通过干掉EmptyView显示数据
                emptyView.hide();
            }
        }
        // Callbacks are skipped only when isSaveCache() is true and getCacheType() is 2; with the
        // defaults (false and 0) they always run.
        if (!isSaveCache() || getCacheType() != 2) {
            if (isSuccess) {
                onExecSuccess(result);
            } else if (weakTaskContext.get() != null) {
                String confirm = weakTaskContext.get().getResources()
                        .getString(R.string.common_dialog_confirm);
                if (result instanceof BaseBean) {
                    BaseBean baseBean = (BaseBean) result;
                    onExecError(baseBean.title, title, message);
                } else {
                    onExecError(confirm, title, message);
                }
            } else {
                onExecError("", title, message);
            }
        }
    }

    /**
     * 请求执行成功
     */
    protected void onExecSuccess(T t) {

    }

    /**
     * 请求返回错误结果
     */
    protected void onExecError(String confirm, String title, String message) {

    }

    /**
     * 请求取消
     */
    protected void onExecCancel() {

    }

    public void setEmptyView(EmptyView2 emptyView) {
        setEmptyView(emptyView, false);
    }


    /**
     * 请求异常错误处理,设置提示语
     *
     * @param emptyView 异常页面
     * @param isPage 是否分页加载
     */
    public void setEmptyView(EmptyView2 emptyView, boolean isPage) {
        // isPage switches error notices from emptyView to toasts, for pages that load more items
        // into an existing list.
        this.emptyView = emptyView;
        isTaskLoadMore = isPage;
    }

    /**
     * 解码响应数据
     *
     * @param response
     * @return
     * @throws JSONException
     */
    protected String decodeResponse(String response) throws JSONException {
        // Identity by default; parser calls it only for bodies containing the text "gpss":1, so a
        // subclass can transform such bodies before they are parsed.
        return response;
    }

    /**
     * 获取解析class
     *
     * @return
     */
    public abstract Class<T> getParserClass();

    /**
     * 解析网络数据封装成对象
     *
     * @param body 服务器详细
     * @return 解析后的对象
     */
    protected T parser(String body) {
        Class<T> clazz = getParserClass();
        T obj = null;

        // A null parser class or an empty body returns null with an explanatory mMessage (empty in
        // release for the body case), which becomes the onExecError text.
        if (clazz == null) {
            mMessage = "请重写getParserClass方法";
            return null;
        } else {
            if (StringUtils.isEmpty(body)) {
                mMessage = AppConfig2.isDebug ? "数据解析异常" : "";
                return null;
            }
        }
        try {
            String temp = body;
            // A substring check on the raw text, not a JSON lookup, so "gpss": 1 written with a
            // space would not match.
            if (body.indexOf("\"gpss\":1") > -1) {
                temp = decodeResponse(body);
            }
            // String as the parser class returns the body, decoded if marked, without parsing;
            // other classes go through fastjson.
            if ("java.lang.String".equals(clazz.getName())) {
                obj = (T) temp;
            } else {
                obj = JSON.parseObject(temp, clazz);
            }
        } catch (Exception e) {
            // Parse failures return null instead of throwing, which turns into a failed
            // onCommonExecute.
            mMessage = AppConfig2.isDebug ? "数据解析异常" : "";
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return obj;
    }


    /**
     * 判断是否需要保存缓存
     *
     * @return 默认是false,不保存缓存
     */
    protected boolean isSaveCache() {
        return false;
    }

    /**
     * 获取缓存类型
     * @return
     */
    protected int getCacheType() {
        return 0;
    }

    /**
     * 缓存自动刷新间隔
     *
     * @return 默认是0
     */
    protected long getRefreshInterval() {
        return 0L;
    }

    /**
     * 获取缓存文件名
     *
     * @return
     */
    protected String getCacheRemarkName() {
        return "";
    }

    /**
     * 退出应用是否销毁缓存
     *
     * @return 默认是false，退出应用不移除缓存
     */
    protected boolean isQuitToRemoveCache() {
        return false;
    }

    /**
     * 本地缓存目录，退出应用即销毁的缓存放到临时路径
     *
     * @return 获取缓存url
     */
    private String getCacheDir() {
        if (isQuitToRemoveCache()) {
            return "/netHistorys/temp";
        }
        return "/netHistorys";
    }

    /**
     * 获取访问服务器的路径，返回给定的path
     *
     * @return
     */
    protected String getUrl(String path) {
        String uri = null;
        // A non-empty getFullServerUrl is used verbatim, and path is ignored.
        if (!StringUtils.isEmpty(getFullServerUrl())) {
            uri = getFullServerUrl();
        } else {
            StringBuilder newPath = new StringBuilder();
            // https is used when either the app setting or this task's isForceHttps asks for it.
            if ( AppConstants.isHttps() || isForceHttps()) {
                newPath.append("https://");
            } else {
                newPath.append("http://");
            }
            String serverIp = "";
            if (AppConfig2.isDebug) {
                serverIp = UserPrefs.getServerIp(weakTaskContext.get());
            } else {
                serverIp = AppConstants.serverHost();
            }
            // 测试环境且采用的ip地址，不采用DNS池访问
            if (AppConfig2.isDebug && !AppConstants.serverHost().equals(serverIp)) {
                newPath.append(serverIp).append("/").append(path);
            } else {
                serverIp = DnsHelper.getInstance().resolveHost(serverIp);
                serverIp = StringUtils.isEmpty(serverIp) ? AppConstants.serverHost() : serverIp;
                newPath.append(serverIp).append("/").append(path);
            }
            uri = newPath.toString();
        }
        return uri;
    }


    /**
     * 获取服务器默认请求方式
     *
     */
    public abstract String getRequestType();

    /**
     * 服务器地址
     *
     * @return
     */
    public abstract String getServerUrl();

    /**
     * 是否强制全部走Https请求
     *
     * @return
     */
    public abstract boolean isForceHttps();

    /**
     * 获取完整服务器地址
     *
     * @return 完整url
     */
    protected String getFullServerUrl() {
        return "";
    }

    /**
     * 获取请求数据
     *
     * @return 服务器请求数据
     */
    public abstract Object getRequest();

    /**
     * 异常中的数据处理
     *
     */
    protected void taskException(Exception e) {

    }

    /**
     * 设置需要请求的参数
     *
     * @param params
     * @param isGet 是否是get请求
     * @return
     */
    protected Object setRequestParams(Object params, boolean isGet) {
        // Called with isGet true for get, with a String query, and false for form and multipart,
        // with a Map; the type of the return value decides what the builders send.
        return params;
    }

    /**
     * 格式化请求头数据
     *
     * @return
     */
    private Map<String, String> getFormatHeaders() {
        // Subclass headers form the base; gpsp, appVersion and platCode are written afterwards, so
        // they overwrite subclass headers of the same name.
        Map<String, String> headers = getRequestHeaders();
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put("gpsp", LoginUtils.getDecryptedPin());
        headers.put("appVersion", DeviceInfo2.getInstance(weakTaskContext.get()).getVersionName());
        headers.put("platCode", "2");
        if(!AppConfig2.isDebug) {
            // Release builds without a full URL send Host as the default server host, matching
            // getUrl, which in that case puts the DnsHelper result into the URL.
            if (StringUtils.isEmpty(getFullServerUrl())) {
                headers.put("Host", AppConstants.serverHost());
            }
        }
        return headers;
    }

    /**
     * 获取请求头数据
     *
     * @return
     */
    protected Map<String, String> getRequestHeaders() {
        // getFormatHeaders adds entries to the returned map in place, so an override must return a
        // mutable map.
        return new HashMap<String, String>();
    }

    /**
     * 上报请求异常,子类需要自己实现
     */
    public abstract void reportError(String url, String message);

    /**
     * 设置网络请求状态监听器
     *
     * @param execStateListener 监听
     */
    public void setOnTaskExecStateListener(ExecStateListener execStateListener) {
        this.execStateListener = execStateListener;
    }
    /**
     * 上传文件
     *
     * @return
     */
    protected Map<String, JRequestFile> getUploadFileMap() {
        // Files for post-multipart; a null return is replaced by an empty map in
        // getResponseByMultipart.
        return new HashMap<String, JRequestFile>();
    }

    /**
     * 是否统一控制加载框的计数
     *
     * @return true统一
     */
    protected boolean isProgressUniformControl() {
        return true;
    }
}
