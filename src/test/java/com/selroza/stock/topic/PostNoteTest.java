/*
 * Each test publishes notes through PostNoteActivity against the local server. A click on the
 * parent of the "发布" text is what publishes. A page that finishes with RESULT_OK has published,
 * and the result intent carries the new post's id and text. The second test publishes one note
 * with topic t2 as its source and one with no source. It then asks the server for t2's posts, so
 * only the first note may appear there.
 */
package com.selroza.stock.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.selroza.stock.R;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.ui.activity.PostNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Posting a note (/jdRouterGroupStock/post_new_topic): blank text can't be published; a note is sent to the server and the page returns the new post's id. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class PostNoteTest {

    /**
     * The clickable view is the parent of the TextView reading "发布", so that parent is returned.
     * The search is depth-first and returns the first match, or null. TopicDetailTest and
     * TopicSearchTest call it too.
     */
    public static View publishButton(View view) {
        if (view instanceof TextView && "发布".contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = publishButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aNoteIsPublishedAndItsIdReturned() throws Exception {
        // The server URL goes into the property first, then the host and HTTPS fields are derived
        // from it, all before the page is built.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        PostNoteActivity activity = Robolectric.buildActivity(PostNoteActivity.class).setup().get();
        EditText editor = activity.findViewById(R.id.mentionedittext);
        View publish = publishButton(activity.getWindow().getDecorView());

        // Whitespace-only text counts as blank.
        editor.setText("   ");
        publish.performClick();
        // 500 ms of looper time lets any posted finish run, so the not-finishing check is not
        // passed merely by acting too early.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());

        editor.setText("Banks look cheap after the rate decision");
        publish.performClick();
        // Up to 50 rounds of 100 ms sleep and looper time, ending once the page finishes.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The server's new post ids start with "d".
        assertTrue(result.getStringExtra("id").startsWith("d"));
        assertEquals("Banks look cheap after the rate decision", result.getStringExtra("text"));
    }

    @Test
    public void aNoteOpenedWithoutASourceIsNotFiledUnderTheLastOne() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // Source t2 and type 4 are serialized with fastjson into the route's params, as a topic
        // page would route its post button.
        PostDynamicParams params = new PostDynamicParams();
        params.source = "t2";
        params.type = 4;
        publish(new Intent(RuntimeEnvironment.getApplication(), PostNoteActivity.class).putExtra("key_skip_param",
                RouterBuilder.getInstance().newBuilder().setType("post_new_topic").setParams(JSON.toJSONString(params)).build()), "Brokers gain on the topic page");
        // Opened right after a page that had source t2. The note must not be filed under t2.
        publish(new Intent(RuntimeEnvironment.getApplication(), PostNoteActivity.class), "A note of no topic");
        try (InputStream answer = new URL(StubServer.start().baseUrl() + "topic/queryDynamic.html?topicId=t2").openStream()) {
            String posts = new String(answer.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(posts.contains("Brokers gain on the topic page"));
            assertFalse(posts.contains("A note of no topic"));
        }
    }

    /**
     * Builds the page, types the text and clicks publish, then polls up to about 5 s. It fails
     * unless the page finishes, which marks a published note.
     */
    private static void publish(Intent page, String text) throws InterruptedException {
        PostNoteActivity activity = Robolectric.buildActivity(PostNoteActivity.class, page).setup().get();
        ((EditText) activity.findViewById(R.id.mentionedittext)).setText(text);
        publishButton(activity.getWindow().getDecorView()).performClick();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());
    }
}
