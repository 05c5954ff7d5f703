package com.selroza.stock.talent;

import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.talent.ui.activity.RecommendTalentActivity;
import com.selroza.stock.talent.ui.activity.StockHisSelectActivity;
import com.selroza.stock.talent.ui.activity.VipServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.net.URL;

/** The talents' ranking page, an expert's VIP service page and a user's stock list, opened with the skip values their openers build. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class TalentPagesTest {

    private static Application start() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        ImageHelper.initImageLoader(app);
        return app;
    }

    /** Route nrph (the "more" link of the community tab's recommended users): the editors' picks list the experts. */
    @Test
    public void theRankingPageListsTheEditorsPicks() {
        Application app = start();
        if (LoginUtils.hasPin()) LoginUtils.exitLogin2(app, null);
        RecommendTalentActivity ranking = Robolectric.buildActivity(RecommendTalentActivity.class, new Intent(app, RecommendTalentActivity.class)).setup().get();
        View page = ranking.getWindow().getDecorView();
        waitFor(() -> shown(page).contains("Li Wei") && shown(page).contains("Wang Fang"));
        assertTrue(shown(page).contains("North Securities Analyst"));
        View row = PersonalServer.find(page, "Li Wei");
        OnScreen.assertShown(ranking, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick(); // a row opens the expert's page (its jumpInfo: route nr)
        String opened = Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("key_skip_param");
        assertTrue(opened, opened.contains("\"nr\"") && opened.contains("e1"));
        // the portfolio profit tab: the portfolios by their return (data/community-experts.json's)
        ((ViewPager) page.findViewById(R.id.vp_manage)).setCurrentItem(1);
        waitFor(() -> shown(page).contains("Banks and liquor"));
    }

    /** Route vip_service with the expert's id (the expert page's VIP entry): the room card, its price (not bought) and the expert's plans. */
    @Test
    public void theVipPageShowsTheRoomUnboughtAndThePlans() {
        Application app = start();
        PersonalServer.signInDemoUser();
        Intent intent = new Intent(app, VipServiceActivity.class)
                .putExtra("key_skip_param", RouterBuilder.getInstance().newBuilder().type("vip_service").id("e1").build());
        View page = Robolectric.buildActivity(VipServiceActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> shown(page).contains("Li Wei live") && shown(page).contains("Banks swing plan"));
        assertTrue(shown(page).contains("199元/月"));
        assertTrue(!shown(page).contains("暂无数据")); // the whole page's empty view shows only when both requests fail
        LoginUtils.exitLogin2(app, null);
    }

    /** Route other_stock_list with the user's id (the user's page's watchlist count): the user's groups and their stocks. */
    @Test
    public void theStockListShowsTheUsersWatchlist() throws Exception {
        Application app = start();
        PersonalServer.signInDemoUser();
        // the user follows a stock (as a stock page's follow button does)
        new URL(PersonalServer.start().baseUrl() + "group/relation/addCodes?groupId=-1&uniqueCodes=SH-600519&userId=" + LoginUtils.getUserId())
                .openStream().close();
        Intent intent = new Intent(app, StockHisSelectActivity.class).putExtra("key_skip_param",
                RouterBuilder.getInstance().newBuilder().type("other_stock_list").id(LoginUtils.getUserId()).build());
        View page = Robolectric.buildActivity(StockHisSelectActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> shown(page).contains("贵州茅台"));
        assertTrue(shown(page).contains("全部"));
        LoginUtils.exitLogin2(app, null);
    }
}
