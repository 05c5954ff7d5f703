package com.jd.jr.stock.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.net.Uri;
import android.widget.Button;

import com.jd.jr.stock.core.update.install.ApkFileUtils;
import com.jd.jr.stock.core.update.install.VersionUpdater;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.bean.VersionFuncsBean;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.selroza.core.update.service.UpdateService;
import com.selroza.stock.personal.request.VersionFuncsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The main screen's version check (VersionFuncsRequest answered by VersionUpdater): the app (1.0) is
 * offered the stand-in's 1.1 with its notes, and "立即更新" starts the background download of the
 * offered file in UpdateService; once that package is downloaded (its MD5 the offered one), the next
 * check offers "立即安装", which hands it to the installer through the app's file provider.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    /** Runs the version check on a new page as the main screen does; the dialog it shows. */
    private static AlertDialog check(final Activity activity) throws Exception {
        final AtomicReference<VersionFuncsBean> answer = new AtomicReference<>();
        new VersionFuncsRequest(activity, false) {
            @Override
            protected void onExecSuccess(VersionFuncsBean bean) {
                answer.set(bean);
                new VersionUpdater(activity).showUpdateDialog(bean.data);
            }
        }.exec();
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull("no answer to version/funcs", answer.get());
        assertEquals("p", answer.get().data.update);
        AlertDialog dialog = DialogUtils2.getInstance().getDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void anOlderAppIsOfferedTheReleaseDownloadsItAndInstallsIt() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        // a device with its storage mounted (the update is offered only then)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = check(activity);
        assertEquals("1.1: faster quotes, a new watchlist layout", shadowOf(dialog).getMessage().toString());
        Button update = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("立即更新", update.getText().toString());
        update.performClick();
        ShadowLooper.idleMainLooper();

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals(StubServer.start().baseUrl() + "download/core-pages.json", started.getStringExtra("DOWNLOAD_URL"));

        // the service downloads the package; the next check offers to install it
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        File apk = new File(app.getFilesDir(), "jdstock.apk"); // the app's own folder, which no other app can rewrite
        for (int i = 0; i < 200 && apk.length() < StubServer.data("core-pages.json").getBytes("UTF-8").length; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = check(activity);
        assertEquals("安装包已下载,是否安装", shadowOf(dialog).getMessage().toString());
        Button install = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("立即安装", install.getText().toString());
        // FileProvider keeps an authority's folders for the process; each Robolectric test has new ones
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        install.performClick();
        ShadowLooper.idleMainLooper();
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        Uri uri = installer.getData();
        assertEquals("content://com.selroza.stock.fileProvider/files/jdstock.apk", uri.toString());
    }

    @Test
    public void aDownloadedPackageWhoseMd5BeginsWithZeroIsTheOfferedOne() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jdstock.apk");
        java.nio.file.Files.write(apk.toPath(), "1.1 package 50".getBytes("UTF-8"));
        // the offered MD5 as a release names it: 32 hex digits, here beginning with 0
        ApkFileUtils.setExpectedMd5("06B6458E8D314F12FA04ABEB39C54B82");
        assertTrue(ApkFileUtils.isApkValid(apk));
    }
}
