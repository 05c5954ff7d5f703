package com.selroza.stock.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.event.NiurenLiveStockFollowEvent;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.service.AttentionService;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.navigation.StockRouteHandler;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.vip.ui.activity.VIPRoomListActivity;
import com.selroza.stock.vip.ui.activity.VipRoomActivity;
import com.selroza.stock.vip.ui.activity.VipRoomDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ConcurrentHashMap;

import stubserver.PersonalHandlers;

/**
 * VIP job: a room not bought, tapped in the VIP rooms list, opens its offer page (route vip_nobuy), which shows the room
 * from the server with its buy button;
 * buying asks order/jumpInfo, which leads to the payment service's cashier page (its stand-in takes no payment).
 */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class VipRoomTest {

    @Test
    public void aRoomNotBoughtShowsWhatIsOnOffer() {
        Application app = PersonalServer.signedIn();
        try {
            VipRoomActivity page = offerPage(app);
            TextView title = page.findViewById(R.id.tv_vip_info_title);
            assertEquals("价值投资VIP房间", title.getText().toString());
            assertEquals("expert_1", ((TextView) page.findViewById(R.id.tv_find_expert_name)).getText().toString());
            OnScreen.assertShown(page, title);
            OnScreen.assertShown(page, page.findViewById(R.id.vip_room_buy));
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }

    @Test
    public void buyingARoomOpensThePaymentPage() throws Exception {
        Application app = PersonalServer.signedIn();
        try {
            VipRoomActivity page = offerPage(app);
            page.findViewById(R.id.vip_room_buy).performClick();
            PersonalServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

            Intent cashier = shadowOf(page).getNextStartedActivity();
            assertEquals(StockWapActivity.class.getName(), cashier.getComponent().getClassName());
            assertEquals(PersonalServer.start().baseUrl() + "pay/cashier?bizType=1&targetId=R1",
                    new JSONObject(cashier.getStringExtra("key_skip_param")).getString("p"));
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }

    /**
     * A room tapped in the VIP rooms list (route vip_list) asks zuhe/room/permission: not bought, the app routes to its
     * offer page vip_nobuy (above); bought (set here, by the test), to the room, vip_buy: screens of the Stock route table.
     */
    @Test
    public void aTappedRoomLeadsToItsOfferUntilBought() {
        Application app = PersonalServer.signedIn();
        PersonalHandlers rooms = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        Navigator.getInstance().setCallback(new StockRouteHandler()); // as AppInitializer sets it
        try {
            View page = Robolectric.buildActivity(VIPRoomListActivity.class).setup().get().getWindow().getDecorView();
            PersonalServer.waitFor(() -> PersonalServer.find(page, "价值投资VIP房间") != null);
            View row = PersonalServer.find(page, "价值投资VIP房间");
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
            row.performClick();
            assertEquals(VipRoomActivity.class.getName(), opened(app));
            rooms.paidRooms.computeIfAbsent("demo_user", u -> ConcurrentHashMap.newKeySet()).add("R1");
            row.performClick();
            assertEquals(VipRoomDetailActivity.class.getName(), opened(app));
        } finally {
            rooms.paidRooms.remove("demo_user");
            LoginUtils.exitLogin2(app, null);
        }
    }

    /**
     * The room itself (route vip_buy), opened as a VIP-room message opens it (AttentionService.openVipRoom): not bought,
     * the server refuses its chat and no message shows; bought (set here, by the test), the room's messages show, and a
     * message typed and sent reaches the server and shows in the room.
     */
    @Test
    public void aRoomsChatIsForItsBuyersAlone() {
        Application app = PersonalServer.signedIn();
        PersonalHandlers rooms = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        try {
            View locked = openRoom().getWindow().getDecorView();
            PersonalServer.waitFor(() -> PersonalServer.shown(locked).contains("expert_1的VIP房间"));
            long answered = System.currentTimeMillis() + 2000; // the chat's refusal comes with the title or soon after
            PersonalServer.waitFor(() -> System.currentTimeMillis() > answered);
            assertEquals(null, PersonalServer.find(locked, "今天关注银行板块的估值修复"));

            rooms.paidRooms.computeIfAbsent("demo_user", u -> ConcurrentHashMap.newKeySet()).add("R1");
            VipRoomDetailActivity room = openRoom();
            View page = room.findViewById(R.id.recyclerView);
            PersonalServer.waitFor(() -> PersonalServer.find(page, "今天关注银行板块的估值修复") != null);
            EditText input = room.findViewById(R.id.et_reply_content);
            input.setText("券商板块我看好");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            PersonalServer.waitFor(() -> PersonalServer.find(page, "券商板块我看好") != null);
            assertEquals("券商板块我看好", rooms.chats.get("R1").get(2).getJSONObject("topic").getString("text"));
            assertEquals("", input.getText().toString());
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        } finally {
            rooms.paidRooms.remove("demo_user");
            rooms.chats.remove("R1");
            LoginUtils.exitLogin2(app, null);
        }
    }

    /** A stock picked for another page (the pick search posts it to every open page) stays out of the room's message box. */
    @Test
    public void aStockPickedForAnotherPageStaysOutOfTheRoomsInput() {
        Application app = PersonalServer.signedIn();
        try {
            VipRoomDetailActivity room = openRoom();
            NiurenLiveStockFollowEvent pick = new NiurenLiveStockFollowEvent();
            pick.setStockName("平安银行");
            pick.setStockCode("SZ000001");
            EventBusUtils.post(pick);
            assertEquals("", ((EditText) room.findViewById(R.id.et_reply_content)).getText().toString());
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }

    /** The offer page of room R1 (not bought), opened as a tap on it in the VIP rooms list opens it. */
    private static VipRoomActivity offerPage(Application app) {
        Navigator.getInstance().setCallback(new StockRouteHandler()); // as AppInitializer sets it
        View list = Robolectric.buildActivity(VIPRoomListActivity.class).setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> PersonalServer.find(list, "价值投资VIP房间") != null);
        View row = PersonalServer.find(list, "价值投资VIP房间");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        PersonalServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        VipRoomActivity page = Robolectric.buildActivity(VipRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView title = page.findViewById(R.id.tv_vip_info_title);
        PersonalServer.waitFor(() -> title.getText().length() > 0);
        return page;
    }

    private static VipRoomDetailActivity openRoom() {
        Activity message = Robolectric.buildActivity(Activity.class).setup().get();
        AttentionService.getInstance().openVipRoom(message, "P1", "R1");
        return Robolectric.buildActivity(VipRoomDetailActivity.class, shadowOf(message).getNextStartedActivity()).setup().resume().get();
    }

    private static String opened(Application app) {
        PersonalServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
