/*
 * Downloads a URL as a stream on a background thread and saves it through FileUtils2, returning
 * the saved result as T. start checks the network, marks the Callback as loading and runs the task
 * through TaskUtils. onPreExecute may show a cancellable progress dialog. onPostExecute dismisses
 * it and calls onSuccess, or shows a toast and calls onFailure. A null result always counts as
 * failure.
 */
package com.jd.jr.stock.frame.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.http.client.HttpClient;
import com.jd.jr.stock.frame.http.client.HttpConstants;
import com.jd.jr.stock.frame.http.bean.JRequest;
import com.jd.jr.stock.frame.http.bean.JResponse;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.TaskUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.DismissableDialog;

import java.io.File;
import java.io.InputStream;

public class FileDownloadTask<T> extends AsyncTask<Void, Void, T> {

    /**
     * Told onLoading(true) at start, and onLoading(false) on finish or on cancel from the dialog.
     */
    private Callback listener;
    private String url;
    private String type;
    private String fileName;
    /**
     * Set on the background thread and read in onPostExecute; it stays null on success.
     */
    private String errorMessage;
    private Context context;
    private File file;
    private boolean progressEnabled;
    private DismissableDialog progressDialog;

    public FileDownloadTask(Context context, boolean progressEnabled, String url, String type, String fileName) {
        setup(context, progressEnabled);
        this.url = url;
        this.type = type;
        this.fileName = fileName;
    }

    private void setup(Context context, boolean progressEnabled) {
        this.context = context;
        this.progressEnabled = progressEnabled;
    }

    /**
     * The dialog is dismissed here because AsyncTask skips onPostExecute after a cancel.
     */
    public boolean cancelDownload(boolean mayInterruptIfRunning) {
        if (progressEnabled && progressDialog != null) {
            progressDialog.dismiss();
        }
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    protected void onPreExecute() {
        if (context != null) {
            showProgress();
        }
    }

    protected void showProgress() {
        if (progressEnabled) {
            // Cancelling the dialog interrupts the task, clears the loading state, calls
            // onDownloadCancelled and shows a toast.
            progressDialog = ToastUtils2.showProgressDialog(context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    cancel(true);
                    if (listener != null) {
                        listener.onLoading(false);
                    }
                    onDownloadCancelled();
                    ToastUtils2.showToast(context, "数据下载已取消！");
                }
            });
        }
    }

    @Override
    protected T doInBackground(Void... arg0) {
        T result = null;
        try {
            JRequest request = new JRequest();
            request.mUrl = url;
            request.mBody = "";
            request.isResultStream = true;
            JResponse response = HttpClient.getInstance().execute(request, "get");
            if (response.getBodyStream() != null) {
                // For type "adPics", the content length is saved in prefs under the last URL
                // segment without its query, so ".../img/a.png?v=2" gives the key "a.png".
                if ("adPics".equals(type)) {
                    String[] nameSplits = url.split("/");
                    if (nameSplits.length > 0) {
                        int suffixIndex;
                        String nameKey = nameSplits[nameSplits.length - 1];
                        suffixIndex = nameKey.indexOf("?");
                        if (suffixIndex > -1) {
                            nameKey = nameKey.substring(0, suffixIndex);
                        }
                        PrefsStore.getInstance(context).putLong2(nameKey, response.getContentLength());
                    }

                }
                // A null result from the save is reported as a failure in onPostExecute.
                result = saveStream(response.getBodyStream());
            } else {
                // A missing body stream is treated like an exception and reported with the same
                // load-failure string.
                errorMessage = context.getString(R.string.frame_common_data_load_fail);
            }
        } catch (Exception e) {
            if (HttpConstants.DEBUG && AppConfig2.isDebug) {
                e.printStackTrace();
            }
            errorMessage = context.getString(R.string.frame_common_data_load_fail);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private T saveStream(InputStream inputStream) {
        T result = null;

        if (file != null) {
            result = (T) FileUtils2.saveToFile(file, fileName, inputStream);
        } else {
            result = (T) FileUtils2.saveByType(type, fileName, inputStream);
        }
        return result;
    }

    @Override
    protected void onPostExecute(T result) {
        // When the context is unusable, nothing runs here: no callbacks fire and the dialog is not
        // dismissed.
        if (AppContextUtils.isUsable(context)) {
            if (progressEnabled && progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                notifyResult(true, result, "");
            } else {
                notifyResult(false, null, errorMessage);
            }
        }
    }

    private void notifyResult(boolean isSuccess, T data, String errMsg) {
        if (listener != null) {
            listener.onLoading(false);
        }
        if (isSuccess) {
            onSuccess(data);
        } else {
            // Falls back to a fixed download-failed message when none was recorded.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "下载失败，请稍后再试";
            }
            ToastUtils2.showToast(context, errMsg);
            onFailure();
        }
    }

    public void start() {
        // When offline, only a toast is shown. The task never runs and the listener is not told.
        if (!DeviceInfo2.isNetworkAvailable(AppContextUtils.getAppContext())) {
            ToastUtils2.showToast(context, "网络异常，请检查数据网络！");
        } else {
            if (listener != null) {
                listener.onLoading(true);
            }
            TaskUtils.execute(this, new Void[0]);
        }
    }

    protected void onSuccess(T data) {
    }

    protected void onFailure() {
    }

    protected void onDownloadCancelled() {
    }

    public interface Callback {
        void onLoading(boolean isLoading);
    }

}
