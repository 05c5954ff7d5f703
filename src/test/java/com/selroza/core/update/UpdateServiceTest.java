/*
 * Runs UpdateService in Robolectric and records what a bound listener receives: progress, then the
 * saved file, or a failure. downloadFrom builds the service with an intent naming the cache
 * directory, the URL and the file name, binds to it to set the listener, then polls until a
 * "saved" or "failed" event arrives. The three tests cover a file from the StubServer, a file sent
 * without a length from a one-off HttpServer, and a missing file.
 */
package com.selroza.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selroza.core.update.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The update download a bound client follows (VersionUpdater's forced update): progress, then the saved file; a failed download is reported. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private static List<String> download(String name) throws Exception {
        // Files are served under the server's download/ path.
        return downloadFrom(StubServer.start().baseUrl() + "download/" + name);
    }

    private static List<String> downloadFrom(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent's extras give the directory, URL and file name; the file always lands as
        // jdstock.apk in the app's cache directory.
        Intent intent = new Intent(app, UpdateService.class)
                .putExtra("DOWNLOAD_DIR", app.getCacheDir().getPath())
                .putExtra("DOWNLOAD_URL", url)
                .putExtra("DOWNLOAD_FILE_NAME", "jdstock.apk");
        // The service is only created here; the test then reaches it through the binder that
        // onBind returns.
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
        final List<String> events = new ArrayList<>();
        ((UpdateService.UpdateBinder) service.onBind(intent)).getService().setUpdateListener(new UpdateService.UpdateListener() {
            public void onProgress(int progress) {
                events.add("progress " + progress);
            }

            public void onSuccess(File file, String url) {
                events.add("saved " + file.getPath());
            }

            public void onFailure(String url) {
                // Only the last path segment of the URL is kept, so failures read as, for example,
                // "failed no-such.apk".
                events.add("failed " + url.substring(url.lastIndexOf('/') + 1));
            }
        });
        // Up to 100 rounds of 50 ms, about 5 s, stopping once a saved or failed event is recorded.
        for (int i = 0; i < 100 && !(events.toString().contains("saved") || events.toString().contains("failed")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void aBoundClientSeesTheProgressAndTheSavedFile() throws Exception {
        List<String> events = download("core-pages.json");
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jdstock.apk");
        // The last event must be the save, naming the file under the cache directory.
        assertEquals(events.toString(), "saved " + apk.getPath(), events.get(events.size() - 1));
        assertTrue(events.toString(), events.contains("progress 100"));
        // The saved bytes must equal what the server holds for core-pages.json.
        assertEquals(StubServer.data("core-pages.json"), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void aFileServedWithoutItsLengthIsSaved() throws Exception {
        // Port 0 asks the system for a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/jdstock.apk", ex -> {
            ex.sendResponseHeaders(200, 0); // no length: the file comes in chunks
            ex.getResponseBody().write("apk".getBytes("UTF-8"));
            ex.close();
        });
        server.start();
        try {
            // The URL uses the port the server was actually given.
            List<String> events = downloadFrom("http://127.0.0.1:" + server.getAddress().getPort() + "/jdstock.apk");
            File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jdstock.apk");
            assertEquals(events.toString(), "saved " + apk.getPath(), events.get(events.size() - 1));
            // The three bytes written by the handler are all that the saved file holds.
            assertEquals("apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aMissingFileIsReportedAsFailed() throws Exception {
        List<String> events = download("no-such.apk");
        assertEquals(events.toString(), "failed no-such.apk", events.get(events.size() - 1));
        // A failed download must leave no jdstock.apk in the cache directory.
        assertTrue(!new File(RuntimeEnvironment.getApplication().getCacheDir(), "jdstock.apk").exists());
    }
}
