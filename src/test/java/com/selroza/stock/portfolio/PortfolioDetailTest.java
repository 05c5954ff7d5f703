package com.selroza.stock.portfolio;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.HoldPieBean;
import com.selroza.stock.find.bean.BuildPositionBackBean;
import com.selroza.stock.find.task.BuildPositionTask;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.portfolio.widget.ProfitLineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Portfolios job: signed in, the user's stocks are bought into the portfolio (the build request of
 * the reallocation page), and its page (route portfolio_detail, the id as page parameter) shows the
 * return the server computed from the stocks' closes: 50% Ping An +6.25%, 30% Moutai +1.4%, 20% the
 * ETF +1.82% make +3.91%.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class PortfolioDetailTest {

    /** Starts the stand-in server and signs its user in on the login page the app opens. */
    public static Application signIn() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());
        return app;
    }

    /**
     * Signs the stand-in's user in and buys 50% Ping An, 30% Moutai and 20% the ETF into the user's
     * package with the build request of the reallocation page.
     */
    public static Application signInWithAPackage() {
        Application app = signIn();

        boolean[] built = {false};
        new BuildPositionTask(app, false, "SZ000001$0.5|SH600519$0.3|SH510300$0.2", "banks and a fund") {
            @Override
            public void onExecSuccess(BuildPositionBackBean bean) {
                built[0] = true;
            }
        }.exec();
        PersonalServer.waitFor(() -> built[0]);
        return app;
    }

    @Test
    public void aPortfolioPageShowsTheReturnOfItsStocks() {
        Application app = signInWithAPackage();
        Intent intent = new Intent(app, PortfolioDetailActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam(LoginUtils.getUserId()).build());
        View page = Robolectric.buildActivity(PortfolioDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).stream().anyMatch(s -> s.contains("3.91%")));
        assertTrue(shown(page).contains(LoginUtils.getUserId()));
        // the analysis: the package's holds by industry, banks first
        PieChart pie = (PieChart) page.findViewById(R.id.pc_portfolio_holds_chart);
        PersonalServer.waitFor(() -> pie.getData() != null && pie.getData().getXVals().get(0).contains("银行"));
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void holdsInSevenIndustriesAllShowInTheAnalysis() {
        Application app = signInWithAPackage();
        Intent intent = new Intent(app, PortfolioDetailActivity.class)
                .putExtra("key_skip_param", RouterBuilder.create().setParam(LoginUtils.getUserId()).build());
        PortfolioDetailActivity page = Robolectric.buildActivity(PortfolioDetailActivity.class, intent).setup().get();
        PersonalServer.waitFor(() -> page.findViewById(R.id.pc_portfolio_holds_chart) != null
                && ((PieChart) page.findViewById(R.id.pc_portfolio_holds_chart)).getData() != null);
        PieChart pie = (PieChart) page.findViewById(R.id.pc_portfolio_holds_chart);
        List<HoldPieBean> holds = new ArrayList<>();
        for (String industry : new String[]{"银行", "白酒", "基金", "保险", "医药", "电子", "汽车"}) {
            HoldPieBean hold = new HoldPieBean();
            hold.setIndustry(industry);
            hold.setPercent(1 / 7f);
            holds.add(hold);
        }
        // the analysis as the holdAnalysis answer hands it on
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PortfolioAnalyseFragment) ((PortfolioAnalyseFragment) f).showHoldPie(holds);
        }
        assertEquals(7, pie.getData().getXVals().size());
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void aNewPortfoliosFlatReturnStillGetsAScale() {
        StubServer server = PersonalServer.start();
        StubServer.Handler his = server.handler("/portfolio/hisProfit");
        // a portfolio made today: its one day's return and the benchmark's are both 0
        server.on("/portfolio/hisProfit", r -> "{\"code\":\"1\",\"success\":true,\"data\":{\"accumulatedRatio\":\"0\",\"benchmark\":\"0\","
                + "\"his\":[{\"dates\":\"2024-05-06\",\"accumulatedRatio\":\"0\",\"benchmark\":\"0\"}]}}");
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ProfitChartFragment fragment = ProfitChartFragment.newInstance("p1", "1");
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            ProfitLineChart chart = fragment.getView().findViewById(R.id.line_chart_profit);
            PersonalServer.waitFor(() -> chart.getData() != null);
            YAxis axis = chart.getAxisLeft();
            assertEquals(0f, axis.getAxisMinValue(), 0f); // a scale of one unit above the flat line
            assertEquals(1f, axis.getAxisMaxValue(), 0f);
            assertEquals(Arrays.asList("0.00%", "1.00%"), Arrays.asList(axis.getFormattedLabel(0), axis.getFormattedLabel(1)));
        } finally {
            server.on("/portfolio/hisProfit", his);
        }
    }
}
