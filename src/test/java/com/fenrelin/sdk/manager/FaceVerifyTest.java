/*
 * Starts face checks the way the host does, through FaceActivityHelper, reads back the intent it
 * launched, and builds that screen in Robolectric. Timing is driven with idleFor on the paused
 * main looper, which moves the clock ahead so that 5 s limits pass at once. Where work runs on
 * other threads, tests sleep and idle in bounded loops instead. recording turns callback results
 * into strings, and FaceIdentifyActivityTest uses it too. The last test calls the server
 * verification directly against a StubServer.
 */
package com.fenrelin.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrelin.sdk.R;
import com.fenrelin.sdk.configure.LoginRequestSetting;
import com.fenrelin.sdk.helper.FaceActivityHelper;
import com.fenrelin.sdk.helper.SDKCommonHelper;
import com.fenrelin.sdk.result.FaceResultCallback;
import com.fenrelin.sdk.service.FaceVerifyInterface;
import com.jd.jr.stock.frame.app.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import entity.FaceLoginRequest;
import stubserver.StubServer;

/**
 * The face check without UI and with it, started the way the face module starts it (FaceActivityHelper), on
 * the liveness engine stand-in that finds no face; and the server's face verification refusing a face.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyTest {

    @Test
    public void noFaceWithinFiveSecondsOffersARetryAndLeavingReportsTheFailureOnce() {
        final List<String> results = new ArrayList<>();
        // visible false makes the helper start the invisible screen.
        Intent started = startCheck("PAY_VERIFY", false, results);
        assertEquals(FaceInvisibleActivity.class.getName(), started.getComponent().getClassName());

        // idleFor 6 s moves the clock past the 5 s limit without waiting in real time.
        ActivityController<FaceInvisibleActivity> screen = Robolectric.buildActivity(FaceInvisibleActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("未能检测到人脸", ((TextView) screen.get().findViewById(R.id.face_verify_failure_result_view)).getText().toString());
        // No result yet: a first miss only offers a retry.
        assertTrue(results.isEmpty());
        // the retry looks again; a second 5 s without a face is final, and its cancel leaves
        com.selroza.stock.personal.PersonalServer.find(screen.get().findViewById(R.id.try_again_layout), "再次认证").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The clicked retry resets the state text before the second look starts.
        assertEquals("刷脸认证", ((TextView) screen.get().findViewById(R.id.face_verify_failure_result_view)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(android.view.View.VISIBLE, screen.get().findViewById(R.id.final_fail_layout).getVisibility());
        // Even the final failure reports nothing until the user leaves.
        assertTrue(results.isEmpty());

        com.selroza.stock.personal.PersonalServer.find(screen.get().findViewById(R.id.final_fail_layout), "取消认证").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        assertEquals(1, results.size());
        // Only the prefix is checked, so any failure code passes.
        assertTrue(results.get(0).startsWith("failure"));
    }

    @Test
    public void aRetryAfterARefusedFaceGetsItsOwnFiveSeconds() throws Exception {
        LoginRequestSetting.setFaceLoginRequest(new FaceLoginRequest());
        ActivityController<FaceInvisibleActivity> screen = Robolectric.buildActivity(FaceInvisibleActivity.class,
                startCheck("PAY_VERIFY", false, new ArrayList<>())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Hands the screen a one-byte frame as if the engine had found a face, which starts the
        // verification whose refusal shows "识别失败".
        screen.get().onFaceDetectSuccess(new byte[] {1});
        TextView state = screen.get().findViewById(R.id.face_verify_failure_result_view);
        // Real sleeps of 50 ms, up to 600 times or about 30 s, because the answer comes from
        // another thread; each idle runs what that thread posted.
        for (int i = 0; i < 600 && !"识别失败".equals(state.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        com.selroza.stock.personal.PersonalServer.find(screen.get().findViewById(R.id.try_again_layout), "再次认证").performClick();
        // 4 s after the click the final layout is still hidden, and at 6 s it shows, so the 5 s
        // limit counts from the retry and not from the screen's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(android.view.View.GONE, screen.get().findViewById(R.id.final_fail_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(android.view.View.VISIBLE, screen.get().findViewById(R.id.final_fail_layout).getVisibility());
    }

    @Test
    public void leavingBeforeTheLooseCheckLooksForNoMoreFaces() {
        ActivityController<FaceInvisibleActivity> screen = Robolectric.buildActivity(FaceInvisibleActivity.class,
                startCheck("PAY_VERIFY", false, new ArrayList<>())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.get().onBackPressed();
        // Runs the rest of the lifecycle after the back press so the screen tears down its
        // loaders.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The loader id is the callbacks object's hashCode; null means no frame loader is left
        // after destroy.
        assertNull(screen.get().getSupportLoaderManager().getLoader(screen.get().detectFrameloaderCallbacks.hashCode()));
    }

    @Test
    public void theVisibleCheckFindsNoFaceAndLeavingReportsTheFailureOnce() {
        final List<String> results = new ArrayList<>();
        // visible true makes the helper start the visible screen.
        Intent started = startCheck("LOGIN", true, results);
        assertEquals(FaceVisibleActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FaceVisibleActivity> screen = Robolectric.buildActivity(FaceVisibleActivity.class, started).setup();
        // the page keeps looking while the engine finds no face
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Unlike the invisible screen, this one neither ends nor reports after 6 s without a face.
        assertTrue(results.isEmpty());
        assertTrue(!screen.get().isFinishing());
        // it tells the user what to do
        android.widget.TextView notice = screen.get().findViewById(R.id.face_notify_text_view);
        // Both the notice text and its being shown are checked.
        assertEquals("请正对屏幕", notice.getText().toString());
        com.selroza.stock.app.OnScreen.assertShown(screen.get(), notice);

        // its back button
        com.selroza.stock.personal.PersonalServer.find(screen.get().getWindow().getDecorView(), "返回").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        // One failure with -1, the same code a back press gives on the face check screen.
        assertEquals("[failure -1]", results.toString());
    }

    /** The screen the face module opens for a check, as the host app starts it. */
    private static Intent startCheck(String business, boolean visible, List<String> results) {
        // A host activity that has been set up, so its shadow records the activity the helper
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FaceActivityHelper.startFaceVerifyActivityPoxy(host, "demo_user", business, visible, "verify", recording(results));
        // The screen is not launched here; each test builds it from this intent.
        return shadowOf(host).getNextStartedActivity();
    }

    /** A check's callback that notes its results. */
    public static FaceResultCallback recording(final List<String> results) {
        return new FaceResultCallback() {
            @Override
            public void onFaceVerifySuccess(int code, String message) {
                // The message is dropped and only the kind and code are kept, as in "failure -1".
                results.add("success " + code);
            }

            @Override
            public void onFaceVerifyFailure(int code, String message) {
                results.add("failure " + code);
            }
        };
    }

    @Test
    public void aFaceTheServerDoesNotMatchIsRefused() throws Exception {
        StubServer stub = StubServer.start();
        // Sets the property to the stub's base URL; a System property stays set for later tests in
        // the same JVM.
        System.setProperty(AppConstants.SERVER_PROPERTY, stub.baseUrl());
        LoginRequestSetting.setFaceLoginRequest(new FaceLoginRequest());
        final List<String> results = new ArrayList<>();
        SDKCommonHelper.verifyFaceLogin(Robolectric.buildActivity(Activity.class).get(), "demo_user", "ZmFjZQ==", false,
                new FaceVerifyInterface() {
                    public void JDCNLiveStartLoading(int actionId) {
                        results.add("loading");
                    }

                    public void JDCNLiveStopLoading(int policy) {
                        results.add("loaded");
                    }

                    public void onFaceVerifyFailure(int errorCode, String error) {
                        results.add("failure " + errorCode + " " + error);
                    }

                    public void onFaceVerifySuccess(int resultCode, String verifyToken) {
                        results.add("success");
                    }

                    // Records nothing, so a network failure leaves fewer than three entries and
                    // results.get(2) below fails.
                    public void onFaceNetworkVerifyFailure(int errorCode, String error) {
                    }
                });
        // Waits up to 600 × 50 ms, about 30 s, for the three callbacks.
        for (int i = 0; i < 600 && results.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("loading", results.get(0));
        assertEquals("loaded", results.get(1));
        // The exact code and message are checked, not just that a failure came.
        assertEquals("failure 44444 请确定是您本人操作", results.get(2));
    }
}
