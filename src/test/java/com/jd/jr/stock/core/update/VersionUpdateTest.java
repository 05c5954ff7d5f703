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
import android.widget.Button;

import com.jd.jr.stock.core.update.install.VersionUpdater;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.bean.VersionFuncsBean;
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

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The main screen's version check (VersionFuncsRequest answered by VersionUpdater): the app (1.0) is
 * offered the stand-in's 1.1 with its notes, and "立即更新" starts the background download of the
 * offered file in UpdateService.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    @Test
    public void anOlderAppIsOfferedTheReleaseAndDownloadsIt() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        // a device with its storage mounted (the package goes there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        assertEquals("1.1: faster quotes, a new watchlist layout", shadowOf(dialog).getMessage().toString());
        Button update = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("立即更新", update.getText().toString());
        update.performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals(StubServer.start().baseUrl() + "download/core-pages.json", started.getStringExtra("DOWNLOAD_URL"));
    }
}
