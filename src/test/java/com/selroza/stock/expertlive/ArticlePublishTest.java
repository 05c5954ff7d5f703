/*
 * Runs a draft round trip in the article editor against PersonalServer. A signed-in expert types a
 * title and content, presses Back, and picks the save-draft button in the dialog that follows. The
 * test then reopens the editor and waits for the draft to load, publishes it from the title bar,
 * and follows the started intent to the article list, which must show the title. The server calls
 * finish later, so each step polls with waitFor rather than asserting at once. The @After step
 * signs the user out so the next test does not start signed in.
 */
package com.selroza.stock.expertlive;

import static com.selroza.stock.personal.PersonalServer.find;
import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.ui.activity.ExpertLiveArticleListActivity;
import com.selroza.stock.expertlive.ui.activity.ExpertPublishArticleActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** An expert writes an article in the editor, keeps it as a draft, finds it again in the editor and publishes it to the article list. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ArticlePublishTest {

    /**
     * The editor's start method only records an intent on the host's shadow. That intent is popped
     * and used to build the editor through create, start and resume. Request code 0 is passed.
     */
    private static Activity openEditor(Activity host, String expertId) {
        Map<String, Object> params = new HashMap<>();
        params.put("expertId", expertId);
        ExpertPublishArticleActivity.start(host, 0, params); // as the expert's page and the article list open it
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ExpertPublishArticleActivity.class, started).setup().get();
    }

    @org.junit.After
    public void signOut() { // the signed-in user stays for the tests after this one otherwise
        if (LoginUtils.hasPin()) LoginUtils.exitLogin2(org.robolectric.RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void aDraftIsReadBackAndPublished() {
        PersonalServer.signedIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String me = LoginUtils.getUserId();

        Activity editor = openEditor(host, me);
        ((EditText) editor.findViewById(R.id.et_title_id)).setText("银行股的估值");
        ((EditText) editor.findViewById(R.id.et_content_id)).setText("估值低，分红高");
        // A Back key-down makes the editor ask what to do with the unsaved text, which is why the
        // latest dialog is read next.
        editor.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // The dialog's button is found by its label, "存草稿", and clicked to keep the draft.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "存草稿").performClick();
        // Saving the draft closes the editor, so the test waits for it to finish before reopening.
        waitFor(editor::isFinishing);

        Activity again = openEditor(host, me); // the draft comes back (article/getDraft, Base64 as sent)
        EditText title = again.findViewById(R.id.et_title_id);
        // The draft arrives from the server after setup, so the title is polled until it is no
        // longer empty.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("银行股的估值", title.getText().toString());
        assertEquals("估值低，分红高", ((EditText) again.findViewById(R.id.et_content_id)).getText().toString());

        ((android.view.View) find(again.getWindow().getDecorView(), "发表").getParent()).performClick(); // the title bar's 发表
        waitFor(again::isFinishing);
        // Publishing finishes the editor and starts the article list; that started intent is
        // popped from the editor's shadow.
        Intent list = shadowOf(again).getNextStartedActivity();
        assertEquals(ExpertLiveArticleListActivity.class.getName(), list.getComponent().getClassName());
        Activity articles = Robolectric.buildActivity(ExpertLiveArticleListActivity.class, list).setup().get();
        waitFor(() -> shown(articles.getWindow().getDecorView()).contains("银行股的估值"));
        assertTrue(shown(articles.getWindow().getDecorView()).contains("银行股的估值"));
    }
}
