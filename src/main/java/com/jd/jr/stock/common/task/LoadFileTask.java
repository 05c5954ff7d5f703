/*
 * Downloads a URL as a stream on a background thread, writes it to a file and reports the outcome
 * on the main thread. exec checks the network, flags the task as running and starts it;
 * doInBackground fetches and saves; onPostExecute dismisses the optional loading dialog and treats
 * a non-null result as success and null as failure, toasting the message on failure. Subclasses
 * react through the empty onExecSuccess, onExecFault and onExecCancel hooks, and an optional
 * listener is told when the task starts and stops running.
 */
package com.jd.jr.stock.common.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.jr.stock.common.http.bean.JRequest;
import com.jd.jr.stock.common.http.bean.JResponse;
import com.jd.jr.stock.common.http.core.JHttpConstants;
import com.jd.jr.stock.common.http.core.JHttpStack;
import com.jd.jr.stock.common.utils.AppUtils;
import com.jd.jr.stock.common.utils.FileUtils;
import com.jd.jr.stock.common.utils.HttpUtils;
import com.jd.jr.stock.common.utils.ToastUtils;
import com.jd.jr.stock.common.widget.LoadingDialog;
import com.jd.jr.stock.web.R;

import java.io.File;
import java.io.InputStream;

/**
 * 获取网络文件
 * 
 * @param <T>
 */
public class LoadFileTask<T> extends AsyncTask<Void, Void, T> {

	private Context mContext;
	/**
	 * 文件夹
	 */
	private String dirName;
	/**
	 * 下载地址
	 */
	private String loadUrl;
	/**
	 * 文件名，包含后缀
	 */
	private String fileName;
	/**
	 * 进度框
	 */
	private LoadingDialog progressDialog;

	private boolean isShowProgress;

	private OnTaskExecStateListener execStateListener;
	/**
	 * When set by the File constructor it takes precedence over dirName in saveFile.
	 */
	private File dirFile;
	/**
	 * Failure text set on the background thread and shown in onPostExecute when no result was
	 * produced.
	 */
	private String mMessage;

	public LoadFileTask(Context context, boolean isShowProgress, String loadUrl, String dirName, String fileName) {
		init(context, isShowProgress);
		this.loadUrl = loadUrl;
		this.dirName = dirName;
		this.fileName = fileName;
	}

	public LoadFileTask(Context context, boolean isShowProgress, String loadUrl, File dirFile, String fileName) {
		init(context, isShowProgress);
		this.loadUrl = loadUrl;
		this.dirFile = dirFile;
		this.fileName = fileName;
	}

	private void init(Context context, boolean isShowProgress) {
		this.mContext = context;
		this.isShowProgress = isShowProgress;
	}

	/**
	 * Dismisses the loading dialog, if shown, before cancelling the task; returns the result of
	 * AsyncTask.cancel.
	 */
	public boolean execCancel(boolean mayInterruptIfRunning) {
		if (isShowProgress && progressDialog != null) {
			progressDialog.dismiss();
		}
		return this.cancel(mayInterruptIfRunning);
	}

	@Override
	protected void onPreExecute() {
		if (mContext != null) {
			onPre();
		}
	}

	/**
	 * Cancelling the dialog cancels the task with interruption, marks it as not running, calls
	 * onExecCancel and shows a cancel toast; a cancelled AsyncTask does not then reach
	 * onPostExecute.
	 */
	protected void onPre() {
		if (isShowProgress) {
			progressDialog = ToastUtils.showLoadingDialog(mContext, getLoadingMessage(), true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// 数据下载已取消！
							LoadFileTask.this.cancel(true);
							if (execStateListener != null) {
								execStateListener.onTaskRunning(false);
							}
							onExecCancel();
							ToastUtils.showMiddleToast(mContext, "数据下载已取消！");
						}
					});

		}
	}

	/**
	 * Issues a GET with an empty body and asks for the response as a stream; a missing stream or
	 * any exception leaves the result null with the load-failure message set.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected T doInBackground(Void... params) {
		T var = null;
		try {
			JRequest request = new JRequest();
			request.mUrl = loadUrl;
			request.mBody = "";
			request.isResultStream = true;
			JResponse jResponse = JHttpStack.getInstance().execHttp(request, "get");
			if (jResponse.getBodyStream() != null) {
				var = saveFile(jResponse.getBodyStream());
			} else {
				mMessage = mContext.getString(R.string.frame_common_data_load_fail);
			}

		} catch (Exception e) {
			if (JHttpConstants.DEBUG) {
				e.printStackTrace();
			}
			mMessage = mContext.getString(R.string.frame_common_data_load_fail);
		}

		return var;
	}

	/*
	 * 写入文件
	 */
	private T saveFile(InputStream bodyStream) {
		if (dirFile != null) {
			return (T) FileUtils.saveFileByFullPath(dirFile, fileName, bodyStream);
		} else {
			return (T) FileUtils.saveFile(dirName, fileName, bodyStream);
		}
	}

	/**
	 * 加载数据结束之后调用
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onPostExecute(T result) {
		// Does nothing if the context is no longer valid, so no dialog dismissal or callbacks
		// happen then.
		if (AppUtils.isContextValid(mContext)) {
			if (isShowProgress && progressDialog != null)
				progressDialog.dismiss();
			if (result != null) {
				onCommonExecute(true, result, "");
			} else {
				onCommonExecute(false, null, mMessage);
			}

		}
	}

	/**
	 * Clears the running flag before either hook runs; on failure an empty message is replaced by
	 * a default download-failed text before the toast.
	 */
	private void onCommonExecute(boolean state, T result, String message) {

		if (execStateListener != null) {
			execStateListener.onTaskRunning(false);
		}

		if (state) {
			onExecSuccess(result);
		} else {
			String msg = message;
			if (TextUtils.isEmpty(msg))
				msg = "下载失败，请稍后再试";
			ToastUtils.showMiddleToast(mContext, msg);
			onExecFault();
		}
	}

	/**
	 * 用来主动执行文件下载
	 */
	public void exec() {
		// 网络不可用
		if (!HttpUtils.isNetworkAvailable(mContext.getApplicationContext())) {
			// Without a network connection the task only shows this toast: the listener is not
			// notified and the task never starts.
			ToastUtils.showMiddleToast(mContext, "网络异常，请检查数据网络！");
			return;
		}

		if (execStateListener != null) {
			execStateListener.onTaskRunning(true);
		}
		HttpUtils.execute(this, new Void[0]);
	}

	public interface OnTaskExecStateListener {
		void onTaskRunning(boolean running);
	}

	protected void onExecSuccess(T result) {
	}

	protected void onExecFault() {
	}

	protected void onExecCancel() {

	}

	protected String getLoadingMessage() {
		return null;
	}

	/**
	 * 设置任务是否执行中状态
	 * 
	 * @param etsl
	 */
	public void setOnTaskExecStateListener(OnTaskExecStateListener etsl) {
		execStateListener = etsl;
	}

}
