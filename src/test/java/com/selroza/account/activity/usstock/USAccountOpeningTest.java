package com.selroza.account.activity.usstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.account.activity.AccountOpeningTest;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.WebAccountHandlers;

/**
 * US-stock account opening against the stand-in server: the mobile check starts the application at the
 * ID-card step; the personal data, refused while the password breaks the rule, leads on to the identity
 * questions; the broker list starts a broker's mobile check; the investment answers and the signature send the
 * application, and its end page leads to the progress page.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class USAccountOpeningTest {

    @Test
    public void theMobileCheckStartsAtTheIdCardAndThePersonalDataLeadsToTheIdentityQuestions() throws Exception {
        StubServer stub = StubServer.start();
        System.setProperty(AppConstants.SERVER_PROPERTY, stub.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        WebAccountHandlers server = (WebAccountHandlers) stub.state.get("WebAccount");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), USCheckTelActivity.class)
                .putExtra("broker_id", "30001").putExtra("broker_name", "示例美股券商");
        USCheckTelActivity checkTel = Robolectric.buildActivity(USCheckTelActivity.class, intent).setup().get();
        checkTel.mobileEdit.setText("13800000031");
        checkTel.sendCodeView.performClick();
        waitFor(() -> checkTel.hasSentCode);
        checkTel.msgCodeEdit.setText(server.sentCodes.get("13800000031"));
        checkTel.findViewById(com.selroza.account.R.id.tv_us_check_tel_next_step).performClick();
        ShadowActivity shadow = shadowOf(checkTel);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(USUploadIDCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30001", next.getStringExtra("broker_id"));

        Intent personalIntent = new Intent(RuntimeEnvironment.getApplication(), USPersonalInfoActivity.class)
                .putExtra("broker_id", "30001").putExtra("is_again", "0");
        USPersonalInfoActivity personal = Robolectric.buildActivity(USPersonalInfoActivity.class, personalIntent).setup().get();
        personal.nameView.setValueText("张三");
        personal.firstNameView.setValueText("zhang");
        personal.lastNameView.setValueText("san");
        personal.idCardView.setValueText("11010119900101123X");
        personal.addressView.setValueText("北京市东城区");
        personal.emailView.setValueText("zhangsan@example.com");
        personal.tradeNameView.setValueText("zhangsan01");
        personal.tradePswView.setValueText("short");
        personal.confirmPswView.setValueText("short");
        personal.findViewById(com.selroza.account.R.id.tv_us_personal_info_confirm).performClick();
        assertEquals("有效密码为8-20位字母和数字的组合", ShadowToast.getTextOfLatestToast());

        personal.tradePswView.setValueText("abc12345");
        personal.confirmPswView.setValueText("abc12345");
        personal.findViewById(com.selroza.account.R.id.tv_us_personal_info_confirm).performClick();
        ShadowActivity personalShadow = shadowOf(personal);
        waitFor(() -> personalShadow.peekNextStartedActivity() != null);
        assertEquals(USIdentityInfoConfirmActivity.class.getName(), personalShadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBrokerListShowsTheServersBrokersAndTheOneTappedStartsItsMobileCheck() throws Exception {
        serve();
        AccountOpeningTest.signIn();
        try {
            // as the quick account-opening page's US button opens it
            USSelectBrokerActivity page = Robolectric.buildActivity(USSelectBrokerActivity.class).setup().get();
            waitFor(() -> PersonalServer.find(page.getWindow().getDecorView(), "示例美股券商") != null);
            PersonalServer.find(page.getWindow().getDecorView(), "示例美股券商").performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(USCheckTelActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("30001", next.getStringExtra("broker_id"));
        } finally {
            AccountOpeningTest.signOut();
        }
    }

    @Test
    public void theInvestmentAnswersAndTheSignatureSendTheApplicationAndTheEndPageLeadsToItsProgress() throws Exception {
        WebAccountHandlers server = serve();
        AccountOpeningTest.signIn();
        try {
            server.usApplications.put("demo_user|30001", new org.json.JSONObject().put("pin", "demo_user").put("dealer", "30001").put("step", 4));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), USInvestmentInfoActivity.class).putExtra("broker_id", "30001");
            USInvestmentInfoActivity investment = Robolectric.buildActivity(USInvestmentInfoActivity.class, intent).setup().get();
            waitFor(() -> investment.optionsMap != null);
            assertTrue(PersonalServer.shown(investment.goalSelector).contains("资本保值"));
            investment.findViewById(com.selroza.account.R.id.tv_investment_info_confirm).performClick();
            waitFor(() -> shadowOf(investment).peekNextStartedActivity() != null);
            Intent signIntent = shadowOf(investment).getNextStartedActivity();
            assertEquals("1", server.usApplications.get("demo_user|30001").getJSONObject("investment").getString("investmentTarget"));

            USSignAgreementActivity sign = Robolectric.buildActivity(USSignAgreementActivity.class, signIntent).setup().get();
            waitFor(() -> ((android.widget.TextView) sign.findViewById(com.selroza.account.R.id.tv_sign_agreements)).getText().toString().contains("《客户账户协议》"));
            sign.findViewById(com.selroza.account.R.id.tv_sign_agreement_confirm).performClick();
            assertEquals("请签名并同意协议", ShadowToast.getTextOfLatestToast());
            sign.signInput.setValueText("张三");
            sign.agreeCheckBox.setChecked(true);
            sign.findViewById(com.selroza.account.R.id.tv_sign_agreement_confirm).performClick();
            waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null);
            Intent endIntent = shadowOf(sign).getNextStartedActivity();
            assertEquals(6, server.usApplications.get("demo_user|30001").getInt("step"));

            USApplyEndActivity end = Robolectric.buildActivity(USApplyEndActivity.class, endIntent).setup().get();
            android.widget.TextView notice = end.findViewById(com.selroza.account.R.id.tv_us_apply_end_notice);
            android.text.Spanned text = (android.text.Spanned) notice.getText();
            text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(notice);
            assertEquals("com.selroza.account.activity.InquireOpenAccountStatusActivity",
                    shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AccountOpeningTest.signOut();
        }
    }

    private static WebAccountHandlers serve() {
        StubServer stub = PersonalServer.start();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        return (WebAccountHandlers) stub.state.get("WebAccount");
    }

    /** Runs the main looper until the condition holds (the stand-in answers on a thread of its own). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), condition.call());
    }
}
