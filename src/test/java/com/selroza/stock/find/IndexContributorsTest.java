/*
 * Signs in with a package and opens the index contributors page, then checks the default day's
 * figures and the user's id in the list. It then taps the title's day picker and returns a chosen
 * option index as the picker's result. Finally it checks that the list reloads for that day before
 * signing out.
 */
package com.selroza.stock.find;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.find.ui.activity.ExpertIndexTopActivity;
import com.selroza.stock.portfolio.PortfolioDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The experts' index contributors (route nrzs_list, the index page's list link): the packages by
 * their share of the index's rise on the day picked in the title, the newest day first.
 */
@Config(application = AppApplication.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class IndexContributorsTest {

    @Test
    public void aPackagesShareOfTheIndexFollowsThePickedDay() {
        // Signs in a user who owns a package, so that user's id is expected among the
        // contributors.
        Application app = PortfolioDetailTest.signInWithAPackage();
        ExpertIndexTopActivity top = Robolectric.buildActivity(ExpertIndexTopActivity.class).setup().get();
        View page = top.getWindow().getDecorView();
        // The first load is done once this percentage shows; the checks below read that same
        // rendering.
        waitFor(() -> shown(page).contains("+3.91%"));
        assertTrue(shown(page).contains("2026-12-16"));
        assertTrue(shown(page).contains(LoginUtils.getUserId()));
        assertTrue(shown(page).contains("入选5次"));

        // The title's right drawable opens the day picker for a result.
        top.findViewById(R.id.tv_drawable_right).performClick();
        Intent picker = Shadows.shadowOf(top).getNextStartedActivityForResult().intent;
        // Option index 4 is returned as if the user picked it, and the page reloads for that day.
        Shadows.shadowOf(top).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_option_index", 4));
        waitFor(() -> shown(page).contains("入选1次"));
        // The share for the picked day may be rendered with or without a plus sign, so a pattern
        // accepts either.
        assertTrue(shown(page).stream().anyMatch(t -> t.matches("[+]?0\\.00%")));
        assertTrue(shown(page).contains("2026-12-10"));
        LoginUtils.exitLogin2(app, null);
    }
}
