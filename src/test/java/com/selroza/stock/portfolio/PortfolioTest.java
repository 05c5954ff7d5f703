package com.selroza.stock.portfolio;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Portfolios job: signed in, a portfolio made on the create page is on the user's portfolio list (route portfolio_list, the user's id as page parameter); a portfolio with stocks shows each holding. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

    @Test
    public void aCreatedPortfolioIsOnTheUsersList() {
        Application app = PortfolioDetailTest.signIn();

        PortfolioCreateActivity create = Robolectric.buildActivity(PortfolioCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("Bank value");
        ((EditText) create.findViewById(R.id.et_des)).setText("Large banks");
        PersonalServer.find(create.getWindow().getDecorView(), "创建").performClick(); // the create button, by its word
        PersonalServer.waitFor(create::isFinishing);

        Intent intent = new Intent(app, PortfolioListActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam(LoginUtils.getUserId()).build());
        View page = Robolectric.buildActivity(PortfolioListActivity.class, intent).setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("Bank value"));
        assertTrue(shown(page).contains("我的组合"));

        View row = PersonalServer.find(page, "Bank value");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick(); // its row opens its page: no stocks and no notes yet
        PortfolioDetailActivity detail = Robolectric.buildActivity(PortfolioDetailActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().visible().get();
        PersonalServer.waitFor(() -> shown(detail.getWindow().getDecorView()).contains("Large banks"));
        OnScreen.assertShown(detail, PersonalServer.find(detail.getWindow().getDecorView(), "Large banks"));

        // an expert's portfolio with stocks: each holding's row with its weight, the second (Moutai, 40 %) too
        Intent expert = new Intent(app, PortfolioDetailActivity.class).putExtra("key_skip_param", RouterBuilder.create().setParam("pf-e1").build());
        PortfolioDetailActivity held = Robolectric.buildActivity(PortfolioDetailActivity.class, expert).setup().visible().get();
        PersonalServer.waitFor(() -> shown(held.getWindow().getDecorView()).contains("40.00%"));
        OnScreen.assertShown(held, PersonalServer.find(held.getWindow().getDecorView(), "Kweichow Moutai"));
        OnScreen.assertShown(held, PersonalServer.find(held.getWindow().getDecorView(), "40.00%"));
        LoginUtils.exitLogin2(app, null);
    }
}
