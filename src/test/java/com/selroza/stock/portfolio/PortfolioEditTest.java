/*
 * Each test signs in and builds a package through PortfolioDetailTest.signInWithAPackage, then
 * opens one screen with a skip parameter that RouterBuilder produces. It waits for server-backed
 * text and signs out at the end, so the login does not carry into the next test. The user's id
 * serves as the package id throughout. Renaming goes through the edit screen and is checked on a
 * newly built detail screen; the trades list and the changes page only read what the build
 * created.
 */
package com.selroza.stock.portfolio;

import static com.selroza.stock.personal.PersonalServer.find;
import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.ui.activity.ConvertHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The portfolio page's edit button (route portfolio_edit) and its latest trades' "more" (route
 * viewadjhis), opened with the skip values the page builds, and the package's changes page.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class PortfolioEditTest {

    @Test
    public void aRenamedPortfolioShowsItsNewName() {
        Application app = PortfolioDetailTest.signInWithAPackage();
        String id = LoginUtils.getUserId();
        Intent intent = new Intent(app, PortfolioEditActivity.class)
                .putExtra("key_skip_param", RouterBuilder.getInstance().newParam().setType("portfolio_edit").setId(id).build());
        PortfolioEditActivity edit = Robolectric.buildActivity(PortfolioEditActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        // Waits until the edit screen has filled the name field with the package's loaded name,
        // which equals the user's id here, before editing it.
        waitFor(() -> id.contentEquals(name.getText()));
        // The description is the one passed to BuildPositionTask during sign-in.
        assertTrue(((EditText) edit.findViewById(R.id.et_des)).getText().toString().equals("banks and a fund"));
        name.setText("Banks and a fund");
        ((View) find(edit.getWindow().getDecorView(), "完成").getParent()).performClick();
        // Waiting for the edit screen to finish before opening the detail screen keeps the rename
        // ahead of the detail screen's request.
        waitFor(edit::isFinishing);

        Intent detail = new Intent(app, PortfolioDetailActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam(id).build());
        View page = Robolectric.buildActivity(PortfolioDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        waitFor(() -> shown(page).contains("Banks and a fund"));
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void theTradesPageListsThePackagesBuys() {
        Application app = PortfolioDetailTest.signInWithAPackage();
        // The viewadjhis id is itself a JSON object naming the package, built by string
        // concatenation around the user's id.
        Intent intent = new Intent(app, PortfolioConvertListActivity.class).putExtra("key_skip_param", RouterBuilder.getInstance().newParam()
                .setType("viewadjhis").setId("{\"packageId\":\"" + LoginUtils.getUserId() + "\"}").build());
        View page = Robolectric.buildActivity(PortfolioConvertListActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> shown(page).contains("Ping An Bank") && shown(page).contains("Kweichow Moutai"));
        // 50.00 is the first stock's 0.5 weight shown as a percentage.
        assertTrue(shown(page).contains("50.00"));
        assertTrue(shown(page).contains("下单")); // each trade's order button
        LoginUtils.exitLogin2(app, null);
    }

    /**
     * Replaces the class-level application with AppApplication for this test only.
     */
    @Test
    @Config(application = com.selroza.frame.app.AppApplication.class)
    public void theChangesPageListsThePackagesBuild() {
        Application app = PortfolioDetailTest.signInWithAPackage();
        Activity feed = Robolectric.setupActivity(Activity.class);
        Map<String, Object> expert = new HashMap<>();
        expert.put("expertId", LoginUtils.getUserId());
        // Started from a plain activity with 0 and a map holding only expertId. The intent it
        // starts is then taken from that activity's shadow to build the changes page.
        ConvertHistoryActivity.start(feed, 0, expert); // as the feed's position change row does
        View page = Robolectric.buildActivity(ConvertHistoryActivity.class, Shadows.shadowOf(feed).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        waitFor(() -> shown(page).contains("banks and a fund"));
        // The 0.3 weight shows as a move from 0.00% to 30.00%, because the package held nothing
        // before the build.
        assertTrue(shown(page).contains("Kweichow Moutai 0.00% → 30.00%"));
        LoginUtils.exitLogin2(app, null);
    }
}
