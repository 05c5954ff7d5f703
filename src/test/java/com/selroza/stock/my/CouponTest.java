package com.selroza.stock.my;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.my.activity.CouponActivity;
import com.selroza.stock.my.activity.CouponUsedActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.personal.ui.activity.PersonalCouponsActivity;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.app.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Coupons job: signed in, the coupon page (route coupon_plan) counts the user's coupons by state and lists the unused ones the server holds. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void theCouponPageShowsTheCouponsTheUserHolds() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());

        Intent intent = new Intent(app, CouponActivity.class).putExtra("key_skip_param", "{\"t\":\"coupon_plan\",\"p\":\"0\"}");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("未使用(2)") && shown(page).contains("VIP房间体验券"));
        assertTrue(shown(page).contains("牛人计划券"));
        assertTrue(shown(page).contains("已使用(0)"));
        OnScreen.assertShown(activity, PersonalServer.find(page, "VIP房间体验券"));

        // a coupon's card opens its detail page, the title's 券码兑换 the exchange page of the server's "couponConfig" config
        View card = PersonalServer.find(page, "VIP房间体验券");
        while (!(card.getParent() instanceof android.support.v7.widget.RecyclerView)) card = (View) card.getParent();
        card.performClick();
        Intent detail = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(StockWapActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("key_skip_param").contains("coupon/detail?couponNum="));
        PersonalServer.waitFor(() -> {
            ((View) PersonalServer.find(page, "券码兑换").getParent()).performClick();
            return Shadows.shadowOf(app).peekNextStartedActivity() != null;
        });
        assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("key_skip_param").contains(stubserver.StubServer.start().baseUrl() + "m.stock.example/coupon/exchange"));
        LoginUtils.exitLogin2(app, null);
    }

    /** A room coupon's use button names the route goquanlist (Stock route table, out of the build): its page, opened with the button's parameter, lists the rooms. */
    @Test
    public void aRoomCouponsUsePageListsTheRooms() {
        Application app = PersonalServer.signedIn();
        Intent intent = new Intent(app, CouponUsedActivity.class).putExtra("key_skip_param", RouterBuilder.getInstance().newBuilder()
                .type("goquanlist").params("{\"categ\":\"3\",\"couponNum\":\"C100\"}").toJsonString());
        CouponUsedActivity activity = Robolectric.buildActivity(CouponUsedActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("价值投资VIP房间"));
        assertTrue(shown(page).containsAll(Arrays.asList("VIP房间", "99元/月", "12.00%", "本券可用于以下VIP房间")));
        LoginUtils.exitLogin2(app, null);
    }

    /** A plan coupon's use page (category 2) lists the experts' plans it buys, with their terms and subscriptions. */
    @Test
    public void aPlanCouponsUsePageListsThePlans() {
        Application app = PersonalServer.signedIn();
        Intent intent = new Intent(app, CouponUsedActivity.class).putExtra("key_skip_param", RouterBuilder.getInstance().newBuilder()
                .type("goquanlist").params("{\"categ\":\"2\",\"couponNum\":\"C200\"}").toJsonString());
        View page = Robolectric.buildActivity(CouponUsedActivity.class, intent).setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("Banks swing plan"));
        assertTrue(shown(page).containsAll(Arrays.asList("Banks swing", "60天", "37/100订购", "本券可用于以下牛人计划")));
        LoginUtils.exitLogin2(app, null);
    }

    /**
     * The coupon card page (route couponcard, Stock route table): the unused tab counts and lists the user's coupons;
     * its instructions link opens their web page.
     */
    @Test
    public void theCouponCardPageListsTheUnusedCoupons() {
        Application app = PersonalServer.signedIn();
        Intent intent = new Intent(app, PersonalCouponsActivity.class).putExtra("key_skip_param", "{\"t\":\"couponcard\"}");
        PersonalCouponsActivity activity = Robolectric.buildActivity(PersonalCouponsActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("VIP房间体验券"));
        assertTrue(shown(page).containsAll(Arrays.asList("牛人计划券", "仅限牛人计划", "有效期至2027-12-31", "未使用", "已过期", "10.00元", "5.00元")));
        assertTrue(shown(page).contains(app.getString(com.selroza.stock.R.string.personal_coupon_usable, 2)));
        // the instructions link opens the page of the server's "urlInfo" config (quanInfo)
        PersonalServer.waitFor(() -> {
            PersonalServer.find(page, "优惠券使用说明").performClick();
            return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("wapUrl").startsWith(stubserver.StubServer.start().baseUrl() + "m.stock.example/coupon/rules"));
        LoginUtils.exitLogin2(app, null);
    }
}
