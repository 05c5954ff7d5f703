package com.selroza.trade.hs.debt;

import static com.selroza.trade.TradeTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.hs.debt.fragment.SZDebtFragment;
import com.selroza.trade.hs.ui.view.TradeInfoListView;

import com.selroza.stock.app.OnScreen;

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

    /** The debt page (from the hs "more" page) lists the SZ bonds first; a bond's button opens its lending page. */
    @Test
    public void theDebtPageListsTheBondsAndOpensOne() throws Exception {
        activity = brokerSignedIn();
        TradeDebtActivity page = Robolectric.buildActivity(TradeDebtActivity.class, new Intent(activity, TradeDebtActivity.class)).setup().visible().get();
        RecyclerView list = (RecyclerView) fragment(page, SZDebtFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(list.getHeight() > 0); // the page gives its list room: it sits in its refresh layout
        waitFor(() -> list.getAdapter().getItemCount() > 2); // the list's header and the two SZ bonds
        assertEquals("名称/代码|年化收益率|每10万收益(元)|操作|", screen(row(list, 0))); // the header row names the columns
        View row = row(list, 2);
        assertEquals("2天期国债回购|SZ-131811|2.080%|", screen(row).substring(0, "2天期国债回购|SZ-131811|2.080%|".length()));
        assertEquals(page.getString(R.string.trade_debt_lend), text(row, R.id.debt_operate_btn)); // the button has its word
        row.findViewById(R.id.debt_operate_btn).performClick();
        assertEquals("SZ-131811", started(page).getStringExtra("stockUnicode"));
    }

    /** A fraction tapped while the bond (and so its lot) is unknown leaves the amount empty and the page open. */
    @Test
    public void aFractionTappedWithoutTheBondsLotLeavesTheAmountEmpty() throws Exception {
        activity = brokerSignedIn();
        Intent intent = new Intent(activity, TradeDebtBuyActivity.class).putExtra("stockUnicode", "SZ-131899");
        TradeDebtBuyActivity page = Robolectric.buildActivity(TradeDebtBuyActivity.class, intent).setup().visible().get();
        View form = page.findViewById(R.id.trade_operate_view);
        waitFor(() -> !text(form, R.id.assets_tv).equals("--"));
        form.findViewById(R.id.halfText).performClick();
        assertEquals("", text(form, R.id.amountEdit));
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
        // the bond's five levels each side of its rate (2.150): the first borrow level is the price offered, a tapped level's taken
        TradeInfoListView levels = page.findViewById(R.id.trade_info_lv);
        waitFor(() -> "2.140".equals(text(form, R.id.priceEdit)));
        assertEquals("2.160 2.140", levels.getItem(4).getPrice() + " " + levels.getItem(5).getPrice());
        levels.getItem(4).performClick();
        assertEquals("2.160", text(form, R.id.priceEdit));
        for (View shown : new View[]{form.findViewById(R.id.priceEdit), form.findViewById(R.id.amountEdit), levels, page.findViewById(R.id.goText)}) OnScreen.assertShown(page, shown);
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
