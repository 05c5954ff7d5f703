package com.jd.jr.stock.core.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.StubServer;

/**
 * PDF display: a notice's attachment opened as the notice lists open it (a "file_browse" jump) is handed
 * to the device's download manager for the page's "notice" folder; when the download completes, the
 * page shows the downloaded file.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FileDisplayTest {

    @Test
    public void aNoticeAttachmentIsDownloadedAndItsPagesShown() throws Exception {
        String url = StubServer.start().baseUrl() + "download/core-notice.pdf";
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        String skip = RouterBuilder.getInstance().newBuilder().setType("file_browse").setUrl(url).setTitle("公告详情").toJson();
        Router.getInstance().build(RouterPaths.getPath("file_browse")).withString("key_skip_param", skip).navigation();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), opened.getComponent().getClassName());
        FileDisplayActivity page = Robolectric.buildActivity(FileDisplayActivity.class, opened).setup().get();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        // the device's download manager saves the file where the request says, then tells the page
        File saved = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(page.getExternalFilesDir("notice"), "core-notice.pdf"), saved);
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // the loading cover goes and the reader holds the file (Robolectric has no PDF renderer: there the
        // reader shows the file's name with its no-preview note instead of the drawn pages)
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        ViewGroup pages = (ViewGroup) ((ViewGroup) page.findViewById(R.id.read_view)).getChildAt(0);
        View first = pages.getChildAt(0);
        assertTrue(first instanceof ImageView ? pages.getChildCount() == 2
                : pages.getChildCount() == 1 && ((TextView) first).getText().toString().startsWith("core-notice.pdf"));
    }

    @Test
    public void anotherDownloadsCompletionLeavesThePageWaiting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        String skip = RouterBuilder.getInstance().newBuilder().setType("file_browse")
                .setUrl(StubServer.start().baseUrl() + "download/core-notice.pdf").setTitle("公告详情").toJson();
        Router.getInstance().build(RouterPaths.getPath("file_browse")).withString("key_skip_param", skip).navigation();
        FileDisplayActivity page = Robolectric.buildActivity(FileDisplayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // a download of another app completes while the notice's is still running
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
        assertEquals(0, ((ViewGroup) ((ViewGroup) page.findViewById(R.id.read_view)).getChildAt(0)).getChildCount());
    }
}
