/*
 * Uploads buffered report files and single records over HTTP, keeping all upload state in one
 * shared instance. sendLog picks the oldest eligible file in a log directory and hands it to
 * sendData. sendData reads the file, drops duplicate records with filterDuplexData and posts the
 * rest, tracking the path in sendingList until a DataReportCallback either deletes the file or
 * passes it to the failure manager. The ReportDataManger timer is stopped while a file is in
 * flight, and is restarted when an attempt ends without a request or when a callback arrives.
 * Single records go through sendDataImmediately, encrypted, and fall back to the trace log on
 * failure.
 */
package com.jd.jr.autodata.network;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.jd.jr.autodata.Utils.FileUtils;
import com.jd.jr.autodata.Utils.MD5;
import com.jd.jr.autodata.Utils.NetworkUtils;
import com.jd.jr.autodata.Utils.ReportTools;
import com.jd.jr.autodata.Utils.ToolFile;
import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.core.logger.Timber;
import com.jd.jr.autodata.core.trace.QiDianTrace;
import com.jd.jr.autodata.encryption.EncryptionProxy;
import com.jd.jr.autodata.network.http.DefaultHttpRequestImp;
import com.jd.jr.autodata.network.http.IHttpRequest;
import com.jd.jr.autodata.network.http.IHttpResonseCallback;
import com.jd.jr.autodata.qidian.QiDianMain;
import com.jd.jr.autodata.qidian.report.ReportDataFaileManger;
import com.jd.jr.autodata.qidian.report.ReportDataManger;
import com.jd.jr.autodata.qidian.visual.requestparm.DTO;
import com.jd.jr.autodata.qidian.visual.requestparm.ReqData_JA;
import com.jd.jr.autodata.storage.reportbean.DAUInfo;
import com.jd.jr.autodata.storage.reportbean.ReportInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * @Title: DataSenderManager.java
 * @Description: 文件上报Manager
 */
public class DataSenderManager implements IHttpResonseCallback {

    /**
     * Keys ("typ_ctm") already seen by filterDuplexData. Kept between calls and cleared when
     * duplicates are dropped, when onResponseSuccess runs or when a batch fails.
     */
    private Set<String> dataSet = new HashSet<>();
    /**
     * Holds the texts of records found to be duplicates during one filterDuplexData pass. It is
     * emptied before that pass returns whenever it holds anything.
     */
    private List<String> delLst = new ArrayList<>();
    private static DataSenderManager sInstance;

    /**
     * The transport for every request, replaceable through setHttpRequest. Each send method skips
     * the request when it is null.
     */
    private IHttpRequest mHttpRequest;

    /**
     * mFilePath, mFileStr and mLocalStr hold the path, filtered body and raw text of the most
     * recent sendData call. Only the outer onResponseSuccess and onResponseFailed read them, so a
     * later sendData changes what those handlers see.
     */
    private String mFilePath;
    private String mFileStr;
    private String mLocalStr;
    //正在上报的文件路径列表
    private List<String> sendingList = new ArrayList<>();

    /**
     * Lazily creates the single instance. The method is synchronized, so concurrent first calls
     * cannot create two instances.
     */
    public static synchronized DataSenderManager getsInstance() {
        if (sInstance == null) {
            sInstance = new DataSenderManager();
        }

        return sInstance;
    }

    private DataSenderManager() {
        mHttpRequest = new DefaultHttpRequestImp();
    }

    /**
     * 设置http请求实现
     *
     * @param httpRequest request
     */
    public void setHttpRequest(IHttpRequest httpRequest) {
        // Replaces the transport for all later requests. Passing null makes the send methods
        // return without posting.
        mHttpRequest = httpRequest;
    }

    /**
     * 可视化埋点上报
     */
    public void sendVisualBurry(@NonNull Context context, @NonNull String url, DTO<String, Object> dto, @NonNull IHttpResonseCallback callback) {
        // Does nothing, and never calls the callback, when the network is down or the DTO is
        // empty. Otherwise the signed JSON from setupRequestParams is posted and the callback
        // receives the outcome.
        if ((NetworkUtils.isNetWorkAvailable(QidianAnalysis.getContext())) && (dto.size() > 0)) {
            String params = setupRequestParams(dto);
            Timber.e("request data params:" + params);
            if (mHttpRequest != null) {
                mHttpRequest.sendPostRequest(context, url, params, callback);
            }
        }
    }

