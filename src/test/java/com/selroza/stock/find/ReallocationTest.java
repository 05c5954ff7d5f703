/*
 * Signs in with a package and opens the reallocation page through its static starter with the
 * user's id and a package id. It drives the weight picker by returning a chosen option as an
 * activity result. The first test submits the new weight, waits for the page to finish, and
 * reopens it to see that the server kept the weight. The second test checks that the picker
 * reopens with the current weight selected. Both tests build the page through the shared open
 * helper from a plain host activity.
 */
package com.selroza.stock.find;

import static com.selroza.stock.personal.PersonalServer.find;
import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import com.selroza.frame.app.AppApplication;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.find.ui.activity.SuperiorReallocationActivity;
import com.selroza.stock.portfolio.PortfolioDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * An expert's package adjusted on the reallocation page (opened with the package's id, as the
 * personal page's adjust button opens it): a weight picked for a stock is what the server keeps.
 */
@Config(application = AppApplication.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class ReallocationTest {

    /**
     * The starter only records an intent on the host; building from that intent runs the page with
     * the extras the starter put in. 9015 is passed as it stands.
     */
    private static SuperiorReallocationActivity open(Activity home) {
        SuperiorReallocationActivity.start(home, LoginUtils.getUserId(), 9015);
        return Robolectric.buildActivity(SuperiorReallocationActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aWeightPickedOnTheAdjustPageIsKeptByTheServer() {
        Application app = PortfolioDetailTest.signInWithAPackage();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SuperiorReallocationActivity adjust = open(home);
        View page = adjust.getWindow().getDecorView();
        // The stock's initial weight; tapping this text opens the picker.
        waitFor(() -> shown(page).contains("50.00%"));

        find(page, "50.00%").performClick();
        Intent picker = Shadows.shadowOf(adjust).getNextStartedActivityForResult().intent;
        // The picker returns its option by name, so "30" is expected to show as 30.00%.
        Shadows.shadowOf(adjust).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_option_name", "30"));
        assertTrue(shown(page).contains("30.00%"));
        // The submit text may not hold the click listener itself, so the loop below climbs to the
        // nearest ancestor that does. If no ancestor has one, the loop ends in a cast or null
        // error.
        View submit = find(page, "提交");
        while (!submit.hasOnClickListeners()) submit = (View) submit.getParent();
        submit.performClick();
        // The page finishing marks the save as done, so the reopened page reads the stored weight.
        waitFor(adjust::isFinishing);

        View again = open(home).getWindow().getDecorView();
        waitFor(() -> shown(again).contains("30.00%"));
        // Checks that the old weight is gone, not only that the new one is present.
        assertTrue(!shown(again).contains("50.00%"));
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void theWeightPickerOpensOnTheStocksWeight() {
        Application app = PortfolioDetailTest.signInWithAPackage();
        SuperiorReallocationActivity adjust = open(Robolectric.buildActivity(Activity.class).setup().get());
        View page = adjust.getWindow().getDecorView();
        waitFor(() -> shown(page).contains("50.00%"));
        find(page, "50.00%").performClick();
        Intent picker = Shadows.shadowOf(adjust).getNextStartedActivityForResult().intent;
        // "29" is a weight not shown before, so seeing 29.00% proves the page applied the result.
        Shadows.shadowOf(adjust).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_option_name", "29"));

        waitFor(() -> shown(page).contains("29.00%"));
        find(page, "29.00%").performClick();
        // Tapping the changed weight opens the picker again; its extras carry the options list and
        // the preselected index.
        Bundle again = Shadows.shadowOf(adjust).getNextStartedActivityForResult().intent.getExtras();
        // The option at the selected index must be "29", so the picker starts on the stock's
        // current weight.
        assertEquals("29", ((List<?>) again.getSerializable("options_list")).get(again.getInt("selected_option_index")));
        LoginUtils.exitLogin2(app, null);
    }
}
