/*
 * Robolectric tests of the account-opening screens, with StubServer's WebAccount handlers
 * answering their requests. Each test builds a screen from an Intent that carries an
 * AccountApplyBean or broker extras, works its views, and then checks the next recorded Intent or
 * result on the ShadowActivity. It also checks the application the server stored for that mobile,
 * usually its step. Picker and sheet screens are never run: pick and receiveResult answer them
 * directly. Because the server replies on its own thread, waitFor polls while idling the main
 * looper. setUp points the app at the stub server and signs out, and the broker-list tests sign in
 * and sign out again in finally.
 */
package com.selroza.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.prefs.PrefsStore;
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
 * bank card looked up by its number and the passwords sign the deposit agreement, on to the witness video; a
 * broker's banks lead to the mobile check; the progress page lists the user's applications; the ID card's photo
 * is uploaded and the personal data saved.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class AccountOpeningTest {

    /**
     * The server's WebAccount handler state: sentCodes, applications and cards, each keyed by
     * mobile. Tests seed it before a page loads and read it afterwards to check what the page
     * sent.
     */
    private WebAccountHandlers server;

    @Before
    public void setUp() {
        StubServer stub = StubServer.start();
        // The property must be set before SERVER_HOST and isHttps are recomputed from it; in the
        // reverse order they would keep the earlier host.
        System.setProperty(AppConstants.SERVER_PROPERTY, stub.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        // signed out: no mobile of a signed-in user is offered, the one typed is the application's
        com.jd.jr.stock.frame.user.LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        // Each test reads and writes the same handler object the server answers from, through the
        // stub's state map.
        server = (WebAccountHandlers) stub.state.get("WebAccount");
    }

    private CheckTelActivity checkTel(String brokerId, String mobile) throws Exception {
        // Opens the mobile check for a broker, types the mobile and asks for a code. It returns
        // once the page sets codeSent, and callers then read the code from server.sentCodes.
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
        // The code the server recorded for this mobile is typed back, so the check succeeds.
        page.msgCodeEdit.setText(server.sentCodes.get("13800000021"));
        page.findViewById(com.selroza.account.R.id.tv_check_tel_next_step).performClick();
        ShadowActivity shadow = shadowOf(page);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SelectDepartmentActivity.class.getName(), next.getComponent().getClassName());
        AccountApplyBean apply = (AccountApplyBean) next.getSerializableExtra("account_apply_bean");
        // A newly started application is at step 0.
        assertEquals("0", apply.getStep());

        SelectDepartmentActivity branch = Robolectric.buildActivity(SelectDepartmentActivity.class, next).setup().get();
        waitFor(() -> branch.departments != null);
        ShadowActivity branchShadow = shadowOf(branch);
        // Each pick calls a row's listener and answers its picker with a name and index, for
        // example the 上海徐家汇营业部 branch at index 1.
        pick(branchShadow, new ProvinceClickListener(branch), "上海市", 1);
        pick(branchShadow, new CityClickListener(branch), "上海市", 0);
        pick(branchShadow, new DepartmentClickListener(branch), "上海徐家汇营业部", 1);
        branch.shangzhengCheckBox.setChecked(true);
        ((android.widget.CheckBox) branch.findViewById(com.selroza.account.R.id.cb_select_department_agreement)).setChecked(true);
        // the agreement is agreed to above 下一步
        com.selroza.stock.app.OnScreen.assertShown(branch, branch.findViewById(com.selroza.account.R.id.cb_select_department_agreement));
        com.selroza.stock.app.OnScreen.assertShown(branch, branch.nextStepText);
        // the agreement's name opens its text, which the server serves
        android.widget.TextView agreement = branch.findViewById(com.selroza.account.R.id.tv_select_department_agreement);
        ((android.text.Spanned) agreement.getText()).getSpans(0, agreement.length(), android.text.style.ClickableSpan.class)[0].onClick(agreement);
        // The span's click started JDWebActivity. Its URL is fetched over HTTP to show the server
        // serves the agreement text.
        String agreementUrl = branchShadow.getNextStartedActivity().getStringExtra(com.jd.jr.stock.web.activity.JDWebActivity.PARAM_WEB_URL);
        try (java.io.InputStream in = new java.net.URL(agreementUrl).openStream()) {
            assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("证券账户开户协议"));
        }
        // getNextStartedActivity removes one recorded Intent per call, so this empty loop drains
        // the queue. The peek after the next click then sees only the ID-card step.
        while (branchShadow.getNextStartedActivity() != null) {
            // the pickers' intents
        }
        branch.nextStepText.performClick();
        waitFor(() -> branchShadow.peekNextStartedActivity() != null);
        Intent idCard = branchShadow.getNextStartedActivity();
        assertEquals(UploadIDCardActivity.class.getName(), idCard.getComponent().getClassName());
        apply = (AccountApplyBean) idCard.getSerializableExtra("account_apply_bean");
        // The bean passed on is at step 1 and holds the branch code and market value that the
        // picks and the checked box produced.
        assertEquals("1", apply.getStep());
        assertEquals("1003", apply.getIntOrg());
        assertEquals("1", apply.getMarkets());
    }

    @Test
    public void aWrongMessageCodeShowsTheServersErrorAndGoesNowhere() throws Exception {
        CheckTelActivity page = checkTel("11600", "13800000022");
        String sent = server.sentCodes.get("13800000022");
        // Whatever was sent, a different code is typed: if the server sent 123456 the test types
        // 654321, otherwise 123456.
        page.msgCodeEdit.setText(sent.equals("123456") ? "654321" : "123456");
        page.findViewById(com.selroza.account.R.id.tv_check_tel_next_step).performClick();
        waitFor(() -> "验证码错误".contentEquals(page.wrongNoticeText.getText()));
        // After the error, no next page may have been started.
        assertNull(shadowOf(page).getNextStartedActivity());

        // "no code?" opens the help centre the server config names, once ConfigManager has saved it
        ConfigManager.getInstance().requestConfig(page, "baseInfo", bean -> {
            // The callback saves the fetched baseInfo config under jdstock_baseInfo and returns
            // true. The help link takes its URL from that saved config.
            PrefsStore.getInstance(page).putString2("jdstock_baseInfo", com.alibaba.fastjson.JSON.toJSONString(bean));
            return true;
        });
        // The request is asynchronous, so the test waits for the saved entry before tapping help.
        waitFor(() -> PrefsStore.getInstance(page).getString("jdstock_baseInfo", "").length() > 0);
        android.widget.TextView help = page.findViewById(com.selroza.account.R.id.tv_check_tel_msg_help);
        assertEquals("收不到验证码？", help.getText().toString());
        help.performClick();
        // The help URL is the one in the baseInfo config, which here is baseUrl followed by
        // m.stock.example/help.
        assertEquals(StubServer.start().baseUrl() + "m.stock.example/help",
                shadowOf(page).getNextStartedActivity().getStringExtra(com.jd.jr.stock.web.activity.JDWebActivity.PARAM_WEB_URL));
    }

    @Test
    public void theRiskQuestionnaireIsAnsweredAndTheEndPageShowsTheScoreAndLevel() throws Exception {
        // The server holds the application at step 5, and submitting the questionnaire must move
        // it to 6.
        server.applications.put("13800000041", new org.json.JSONObject().put("mTel", "13800000041").put("companyId", "10001").put("step", "5"));
        AccountApplyBean apply = new AccountApplyBean();
        apply.setmTel("13800000041");
        apply.setCompanyId("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RiskTestActivity.class);
        intent.putExtra("account_apply_bean", apply);
        RiskTestActivity page = Robolectric.buildActivity(RiskTestActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView questions = page.findViewById(com.selroza.account.R.id.recVi_question);
        // Four questions arrive from the server.
        waitFor(() -> questions.getAdapter().getItemCount() == 4);
        // a screen tall enough to hold every question at once
        questions.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        // The RecyclerView only creates views for its visible area. Measuring it to 20000 px tall
        // and laying it out makes all four question views exist, so firstOptions can find their
        // boxes.
        questions.layout(0, 0, 1080, 20000);
        waitFor(() -> firstOptions(page.getWindow().getDecorView(), new java.util.ArrayList<android.widget.CheckBox>()).size() == 4);
        // the first option of each question: the lowest scores, and the return visit's expected answer
        for (android.widget.CheckBox option : firstOptions(page.getWindow().getDecorView(), new java.util.ArrayList<android.widget.CheckBox>())) {
            // Checking the first option of every question gives a total score of 3 and the 保守型
            // level that the end page receives.
            option.setChecked(true);
        }
        page.submitButton.performClick();
        ShadowActivity shadow = shadowOf(page);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent end = shadow.getNextStartedActivity();
        assertEquals(ApplyEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("3", end.getStringExtra("total_score"));
        assertEquals("保守型", end.getStringExtra("total_score_desc"));
        // Submitting also moved the application on the server from step 5 to step 6.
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
        // A front camera is registered with the camera shadow so the video pages find one.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCheckActivity.class).putExtra("account_apply_bean", apply);
        VideoCheckActivity page = Robolectric.buildActivity(VideoCheckActivity.class, intent).setup().get();
        // videoCode comes back from the server, and both recorders are handed that same code.
        waitFor(() -> page.videoCode != null);
        // no video yet: the next step stays shut
        assertFalse(page.findViewById(com.selroza.account.R.id.tv_video_check_next_step).isClickable());

        page.findViewById(com.selroza.account.R.id.tv_video_check_record).performClick();
        ShadowActivity.IntentForResult recorder = shadowOf(page).getNextStartedActivityForResult();
        // The first recorder started is FFmpegRecorderActivity, with the page's code in
        // check_video_code.
        assertEquals(com.selroza.web.activity.FFmpegRecorderActivity.class.getName(), recorder.intent.getComponent().getClassName());
        assertEquals(page.videoCode, recorder.intent.getStringExtra("check_video_code"));
        // this machine has no FFmpeg native library: the recorder says so and closes
        com.selroza.web.activity.FFmpegRecorderActivity ffmpeg = Robolectric.buildActivity(
                com.selroza.web.activity.FFmpegRecorderActivity.class, recorder.intent).create().get();
        // Created but not resumed, the recorder has already finished. Its result code and Intent
        // are handed back to the page, which then starts TakeVideoActivity instead.
        assertTrue(ffmpeg.isFinishing());
        shadowOf(page).receiveResult(recorder.intent, shadowOf(ffmpeg).getResultCode(), shadowOf(ffmpeg).getResultIntent());
        Intent builtIn = shadowOf(page).getNextStartedActivity();
        assertEquals(TakeVideoActivity.class.getName(), builtIn.getComponent().getClassName());
        assertEquals(page.videoCode, builtIn.getStringExtra("check_video_code"));
        // its record button records for the clip's length and hands the file back
        TakeVideoActivity camera = Robolectric.buildActivity(TakeVideoActivity.class, builtIn).setup().get();
        android.view.SurfaceView preview = camera.findViewById(com.selroza.account.R.id.sfv_take_video_new);
        // Calling every surfaceCreated callback on the fake holder lets the camera page open its
        // preview, as a real surface would.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        camera.findViewById(com.selroza.account.R.id.tv_take_video_new_action).performClick();
        // Seven seconds of main-looper time cover the recording length, after which the page
        // finishes and returns the file path.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertTrue(camera.isFinishing());
        String recorded = shadowOf(camera).getResultIntent().getStringExtra("video_check_path");
        assertTrue(recorded.endsWith("video_check.mp4"));
        // MediaRecorder writes nothing here: a file stands for the clip, which the page uploads with its code
        java.nio.file.Files.write(new java.io.File(recorded).toPath(), new byte[1024]);
        // Returning the camera's result makes the page upload the file with its code. The server
        // then records videoBak and moves the application from step 4 to 5.
        shadowOf(page).receiveResult(builtIn, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor(() -> server.applications.get("13800000042").has("videoBak"));
        assertEquals("5", server.applications.get("13800000042").getString("step"));
    }

    @Test
    public void aWitnessRecordingThatFailsLeavesItsRecordButtonToTapAgain() throws Exception {
        // The page gets a code but no surface is ever created, so the camera is not open when
        // record is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeVideoActivity.class).putExtra("check_video_code", "1234");
        TakeVideoActivity camera = Robolectric.buildActivity(TakeVideoActivity.class, intent).setup().get();
        android.view.View record = camera.findViewById(com.selroza.account.R.id.tv_take_video_new_action);
        // tapped before the camera is open: the recorder can't start
        record.performClick();
        // The failure is reported in a toast, and the button must stay clickable so the user can
        // try again.
        assertEquals("录制失败，请重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(record.isClickable());
    }

    @Test
    public void aNewBankCardIsLookedUpAndTheDepositAgreementMovesTheApplicationToTheVideoStep() throws Exception {
        // an application past its personal data (the ID card's name, kept by the server, is the card owner's)
        AccountApplyBean apply = applied("13800000043", "3", "idName", "张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositAgreementActivity.class).putExtra("account_apply_bean", apply);
        DepositAgreementActivity page = Robolectric.buildActivity(DepositAgreementActivity.class, intent).setup().get();
        // The page's bank list must arrive from the server before the card picker has rows.
        waitFor(() -> page.bankList != null);
        // no card yet: the only option adds one
        ShadowActivity shadow = shadowOf(page);
        // With no saved card, the picker's only row, index 0, is the add-card entry. In the next
        // test a saved card takes index 0 and the entry moves to index 1.
        pick(shadow, new SelectBankClickListener(page), "添加银行卡", 0);
        // The add-card page was started for a result. Building it from that Intent and returning
        // its result to the page reproduces the real round trip.
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        AddBankCardActivity addCard = Robolectric.buildActivity(AddBankCardActivity.class, opened.intent).setup().get();
        waitFor(() -> addCard.bankList != null);
        // the number is looked up when the keyboard closes; the server knows the bins of its banks only
        typeCard(addCard, "6200000000001234");
        // The number 6200000000001234 has a prefix the server knows no bank for, so the page shows
        // a toast. The number 6222020000001234 matches a bank and sets bankMatched.
        waitFor(() -> "无法识别的银行卡".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        typeCard(addCard, "6222020000001234");
        waitFor(() -> addCard.bankMatched);
        addCard.nextStepView.performClick();
        shadow.receiveResult(opened.intent, shadowOf(addCard).getResultCode(), shadowOf(addCard).getResultIntent());
        // The returned card is shown as bank name plus last four digits: 6222020000001234 becomes
        // 工商银行(1234).
        assertEquals("工商银行(1234)", ((android.widget.TextView) page.findViewById(com.selroza.account.R.id.tv_deposit_agreement_card)).getText().toString());

        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_card_password)).setText("123456");
        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_set_trade_password)).setText("111111");
        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_confirm_trade_password)).setText("111112");
        page.nextStepText.performClick();
        // Trade passwords 111111 and 111112 differ, so the click is refused with this toast and no
        // page starts.
        assertEquals("两次输入的交易密码不一致", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_confirm_trade_password)).setText("111111");
        ((android.widget.CheckBox) page.findViewById(com.selroza.account.R.id.cb_deposit_agreements)).setChecked(true);
        com.selroza.stock.app.OnScreen.assertShown(page, page.findViewById(com.selroza.account.R.id.cb_deposit_agreements));
        com.selroza.stock.app.OnScreen.assertShown(page, page.nextStepText);
        // Drains the recorded Intents, so the peek after the next click sees only the video step.
        while (shadow.getNextStartedActivity() != null) {
            // the picker's and the add-card page's intents
        }
        page.nextStepText.performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(VideoCheckActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The server moves the application to step 4 and keeps the new card's number as extAcc.
        assertEquals("4", server.applications.get("13800000043").getString("step"));
        assertEquals("6222020000001234", server.applications.get("13800000043").getString("extAcc"));
    }

    @Test
    public void theUsersCardPickedAfterANewOneWasAddedSignsTheAgreementAsItsOwnCard() throws Exception {
        AccountApplyBean apply = applied("13800000047", "3", "idName", "张三");
        // The server already holds one card for this mobile, ending in 5678.
        server.cards.put("13800000047", new org.json.JSONArray().put(new org.json.JSONObject().put("bank_code", "ICBC")
                .put("need_bank_pwd", "2").put("bank_sign_type", "1").put("bankCode", "ICBC").put("bankName", "工商银行")
                .put("bankNo", "ICBC").put("cardId", "6222020000005678").put("cardNoEnd", "5678")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositAgreementActivity.class).putExtra("account_apply_bean", apply);
        DepositAgreementActivity page = Robolectric.buildActivity(DepositAgreementActivity.class, intent).setup().get();
        waitFor(() -> page.bankList != null);
        // a new card is added, then the user's own card is picked instead
        ShadowActivity shadow = shadowOf(page);
        // The add-card entry is at index 1 because the saved card occupies index 0.
        pick(shadow, new SelectBankClickListener(page), "添加银行卡", 1);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        AddBankCardActivity addCard = Robolectric.buildActivity(AddBankCardActivity.class, opened.intent).setup().get();
        waitFor(() -> addCard.bankList != null);
        typeCard(addCard, "6225880000001234");
        waitFor(() -> addCard.bankMatched);
        addCard.nextStepView.performClick();
        shadow.receiveResult(opened.intent, shadowOf(addCard).getResultCode(), shadowOf(addCard).getResultIntent());
        // Picking the saved card after adding a new one must replace the new card as the one the
        // agreement uses.
        pick(shadow, new SelectBankClickListener(page), "工商银行(5678)", 0);

        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_card_password)).setText("123456");
        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_set_trade_password)).setText("111111");
        ((android.widget.EditText) page.findViewById(com.selroza.account.R.id.et_deposit_agreement_confirm_trade_password)).setText("111111");
        ((android.widget.CheckBox) page.findViewById(com.selroza.account.R.id.cb_deposit_agreements)).setChecked(true);
        while (shadow.getNextStartedActivity() != null) {
            // the pickers' and the add-card page's intents
        }
        page.nextStepText.performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        // extAcc is the saved card's number, not the number typed on the add-card page.
        assertEquals("6222020000005678", server.applications.get("13800000047").getString("extAcc"));
        // the card stays the user's one card, not added again as a new one
        assertEquals(1, server.cards.get("13800000047").length());
    }

    @Test
    public void aBrokersBanksShowAndTheBankTappedStartsTheMobileCheck() throws Exception {
        SelectBrokerActivity brokers = signedInBrokers();
        try {
            // Tapping the broker opens its supported banks.
            com.selroza.stock.personal.PersonalServer.find(brokers.getWindow().getDecorView(), "示例证券").performClick();
            ShadowActivity shadow = shadowOf(brokers);
            waitFor(() -> shadow.peekNextStartedActivity() != null);
            SupportBankActivity banks = Robolectric.buildActivity(SupportBankActivity.class, shadow.getNextStartedActivity()).setup().get();
            java.util.List<String> shown = com.selroza.stock.personal.PersonalServer.shown(banks.getWindow().getDecorView());
            // shown collects the texts on screen, and both banks must be among them.
            assertTrue(shown.toString(), shown.contains("工商银行") && shown.contains("招商银行"));
            com.selroza.stock.personal.PersonalServer.find(banks.getWindow().getDecorView(), "招商银行").performClick();
            // The bank tap starts the mobile check for broker 10001, with the broker's name
            // carried along.
            assertEquals("示例证券", mobileCheckOf(shadowOf(banks).getNextStartedActivity(), "10001").getStringExtra("broker_name"));
        } finally {
            // Signing out in finally keeps the signed-in state from reaching later tests, whose
            // setUp assumes a signed-out user.
            signOut();
        }
    }

    @Test
    public void theProgressListsTheUsersApplicationAndOneUnderWayGoesOnAtTheMobileCheck() throws Exception {
        // The application belongs to the demo user's pin, is at step 2 and is for broker 11600.
        server.applications.put("13800000045", new org.json.JSONObject().put("mTel", "13800000045").put("companyId", "11600")
                .put("step", "2").put("pin", "demo_user"));
        SelectBrokerActivity brokers = signedInBrokers();
        try {
            // the title bar's "view progress"
            ((android.view.View) com.selroza.stock.personal.PersonalServer.find(brokers.getWindow().getDecorView(),
                    brokers.getString(com.selroza.account.R.string.view_progress)).getParent()).performClick();
            ShadowActivity shadow = shadowOf(brokers);
            waitFor(() -> shadow.peekNextStartedActivity() != null);
            InquireOpenAccountStatusActivity progress = Robolectric.buildActivity(InquireOpenAccountStatusActivity.class,
                    shadow.getNextStartedActivity()).setup().get();
            android.view.View decor = progress.getWindow().getDecorView();
            // The progress list loads asynchronously. The wait ends once an entry beginning with
            // 远程证券 is on screen, and that entry is then tapped.
            waitFor(() -> com.selroza.stock.personal.PersonalServer.shown(decor).toString().contains("远程证券"));
            com.selroza.stock.personal.PersonalServer.find(decor, com.selroza.stock.personal.PersonalServer.shown(decor).stream()
                    .filter(t -> t.startsWith("远程证券")).findFirst().get()).performClick();
            // An application under way resumes at the mobile check for its own broker, 11600.
            mobileCheckOf(shadowOf(progress).getNextStartedActivity(), "11600");
        } finally {
            signOut();
        }
    }

    @Test
    public void theCameraPageSavesTheIdCardsPhotoWhereItsFolderIsNotYetMadeAndReturnsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class)
                .putExtra("request_code", 1001).putExtra("open_account_take_picture_side", 0);
        TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        // The file and its folder are deleted first, so the page must create the folder itself
        // when it saves.
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "jdstock/ic_card_front.jpg");
        saved.delete();
        saved.getParentFile().delete();
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A 1280×720 JPEG is passed straight to the page's PictureCallback, without going through
        // a camera.
        android.graphics.Bitmap.createBitmap(1280, 720, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, jpeg);
        photo.new PictureCallback().onPictureTaken(jpeg.toByteArray(), photo.camera);
        assertTrue(saved.exists());
        // The page returns the request code it was started with, 1001, as its result code.
        assertEquals(1001, shadowOf(photo).getResultCode());
        assertTrue(photo.isFinishing());
    }

    @Test
    public void theIdCardStepShowsTheExampleTakesThePhotoAndUploadsItThenThePersonalDataIsSaved() throws Exception {
        // The server already holds the back photo as idImg2Bak, so only the front has to be
        // uploaded at step 1.
        AccountApplyBean apply = applied("13800000046", "1", "idImg2Bak", "back.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadIDCardActivity.class)
                .putExtra("account_apply_bean", apply).putExtra("start_step", 1);
        UploadIDCardActivity page = Robolectric.buildActivity(UploadIDCardActivity.class, intent).setup().get();
        // the boxes of the two photos
        com.selroza.stock.app.OnScreen.assertShown(page, page.frontImageView);
        com.selroza.stock.app.OnScreen.assertShown(page, page.backImageView);
        ShadowActivity shadow = shadowOf(page);
        // The requirement link opens the example page, whose close button must finish it.
        page.findViewById(com.selroza.account.R.id.tv_id_card_require).performClick();
        UploadIDCardExampleActivity example = Robolectric.buildActivity(UploadIDCardExampleActivity.class, shadow.getNextStartedActivity()).setup().get();
        example.findViewById(com.selroza.account.R.id.iv_upload_id_card_example_close).performClick();
        assertTrue(example.isFinishing());

        // the front: the picture-source sheet, its camera choice, the camera page
        page.frontImageView.performClick();
        ShadowActivity.IntentForResult sheet = shadow.getNextStartedActivityForResult();
        BottomAlertSelectorActivity selector = Robolectric.buildActivity(BottomAlertSelectorActivity.class, sheet.intent).setup().get();
        selector.findViewById(com.selroza.account.R.id.tv_bottom_alert_selector_camera).performClick();
        // Returning the sheet's result for its camera choice makes the page start the camera page
        // for a result.
        shadow.receiveResult(sheet.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        // The camera is started for the front with request code 1001, the code the camera page
        // returns on success.
        assertEquals(1001, camera.requestCode);
        TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, camera.intent).setup().get();
        assertEquals("请将身份证放入方框中", ((android.widget.TextView) photo.findViewById(com.selroza.account.R.id.tv_take_photo_notice)).getText().toString());
        // the camera stand-in takes no picture: the page's saved photo stands for one
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "jdstock/ic_card_front.jpg");
        // The photo is written to the front photo's path, jdstock/ic_card_front.jpg, the file the
        // page then reads and uploads.
        saved.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(saved)) {
            android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Result code 1001 is what TakePhotoActivity returns after saving, which makes the page
        // upload the front as idImg1Bak.
        shadow.receiveResult(camera.intent, 1001, new Intent());
        waitFor(() -> server.applications.get("13800000046").has("idImg1Bak"));

        while (shadow.getNextStartedActivity() != null) {
            // the sheet's and the camera's intents
        }
        page.findViewById(com.selroza.account.R.id.tv_id_card_next_step).performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent moreIntent = shadow.getNextStartedActivity();
        AddMoreInfoActivity more = Robolectric.buildActivity(AddMoreInfoActivity.class, moreIntent).setup().get();
        // Fields are typed only after dicsCache is filled.
        waitFor(() -> more.dicsCache != null);
        ShadowActivity moreShadow = shadowOf(more);
        more.etName.setText("张三");
        more.etIdCardNum.setText("11010119900101123X");
        more.etIdAddress.setText("北京市东城区");
        more.etAddressDetail.setText("东城区1号");
        // the rows picked from lists and 下一步 under the typed fields
        com.selroza.stock.app.OnScreen.assertShown(more, more.findViewById(com.selroza.account.R.id.rl_more_info_educate));
        com.selroza.stock.app.OnScreen.assertShown(more, more.findViewById(com.selroza.account.R.id.tv_more_info_next_step));
        more.findViewById(com.selroza.account.R.id.tv_more_info_next_step).performClick();
        // Without the current address picked, the next step is refused with a toast naming that
        // field.
        assertEquals("请选择现居住省市", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        more.findViewById(com.selroza.account.R.id.rl_more_info_address_now).performClick();
        ShadowActivity.IntentForResult area = moreShadow.getNextStartedActivityForResult();
        // The area picker is answered directly, with the name and area code 110101 that the server
        // later stores as area.
        moreShadow.receiveResult(area.intent, Activity.RESULT_OK, new Intent().putExtra("selected_option_name", "北京市东城区").putExtra("selected_area_code", "110101"));
        // pick accepts any OnClickListener, so a lambda that clicks the industry row works like
        // the branch page's listeners.
        pick(moreShadow, v -> more.findViewById(com.selroza.account.R.id.rl_more_info_address_industry).performClick(), "金融", 0);
        pick(moreShadow, v -> more.findViewById(com.selroza.account.R.id.rl_more_info_educate).performClick(), "本科", 0);
        while (moreShadow.getNextStartedActivity() != null) {
            // the pickers' intents
        }
        more.findViewById(com.selroza.account.R.id.tv_more_info_next_step).performClick();
        waitFor(() -> moreShadow.peekNextStartedActivity() != null);
        assertEquals(DepositAgreementActivity.class.getName(), moreShadow.getNextStartedActivity().getComponent().getClassName());
        // Saving the personal data moves the application to step 3 and opens the deposit
        // agreement.
        assertEquals("3", server.applications.get("13800000046").getString("step"));
        assertEquals("110101", server.applications.get("13800000046").getString("area"));
    }

    /** An application of the demo user's that the server keeps at a step, and the bean its pages carry. */
    private AccountApplyBean applied(String mobile, String step, String key, String value) throws Exception {
        // Seeds an application for broker 10001 and the demo pin at the given step, plus one extra
        // key that presets data the server already holds, such as idName for the card owner. The
        // returned bean carries the same mobile, company and pin, so the page's requests match
        // this entry.
        server.applications.put(mobile, new org.json.JSONObject().put("mTel", mobile).put("companyId", "10001")
                .put("step", step).put("pin", "demo_user").put(key, value));
        AccountApplyBean apply = new AccountApplyBean();
        apply.setmTel(mobile);
        apply.setCompanyId("10001");
        apply.setPin("demo_user");
        return apply;
    }

    /** The mobile check a page opened, for the broker. */
    private static Intent mobileCheckOf(Intent next, String brokerId) {
        // Returns the Intent so that callers can check further extras, such as broker_name.
        assertEquals(CheckTelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(brokerId, next.getStringExtra("broker_id"));
        return next;
    }

    /** The broker list the app opens for a signed-in user, its brokers shown. */
    private static SelectBrokerActivity signedInBrokers() throws Exception {
        // The broker list is for a signed-in user, so the user signs in first. The method returns
        // only after the adapter holds broker 10001.
        signIn();
        SelectBrokerActivity brokers = Robolectric.buildActivity(SelectBrokerActivity.class).setup().get();
        waitFor(() -> brokers.adapter.findByCode("10001") != null);
        return brokers;
    }

    public static void signIn() {
        // Both the server's demo user and the local flag are set; signOut clears both.
        com.selroza.stock.personal.PersonalServer.signInDemoUser();
        com.jd.jr.stock.frame.user.LoginUtils.setLoggedIn(true);
    }

    public static void signOut() {
        com.jd.jr.stock.frame.user.LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        com.jd.jr.stock.frame.user.LoginUtils.setLoggedIn(false);
    }

    /** Types a card number on the add-card page and closes the keyboard (the page grows). */
    private static void typeCard(AddBankCardActivity page, String number) {
        page.cardNumberInput.setText(number);
        // The height goes from 1200 to 1920 px, which reads as the keyboard closing and the page
        // growing. That change triggers the card number lookup.
        new LayoutResizeListener(page).onResize(1080, 1920, 1080, 1200);
    }

    /** The check box of the first option of each question shown. */
    private static java.util.List<android.widget.CheckBox> firstOptions(android.view.View view, java.util.List<android.widget.CheckBox> into) {
        // Inside a ChoiceQuestionView only the first option view, and that option's first
        // CheckBox, are taken. The search does not go deeper, so each question adds at most one
        // box.
        if (view instanceof com.selroza.account.view.ChoiceQuestionView) {
            android.view.View option = find((android.view.ViewGroup) view, com.selroza.account.view.ChoiceQuestionOptionView.class);
            android.view.View box = option == null ? null : find((android.view.ViewGroup) option, android.widget.CheckBox.class);
            if (box != null) into.add((android.widget.CheckBox) box);
        } else if (view instanceof android.view.ViewGroup) {
            // All other groups are walked depth-first in child order, so the boxes come out in the
            // order the questions are laid out.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) firstOptions(((android.view.ViewGroup) view).getChildAt(i), into);
        }
        // Returns the same list it appended to, which is why callers pass a new list on every
        // call.
        return into;
    }

    private static android.view.View find(android.view.ViewGroup group, Class<?> type) {
        // Depth-first search in child order for the first view of the given type. Only descendants
        // are matched, never the group itself.
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (type.isInstance(child)) return child;
            if (child instanceof android.view.ViewGroup) {
                android.view.View found = find((android.view.ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        // No descendant of that type.
        return null;
    }

    /** Taps a picker row of the branch page and answers the picker with that option. */
    private static void pick(ShadowActivity page, android.view.View.OnClickListener row, String name, int index) {
        // The listener is called with a null view, so a row listener used here must not read the
        // view it receives.
        row.onClick(null);
        ShadowActivity.IntentForResult picker = page.getNextStartedActivityForResult();
        Bundle extras = new Bundle();
        extras.putString("selected_option_name", name);
        extras.putInt("selected_option_index", index);
        // The name and index are returned as RESULT_OK extras to the page that started the picker,
        // as the real picker would return them.
        page.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
    }

    /** Runs the main looper until the condition holds (the stand-in answers on a thread of its own). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 checks 50 ms apart, about five seconds. Each pass idles the main looper so
        // that callbacks posted from the server's thread run.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check fails with the latest toast as its message, or "null" when no toast was
        // shown, which points at the page's own error.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), condition.call());
    }
}
