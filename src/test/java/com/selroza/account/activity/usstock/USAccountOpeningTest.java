package com.selroza.account.activity.usstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.frame.app.AppApplication;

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
 * questions.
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

    /** Runs the main looper until the condition holds (the stand-in answers on a thread of its own). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), condition.call());
    }
}
