package com.selroza.stock.fundposition;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.fundposition.ui.FundDayProfitActivity;
import com.selroza.stock.fundposition.ui.FundPositionActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Fund holdings job, signed in: the holdings page (route fund_position) lists the user's funds with their amount and
 * income from the server; a fund's day profits
 * page (route fund_day_profit) its income of each day, gains signed.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FundPositionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        PersonalServer.start();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @After
    public void signOut() {
        LoginUtils.exitLogin2(app, null);
    }

    private View open(Class<? extends Activity> page, String fundId) {
        Intent intent = new Intent(app, page).putExtra("key_skip_param", RouterBuilder.create().setParam(fundId).build());
        return Robolectric.buildActivity(page, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void theHoldingsPageListsTheFundsHeld() {
        View page = open(FundPositionActivity.class, "");
        PersonalServer.waitFor(() -> shown(page).contains("华夏成长混合"));
        assertTrue(shown(page).contains("1350.00"));
        assertTrue(shown(page).contains("150.00"));
    }

    @Test
    public void theDayProfitsPageListsEachDaysIncome() {
        View page = open(FundDayProfitActivity.class, "F001");
        PersonalServer.waitFor(() -> shown(page).contains("+20.00"));
        assertTrue(shown(page).contains("-10.00"));
    }
}
