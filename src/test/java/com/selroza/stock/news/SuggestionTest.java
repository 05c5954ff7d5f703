/*
 * Opens SuggestionKindPickerActivity with an explicit intent and waits for the kinds the personal
 * stub server sends. It taps the first row and builds SuggestionActivity from the intent that tap
 * started. The form's text is typed and sent, and the test waits for the form to finish before
 * reading the toast it left.
 */
package com.selroza.stock.news;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selroza.stock.R;
import com.selroza.stock.news.ui.activity.SuggestionActivity;
import com.selroza.stock.news.ui.activity.SuggestionKindPickerActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Feedback (the About page's entry): the kinds the server lists; a kind opens the form, whose text is sent. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Test
    public void aKindOpensTheFormAndTheFeedbackIsSent() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SuggestionKindPickerActivity kinds = Robolectric.buildActivity(SuggestionKindPickerActivity.class,
                new Intent(app, SuggestionKindPickerActivity.class)).setup().get();
        // The kinds load asynchronously; once 行情问题 is shown, the list is filled and row 0 has a
        // laid-out view.
        waitFor(() -> shown(kinds.getWindow().getDecorView()).contains("行情问题"));
        RecyclerView list = kinds.findViewById(R.id.crv_suggestion_list);
        // findViewHolderForAdapterPosition returns null for an item without a laid-out view, so
        // this line relies on the wait above.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_suggestion_list_item).performClick();

        SuggestionActivity form = Robolectric.buildActivity(SuggestionActivity.class,
                Shadows.shadowOf(kinds).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.descEdit)).setText("The K chart is slow to open");
        form.findViewById(R.id.sendBtn).performClick();
        // The form finishes after the send rather than at once, so the test polls isFinishing
        // before reading the toast.
        waitFor(form::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }
}
