/*
 * Points the app's server settings at a StubServer and reads the room's newest message id through
 * ExpertLiveContentTask. It then sends a small PNG through PublishTopicInputView and keeps
 * re-reading the room until the newest id changes. The posted message must then carry the stub's
 * name and empty text. Task results are delivered on the main looper, so every wait sleeps and
 * then runs the main looper.
 */
package com.selroza.stock.expertlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;
import com.selroza.stock.expertlive.task.ExpertLiveContentTask;
import com.selroza.stock.expertlive.ui.widget.PublishTopicInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** A picture sent from a live room's input bar is uploaded, then posted to the room: the room lists one more message. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class PictureReplyTest {

    /**
     * The room field is set by the task's success callback and reset before each read, so a bean
     * from an earlier read is never taken for a new one.
     */
    private ExpertLiveContentBean room;

    /**
     * Polls up to 50 times at 100 ms, about five seconds, then fails if no room arrived. The first
     * item is treated as the newest message.
     */
    private ExpertLiveContentBean.ItemBean newest(Activity activity) throws InterruptedException {
        room = null;
        new ExpertLiveContentTask(activity, "", "e1") {
            @Override
            protected void onExecSuccess(ExpertLiveContentBean bean) {
                room = bean;
            }
        }.exec();
        for (int i = 0; i < 50 && room == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(room);
        return room.data.get(0);
    }

    @Test
    public void aPictureIsUploadedAndPostedToTheRoom() throws Exception {
        // The property must be set before serverHost() and isHttps() read it; the host and the
        // https flag are then recomputed from it.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String before = newest(activity).id;

        // An 8 by 8 bitmap is written as PNG to the cache dir. The try block closes the stream
        // before the file is used.
        File picture = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PublishTopicInputView input = new PublishTopicInputView(activity, null);
        input.setExpertId("e1");
        input.requestSuggestion(picture.getAbsolutePath());
        ExpertLiveContentBean.ItemBean posted = newest(activity);
        // Up to 30 more reads, each adding its own wait, until an id other than the earlier newest
        // one shows up.
        for (int i = 0; i < 30 && posted.id.equals(before); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            posted = newest(activity);
        }
        assertEquals("guest", posted.name);
        assertEquals("", posted.liveItemReply.text);
        assertEquals(false, posted.id.equals(before));
    }
}
