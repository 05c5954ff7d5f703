/*
 * Two tests cover the nickname edit page. The first opens the page from the info page's row
 * through the started intent. It checks the input filter and the minimum length before an accepted
 * name goes to the server, then pauses and resumes the info page, kept as a controller, so the new
 * name is shown. The second checks that after a character is filtered out, the cursor stays where
 * typing continues. Both tests log out in finally, and the first also clears the server's
 * nickNames map.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.personal.ui.activity.NicknameModifyActivity;
import com.selroza.stock.personal.ui.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonalHandlers;

/**
 * Personal info's nickname: the info page's row opens the nickname page, which filters what is typed and
 * refuses fewer than four characters (a Chinese one counts twice); an accepted name is sent to the server
 * and the info page shows it on return. A character filtered out mid-name leaves the cursor where the user types.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class NicknameTest {

    @Test
    public void nicknameIsCheckedSentAndShown() {
        PersonalHandlers server = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        PersonalServer.signIn(new Intent(app, LoginActivity2.class));
        try {
            ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
            TextView name = info.get().findViewById(R.id.tv_personal_nick_name);
            assertEquals("Demo User", name.getText().toString());
            info.get().findViewById(R.id.rl_personal_nick_name).performClick();
            Intent opened = shadowOf(info.get()).getNextStartedActivity();
            NicknameModifyActivity page = Robolectric.buildActivity(NicknameModifyActivity.class, opened).setup().get();
            EditText field = page.findViewById(R.id.cet_nick_name_edit);
            View done = (View) PersonalServer.find(page.getWindow().getDecorView(), "完成").getParent();

            // The filter drops the space and the exclamation mark, leaving ab.
            field.setText("a b!");
            assertEquals("ab", field.getText().toString());
            // ab is two characters, under the four-character minimum, so the refusal toast is
            // shown and nothing is sent.
            done.performClick();
            assertEquals("昵称不能少于四个字符哦~", ShadowToast.getTextOfLatestToast());

            // Counting a Chinese character twice, 股民a weighs 2 + 2 + 1 = 5, which meets the
            // four-character minimum.
            field.setText("股民a");
            done.performClick();
            // The page finishes only after the server accepts the name, so the toast and the
            // stored name are read after that.
            PersonalServer.waitFor(page::isFinishing);
            assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals("股民a", server.nickNames.get("demo_user"));
            // Pausing and resuming takes the place of returning to the info page.
            info.pause().resume();
            assertEquals("股民a", name.getText().toString());
        } finally {
            server.nickNames.clear();
            LoginUtils.exitLogin2(app, null);
        }
    }

    @Test
    public void typingGoesOnWhereACharacterWasFilteredOut() {
        Application app = PersonalServer.signedIn();
        try {
            NicknameModifyActivity page = Robolectric.buildActivity(NicknameModifyActivity.class).setup().get();
            EditText field = page.findViewById(R.id.cet_nick_name_edit);
            field.setText("abcd");
            // With the cursor at 2, the exclamation mark is filtered out, and the next insert at
            // getSelectionStart must still land at 2, giving abxcd.
            field.setSelection(2);
            field.getText().insert(field.getSelectionStart(), "!");
            field.getText().insert(field.getSelectionStart(), "x");
            assertEquals("abxcd", field.getText().toString());
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }
}
