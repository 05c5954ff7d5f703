/*
 * Opens the fingerprint prompt against Robolectric's fingerprint shadow and checks the codes the
 * prompt posts to the handler held by HandlerHolder. setUp enables the fingerprint feature and
 * installs a handler that records each message's what. Each test configures the shadow, opens the
 * prompt with openPrompt, then drives authentication through the shadow. The codes seen are 2 once
 * the sensor is about to be asked, 4 after a wrong finger, 3 after a match, 0 without hardware and
 * 1 without an enrolled finger.
 */
package com.fenrelin.fidosdk.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

/** The fingerprint prompt runs against Robolectric's fingerprint sensor (the device stand-in). */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FingerprintVerificationTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty in every test; within one
     * test it has to be cleared by hand.
     */
    private final List<Integer> reported = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reported.add(msg.what);
        }
    };
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // The shadow behind the real system service, so settings made on it are what the prompt
        // sees.
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        HandlerHolder.setHandler(handler);
    }

    /**
     * Polls up to 100 times at 20 ms, about 2 s, idling the main looper each round so messages
     * posted from the worker reach the handler. It stops early once expectedFirst is seen and
     * never fails by itself, so a missing code is caught by the caller's assertions.
     */
    private FingerprintVerificationActivity openPrompt(int expectedFirst) throws InterruptedException {
        ActivityController<FingerprintVerificationActivity> controller =
                Robolectric.buildActivity(FingerprintVerificationActivity.class).setup();
        // authentication starts on the prompt's worker thread
        for (int i = 0; i < 100 && !reported.contains(expectedFirst); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the report comes just before the sensor is asked; the worker shows the exit layout 300 ms after it
        Thread.sleep(400);
        // Runs what the worker posted during the wait, which is 100 ms longer than its delay.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void aMatchingFingerSucceedsAndClosesThePrompt() throws Exception {
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        FingerprintVerificationActivity prompt = openPrompt(2);
        assertTrue(reported.contains(2));
        // the prompt asks for the finger, its cancel button under it
        com.selroza.stock.app.OnScreen.assertShown(prompt, prompt.findViewById(com.fenrelin.fidosdk.R.id.authTitle_top));
        com.selroza.stock.app.OnScreen.assertShown(prompt, prompt.findViewById(com.fenrelin.fidosdk.R.id.btn_cancel));

        sensor.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last code is checked, so codes reported earlier do not matter.
        assertEquals(Integer.valueOf(4), reported.get(reported.size() - 1));
        assertFalse("a wrong finger keeps the prompt open", prompt.isFinishing());

        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(3), reported.get(reported.size() - 1));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void noSensorOrNoEnrolledFingerEndsAtOnce() throws Exception {
        sensor.setIsHardwareDetected(false);
        // No hardware gives 0, and the prompt finishes without asking for a finger.
        assertTrue(openPrompt(0).isFinishing());

        // Clears the first prompt's codes so the checks below see only the second prompt's.
        reported.clear();
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(0);
        assertTrue(openPrompt(1).isFinishing());
        // Code 2 never appears, so without an enrolled finger the sensor is not asked.
        assertFalse(reported.contains(2));
    }
}
