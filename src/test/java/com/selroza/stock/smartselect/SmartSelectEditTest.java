package com.selroza.stock.smartselect;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The smart-selection editor (route choiceEdit, the scheme's id as page parameter, as the scheme's
 * page opens it): once signed in it shows the scheme and the stocks meeting its conditions as the
 * editor sends them (price up to 10: the ETF, not the dearer stocks).
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SmartSelectEditTest {

    @Test
    public void theEditorListsTheStocksMeetingTheSchemesConditions() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        Intent intent = new Intent(app, SmartSelectStockEditActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setType("choiceEdit").setParam("sc2").build());
        SmartSelectStockEditActivity editor = Robolectric.buildActivity(SmartSelectStockEditActivity.class, intent).setup().get();
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());

        View page = editor.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("CSI 300 ETF"));
        assertFalse(shown(page).contains("Kweichow Moutai"));
        assertFalse(shown(page).contains("Ping An Bank"));
        LoginUtils.exitLogin2(app, null);
    }
}
