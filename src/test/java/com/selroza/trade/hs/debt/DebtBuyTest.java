package com.selroza.trade.hs.debt;

import static com.selroza.trade.TradeTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;


/** Debt (reverse repo) lending, from the bond the list opens, with the broker session stored as the login would. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class DebtBuyTest {

    private Activity activity;

    @After
    public void tearDown() {
        brokerSignedOut(activity);
    }

    /** Half of the money, in whole lots of the bond's base amount, is lent: the money to lend drops by it. */
    @Test
    public void aLendOfHalfTheMoneyInWholeLotsLeavesTheRest() throws Exception {
        activity = brokerSignedIn();

        Intent intent = new Intent(activity, TradeDebtBuyActivity.class).putExtra("stockUnicode", "SZ-131810");
        TradeDebtBuyActivity page = Robolectric.buildActivity(TradeDebtBuyActivity.class, intent).setup().visible().get();
        View form = page.findViewById(R.id.trade_operate_view);
        waitFor(() -> text(form, R.id.name_tv).startsWith("R-001(SZ-131810)") && !text(form, R.id.assets_tv).equals("--"));
        double before = Double.parseDouble(text(form, R.id.assets_tv));
        setText(form, R.id.priceEdit, "2.150");
        form.findViewById(R.id.halfText).performClick();
        long amount = Long.parseLong(text(form, R.id.amountEdit));
        assertEquals((long) (before / 2) / 1000 * 1000, amount);
        assertTrue(amount > 0);

        page.findViewById(R.id.goText).performClick();
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        String rest = String.format(Locale.US, "%.2f", before - amount);
        waitFor(() -> text(form, R.id.assets_tv).equals(rest));
    }
}
