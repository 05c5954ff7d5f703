/*
 * Drives the authenticator selection screen in Robolectric. The test installs a recording handler
 * as the main handler and starts the screen with two authenticators in its extras. It checks the
 * text of both list rows, taps the second row, and checks that exactly one message reached the
 * handler and the screen closed. Messages reach the handler only when the main looper is idled,
 * which is why the tap is followed by idle().
 */
package cn.com.dalrevex.fido.ui.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalrevex.fido.bean.uafclient.SimpleAuth;
import cn.com.dalrevex.fido.ui.HandlerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The UAF client's authenticator choice: the authenticators listed by kind and title, the one tapped handed back. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorSelectionActivityTest {

    @Test
    public void theTappedAuthenticatorsIndexGoesToTheClientsHandler() {
        final List<String> messages = new ArrayList<>();
        HandlerHolder.setMainHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records what and the "sampleAuthIndex" extra; the -1 default tells a missing
                // index apart from index 0.
                messages.add(msg.what + " " + msg.getData().getInt("sampleAuthIndex", -1));
            }
        });
        ArrayList<SimpleAuth> authenticators = new ArrayList<>();
        authenticators.add(auth("004B#0001", "指纹认证"));
        authenticators.add(auth("004B#0003", "口令认证"));
        Bundle extras = new Bundle();
        // The list goes in as one Serializable under the key "authenticators", the key the screen
        // has to read.
        extras.putSerializable("authenticators", authenticators);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticatorSelectionActivity.class).putExtras(extras);
        AuthenticatorSelectionActivity screen = Robolectric.buildActivity(AuthenticatorSelectionActivity.class, intent).setup().get();

        // Ids are looked up by resource name, so renaming list_view or txt_item_edit in the layout
        // makes the lookup give 0 and the test fail.
        ListView list = screen.findViewById(screen.getResources().getIdentifier("list_view", "id", screen.getPackageName()));
        // Without this the ListView creates no child views and getChildAt returns null.
        shadowOf(list).populateItems();
        int title = screen.getResources().getIdentifier("txt_item_edit", "id", screen.getPackageName());
        // Each row shows a kind word, a space, then the title.
        assertEquals("指纹 指纹认证", ((TextView) list.getChildAt(0).findViewById(title)).getText().toString());
        assertEquals("口令 口令认证", ((TextView) list.getChildAt(1).findViewById(title)).getText().toString());

        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(1, messages.size());
        // what is 0 and the index is 1, the position of the tapped row.
        assertEquals("0 1", messages.get(0));
    }

    private static SimpleAuth auth(String aaid, String title) {
        SimpleAuth auth = new SimpleAuth();
        auth.setAaid(aaid);
        auth.setTitle(title);
        // The description repeats the title and the icon is empty, so only aaid and title differ
        // between the two entries.
        auth.setDescription(title);
        auth.setIcon("");
        return auth;
    }
}
