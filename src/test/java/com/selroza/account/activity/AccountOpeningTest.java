package com.selroza.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.frame.app.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.WebAccountHandlers;

/**
 * A-share account opening against the stand-in server: the mobile check starts an application and leads to
 * the branch page, whose choice moves the application on to the ID-card step; the server's errors show.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class AccountOpeningTest {

    private WebAccountHandlers server;

    @Before
    public void setUp() {
        StubServer stub = StubServer.start();
        System.setProperty(AppConstants.SERVER_PROPERTY, stub.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        server = (WebAccountHandlers) stub.state.get("WebAccount");
    }

    private CheckTelActivity checkTel(String brokerId, String mobile) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckTelActivity.class)
                .putExtra("broker_id", brokerId).putExtra("broker_name", "示例证券");
        CheckTelActivity page = Robolectric.buildActivity(CheckTelActivity.class, intent).setup().get();
        page.mobileEdit.setText(mobile);
        page.sendCodeText.performClick();
        waitFor(() -> page.codeSent);
        return page;
    }

    @Test
    public void theMobileCheckStartsAnApplicationAndTheBranchMovesItToTheIdCardStep() throws Exception {
        CheckTelActivity page = checkTel("10001", "13800000021");
        page.msgCodeEdit.setText(server.sentCodes.get("13800000021"));
        page.findViewById(com.selroza.account.R.id.tv_check_tel_next_step).performClick();
        ShadowActivity shadow = shadowOf(page);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SelectDepartmentActivity.class.getName(), next.getComponent().getClassName());
        AccountApplyBean apply = (AccountApplyBean) next.getSerializableExtra("account_apply_bean");
        assertEquals("0", apply.getStep());

        SelectDepartmentActivity branch = Robolectric.buildActivity(SelectDepartmentActivity.class, next).setup().get();
        waitFor(() -> branch.departments != null);
        ShadowActivity branchShadow = shadowOf(branch);
        pick(branchShadow, new ProvinceClickListener(branch), "上海市", 1);
        pick(branchShadow, new CityClickListener(branch), "上海市", 0);
        pick(branchShadow, new DepartmentClickListener(branch), "上海徐家汇营业部", 1);
        branch.shangzhengCheckBox.setChecked(true);
        ((android.widget.CheckBox) branch.findViewById(com.selroza.account.R.id.cb_select_department_agreement)).setChecked(true);
        while (branchShadow.getNextStartedActivity() != null) {
            // the pickers' intents
        }
        branch.nextStepText.performClick();
        waitFor(() -> branchShadow.peekNextStartedActivity() != null);
        Intent idCard = branchShadow.getNextStartedActivity();
        assertEquals(UploadIDCardActivity.class.getName(), idCard.getComponent().getClassName());
        apply = (AccountApplyBean) idCard.getSerializableExtra("account_apply_bean");
        assertEquals("1", apply.getStep());
        assertEquals("1003", apply.getIntOrg());
        assertEquals("1", apply.getMarkets());
    }

    @Test
    public void aWrongMessageCodeShowsTheServersErrorAndGoesNowhere() throws Exception {
        CheckTelActivity page = checkTel("11600", "13800000022");
        String sent = server.sentCodes.get("13800000022");
        page.msgCodeEdit.setText(sent.equals("123456") ? "654321" : "123456");
        page.findViewById(com.selroza.account.R.id.tv_check_tel_next_step).performClick();
        waitFor(() -> "验证码错误".contentEquals(page.wrongNoticeText.getText()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Taps a picker row of the branch page and answers the picker with that option. */
    private static void pick(ShadowActivity page, android.view.View.OnClickListener row, String name, int index) {
        row.onClick(null);
        ShadowActivity.IntentForResult picker = page.getNextStartedActivityForResult();
        Bundle extras = new Bundle();
        extras.putString("selected_option_name", name);
        extras.putInt("selected_option_index", index);
        page.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
    }

    /** Runs the main looper until the condition holds (the stand-in answers on a thread of its own). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), condition.call());
    }
}
