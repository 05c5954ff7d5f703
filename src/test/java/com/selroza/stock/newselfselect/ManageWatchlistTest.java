/*
 * Drives ManageSelfStockActivity, GroupAdjustActivity and CustomAddStockActivity against a
 * StubServer and checks each outcome by querying the same server directly. signIn runs before each
 * test: it signs the demo user in and builds the userId query suffix. A test creates its groups
 * over plain HTTP with newGroup and opens a page with a key_skip_param built by RouterBuilder. It
 * then acts on the page and polls the server while idling the main looper until the change shows
 * or the loop runs out. signOut undoes the sign-in after each test. Rows are matched through their
 * texts, collected by WatchlistTest.texts.
 */
package com.selroza.stock.newselfselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.newselfselect.adapter.SelfStockEditAdapter;
import com.selroza.stock.newselfselect.ui.CustomAddStockActivity;
import com.selroza.stock.newselfselect.ui.GroupAdjustActivity;
import com.selroza.stock.newselfselect.ui.ManageSelfStockActivity;
import com.selroza.stock.personal.PersonalServer;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * The watchlist manager (route self_stock_manage, the self-select tab's edit button on a group of the user's
 * own): it lists the group's stocks, and removing the checked ones takes them out of the group on the server; its
 * group tab adds, renames and deletes groups there.
 * The group picker (route adjust_stock_group) adds a group and puts a stock into the groups ticked in it, a group's add page
 * (route custon_group_add_stock) the stocks of the whole watchlist tapped there.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageWatchlistTest {

    /**
     * Sends a GET to the stub server and returns the whole body as UTF-8. The \A delimiter matches
     * only at the input's start, so one next() call yields everything.
     */
    private static String get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(StubServer.start().baseUrl() + pathAndQuery).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * The "&userId=..." suffix appended to each server query so requests act for the signed-in
     * demo user; signIn fills it before every test.
     */
    private String user;

    @Before
    public void signIn() throws Exception {
        // SERVER_HOST and isHttps are recomputed from the property so the pages' own requests
        // reach this server as well.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        PersonalServer.signInDemoUser();
        // The user id is URL-encoded because it is appended as it is to query strings.
        user = "&userId=" + URLEncoder.encode(LoginUtils.getUserId(), "UTF-8");
    }

    /** The sign-in outlives a test (LoginUtils' helper is a singleton). */
    @After
    public void signOut() {
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Creates a group with addGroup and returns the id found at data.id. When codes is non-null,
     * its comma-separated unique codes, for example SH-600519,SZ-000001, are added with addCodes.
     * A null codes value leaves the group empty.
     */
    private String newGroup(String name, String codes) throws Exception {
        String group = new JSONObject(get("group/relation/addGroup?groupName=" + URLEncoder.encode(name, "UTF-8") + user))
                .getJSONObject("data").getString("id");
        if (codes != null) get("group/relation/addCodes?groupId=" + group + "&uniqueCodes=" + codes + user);
        return group;
    }

    @Test
    public void checkedStocksAreRemovedFromTheGroupOnTheServer() throws Exception {
        String group = newGroup("酒和银行", "SH-600519,SZ-000001");
        // the jump the self-select tab makes for a group of the user's own
        String skip = RouterBuilder.getInstance().newParams().setType("self_stock_manage").setParam(group).setChannel("1").toJson();
        ManageSelfStockActivity page = Robolectric.buildActivity(ManageSelfStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageSelfStockActivity.class).putExtra("key_skip_param", skip)).setup().get();
        List<String> shown = WatchlistTest.shown(page.getWindow().getDecorView(), "平安银行");
        // The group's two stocks from newGroup must both be among the shown texts; the list is
        // printed on failure.
        assertTrue(shown.toString(), shown.contains("贵州茅台") && shown.contains("平安银行"));
        OnScreen.assertShown(page, PersonalServer.find(page.findViewById(R.id.rv_edit_stock_list), "平安银行"));
        OnScreen.assertShown(page, page.findViewById(R.id.tv_remove));

        // Selecting all and then tapping remove opens a confirm dialog, and the stocks are removed
        // only once its tv_confirm is clicked.
        page.findViewById(R.id.ll_all_select).performClick();
        page.findViewById(R.id.tv_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        String left = "";
        // Polls up to 1500 times at 20 ms, about 30 seconds, breaking as soon as the group's
        // seclist is empty; left keeps the last body so the assert shows it.
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            left = get("group/relation/listFromGroupId?groupId=" + group + user);
            if (new JSONObject(left).getJSONObject("data").getJSONArray("seclist").length() == 0) break;
        }
        assertEquals(left, 0, new JSONObject(left).getJSONObject("data").getJSONArray("seclist").length());
        // they stay in the whole watchlist
        assertTrue(get("group/relation/listFromGroupId?groupId=" + user).contains("SZ-000001"));
    }

    /** The manager's second stock dragged to the top keeps that place on the server once "完成" is tapped. */
    @Test
    public void aNewOrderIsSavedOnTheServerWithTheCompleteButton() throws Exception {
        String group = newGroup("排序", "SH-600519,SZ-000001");
        String before = get("group/relation/listFromGroupId?groupId=" + group + user);
        // The starting order is recorded because the test checks a swap, not a fixed order.
        boolean maotaiFirst = before.indexOf("SH-600519") < before.indexOf("SZ-000001");
        String skip = RouterBuilder.getInstance().newParams().setType("self_stock_manage").setParam(group).setChannel("1").toJson();
        ManageSelfStockActivity page = Robolectric.buildActivity(ManageSelfStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageSelfStockActivity.class).putExtra("key_skip_param", skip)).setup().get();
        WatchlistTest.shown(page.getWindow().getDecorView(), "平安银行");
        // Fifty idles of 20 ms, about one second, run before the adapter move.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ((SelfStockEditAdapter) ((RecyclerView) page.findViewById(R.id.rv_edit_stock_list)).getAdapter()).onItemMove(1, 0);
        ((View) PersonalServer.find(page.getWindow().getDecorView(), page.getString(R.string.complete)).getParent()).performClick();
        // Waits up to about 30 seconds for the page to finish after the complete tap before the
        // order is read back from the server.
        for (int i = 0; i < 1500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String after = get("group/relation/listFromGroupId?groupId=" + group + user);
        assertTrue(page.isFinishing());
        // Example: if SH-600519 came first before, maotaiFirst is true, so after the swap
        // SZ-000001 must lead and the comparison must be false.
        assertEquals(after, !maotaiFirst, after.indexOf("SH-600519") < after.indexOf("SZ-000001"));
    }

    /** A stock dragged up and then sent to the top with its own row's top button stays first on the server. */
    @Test
    public void aStockDraggedUpAndSentToTheTopIsSavedFirst() throws Exception {
        String group = newGroup("置顶", "SH-600519,SZ-000001");
        String skip = RouterBuilder.getInstance().newParams().setType("self_stock_manage").setParam(group).setChannel("1").toJson();
        ManageSelfStockActivity page = Robolectric.buildActivity(ManageSelfStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageSelfStockActivity.class).putExtra("key_skip_param", skip)).setup().get();
        WatchlistTest.shown(page.getWindow().getDecorView(), "平安银行");
        RecyclerView rows = page.findViewById(R.id.rv_edit_stock_list);
        SelfStockEditAdapter adapter = (SelfStockEditAdapter) rows.getAdapter();
        // Moves row 1 to row 0 in the adapter as a drag would; moved and other then record the
        // unique codes at rows 0 and 1.
        adapter.onItemMove(1, 0);
        String moved = adapter.getList().get(0).uco, other = adapter.getList().get(1).uco;
        WatchlistTest.shown(page.getWindow().getDecorView(), adapter.getList().get(0).na);
        // Finds the laid-out row showing the moved stock's name, taps only its ll_self_edit_top,
        // and stops.
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            WatchlistTest.texts(rows.getChildAt(i), row);
            if (row.contains(adapter.getList().get(0).na)) {
                rows.getChildAt(i).findViewById(R.id.ll_self_edit_top).performClick();
                break;
            }
        }
        ((View) PersonalServer.find(page.getWindow().getDecorView(), page.getString(R.string.complete)).getParent()).performClick();
        for (int i = 0; i < 1500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String after = get("group/relation/listFromGroupId?groupId=" + group + user);
        // The first check rules out a missing code, whose indexOf of -1 would otherwise sort
        // first.
        assertTrue(after, after.indexOf(moved) >= 0 && after.indexOf(moved) < after.indexOf(other));
    }

    /** The group picker opened to copy checked stocks (ctrlType 1) puts them into the ticked group alone. */
    @Test
    public void aStockCopiedToTheTickedGroupJoinsThatGroupAlone() throws Exception {
        // Two empty groups give the picker a choice, and only 复制甲 is ticked.
        newGroup("复制甲", null);
        newGroup("复制乙", null);
        // ctrlType 1 in the route params opens the picker for copying the stock.
        String skip = RouterBuilder.getInstance().create().path("adjust_stock_group").withParams("{\"code\":\"SH-601318\",\"ctrlType\":\"1\"}").build();
        GroupAdjustActivity page = Robolectric.buildActivity(GroupAdjustActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupAdjustActivity.class).putExtra("key_skip_param", skip)).setup().get();
        WatchlistTest.shown(page.getWindow().getDecorView(), "复制乙");
        tapRow(page.findViewById(R.id.rlv_item), "复制甲");
        page.findViewById(R.id.tv_confirm).performClick();
        for (int i = 0; i < 1500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        JSONArray groups = new JSONObject(get("group/relation/getGroups?uniqueCode=SH-601318" + user)).getJSONArray("data");
        List<String> holding = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            // Values are compared as strings. Groups are kept only when they hold SH-601318 and
            // their total is not "1".
            if (g.getString("containUniqueCode").equals("true") && !g.getString("total").equals("1")) holding.add(g.getString("groupName"));
        }
        // 复制甲 must be the only kept group, which also checks that 复制乙 stayed out.
        assertEquals(groups.toString(), Collections.singletonList("复制甲"), holding);
    }

    /** The group picker of a stock (route adjust_stock_group): a group added with its footer is listed there, and ticking it adds the stock to it. */
    @Test
    public void aStockIsAddedToTheGroupTickedInTheGroupPicker() throws Exception {
        newGroup("白酒组", "SH-600000");
        String skip = RouterBuilder.getInstance().create().path("adjust_stock_group").withParams("{\"code\":\"SH-600000\"}").build();
        GroupAdjustActivity page = Robolectric.buildActivity(GroupAdjustActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupAdjustActivity.class).putExtra("key_skip_param", skip)).setup().get();
        WatchlistTest.shown(page.getWindow().getDecorView(), "白酒组");
        RecyclerView rows = page.findViewById(R.id.rlv_item);
        // The footer row with 添加分组 opens a naming dialog, where the new name is typed and
        // confirmed.
        tapRow(rows, "添加分组");
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.et_modify_group_name_content)).setText("调整目标");
        named.findViewById(R.id.tv_modify_group_name_confirm).performClick();
        assertTrue(WatchlistTest.shown(page.getWindow().getDecorView(), "调整目标").contains("调整目标"));
        OnScreen.assertShown(page, PersonalServer.find(rows, "调整目标"));
        // Ticks the new group and confirms, then waits up to about 30 seconds for the page to
        // finish.
        tapRow(rows, "调整目标");
        page.findViewById(R.id.tv_confirm).performClick();
        for (int i = 0; i < 1500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        JSONArray groups = new JSONObject(get("group/relation/getGroups?uniqueCode=SH-600000" + user)).getJSONArray("data");
        boolean added = false;
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            // Only the 调整目标 entry sets added; if the name were listed twice, the last entry would
            // decide.
            if (g.getString("groupName").equals("调整目标")) added = g.getString("containUniqueCode").equals("true");
        }
        assertTrue(groups.toString(), added);
    }

    /**
     * Clicks every laid-out row whose texts include text. Rows without a view are not searched,
     * and two matching rows get two clicks.
     */
    private static void tapRow(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            WatchlistTest.texts(rows.getChildAt(i), row);
            if (row.contains(text)) rows.getChildAt(i).performClick();
        }
    }

    /** A group's add page (route custon_group_add_stock): a stock of the whole watchlist tapped there joins the group. */
    @Test
    public void aStockOfTheWatchlistIsAddedToTheGroupFromItsAddPage() throws Exception {
        get("group/relation/addCodes?uniqueCodes=SZ-000001" + user);
        // The addCodes call above has no groupId; the add page of this empty group then lists
        // 平安银行, which is asserted below.
        String group = newGroup("新加的", null);
        // This route's skip param is built with newBuilder, setPath and toSkipParam, unlike the
        // toJson form used for self_stock_manage.
        String skip = RouterBuilder.getInstance().newBuilder().setPath("custon_group_add_stock").setParam(group).toSkipParam();
        CustomAddStockActivity page = Robolectric.buildActivity(CustomAddStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomAddStockActivity.class).putExtra("key_skip_param", skip)).setup().get();
        assertTrue(WatchlistTest.shown(page.getWindow().getDecorView(), "平安银行").contains("平安银行"));
        RecyclerView rows = page.findViewById(R.id.rlv_stock);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            WatchlistTest.texts(rows.getChildAt(i), row);
            // Taps the btn_stock_operate button inside the 平安银行 row, not the row itself.
            if (row.contains("平安银行")) rows.getChildAt(i).findViewById(R.id.btn_stock_operate).performClick();
        }
        String members = "";
        // Polls the group's members up to 1500 times at 20 ms until SZ-000001 appears.
        for (int i = 0; i < 1500 && !members.contains("SZ-000001"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            members = get("group/relation/listFromGroupId?groupId=" + group + user);
        }
        assertTrue(members, members.contains("SZ-000001"));
    }

    /** The manager's group tab: a group added with its "+" button is on the server, its pen renames it there and its bin deletes it. */
    @Test
    public void aGroupAddedOnTheGroupTabIsRenamedAndDeletedThere() throws Exception {
        // The manager opens on a new group, 首组, which must survive while 港股 is added, renamed and
        // deleted.
        String skip = RouterBuilder.getInstance().newParams().setType("self_stock_manage").setParam(newGroup("首组", null)).setChannel("1").toJson();
        ManageSelfStockActivity page = Robolectric.buildActivity(ManageSelfStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageSelfStockActivity.class).putExtra("key_skip_param", skip)).setup().get();
        WatchlistTest.shown(page.getWindow().getDecorView(), "首组");
        page.findViewById(R.id.tv_add_group).performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.et_modify_group_name_content)).setText("港股");
        named.findViewById(R.id.tv_modify_group_name_confirm).performClick();
        assertTrue(WatchlistTest.shown(page.getWindow().getDecorView(), "港股").contains("港股"));
        // Read once without polling, so the added group must already be on the server once its
        // name shows.
        assertTrue(get("group/relation/getGroups?a=1" + user).contains("港股"));

        RecyclerView rows = page.findViewById(R.id.rcv_manage_group);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            WatchlistTest.texts(rows.getChildAt(i), row);
            // iv_group_edit in the 港股 row opens a rename dialog with the same ids as the naming
            // dialog.
            if (row.contains("港股")) rows.getChildAt(i).findViewById(R.id.iv_group_edit).performClick();
        }
        Dialog renamed = ShadowDialog.getLatestDialog();
        ((EditText) renamed.findViewById(R.id.et_modify_group_name_content)).setText("美股");
        renamed.findViewById(R.id.tv_modify_group_name_confirm).performClick();
        String groups = "";
        // Polls until the new name appears, and the assert then also requires the old name to be
        // gone.
        for (int i = 0; i < 1500 && !groups.contains("美股"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            groups = get("group/relation/getGroups?a=1" + user);
        }
        assertTrue(groups, groups.contains("美股") && !groups.contains("港股"));

        // its bin deletes it, once confirmed
        WatchlistTest.shown(page.getWindow().getDecorView(), "美股");
        // Taps the bin of the 美股 row; the group is deleted only after the confirm dialog below is
        // accepted.
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            WatchlistTest.texts(rows.getChildAt(i), row);
            if (row.contains("美股")) rows.getChildAt(i).findViewById(R.id.iv_group_delete).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Starts from the body of the last rename poll and loops while 美股 is still listed.
        for (int i = 0; i < 1500 && groups.contains("美股"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            groups = get("group/relation/getGroups?a=1" + user);
        }
        // 首组 must remain, so the delete removed only the tapped group.
        assertTrue(groups, !groups.contains("美股") && groups.contains("首组"));
    }
}
