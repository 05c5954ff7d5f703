/*
 * Drives the US-stock account-opening pages in Robolectric against a local StubServer, with each
 * test covering one stretch of the flow. Each page is built from the Intent that the previous page
 * started, read off its ShadowActivity, so extras such as broker_id are handed on exactly as the
 * app hands them. Server answers arrive on the server's own thread, so steps that depend on them
 * go through waitFor, which idles the main looper until a condition holds. Assertions also read
 * the WebAccountHandlers state, which holds the codes sent and the applications stored, to check
 * what the pages actually sent.
 */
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
 * ID-card step, whose two uploaded sides lead to the personal data; that, refused while the password breaks
 * the rule, leads on to the identity questions, whose answers lead to the investment questions; the broker list starts a broker's mobile check; the investment answers and the signature send the
 * application, and its end page leads to the progress page.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class USAccountOpeningTest {

    /**
     * Walks from the mobile check through the ID card and the personal data to the identity
     * questions, each page consuming the Intent the one before it started.
     */
    @Test
    public void theMobileCheckStartsAtTheIdCardAndThePersonalDataLeadsToTheIdentityQuestions() throws Exception {
        StubServer stub = StubServer.start();
        // The server URL goes into the system property first, because SERVER_HOST and isHttps are
        // recomputed from it on the next two lines; with the order swapped they would keep the old
        // host.
        System.setProperty(AppConstants.SERVER_PROPERTY, stub.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // The app's utilities read this context, so it is set before any page is built.
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        // The handler's state is written by the server thread and read here for the codes it sent
        // and the applications it stored.
        WebAccountHandlers server = (WebAccountHandlers) stub.state.get("WebAccount");

        // Broker id 30001 is the value the later assertions expect to find carried into each
        // following page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), USCheckTelActivity.class)
                .putExtra("broker_id", "30001").putExtra("broker_name", "示例美股券商");
        USCheckTelActivity checkTel = Robolectric.buildActivity(USCheckTelActivity.class, intent).setup().get();
        checkTel.mobileEdit.setText("13800000031");
        checkTel.sendCodeView.performClick();
        // The code only appears in sentCodes once the server has handled the send request, so the
        // test waits for the page's flag before reading it.
        waitFor(() -> checkTel.hasSentCode);
        // Typing back the code the server recorded for this number lets the check pass with no
        // message actually delivered.
        checkTel.msgCodeEdit.setText(server.sentCodes.get("13800000031"));
        checkTel.findViewById(com.selroza.account.R.id.tv_us_check_tel_next_step).performClick();
        ShadowActivity shadow = shadowOf(checkTel);
        // peekNextStartedActivity leaves the intent in place; the get on the next line removes it,
        // so each started page is consumed exactly once.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(USUploadIDCardActivity.class.getName(), next.getComponent().getClassName());
        // The broker id must survive the hand-off, or the ID-card page would upload for no broker.
        assertEquals("30001", next.getStringExtra("broker_id"));

        // the ID card: each side's camera page (its stand-in takes no picture: the saved photo stands in) is uploaded
        USUploadIDCardActivity idCard = Robolectric.buildActivity(USUploadIDCardActivity.class, next).setup().get();
        // Both card sides must be on screen before they are tapped, since a click on a hidden view
        // proves nothing.
        com.selroza.stock.app.OnScreen.assertShown(idCard, idCard.frontImageView);
        com.selroza.stock.app.OnScreen.assertShown(idCard, idCard.backImageView);
        takePhoto(idCard, idCard.frontImageView, "front");
        // frontUploaded turns true only after the server answered the upload, so the back side
        // starts from a finished front.
        waitFor(() -> idCard.frontUploaded);
        takePhoto(idCard, idCard.backImageView, "back");
        waitFor(() -> idCard.backUploaded);
        // Each call removes one started intent, and the loop stops when none is left, so the peek
        // after the next-step tap can only see the page that tap starts.
        while (shadowOf(idCard).getNextStartedActivity() != null) {
            // the sheets' and the camera's intents
        }
        idCard.findViewById(com.selroza.account.R.id.tv_us_id_card_next_step).performClick();
        waitFor(() -> shadowOf(idCard).peekNextStartedActivity() != null);
        Intent personalIntent = shadowOf(idCard).getNextStartedActivity();
        assertEquals(USPersonalInfoActivity.class.getName(), personalIntent.getComponent().getClassName());
        // The personal-data page is filled field by field; the first confirm uses a password that
        // breaks the rule.
        USPersonalInfoActivity personal = Robolectric.buildActivity(USPersonalInfoActivity.class, personalIntent).setup().get();
        personal.nameView.setValueText("张三");
        personal.firstNameView.setValueText("zhang");
        personal.lastNameView.setValueText("san");
        personal.idCardView.setValueText("11010119900101123X");
        personal.addressView.setValueText("北京市东城区");
        personal.emailView.setValueText("zhangsan@example.com");
        personal.tradeNameView.setValueText("zhangsan01");
        // "short" has 5 characters, below the 8 the rule asks for, so confirming must be refused
        // with the toast checked below.
        personal.tradePswView.setValueText("short");
        personal.confirmPswView.setValueText("short");
        personal.findViewById(com.selroza.account.R.id.tv_us_personal_info_confirm).performClick();
        assertEquals("有效密码为8-20位字母和数字的组合", ShadowToast.getTextOfLatestToast());
        // After the refusal the password row still carries its label, so the form is left as it
        // was rather than rebuilt.
        assertEquals("交易密码", ((android.widget.TextView) personal.tradePswView.findViewById(com.selroza.account.R.id.tv_key)).getText().toString());

        // "abc12345" is 8 characters mixing letters and digits, which meets the rule, so this
        // confirm goes through.
        personal.tradePswView.setValueText("abc12345");
        personal.confirmPswView.setValueText("abc12345");
        personal.findViewById(com.selroza.account.R.id.tv_us_personal_info_confirm).performClick();
        ShadowActivity personalShadow = shadowOf(personal);
        waitFor(() -> personalShadow.peekNextStartedActivity() != null);
        Intent identityIntent = personalShadow.getNextStartedActivity();
        assertEquals(USIdentityInfoConfirmActivity.class.getName(), identityIntent.getComponent().getClassName());

        // the identity questions: the server's industries offered, the employer given, the answers saved
        USIdentityInfoConfirmActivity identity = Robolectric.buildActivity(USIdentityInfoConfirmActivity.class, identityIntent).setup().get();
        // industryList is filled from the server's answer; until then the picker has nothing to
        // offer.
        waitFor(() -> identity.industryList != null);
        // Confirming before any industry is chosen is refused, which the toast on the next line
        // shows.
        identity.findViewById(com.selroza.account.R.id.tv_identity_info_confirm).performClick();
        assertEquals("请选择您从事的行业", ShadowToast.getTextOfLatestToast());
        identity.industryEdit.performClick();
        // The picker's reply is faked with the first industry's name and index 0, so the page sees
        // a choice without the picker running.
        ShadowActivity.IntentForResult industry = shadowOf(identity).getNextStartedActivityForResult();
        shadowOf(identity).receiveResult(industry.intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("selected_option_name", identity.industryList.get(0).getName()).putExtra("selected_option_index", 0));
        identity.companyInput.setValueText("示例公司");
        // Discards a start left over from the steps above, so the peek after confirming matches
        // only the investment page.
        shadowOf(identity).getNextStartedActivity();
        identity.findViewById(com.selroza.account.R.id.tv_identity_info_confirm).performClick();
        waitFor(() -> shadowOf(identity).peekNextStartedActivity() != null);
        assertEquals(USInvestmentInfoActivity.class.getName(), shadowOf(identity).getNextStartedActivity().getComponent().getClassName());
        // The application stored for this mobile holds the industry's code, not its name, which
        // shows the page maps the chosen index to the server's code.
        assertEquals(identity.industryList.get(0).getCode(), server.usApplications.values().stream()
                .filter(a -> "13800000031".equals(a.optString("mobile"))).findFirst().get().getJSONObject("identity").getString("industry"));
    }

    @Test
    public void theWholeAddressOfTheIdCardIsTakenDown() {
        // This page is built directly, with is_again "0" and no server traffic needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), USPersonalInfoActivity.class)
                .putExtra("broker_id", "30001").putExtra("is_again", "0");
        USPersonalInfoActivity personal = Robolectric.buildActivity(USPersonalInfoActivity.class, intent).setup().get();
        // A long address is used so the assertion shows the field keeps every character rather
        // than cutting it short.
        personal.addressView.setValueText("广东省深圳市南山区粤海街道科技南十二路二号");
        assertEquals("广东省深圳市南山区粤海街道科技南十二路二号", personal.addressView.getValueText());
    }

    /** Taps a side of the ID card, picks the camera on the picture-source sheet and returns the camera page's saved photo. */
    private static void takePhoto(USUploadIDCardActivity page, android.view.View side, String name) throws Exception {
        side.performClick();
        ShadowActivity.IntentForResult sheet = shadowOf(page).getNextStartedActivityForResult();
        // A pic_source of 0 in the sheet's reply is what makes the page start the camera for a
        // result, which is read on the next line.
        shadowOf(page).receiveResult(sheet.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("pic_source", 0));
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        // The photo is written where the page reads it after the camera returns:
        // jdstock/ic_card_front.jpg or ic_card_back.jpg under external storage.
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "jdstock/ic_card_" + name + ".jpg");
        saved.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(saved)) {
            // A blank 64 by 40 bitmap compressed to JPEG at quality 80 is enough to give a
            // readable image file.
            android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The camera's reply carries no data; the page picks up the file written above.
        shadowOf(page).receiveResult(camera.intent, camera.requestCode, new Intent());
    }

    /**
     * The broker list is built from the server's answer, and tapping a broker hands its id to the
     * mobile check.
     */
    @Test
    public void theBrokerListShowsTheServersBrokersAndTheOneTappedStartsItsMobileCheck() throws Exception {
        // serve points the app at the server through PersonalServer; the finally block signs out
        // so later tests start signed out.
        serve();
        AccountOpeningTest.signIn();
        try {
            // as the quick account-opening page's US button opens it
            USSelectBrokerActivity page = Robolectric.buildActivity(USSelectBrokerActivity.class).setup().get();
            // The broker's row only exists once the list has arrived, so the find is retried until
            // it returns a view.
            waitFor(() -> PersonalServer.find(page.getWindow().getDecorView(), "示例美股券商") != null);
            PersonalServer.find(page.getWindow().getDecorView(), "示例美股券商").performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(USCheckTelActivity.class.getName(), next.getComponent().getClassName());
            // The tapped broker's id, 30001, is the extra the mobile check receives.
            assertEquals("30001", next.getStringExtra("broker_id"));
        } finally {
            AccountOpeningTest.signOut();
        }
    }

    /**
     * Runs from the investment questions through signing to the end page, for the signed-in demo
     * user.
     */
    @Test
    public void theInvestmentAnswersAndTheSignatureSendTheApplicationAndTheEndPageLeadsToItsProgress() throws Exception {
        WebAccountHandlers server = serve();
        AccountOpeningTest.signIn();
        try {
            // Seeds an application under the key "pin|dealer" at step 4, so the investment page
            // resumes for demo_user and broker 30001 without the earlier pages being run.
            server.usApplications.put("demo_user|30001", new org.json.JSONObject().put("pin", "demo_user").put("dealer", "30001").put("step", 4));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), USInvestmentInfoActivity.class).putExtra("broker_id", "30001");
            USInvestmentInfoActivity investment = Robolectric.buildActivity(USInvestmentInfoActivity.class, intent).setup().get();
            // optionsMap is set when the server's option lists arrive; the selectors are empty
            // before that.
            waitFor(() -> investment.optionsMap != null);
            assertTrue(PersonalServer.shown(investment.goalSelector).contains("资本保值"));
            // Confirming with the selectors left untouched sends their defaults.
            investment.findViewById(com.selroza.account.R.id.tv_investment_info_confirm).performClick();
            waitFor(() -> shadowOf(investment).peekNextStartedActivity() != null);
            Intent signIntent = shadowOf(investment).getNextStartedActivity();
            // The stored investment holds investmentTarget "1", the value the page sent for the
            // default goal.
            assertEquals("1", server.usApplications.get("demo_user|30001").getJSONObject("investment").getString("investmentTarget"));

            USSignAgreementActivity sign = Robolectric.buildActivity(USSignAgreementActivity.class, signIntent).setup().get();
            // Agreement names are filled in from the server, so the test waits until the customer
            // account agreement's title appears in the text.
            waitFor(() -> ((android.widget.TextView) sign.findViewById(com.selroza.account.R.id.tv_sign_agreements)).getText().toString().contains("《客户账户协议》"));
            // an agreement's name opens its text, which the server serves
            android.widget.TextView agreements = sign.findViewById(com.selroza.account.R.id.tv_sign_agreements);
            ((android.text.Spanned) agreements.getText()).getSpans(0, agreements.length(), android.text.style.ClickableSpan.class)[0].onClick(agreements);
            // The agreement span starts a web page whose URL is carried in an extra; the test
            // fetches that URL itself and checks the text names the broker.
            String agreementUrl = shadowOf(sign).getNextStartedActivity().getStringExtra(com.jd.jr.stock.web.activity.JDWebActivity.PARAM_WEB_URL);
            try (java.io.InputStream in = new java.net.URL(agreementUrl).openStream()) {
                assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("示例美股券商"));
            }
            sign.findViewById(com.selroza.account.R.id.tv_sign_agreement_confirm).performClick();
            // Confirming with neither a signature nor the checkbox ticked is refused.
            assertEquals("请签名并同意协议", ShadowToast.getTextOfLatestToast());
            sign.signInput.setValueText("张三");
            sign.agreeCheckBox.setChecked(true);
            sign.findViewById(com.selroza.account.R.id.tv_sign_agreement_confirm).performClick();
            waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null);
            Intent endIntent = shadowOf(sign).getNextStartedActivity();
            // The signed application's step on the server moves from 4 to 6.
            assertEquals(6, server.usApplications.get("demo_user|30001").getInt("step"));

            USApplyEndActivity end = Robolectric.buildActivity(USApplyEndActivity.class, endIntent).setup().get();
            android.widget.TextView notice = end.findViewById(com.selroza.account.R.id.tv_us_apply_end_notice);
            android.text.Spanned text = (android.text.Spanned) notice.getText();
            // The first clickable span in the end notice is the link that opens the progress page.
            text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(notice);
            assertEquals("com.selroza.account.activity.InquireOpenAccountStatusActivity",
                    shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AccountOpeningTest.signOut();
        }
    }

    /**
     * Starts the server through PersonalServer, sets the app context, and returns the WebAccount
     * handler whose state the tests read.
     */
    private static WebAccountHandlers serve() {
        StubServer stub = PersonalServer.start();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        return (WebAccountHandlers) stub.state.get("WebAccount");
    }

    /** Runs the main looper until the condition holds (the stand-in answers on a thread of its own). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of a 50 ms sleep, about 5 s in all; sleeping before idling gives the
        // server thread time to answer, and idling then runs the callbacks it posted.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message is the latest toast, or "null" if there is none, so a timeout shows
        // what the page complained about.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), condition.call());
    }
}
