/*
 * Sets up the tracing runtime around one eagerly created instance. Its constructor starts a
 * background HandlerThread with a Handler on it and creates three storage directories under the
 * app's files area, publishing their paths through static fields. startTrace installs a logger,
 * sets debug mode when given a debug tree, and checks the platform level. It then registers an
 * AppLifecycleHandler, built with the worker Handler and a view binder, for activity lifecycle
 * callbacks. destroy stops the worker looper.
 */
package com.jd.jr.autodata.qidian;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.core.logger.Timber;
import com.jd.jr.autodata.core.trace.QiDianViewBinder;
import com.jd.jr.autodata.network.DataSenderManager;
import com.jd.jr.autodata.storage.FileManager;

import java.io.File;

/**
 * QiDian management entry for embedment point.
 */

public class QiDianMain {

    private static QiDianMain sInstance = null;

    public static int UELOG_UPLOAD_COUNT = 10;
    public static int MAX_UPLOAD_COUNT = 100;
    public static String tempDir = null;
    public static String logDir = null;
    public static String localDir = null;
    private static boolean debug = false;

    public static long DEBUG_CLICK_TIME = 0;

    private HandlerThread mWorkLooper;

    private Handler mWorkHandler;

    /**
     * Messages sent through this handler run on the background "QiDianMain" thread, not the
     * caller's thread.
     */
    public Handler getMWorkHandler() {
        return mWorkHandler;
    }

    private DataSenderManager sender;

    /**
     * Built when the class is initialised, so QidianAnalysis.getContext() must already return a
     * context by then, or the three directory fields stay null.
     */
    private static final QiDianMain ourInstance = new QiDianMain();

    public static QiDianMain make() {
        return ourInstance;
    }

    private QiDianMain() {
        mWorkLooper = new HandlerThread("QiDianMain");
        // The thread must be started first, because getLooper waits for a started thread to
        // prepare its looper.
        mWorkLooper.start();
        mWorkHandler = new InnerHandler(mWorkLooper.getLooper());


        // Each directory is created only when a context with a files directory exists; otherwise
        // its static path is left null for other classes to see.
        if (QidianAnalysis.getContext() != null && QidianAnalysis.getContext().getFilesDir() != null) {
            tempDir = FileManager.getDateFileDir(QidianAnalysis.getContext());
            if (!new File(tempDir).exists()) {
                // mkdirs also creates missing parent directories; its boolean result is not
                // checked.
                new File(tempDir).mkdirs();
            }
        }
        if (QidianAnalysis.getContext() != null && QidianAnalysis.getContext().getFilesDir() != null) {
            logDir = FileManager.getDateSuccessOriginalDir(QidianAnalysis.getContext());
            if (!new File(logDir).exists()) {
                new File(logDir).mkdirs();
            }
        }

        if (QidianAnalysis.getContext() != null && QidianAnalysis.getContext().getFilesDir() != null) {
            localDir = FileManager.getDateSuccessSendDir(QidianAnalysis.getContext());
            if (!new File(localDir).exists()) {
                new File(localDir).mkdirs();
            }
        }
    }


    /**
     * Start tracing user behavior.
     */
    public void startTrace() {
        startTrace(null);
    }

    public static boolean isDebug() {
        return debug;
    }

    public void startTrace(Timber.Tree logger) {
        if (logger == null) {
            // With no logger given, a tree whose log does nothing is planted, so Timber calls in
            // the library produce no output.
            logger = new Timber.Tree() {
                @Override
                protected void log(int priority, String tag, String message, Throwable t) {

                }
            };
        } else {
            // Only a DebugTree turns debug on, and nothing here ever resets it to false.
            if (logger instanceof Timber.DebugTree) {
                debug = true;
            }
        }

        // The tree is planted before the version check so that the rejection message below goes
        // through it.
        Timber.plant(logger);

        if (!versionCheck()) {
            Timber.e("QiDianMain is not support this device which version less than Honeycomb");
            return;
        }

        // Catching Throwable covers a null context or an application context that is not an
        // Application: the failure is logged and no lifecycle callbacks are registered.
        try {
            AppLifecycleHandler handler = new AppLifecycleHandler(mWorkHandler, new QiDianViewBinder());
            ((Application) QidianAnalysis.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(handler);
            Timber.d("QiDianMain startTrace success!");
        } catch (Throwable e) {
            Timber.e("startTrace failure", e);
        }
    }

    public void destroy() {
        if (mWorkLooper != null) {
            // Quitting drops pending messages, and anything later posted to the worker handler is
            // not run; the same instance keeps the stopped thread.
            mWorkLooper.quit();
        }
    }

    private boolean versionCheck() {
        // ICE_CREAM_SANDWICH is API level 14, so devices on level 13 or lower are rejected.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH; // Android 4.0
    }

    private static class InnerHandler extends Handler {

        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            System.currentTimeMillis();
            super.dispatchMessage(msg);
        }
    }

}
