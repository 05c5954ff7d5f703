/*
 * Shows a dialog-styled screen while a fingerprint scan runs. onCreate applies the theme, wires
 * the cancel button to finish, and starts a worker thread. That thread begins authentication,
 * waits 300 ms, then posts to the main thread to reveal the exit layout once. onDestroy cancels
 * the scan, so every way the activity ends also stops the sensor, whether through the cancel
 * button or FingerprintAuthenticator finishing it on a final result.
 */
package com.fenrelin.fidosdk.verification;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelin.fidosdk.R;

public class FingerprintVerificationActivity extends Activity {

    private LinearLayout exitLayout;
    /**
     * Lets showExitLayout make the layout visible at most once.
     */
    private boolean firstShow = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick up the dialog
        // style.
        setTheme(R.style.FingerDialogStyle);
        setContentView(R.layout.activity_finger);
        initViews();
        startVerificationFlow();
    }

    private void initViews() {
        exitLayout = (LinearLayout) findViewById(R.id.exit_layout);
        TextView cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSafely();
            }
        });
    }

    private void finishSafely() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Authentication is started from a new thread, not the main thread; FingerprintAuthenticator
     * receives this activity so it can finish it on a final result.
     */
    private void startVerificationFlow() {
        Runnable verifyTask = new Runnable() {
            @Override
            public void run() {
                // Start authentication immediately
                startFingerprint();
                // Short pause before showing the exit layout
                sleepBriefly();
                // Schedule UI update
                scheduleShowLayout();
            }
        };
        new Thread(verifyTask).start();
    }

    /**
     * Views must be changed on the main thread, so the visibility change is posted to a Handler on
     * the main looper rather than run on the worker.
     */
    private void scheduleShowLayout() {
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                showExitLayout();
            }
        };
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            Handler handler = new Handler(mainLooper);
            handler.post(showTask);
        }
    }

    /**
     * An interrupt only cuts the 300 ms pause short; the layout is still scheduled afterwards.
     */
    private static void sleepBriefly() {
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread; exitLayout may be null if the layout lacks that id, in which case
     * only the flag is cleared.
     */
    private void showExitLayout() {
        if (firstShow) {
            if (exitLayout != null) {
                exitLayout.setVisibility(View.VISIBLE);
            }
            firstShow = false;
        }
    }

    private void startFingerprint() {
        FingerprintAuthenticator.startAuthentication(FingerprintVerificationActivity.this);
    }

    private void stopFingerprint() {
        FingerprintAuthenticator.cancelAuthentication();
    }

    /**
     * Cancelling before super.onDestroy ends an active scan whenever the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        stopFingerprint();
        super.onDestroy();
    }
}
