/*
 * Runs one fingerprint scan for the verification activity and reports each step as a Message code
 * through HandlerHolder. The codes are 0 for no hardware, 1 for no enrolled fingerprints, 2 before
 * the scan, 3 success, 4 a non-matching finger, 5 error and 6 help. Codes 0, 1, 3 and 5 also
 * finish the activity, while 4 and 6 leave the sensor listening. The active CancellationSignal is
 * kept in a static field so cancelAuthentication can stop the scan from the activity's onDestroy.
 */
package com.fenrelin.fidosdk.verification;

import android.app.Activity;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

public class FingerprintAuthenticator {
    /**
     * Volatile because startAuthentication runs on the activity's worker thread while
     * cancelAuthentication runs from onDestroy on the main thread.
     */
    private static volatile CancellationSignal cancellationSignal;

    public static void startAuthentication(final Activity activity) {

        FingerprintManagerCompat manager = FingerprintManagerCompat.from(activity);
        if (manager == null || !manager.isHardwareDetected()) {
            HandlerHolder.sendMessage(0, -1, -1, null);
            finishActivity(activity);
            return;
        }

        if (!manager.hasEnrolledFingerprints()) {
            HandlerHolder.sendMessage(1, -1, -1, null);
            finishActivity(activity);
            return;
        }

        // Sent before the finishing check, so the display event is reported even when the scan is
        // then skipped.
        HandlerHolder.sendMessage(2, -1, -1, null);

        final CancellationSignal signal = new CancellationSignal();
        // Stored before the isFinishing check, so a signal exists for onDestroy to cancel even if
        // authenticate is never called.
        cancellationSignal = signal;
        if (activity.isFinishing()) {
            return;
        }
        manager.authenticate(null, 0, signal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        super.onAuthenticationError(errMsgId, errString);
                        HandlerHolder.sendMessage(5, errMsgId, -1, errString);
                        finishActivity(activity);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        super.onAuthenticationHelp(helpMsgId, helpString);
                        HandlerHolder.sendMessage(6, helpMsgId, -1, helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            FingerprintManagerCompat.AuthenticationResult authenticatoinResult) {
                        super.onAuthenticationSucceeded(authenticatoinResult);
                        HandlerHolder.sendMessage(3, -1, -1, authenticatoinResult);
                        finishActivity(activity);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        HandlerHolder.sendMessage(4, -1, -1, null);
                    }
                }, null);
    }

    private static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Does nothing when no signal is stored or it is already cancelled; the field is cleared only
     * after a successful cancel.
     */
    public static void cancelAuthentication() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
