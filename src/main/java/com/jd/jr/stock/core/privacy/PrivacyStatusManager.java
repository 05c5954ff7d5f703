package com.jd.jr.stock.core.privacy;

import android.media.MediaRecorder;
import android.os.Build;

import com.jd.jr.stock.core.util.AudioRecordHelper;

/**
 * Finds out whether the microphone gives data where the system can't tell (before Android M):
 * startMonitor records into AudioRecordHelper's file, stopMonitor ends the recording, and
 * PermissionUtils.hasMicrophonePermission then reads whether the file got any data. From M on the
 * system answers, and nothing is recorded.
 */
public class PrivacyStatusManager {

    private static PrivacyStatusManager instance;
    private MediaRecorder recorder;

    public static synchronized PrivacyStatusManager getInstance() {
        if (instance == null) {
            instance = new PrivacyStatusManager();
        }
        return instance;
    }

    public synchronized void startMonitor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || recorder != null) {
            return;
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(AudioRecordHelper.getInstance().getRecordFilePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Refused: the file stays empty, and the microphone counts as not allowed.
            stopMonitor();
        }
    }

    public synchronized void stopMonitor() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            // Nothing was recorded.
        }
        recorder.release();
        recorder = null;
    }
}
