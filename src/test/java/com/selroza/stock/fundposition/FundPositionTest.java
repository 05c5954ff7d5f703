package com.selroza.stock.fundposition;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.selroza.stock.fundposition.ui.FundDayProfitActivity;
import com.selroza.stock.fundposition.ui.FundPositionActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Fund holdings job: signed in, the holdings page (route fund_position) lists the user's funds with their amount and income from the server; a fund's day profits page (route fund_day_profit) its income of each day, gains signed. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FundPositionTest {

    @Test
    public void theHoldingsPageListsTheFundsHeld() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());

        View page = Robolectric.buildActivity(FundPositionActivity.class).setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("稳健成长混合"));
        assertTrue(shown(page).contains("1350.00"));
        assertTrue(shown(page).contains("150.00"));
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void theDayProfitsPageListsEachDaysIncome() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());

        Intent intent = new Intent(app, FundDayProfitActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam("F001").build());
        View page = Robolectric.buildActivity(FundDayProfitActivity.class, intent).setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("+20.00"));
        assertTrue(shown(page).contains("-10.00"));
        LoginUtils.exitLogin2(app, null);
    }
}
