/*
 * Signs in, opens the held fund's detail page to see the change offer, then opens the dividend
 * option page directly with the parameters its button would carry. It checks that asking for the
 * option already in force shows a refusal dialog and leaves the page open. It then checks that
 * tapping the reinvesting row selects it and that confirming finishes the page. A fresh page must
 * then load with reinvesting selected. Sign-out sits in a finally block.
 */
package com.selroza.stock.fundposition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.fundposition.ui.DividendTypeModifyActivity;
import com.selroza.stock.fundposition.ui.FundPositionDetailsActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A held fund's dividend option: the detail page offers the change (its server button names the route
 * dividend_type_modify, in the Stock route table, so the page is opened directly with the button's
 * parameters); the option in force is refused as no change, reinvesting, tapped on its row, is checked, sent and kept.
 */
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner.class)
public class DividendTypeTest {

    /**
     * Each call builds a new page for fund 000001 with the same extra parameters, so the second
     * open reads the option the server now holds.
     */
    private static DividendTypeModifyActivity open(Application app) {
        Intent intent = new Intent(app, DividendTypeModifyActivity.class).putExtra("key_skip_param",
                RouterBuilder.getInstance().newBuilder().setType("dividend_type_modify").setPageParam("000001")
                        .setExtraParam("{\"bizSeparateCode\":1,\"sourceId\":1}").build());
        return Robolectric.buildActivity(DividendTypeModifyActivity.class, intent).setup().get();
    }

    @Test
    public void reinvestingIsSentAndKept() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        // Signs in through a login activity intent built here.
        PersonalServer.signIn(new Intent(app, LoginActivity2.class));
        try {
            FundPositionDetailsActivity detail = Robolectric.buildActivity(FundPositionDetailsActivity.class,
                    new Intent().putExtra("key_skip_param", RouterBuilder.create().setParam("F001").build())).setup().get();
            // Only waits for the change offer to appear; the option page is then opened by intent
            // and not through that button.
            PersonalServer.waitFor(() -> PersonalServer.find(detail.getWindow().getDecorView(), "修改分红方式") != null);

            DividendTypeModifyActivity page = open(app);
            // Cash becomes selected once the current option has loaded; tapping update before that
            // would not exercise the no-change case.
            PersonalServer.waitFor(() -> page.findViewById(R.id.iv_cash).isSelected());
            // Asking to update while the option in force is still selected must show the dialog
            // and keep the page open.
            page.findViewById(R.id.tv_update).performClick();
            assertNotNull(PersonalServer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    "您当前状态已为现金分红,无需修改!"));
            assertFalse(page.isFinishing());

            // a finger on the 红利再投 row checks it, and the save button below shows its word
            OnScreen.tap(page, PersonalServer.find(page.getWindow().getDecorView(), "红利再投"));
            // The reinvest mark must be on screen and selected, and the cash mark cleared, so only
            // one option is chosen.
            OnScreen.assertShown(page, page.findViewById(R.id.iv_hong_again));
            assertTrue(page.findViewById(R.id.iv_hong_again).isSelected() && !page.findViewById(R.id.iv_cash).isSelected());
            OnScreen.tap(page, PersonalServer.find(page.getWindow().getDecorView(), "确认修改"));
            // The page finishing marks the change as sent.
            PersonalServer.waitFor(page::isFinishing);

            DividendTypeModifyActivity again = open(app);
            PersonalServer.waitFor(() -> again.findViewById(R.id.iv_hong_again).isSelected());
            // Cash must be cleared too, so the kept option is reinvesting alone.
            assertTrue(!again.findViewById(R.id.iv_cash).isSelected());
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }
}
