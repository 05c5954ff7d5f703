/*
 * Runs FileDownloadTask twice through one helper: first against the server's download path, then
 * against a port with no listener. The helper overrides onSuccess and onFailure to fill one-slot
 * arrays and polls them while advancing the main looper. The first run must save the served bytes
 * under the adPics folder and store the file's length in PrefsStore under its name. The second run
 * must end in onFailure.
 */
package com.jd.jr.stock.frame.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.utils.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * File download job (the main screen caches its ad pictures this way): the file the server sends is saved
 * under its type's folder, with its length noted so a cut-off download can be told apart; no
 * connection is a failure.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest {

    /**
     * Returns the saved path, or null if no success arrived. A failure is reported through the
     * caller's one-slot flag array.
     */
    private static String download(Application app, String url, String name, final boolean[] failed) {
        final String[] saved = new String[1];
        new FileDownloadTask<String>(app, false, url, "adPics", name) {
            @Override
            protected void onSuccess(String path) {
                saved[0] = path;
            }

            @Override
            protected void onFailure() {
                failed[0] = true;
            }
        }.start();
        // Up to 100 rounds of 50 ms looper work and a 20 ms sleep. The loop stops early on either
        // result.
        for (int i = 0; i < 100 && saved[0] == null && !failed[0]; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return saved[0];
    }

    @Test
    public void aServedFileIsSavedWithItsLengthAndNoConnectionFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);

        boolean[] failed = {false};
        String path = download(app, StubServer.start().baseUrl() + "download/frame-config.json", "frame-config.json", failed);
        File file = new File(path);
        assertTrue(file.getPath().contains("adPics"));
        assertEquals(StubServer.data("frame-config.json"), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // 0L is the default when no length was stored, so this check also fails if nothing was
        // recorded for the name.
        assertEquals(file.length(), PrefsStore.getInstance(app).getLong("frame-config.json", 0L));

        boolean[] unreachable = {false};
        // The returned path is ignored here; only the failure flag is checked.
        download(app, "http://127.0.0.1:1/download/frame-config.json", "other.json", unreachable);
        assertTrue(unreachable[0]);
    }
}
