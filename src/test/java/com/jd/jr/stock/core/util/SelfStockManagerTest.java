/*
 * Signs in via PersonalServer and adds SZ-300750 to the server-side watchlist through
 * AttentionService. It stores one unfollowed search-history row for that stock, then opens the
 * search page through Navigator with StockRouteHandler. The started Intent builds
 * SelfSearchActivity, and the test waits until the row shows its followed view. The finally block
 * takes the stock off the watchlist and signs out, so neither the server list nor the login
 * outlives the test.
 */
package com.jd.jr.stock.core.util;

import static com.selroza.stock.personal.PersonalServer.find;
import static com.selroza.stock.personal.PersonalServer.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.core.db.service.SearchHistoryService;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.core.db.dao.SearchHistory;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.http.HttpCallback;
import com.selroza.stock.R;
import com.selroza.stock.navigation.StockRouteHandler;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Signed in, the stock search page's history marks the stocks of the user's watchlist on the server as
 * followed (SelfStockManager loads them, v2/follow/securities/list).
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class SelfStockManagerTest {

    /**
     * isAtt is stored as false, so any followed mark shown later has to come from the server's
     * watchlist, not from the stored row.
     */
    private static SearchHistory history(String market, String code, String name) {
        SearchHistory h = new SearchHistory();
        h.setMarket(market);
        h.setCode(code);
        h.setName(name);
        h.setTime(System.currentTimeMillis());
        h.setIsAtt(false);
        return h;
    }

    @Test
    public void theSearchHistoryMarksTheStocksOfTheUsersWatchlist() {
        Application app = PersonalServer.signedIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        watch(home, true);
        // replaceAll leaves this single row as the whole history, so the list has one stock item
        // to check.
        SearchHistoryService.getInstance(app).replaceAll(Arrays.asList(history("CN", "SZ-300750", "宁川电池")));
        try {
            // The route handler is installed before forwarding. The started activity is read from
            // the shadow instead of being launched.
            Navigator.getInstance().setCallback(new StockRouteHandler());
            Navigator.getInstance().forwardNavigation(home, 0, "1");
            Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
            View list = Robolectric.buildActivity(SelfSearchActivity.class, opened).setup().get().findViewById(R.id.rv_search_stock_list);
            waitFor(() -> shows(list, R.id.tv_operationed));
        } finally {
            watch(home, false);
            LoginUtils.exitLogin2(app, null);
        }
    }

    /** Puts 宁川电池 on the user's watchlist or takes it off, as the app's follow button does. */
    private static void watch(Activity host, boolean add) {
        // One-element array so the anonymous callback can set the flag that waitFor polls.
        boolean[] done = {false};
        HttpCallback<OptionGroupReturnBean> callback = new HttpCallback<OptionGroupReturnBean>() {
            @Override
            public void requestSuccess(OptionGroupReturnBean bean) {
                done[0] = true;
            }

            @Override
            public void requestFailed(String failCode, String failMsg) {
                // A failed request throws immediately instead of leaving waitFor to run out.
                throw new AssertionError(failCode + " " + failMsg);
            }
        };
        if (add) AttentionService.getInstance().addAttention(host, "", "SZ-300750", callback);
        else AttentionService.getInstance().removeAttention(host, "", "SZ-300750", callback);
        waitFor(() -> done[0]);
    }

    /** Whether the history's item of 宁川电池 shows this view (已关注 when followed, the add button when not). */
    private static boolean shows(View list, int id) {
        // A list built off-screen has no size, so it is measured at exactly 720×1280 and laid out
        // on every poll. This makes the RecyclerView bind rows for its current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View v = find(list, "宁川电池");
        while (v != null && v.findViewById(R.id.iv_operation_add) == null) v = (View) v.getParent();
        return v != null && v.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
