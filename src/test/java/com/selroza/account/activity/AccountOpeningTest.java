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
 * the branch page, whose choice moves the application on to the ID-card step; the server's errors show; a new
 * bank card looked up by its number and the passwords sign the deposit agreement, on to the witness video.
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
        // signed out: no mobile of a signed-in user is offered, the one typed is the application's
        com.jd.jr.stock.frame.user.LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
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

    @Test
    public void theRiskQuestionnaireIsAnsweredAndTheEndPageShowsTheScoreAndLevel() throws Exception {
        server.applications.put("13800000041", new org.json.JSONObject().put("mTel", "13800000041").put("companyId", "10001").put("step", "5"));
        AccountApplyBean apply = new AccountApplyBean();
        apply.setmTel("13800000041");
        apply.setCompanyId("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RiskTestActivity.class);
        intent.putExtra("account_apply_bean", apply);
        RiskTestActivity page = Robolectric.buildActivity(RiskTestActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView questions = page.findViewById(com.selroza.account.R.id.recVi_question);
        waitFor(() -> questions.getAdapter().getItemCount() == 4);
        // a screen tall enough to hold every question at once
        questions.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 1080, 20000);
        waitFor(() -> firstOptions(page.getWindow().getDecorView(), new java.util.ArrayList<android.widget.CheckBox>()).size() == 4);
        // the first option of each question: the lowest scores, and the return visit's expected answer
        for (android.widget.CheckBox option : firstOptions(page.getWindow().getDecorView(), new java.util.ArrayList<android.widget.CheckBox>())) {
            option.setChecked(true);
        }
        page.submitButton.performClick();
        ShadowActivity shadow = shadowOf(page);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent end = shadow.getNextStartedActivity();
        assertEquals(ApplyEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("3", end.getStringExtra("total_score"));
        assertEquals("保守型", end.getStringExtra("total_score_desc"));
        assertEquals("6", server.applications.get("13800000041").getString("step"));
    }

    @Test
    public void withoutFFmpegTheWitnessVideoGoesToTheBuiltInRecorderWithTheServersCode() throws Exception {
        server.applications.put("13800000042", new org.json.JSONObject().put("mTel", "13800000042").put("companyId", "10001").put("step", "4"));
        AccountApplyBean apply = new AccountApplyBean();
        apply.setmTel("13800000042");
        apply.setCompanyId("10001");
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCheckActivity.class).putExtra("account_apply_bean", apply);
        VideoCheckActivity page = Robolectric.buildActivity(VideoCheckActivity.class, intent).setup().get();
        waitFor(() -> page.videoCode != null);

        page.findViewById(com.selroza.account.R.id.tv_video_check_record).performClick();
        ShadowActivity.IntentForResult recorder = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.selroza.web.activity.FFmpegRecorderActivity.class.getName(), recorder.intent.getComponent().getClassName());
        assertEquals(page.videoCode, recorder.intent.getStringExtra("check_video_code"));
        // this machine has no FFmpeg native library: the recorder says so and closes
        com.selroza.web.activity.FFmpegRecorderActivity ffmpeg = Robolectric.buildActivity(
                com.selroza.web.activity.FFmpegRecorderActivity.class, recorder.intent).create().get();
        assertTrue(ffmpeg.isFinishing());
        shadowOf(page).receiveResult(recorder.intent, shadowOf(ffmpeg).getResultCode(), shadowOf(ffmpeg).getResultIntent());
        Intent builtIn = shadowOf(page).getNextStartedActivity();
        assertEquals(TakeVideoActivity.class.getName(), builtIn.getComponent().getClassName());
        assertEquals(page.videoCode, builtIn.getStringExtra("check_video_code"));
    }

    @Test
    public void aNewBankCardIsLookedUpAndTheDepositAgreementMovesTheApplicationToTheVideoStep() throws Exception {
        // an application past its personal data (the ID card's name, kept by the server, is the card owner's)
        server.applications.put("13800000043", new org.json.JSONObject().put("mTel", "13800000043").put("companyId", "10001")
                .put("step", "3").put("idName", "张三").put("pin", "demo_user"));
        AccountApplyBean apply = new AccountApplyBean();
        apply.setmTel("13800000043");
        apply.setCompanyId("10001");
        apply.setPin("demo_user");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositAgreementActivity.class).putExtra("account_apply_bean", apply);
        DepositAgreementActivity page = Robolectric.buildActivity(DepositAgreementActivity.class, intent).setup().get();
        waitFor(() -> page.bankList != null);
        // no card yet: the only option adds one
        ShadowActivity shadow = shadowOf(page);
        pick(shadow, new SelectBankClickListener(page), "添加银行卡", 0);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        AddBankCardActivity addCard = Robolectric.buildActivity(AddBankCardActivity.class, opened.intent).setup().get();
        waitFor(() -> addCard.bankList != null);
        // the number is looked up when the keyboard closes; the server knows the bins of its banks only
        typeCard(addCard, "6200000000001234");
        waitFor(() -> "无法识别的银行卡".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        typeCard(addCard, "6222020000001234");
        waitFor(() -> addCard.bankMatched);
        addCard.nextStepView.performClick();
        shadow.receiveResult(opened.intent, shadowOf(addCard).getResultCode(), shadowOf(addCard).getResultIntent());
        assertEquals("工商银行(1234)", ((android.widget.TextView) page.findViewById(com.selroza.account.R.id.tv_deposit_agreement_card)).getText().toString());

        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_card_password)).setText("123456");
        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_set_trade_password)).setText("111111");
        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_confirm_trade_password)).setText("111112");
        page.nextStepText.performClick();
        assertEquals("两次输入的交易密码不一致", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_confirm_trade_password)).setText("111111");
        ((android.widget.CheckBox) page.findViewById(com.selroza.account.R.id.cb_deposit_agreements)).setChecked(true);
        while (shadow.getNextStartedActivity() != null) {
            // the picker's and the add-card page's intents
        }
        page.nextStepText.performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(VideoCheckActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("4", server.applications.get("13800000043").getString("step"));
        assertEquals("6222020000001234", server.applications.get("13800000043").getString("extAcc"));
    }

    /** Types a card number on the add-card page and closes the keyboard (the page grows). */
    private static void typeCard(AddBankCardActivity page, String number) {
        page.cardNumberInput.setText(number);
        new LayoutResizeListener(page).onResize(1080, 1920, 1080, 1200);
    }

    /** The check box of the first option of each question shown. */
    private static java.util.List<android.widget.CheckBox> firstOptions(android.view.View view, java.util.List<android.widget.CheckBox> into) {
        if (view instanceof com.selroza.account.view.ChoiceQuestionView) {
            android.view.View option = find((android.view.ViewGroup) view, com.selroza.account.view.ChoiceQuestionOptionView.class);
            android.view.View box = option == null ? null : find((android.view.ViewGroup) option, android.widget.CheckBox.class);
            if (box != null) into.add((android.widget.CheckBox) box);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) firstOptions(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static android.view.View find(android.view.ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (type.isInstance(child)) return child;
            if (child instanceof android.view.ViewGroup) {
                android.view.View found = find((android.view.ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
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