    public String setupRequestParams(DTO<String, Object> dto) {

        ReqData_JA paramsObj = new ReqData_JA();
        paramsObj.setReqData(dto);
        StringBuilder body = new StringBuilder();
        // The signature input is the access key immediately followed by the string form of the
        // DTO. MD5.md5 is given a fixed string as its second argument.
        body.append(paramsObj.getAccessKey());
        body.append(dto);
        paramsObj.setSignature(MD5.md5(body.toString(), "YOUR_SIGN_KEY"));

        return new GsonBuilder().disableHtmlEscaping().create().toJson(paramsObj, ReqData_JA.class);
    }

    /**
     * 将hashMap内所有内容取出，包装成字符串返回
     */
    public String hashMapToJson(HashMap hashMap) {
        // Builds a single-quoted, JSON-like string by concatenation. Keys and values go in through
        // their string forms without escaping.
        String string = "{";
        for (Iterator it = hashMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            string += "'" + entry.getKey() + "':";
            string += ("'" + entry.getValue() + "',");
        }
        // Cuts the trailing comma left by the loop. For example, a map holding a=1 and b=2 gives
        // "{'a':'1','b':'2'}" in iteration order, while an empty map skips the cut and gives "{}".
        string = (hashMap.isEmpty() ? string : string.substring(0, string.lastIndexOf(","))) + "}";
        return string;
    }
    /**
     * 发送错误日志，用于调用发送历史错误日志
     *
     */
    public void sendLog(File Logdir) {
        if ((NetworkUtils.isNetWorkAvailable(QidianAnalysis.getContext()))) {
           // Precondition: Logdir must be a directory that list() can read, because its result is
           // dereferenced directly. An empty directory ends the call.
           if( Logdir.list().length!=0){// 如果没有日志文件将不会进行发送
               //添加多线程检测，如果运行在主线程中，直接抛出运行时异常（可根据实际开发需求修改该处理）
               Thread currentThread = Thread.currentThread();
               // Throws when called on the main thread, because sendData reads the file
               // synchronously on the calling thread.
               if(currentThread == Looper.getMainLooper().getThread()){
                   throw new RuntimeException("Count sendLog on Main Thread!");
               }
               // The timer is stopped before the scan. If no file is sent while another upload is
               // still in flight, the timer stays stopped until that upload's callback restarts
               // it.
               ReportDataManger.getsInstance().stopTimer();
               //文件过滤
               final long MB = 1024 * 1024;
               // Accepts only names that parse as a positive long and files under 2 MB (2 * 1024 *
               // 1024 = 2097152 bytes). For example, "123" at 10 KB passes, while "tmp" or "0"
               // fails, since a parse error counts as rejection.
               FilenameFilter filter = new FilenameFilter() {
                   @Override
                   public boolean accept(File dir, String name) {
                       try {
                           return Long.parseLong(name) > 0 && new File(dir, name).length() < 2 * MB;
                       } catch (Exception e) {
                           return false;
                       }
                   }
               };//文件过滤器，只取小于2M的文件
               String[] log = Logdir.list(filter);//获取到文件名称
               //先行排序，FIFO上传动作
               Arrays.sort(log);
               // Only the first name is considered per call. If it is already in sendingList,
               // nothing is sent, even when later files are free.
               if(log.length>0 && !sendingList.contains(Logdir + File.separator + log[0])) {//文件存在且不属于正在上报队列中
                   String url = log[0]; //数据文件1
                   sendData(Logdir + File.separator + url);
               } else if (sendingList.isEmpty()) {
                   ReportDataManger.getsInstance().startTimer();
               }
           }
        }

    }

