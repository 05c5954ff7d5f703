/*
 * Runs the same flow for two funds. It hosts the record fragment with a bean that carries only the
 * fund code, waits for the manager list, taps the first manager, and builds the manager page from
 * the intent the tap started. On that page it waits for a header and at least one fund row. It
 * then checks the header title and the first fund's name and tenure, and that they lie on screen.
 * The expected names are passed in, so each fund's own manager is checked.
 */
package com.selroza.stock.fundposition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.market.detail.newfund.FundRecordFragment;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.pages.FundDetailPages;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.fundposition.ui.FundManagerDetailsActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Funds job: a manager tapped on a fund's record tab (FundRecordFragment) opens his page (route fund_manager_detail),
 * which shows the manager and the funds he has run, from the server.
 */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class FundManagerDetailsTest {

    @Test
    public void theManagerAndHisFundsAreShown() {
        PersonalServer.start();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication()); // the app's one context, which the router opens pages from
        // Two funds in one test show that the manager page follows the tapped fund.
        managerOf("000001", "赵敏", "华夏成长证券投资基金", "2016-03-01至今");
        managerOf("110011", "王磊", "易方达中小盘混合型证券投资基金", "2012-09-28至今");
    }

    /**
     * Each call uses a new host activity, so the started-intent lookup sees only this fund's tap.
     */
    private static void managerOf(String fundCode, String name, String fundName, String since) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FundBean fund = new FundBean();
        // Only the code is set on the bean; it is the one field this flow fills.
        fund.fundCode = fundCode;
        Bundle args = new Bundle();
        args.putSerializable(FundDetailPages.fundDetailInfoKey, fund);
        FundRecordFragment record = new FundRecordFragment();
        record.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, record).commitNow();
        RecyclerView managers = record.getView().findViewById(R.id.rlv_manager);
        // Adapter items exist before child views do; layOut below creates the rows so the first
        // one can be clicked.
        PersonalServer.waitFor(() -> managers.getAdapter().getItemCount() > 0);
        OnScreen.layOut(host);
        managers.getChildAt(0).performClick();

        // The click records the next started intent on the host; building from it gives the page
        // the manager's extras.
        FundManagerDetailsActivity page = Robolectric.buildActivity(FundManagerDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Position 0 is the header, so more than one item means at least one fund row follows.
        PersonalServer.waitFor(() -> list.getAdapter().getItemCount() > 1);
        OnScreen.layOut(page);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // The header title is the manager's name followed by a fixed suffix.
        assertEquals(name + "的历任基金", ((TextView) header.findViewById(R.id.tv_name_title)).getText().toString());
        OnScreen.assertShown(page, header.findViewById(R.id.tv_name_title));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(fundName, ((TextView) row.findViewById(R.id.tv_fund_name)).getText().toString());
        assertEquals(since, ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        OnScreen.assertShown(page, row.findViewById(R.id.tv_time));
    }
}
