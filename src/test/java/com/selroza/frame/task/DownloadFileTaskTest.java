package com.selroza.frame.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.FileUtils;
import com.selroza.core.R;
import com.selroza.core.pdf.PdfActivity;
import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * A notice's attachment is downloaded by the notice page (through DownloadFileTask) into the "pdf"
 * folder on a tap, and its link then offers to open it in a viewer.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class DownloadFileTaskTest {

    @Test
    public void aTappedAttachmentIsDownloadedIntoThePdfFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        Intent intent = new Intent(app, PdfActivity.class)
                .putExtra("noticeContent", "公告")
                .putExtra("noticeUrl", StubServer.start().baseUrl() + "download/frame-config.json");
        ActivityController<PdfActivity> controller = Robolectric.buildActivity(PdfActivity.class, intent).setup();
        PdfActivity activity = controller.get();

        TextView link = (TextView) ((LinearLayout) activity.findViewById(R.id.attachment_layout)).getChildAt(0);
        assertEquals("下载该文件", link.getText().toString());
        link.performClick();
        for (int i = 0; i < 100 && !"打开该文件".contentEquals(link.getText()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals("打开该文件", link.getText().toString());
        assertTrue(FileUtils.isFileExists("pdf", "frame-config.json"));
        // a second tap hands the saved file to a viewer through the app's file provider
        // FileProvider keeps an authority's folders for the process; each Robolectric test has new ones
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        link.performClick();
        Intent viewer = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString(), viewer.getData().toString().startsWith("content://com.selroza.stock.fileProvider/")
                && viewer.getData().toString().endsWith("/download/pdf/frame-config.json"));
        // The screen trackers are shared by the tests of this process.
        controller.pause().stop().destroy();
    }
}
