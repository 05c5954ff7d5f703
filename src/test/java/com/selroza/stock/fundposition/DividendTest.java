/*
 * Opens three fund pages directly from intents that carry a key_skip_param built with
 * RouterBuilder, and checks the text each page shows. The pages are a held fund's dividend
 * records, the result page of a dividend option change, and the fund's performance and net values.
 * The shared open helper builds the page, sets it up, and returns the decor view, so assertions
 * read the whole window. Only the records test signs in, and it signs out in a finally block so a
 * failed check does not leave a signed-in user behind.
 */
package com.selroza.stock.fundposition;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.fundposition.ui.DividendRecordsActivity;
import com.selroza.stock.fundposition.ui.DividendTypeModifyStatusActivity;
import com.selroza.stock.fundposition.ui.FundIncomeListActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A fund's dividends and performance, reached by routes of the Stock route table (out of the build), so each
 * page is opened with the skip parameter its opener builds: the holding detail's dividend row (dividend_records),
 * the dividend option page's result (dividend_type_modify_status), the fund detail's "more" performance (fund_income_list).
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class DividendTest {

    /**
     * Each page takes its input only from the key_skip_param extra, so the builder passed in
     * decides what the page shows.
     */
    private static <T extends Activity> View open(Class<T> page, RouterBuilder skip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("key_skip_param", skip.build());
        return Robolectric.buildActivity(page, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void theRecordsPageListsTheDividendsPaidOnTheHolding() {
        Application app = PersonalServer.signedIn();
        try {
            // F001 is the held fund whose records are requested.
            View page = open(DividendRecordsActivity.class, RouterBuilder.getInstance().newBuilder().setPageParam("F001"));
            // Waiting for the first record covers the load; the other record and the date are read
            // from the same rendering.
            PersonalServer.waitFor(() -> shown(page).contains("每份派0.05元，共50.00元"));
            assertTrue(shown(page).contains("2025-06-27"));
            assertTrue(shown(page).contains("每份派0.04元，共40.00元"));
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }

    @Test
    public void theResultPageShowsTheOptionChange() {
        // The result is passed inline as JSON: fromType 1 to toType 0, success 1, and the message
        // shown below; this test starts no server.
        View page = open(DividendTypeModifyStatusActivity.class, RouterBuilder.create().init()
                .setExtraParam("{\"fromType\":1,\"toType\":0,\"success\":1,\"msgInfo\":\"分红方式修改已受理\"}"));
        assertTrue(shown(page).contains("提交申请成功"));
        assertTrue(shown(page).contains("分红方式修改已受理"));
        assertTrue(shown(page).contains("修改后分红方式:红利再投"));
        View known = PersonalServer.find(page, "我知道了");
        // Tapping the acknowledge button is expected to close the page.
        OnScreen.tap((Activity) known.getContext(), known);
        assertTrue(((Activity) known.getContext()).isFinishing());
    }

    @Test
    public void theIncomeListShowsThePerformanceAndTheNetValues() {
        PersonalServer.start();
        // Fund code 000001 and type "8" are passed as they stand.
        View page = open(FundIncomeListActivity.class, RouterBuilder.getInstance().newParamBuilder().setType("fund_income_list")
                .setParams("{\"code\":\"000001\",\"type\":\"8\"}"));
        // the fund's net values (market-funds.json): the latest 1.0087, the day before 1.0035, 40 days ago 1.0421
        PersonalServer.waitFor(() -> shown(page).contains("近一日") && shown(page).contains("1.0087"));
        // The 40-day change is (1.0087 - 1.0421) / 1.0421, about -3.21%. The one-day change is
        // (1.0087 - 1.0035) / 1.0035, about +0.52%.
        assertTrue(shown(page).contains("-3.21%"));
        assertTrue(shown(page).contains("+0.52%"));
    }
}
