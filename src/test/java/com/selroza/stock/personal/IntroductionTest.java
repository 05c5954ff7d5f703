/*
 * Edits a signed-in user's introduction and follows the text from the edit page to the server and
 * back to the info page. The info page is kept as a controller so it can be paused and resumed
 * after the edit; the label read before the edit is checked again afterwards. On the edit page,
 * 101 characters are set, and the field keeps 100 with a 100/100 counter. A 9-character text then
 * reads 9/100. After the page finishes, the toast, the server's introductions entry for demo_user
 * and the info label must all hold the new text.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.personal.ui.activity.PersonDescModifyActivity;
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
 * Personal info's introduction (the info page's row names the route user_introduction, in the Stock route
 * table, so the page is opened directly): what is typed is cut to 100 characters, the text is sent and
 * kept, and the info page shows it on return.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    @Test
    public void introductionIsCutSentAndShown() {
        PersonalHandlers server = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        PersonalServer.signIn(new Intent(app, LoginActivity2.class));
        try {
            ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
            TextView shown = info.get().findViewById(R.id.tv_personal_desc);
            // Before any edit, the label shows the 编辑简介 placeholder.
            assertEquals("编辑简介", shown.getText().toString());

            PersonDescModifyActivity page = Robolectric.buildActivity(PersonDescModifyActivity.class).setup().get();
            EditText field = page.findViewById(R.id.cet_nick_name_edit);
            TextView length = page.findViewById(R.id.tv_desc_length);
            // new char[101] holds 101 NUL characters, and replace turns each into the same Chinese
            // character, giving a string one character over the limit.
            field.setText(new String(new char[101]).replace('\0', '涨'));
            assertEquals(100, field.getText().length());
            assertEquals("100/100", length.getText().toString());

            field.setText("稳健投资，长期持有");
            // The counter counts characters, not bytes: four characters, a full-width comma and
            // four more make 9.
            assertEquals("9/100", length.getText().toString());
            ((View) PersonalServer.find(page.getWindow().getDecorView(), "完成").getParent()).performClick();
            // The page finishes only after the send completes, so the checks below see the
            // server's result.
            PersonalServer.waitFor(page::isFinishing);
            assertEquals("简介修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals("稳健投资，长期持有", server.introductions.get("demo_user"));
            // The same info page is paused and resumed as it would be on return from the edit
            // page, and its label must then show the new text.
            info.pause().resume();
            assertEquals("稳健投资，长期持有", shown.getText().toString());
        } finally {
            // Cleared so that later tests do not see this user's introduction.
            server.introductions.clear();
            LoginUtils.exitLogin2(app, null);
        }
    }
}