    /**
     * 发送数据
     */
    public void sendData(String url){
       if(url!=null) {
           // Set before any check, so mFilePath changes even when this call ends up sending
           // nothing.
           mFilePath = url;
           File file = new File(url);
           Timber.v("----奇点上报时文件名称------：" + url);
           // A missing file or no network ends the call without touching sendingList or the timer.
           if ((NetworkUtils.isNetWorkAvailable(QidianAnalysis.getContext())) && file != null && file.exists()) {
               // Tracks whether a POST was issued. If none was, the bookkeeping done just below is
               // undone after the try.
               boolean requested = false;
               try {
                   //正在上报列表
                   sendingList.add(url);
                   //先关闭上报定时器（定时切割操作）
                   ReportDataManger.getsInstance().stopTimer();
                   // ToolFile.read can throw IOException. That case also leaves requested false
                   // and is rolled back.
                   String logStr = ToolFile.read(file.getAbsolutePath());
                   if (!TextUtils.isEmpty(logStr)) {
                       // The raw text is kept before filtering, for the outer success handler and
                       // for DataReportCallback.
                       mLocalStr = logStr;
                       //上报数据前去重
                       logStr = filterDuplexData(logStr);
                       if (!TextUtils.isEmpty(logStr)) {
                           // The filtered text puts "$:$" before every record, and substring(3)
                           // drops the first separator. For example, "$:$r1$:$r2" becomes
                           // "r1$:$r2".
                           mFileStr = logStr.substring(3);
                           Timber.v("----奇点上报数据------：" + mFileStr);

                           Timber.d("******上报文件 " + mFileStr);
                           if (mHttpRequest != null) {
                               // Each request gets its own DataReportCallback carrying this path,
                               // so the handling of that request's success or failure does not
                               // depend on the shared fields.
                               mHttpRequest.sendPostRequest(QidianAnalysis.getContext(), "https://report.example/npvuv", mFileStr, new DataReportCallback(url,mFileStr,mLocalStr));
                               requested = true;

                           }
                       }
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               }
               // This undo step covers every case without a request: an empty file, every record
               // filtered out, a read error or a null transport.
               if (!requested) {
                   sendingList.remove(url);
                   ReportDataManger.getsInstance().startTimer();
               }
           }

       }
    }
    public void sendReportData(DAUInfo report) {
        // Stamps createTime with the current time and sends the record at once. A null report is
        // ignored.
        if (report != null) {
            report.createTime = ReportTools.getCurrentTime();
            sendDataImmediately(report);
        }
    }
    /**
     * 单条上报
     */
    public void sendDataImmediately(final ReportInfo info) {
        // The record is dropped without storing anything when it is null or when the network is
        // down.
        if( info != null) {
            if ((NetworkUtils.isNetWorkAvailable(QidianAnalysis.getContext()))) {
                String data = info.toJson() ;
                //上报、本地存储都加密
                //插入调试消息上报
                DataDebugManager.getInstance().sendDebugData(data);
                //处理加密
                data = EncryptionProxy.getInstance(QidianAnalysis.getContext()).encode(data);
                // getServiceData is applied to the encoded result, not to the plain JSON, so this
                // order must be kept.
                data = EncryptionProxy.getInstance(QidianAnalysis.getContext()).getServiceData(data);
                if ( mHttpRequest != null) {
                    mHttpRequest.sendPostRequest(QidianAnalysis.getContext(), "https://report.example/npvuv", data, new IHttpResonseCallback() {
                        @Override
                        public void onResponseSuccess(int statusCode, JSONObject resJson) {

                        }

                        @Override
                        public void onResponseFailed(int statusCode, Throwable throwable, JSONObject resJson) {
                            //失败的存本地
                            if (info != null) {
                                // On failure, the plain JSON from toJson, not the encrypted body,
                                // is appended through QiDianTrace.
                                QiDianTrace.getInstance().appendLog(info.toJson());
                            }

                        }
                    });
                }
            }
        }
    }
    /**
     * Removes records whose typ and ctm pair was already seen, either in this text or in earlier
     * calls since dataSet was last cleared. The survivors are returned, each prefixed by "$:$".
     */
    private String filterDuplexData(String jsonStr){
        //去重
        long mStartTime = System.currentTimeMillis();
        try {
            if(!TextUtils.isEmpty(jsonStr)){
                // The replaceAll pattern matches a literal backslash followed by n and replaces
                // that two-character sequence with a space. substring(3) then drops the leading
                // separator before the text is split on "$:$".
                String converStr = jsonStr.replaceAll("\\\\n", " ").substring(3);//去掉首部无用数据
                List<String> imUploadArray = Arrays.asList(converStr.split("\\$:\\$"));
                if(imUploadArray == null){
                    return  null;
                }
                ArrayList<String> tempList = new ArrayList<String>(imUploadArray);
                if(tempList!=null && tempList.size()>0){

                    for (int i = 0, len = tempList.size(); i < len; i++) {
                        String ss = tempList.get(i);
                        // Each piece must be valid JSON. A piece that is not throws, and the catch
                        // then returns the input text unchanged.
                        JSONObject jsonObject = new JSONObject(ss);
                        StringBuilder keyBuilder = new StringBuilder();
                        //去重。  不包含 typ 为 6 的数据
                        String startTime = jsonObject.optString("typ");
                        // Records with typ "6" are never keyed, so they are never dropped.
                        if (startTime != null && !"6".equals(startTime)) {
                            keyBuilder.append(startTime);
                            keyBuilder.append("_");
                            keyBuilder.append(jsonObject.optString("ctm"));
                            // Example: records {typ:1,ctm:5} and {typ:1,ctm:5,x:2} share the key
                            // "1_5", so the second text goes into delLst.
                            if (!dataSet.contains(keyBuilder.toString())) {
                                dataSet.add(keyBuilder.toString());
                            } else {
                                delLst.add(ss);
                            }
                        }
                    }

                    // Each recorded duplicate removes the last record with its text, so the first copy stays.
                    if (delLst != null && delLst.size() > 0) {
                        for (String d : delLst) {
                            tempList.remove(tempList.lastIndexOf(d));
                        }
                        // 清空添加记录
                        delLst.clear();
                        // dataSet is cleared only when a duplicate was dropped. A pass with no
                        // duplicates keeps its keys for the next call.
                        dataSet.clear();
                    }
                    // Rebuilds the text with "$:$" before every record, which is the form that
                    // sendData trims.
                    StringBuilder middleStr = new StringBuilder();
                    for (int i = 0; i < tempList.size(); i++) {
                        middleStr.append("$:$");
                        middleStr.append(tempList.get(i));
                    }
                    jsonStr = middleStr.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception, state is reset only if duplicates had been collected. Otherwise
            // the keys added so far stay in dataSet.
            if (!delLst.isEmpty()) {
                delLst.clear();
                dataSet.clear();
            }
        }
        try {
            long mEndTime = System.currentTimeMillis();

            mStartTime = mEndTime - mStartTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  jsonStr;
    }
    @Override
    public void onResponseSuccess(int statusCode, JSONObject resJson) {
        // 成功后备份数据并删除上报文件

        Timber.v("----奇点上报数据成功------：" + resJson);
        // Appends the sent body under logDir and the raw text under localDir. Both files are named
        // by the current date in yyyyMMdd form, so all sends of one day append to the same file.
        if (!TextUtils.isEmpty(mFileStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date(System.currentTimeMillis());

            String fileName = QiDianMain.logDir + "/" + sdf.format(date);
            writeFileTest(fileName, mFileStr);

            if (!TextUtils.isEmpty(mLocalStr)) {

                fileName = QiDianMain.localDir + "/" + sdf.format(date);
                writeFileTest(fileName, mLocalStr);
            }
        }
        // Then deletes the uploaded file, clears dataSet, restarts the timer and frees the path in
        // sendingList. All of this uses mFilePath, which is the last path passed to sendData.
        File file = new File(mFilePath);
        file.delete();
        if(dataSet!=null){
            dataSet.clear();
        }
        // 发送完成后定时器重启
        ReportDataManger.getsInstance().startTimer();
        //正在上报列表中移除
        sendingList.remove(mFilePath);
        Timber.e("onResponseSuccess del file :"+mFilePath);

    }

    @Override
    public void onResponseFailed(int statusCode, Throwable throwable, JSONObject errorResponse) {
        // Leaves the file on disk and hands its path to ReportDataFaileManger. Unlike
        // DataReportCallback, it does not clear dataSet.
        Timber.v("----奇点上报数据失败 ------：" + errorResponse);
        // 发送完成后定时器重启
        ReportDataManger.getsInstance().startTimer();
        //正在上报列表中移除
        sendingList.remove(mFilePath);

        ReportDataFaileManger.getsInstance().pushFile(mFilePath);
        Timber.e("onResponseFailed remove path :"+mFilePath);


    }

    //移除上报队列数组
    void removeSendingPath(String path){
        // Package-private hook for DataReportCallback, which reaches the shared list through
        // getsInstance.
        sendingList.remove(path);
    }
    public static boolean writeFileTest(String filePath, String logStr) {

        // Appends logStr to filePath, creating folders and the file as needed. It returns false
        // for empty text or any IOException, and true otherwise.
        if (TextUtils.isEmpty(logStr)) {
            return  false;
        }
        BufferedWriter writer = null;
        boolean isSuccess = true;
        File file = null;
        try {
            Timber.e("****写入文件:"+filePath);
            // The result of makeDirs is ignored. The parent check below repeats the folder
            // creation from the File's own parent.
            makeDirs(filePath);
            file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();//若不存在，则创建父目录
            }
            if (!file.exists()) {
                file.createNewFile();//若不存在，则创建
                // A brand-new file is empty, so this non-appending writer loses nothing, while
                // existing files are opened in append mode. Both writers use the platform default
                // charset.
                writer = new BufferedWriter(new FileWriter(file));
            } else {
                //FileWriter 在write 的时候，如果是覆盖会删除以前文件内容，这里换成OutputStreamWriter，支持文件追加。
                OutputStream outputStream = new FileOutputStream(file, true);
                writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            }
            writer.write(logStr);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            // Closing in finally releases the stream even when the write fails.
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;

    }
    /**
     * make true filePath's dirs.whether isFile ,or isDir
     *
     */
    public static boolean makeDirs(String filePath) {
        boolean isSucess = false;
        // Returns true when the folder from FileUtils.getFolderName already exists as a directory
        // or when mkdirs creates it. An empty folder name returns false.
        String folderName = FileUtils.getFolderName(filePath);
        if (TextUtils.isEmpty(folderName)) {
            return false;
        } else {
            File folder = new File(folderName);
            if (folder.exists() && folder.isDirectory()) {
                isSucess = true;
            } else {
                isSucess = folder.mkdirs();
            }
        }
        return isSucess;
    }
    /**
     * A per-request callback that keeps its own copy of the path and strings, so overlapping
     * uploads each clean up their own file.
     */
    public static class DataReportCallback implements IHttpResonseCallback {
        private final String mFileStr;
        private final String mFilePath;
        private final String mLocalStr;

        public DataReportCallback(final String filePath, final String fileStr,final String localStr) {
            mFilePath = filePath;
            mFileStr = fileStr;
            mLocalStr = localStr;
        }

        @Override
        public void onResponseSuccess(int statusCode, JSONObject resJson) {
            Timber.v("----奇点上报数据成功------：" + resJson);

            //上报成功之后删除本地文件
            File file = new File(mFilePath);
            // Success removes the file but does not clear dataSet. The keys of the records just
            // sent therefore still mark matching records in later batches as duplicates.
            file.delete();

            //开始定时器
            ReportDataManger.getsInstance().startTimer();
            //正在上报列表中移除
            DataSenderManager.getsInstance().removeSendingPath(mFilePath);
            Timber.e("onResponseSuccess del file :" + mFilePath);
        }

        @Override
        public void onResponseFailed(int statusCode, Throwable throwable, JSONObject errorResponse) {
            Timber.v("----奇点上报数据失败 ------：" + errorResponse);
            //开始定时器
            ReportDataManger.getsInstance().startTimer();

            //正在上报列表中移除
            DataSenderManager.getsInstance().removeSendingPath(mFilePath);
            //上传操作，失败的存到本地目录下
            ReportDataFaileManger.getsInstance().pushFile(mFilePath);
            // The batch was not sent, so its keys must not mark its retry as duplicates.
            DataSenderManager.getsInstance().dataSet.clear();
            Timber.e("onResponseFailed remove path :" + mFilePath);
        }
    }
}
