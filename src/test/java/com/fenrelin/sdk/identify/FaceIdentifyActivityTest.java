/*
 * Checks how the face check screen reports to its result callback. A back press reports failure -1
 * once, and the callback cannot be used again by a second screen. An engine result passed through
 * the screen's private engine callback closes the screen and reports success or failure with the
 * status. Callbacks come from FaceVerifyTest.recording, which turns each report into a string in a
 * shared list.
 */
package com.fenrelin.sdk.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenrelin.sdk.result.FaceResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The face check screen, on the liveness engine stand-in (it finds no face): the user gives up. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FaceIdentifyActivityTest {

    @Test
    public void cancellingTheCheckReportsMinusOneToItsCallbackOnce() {
        final List<String> results = new ArrayList<>();
        FaceResultCallback callback = com.fenrelin.sdk.manager.FaceVerifyTest.recording(results);
        // Only the callback's hashCode travels in the intent; the report that arrives in results
        // shows the screen reaches the callback through that number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceIdentifyActivity.class)
                .putExtra("idCardFaceToken", "token-1").putExtra("service", "LOGIN").putExtra("action", "verify")
                .putExtra("callback", callback.hashCode());
        ActivityController<FaceIdentifyActivity> screen = Robolectric.buildActivity(FaceIdentifyActivity.class, intent).setup();
        // Runs the work posted during setup before the back press.
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("failure -1", results.get(0));
        assertTrue(screen.get().isFinishing());

        // the callback was taken by that screen: a second screen with the same index reports to no one
        ActivityController<FaceIdentifyActivity> again = Robolectric.buildActivity(FaceIdentifyActivity.class, intent).setup();
        again.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void theEnginesResultReachesTheCallbackAndClosesTheCheck() throws Exception {
        final List<String> results = new ArrayList<>();
        // Reached by reflection, so renaming this private field makes getDeclaredField throw
        // NoSuchFieldException.
        java.lang.reflect.Field engineCallback = FaceIdentifyActivity.class.getDeclaredField("mFaceResultCallback");
        engineCallback.setAccessible(true);
        // 1001 is reported as success and 1002 as failure, each with the status as its code.
        for (int status : new int[] {1001, 1002}) {
            // A new callback each round, since a screen takes its callback; results is shared, so
            // the final string shows both rounds in order.
            FaceResultCallback callback = com.fenrelin.sdk.manager.FaceVerifyTest.recording(results);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceIdentifyActivity.class)
                    .putExtra("idCardFaceToken", "token-1").putExtra("service", "LOGIN").putExtra("action", "verify")
                    .putExtra("callback", callback.hashCode());
            FaceIdentifyActivity screen = Robolectric.buildActivity(FaceIdentifyActivity.class, intent).setup().get();
            ((com.fenrelin.fcsdk.FsEngineCallback) engineCallback.get(screen)).onFaceDetectCallBack(new ArrayList<>(),
                    java.util.Collections.singletonList(new byte[] {1}), new android.os.Bundle(), 0, status);
            // The result's handling has run once the looper is idle, and by then the screen must
            // be finishing.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        }
        assertEquals("[success 1001, failure 1002]", results.toString());
    }
}
