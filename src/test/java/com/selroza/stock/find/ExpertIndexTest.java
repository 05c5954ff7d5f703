package com.selroza.stock.find;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.find.ui.activity.ExpertIndexActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.portfolio.PortfolioDetailTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Discovery job: the experts' index page (ExpertIndexActivity, route find) shows the index the
 * server computes from the experts' packages: the one package here, up 3.91% since the first
 * close, puts the index at 1039.09.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class ExpertIndexTest {

    @Test
    public void theIndexMovesWithTheExpertsPackages() {
        Application app = PortfolioDetailTest.signInWithAPackage();

        View page = Robolectric.buildActivity(ExpertIndexActivity.class).setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("1039.09"));
        assertTrue(shown(page).contains("+3.91%"));
        PersonalServer.waitFor(() -> shown(page).contains("入选1次"));
        // the podium of the running package's experts: the largest share of this month's rise (Wang Fang) in the centre
        List<String> shown = shown(page);
        int left = shown.indexOf("Li Wei");
        assertEquals(Arrays.asList("Li Wei", "入选1次", "-1.89%", "", "Wang Fang", "入选1次", "-1.86%", "", "Zhang Min", "入选1次", "-3.99%"),
                shown.subList(left, left + 11));
        LoginUtils.exitLogin2(app, null);
    }
}
