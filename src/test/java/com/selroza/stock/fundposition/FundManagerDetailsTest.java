package com.selroza.stock.fundposition;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selroza.stock.R;
import com.selroza.stock.fundposition.ui.FundManagerDetailsActivity;
import com.selroza.stock.personal.PersonalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Funds job: a fund's manager page (route fund_manager_detail) shows the manager and the funds he has run, from the server. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class FundManagerDetailsTest {

    @Test
    public void theManagerAndHisFundsAreShown() throws Exception {
        PersonalServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundManagerDetailsActivity.class)
                .putExtra("key_skip_param", new JSONObject().put("ex", "{\"code\":\"000001\",\"person\":\"M1\"}").toString());
        FundManagerDetailsActivity page = Robolectric.buildActivity(FundManagerDetailsActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        PersonalServer.waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王稳健的历任基金", ((TextView) header.findViewById(R.id.tv_name_title)).getText().toString());
        View fund = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("稳健成长混合", ((TextView) fund.findViewById(R.id.tv_fund_name)).getText().toString());
        assertEquals("2016-03-01至今", ((TextView) fund.findViewById(R.id.tv_time)).getText().toString());
    }
}
