/*
 * Sends copies of report data to a debug endpoint once a debug ID has been set. setDebugID turns a
 * Base64 ID into a monitorId cookie value and switches sending on. After that, sendDebugData posts
 * its text in one request and sendDebugListData posts one request per "$:$"-separated piece, both
 * on the QiDianMain worker handler. A separate flag set through setDebugEnable is only stored and
 * read back.
 */
package com.jd.jr.autodata.network;

import android.support.annotation.Keep;
import android.util.Base64;

import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.network.http.DefaultHttpRequestImp;
import com.jd.jr.autodata.qidian.QiDianMain;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 调试专用
 */
public class DataDebugManager {
    private static final String DEBUG_URL = "https://debug.example/ad/send";

    private boolean mSendDebug = false;
    private boolean mDebugEnable = false;

    private String mDebugId;

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static DataDebugManager mInstance = new DataDebugManager();

    private final DefaultHttpRequestImp mHttpRequest;

    private DataDebugManager() {
        mHttpRequest = new DefaultHttpRequestImp();
    }

    public static DataDebugManager getInstance() {
        return mInstance;
    }

    /**
     * 设置Debug
     */
    public void setDebugID(String debugID) {
        try {
            // A null ID is ignored. Otherwise the ID is Base64-decoded into text using the
            // platform charset and stored as "monitorId=" followed by that text. A decode error is
            // swallowed and leaves the earlier ID and flag as they were.
            if (debugID != null) {
                byte[] bytes = Base64.decode(debugID, Base64.DEFAULT);
                mDebugId = "monitorId=" + new String(bytes);
                mSendDebug = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 调试用
     */
    public void sendDebugData(String data) {
        // Returns without sending until setDebugID has succeeded at least once.
        if (!mSendDebug || (mDebugId == null)) {
            return;
        }
        // The ID is copied into a local, so the posted task uses the ID current at call time even
        // if setDebugID runs again before the task executes.
        final String debugID = new String(mDebugId);
        QiDianMain.make().getMWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // The cookie header carries the monitorId value, and the body is sent with a
                // JavaScript content type.
                Header header1 = new BasicHeader("Cookie", debugID);

                Header header2 = new BasicHeader("Content-Type", "application/javascript;charset=UTF-8");

                mHttpRequest.sendPostRequestWithHeader(QidianAnalysis.getContext(), DEBUG_URL, data, new Header[]{
                        header1,header2
                }, null);
            }
        });
    }

    public void sendDebugListData(String data) {
        if (!mSendDebug || (mDebugId == null)) {
            return;
        }
        final String debugID = new String(mDebugId);
        final String reportDatas = data;
        QiDianMain.make().getMWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                Header header1 = new BasicHeader("Cookie", debugID);
                Header header2 = new BasicHeader("Content-Type", "application/javascript;charset=UTF-8");
                try {
                    // The split is on the literal "$:$". For example, "a$:$b" gives two posts, and
                    // a leading separator yields an empty first piece that is also posted.
                    String data[] = reportDatas.split("\\$:\\$");
                    for (int i = 0; i < data.length; i++) {
                        // A throw from one post skips the remaining pieces without any report.
                        mHttpRequest.sendPostRequestWithHeader(QidianAnalysis.getContext(), DEBUG_URL, data[i], new Header[]{
                                header1,header2
                        }, null);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public boolean isDebug() {
        return mSendDebug;
    }

    @Keep
    public void setDebugEnable(boolean flag) {
        this.mDebugEnable = flag;
    }

    public boolean getDebugEnable() {
        return mDebugEnable;
    }
}
