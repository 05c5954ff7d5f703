/*
 * Buffers a recording's frames in memory and later replays them into a VideoRecorder. A caller
 * turns buffering on with start, feeds frames through addFrame from the capture side, turns it off
 * with stopSaving, then calls writeFrames to drain the buffer. Each frame's bytes are copied into
 * the shared IplImage, stamped with the frame's time and recorded, and the task's progress climbs
 * to 100. The frame list is guarded by this object's lock, while recording happens outside it.
 */
package com.selroza.web.video;

import com.googlecode.javacv.FrameRecorder;
import com.googlecode.javacv.cpp.opencv_core;
import com.selroza.account.video.SavedFrames;
import com.selroza.web.activity.FFmpegRecorderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera frames of a recording (at most maxFrames, each frameSize bytes) while it runs, and
 * writes them to the recorder afterwards, through the image buffer, with their time stamps and the
 * processing task's progress.
 */
public class FrameSaver {
    private final opencv_core.IplImage image;
    private final VideoRecorder recorder;
    private final int frameSize;
    private final int maxFrames;
    private final List<SavedFrames> frames = new ArrayList<>();
    /**
     * Written by start and stopSaving without the lock; volatile makes a change made on one thread
     * visible to addFrame on another.
     */
    private volatile boolean saving;

    public FrameSaver(opencv_core.IplImage image, VideoRecorder recorder, int frameSize, int maxFrames) {
        this.image = image;
        this.recorder = recorder;
        this.frameSize = frameSize;
        this.maxFrames = maxFrames;
    }

    public void start() {
        saving = true;
    }

    public synchronized void addFrame(SavedFrames frame) {
        // Frames that arrive before start, after stopSaving, or once maxFrames are held are
        // dropped without notice.
        if (saving && frames.size() < maxFrames) {
            frames.add(frame);
        }
    }

    public void stopSaving() {
        saving = false;
    }

    public void writeFrames(FFmpegRecorderActivity.ProcessVideoTask task) {
        List<SavedFrames> toWrite;
        synchronized (this) {
            // Copying and clearing under the lock lets recording run without holding it, so
            // addFrame is not blocked; frames taken here are not put back if recording throws.
            toWrite = new ArrayList<>(frames);
            frames.clear();
        }
        try {
            for (int i = 0; i < toWrite.size(); i++) {
                SavedFrames frame = toWrite.get(i);
                image.getByteBuffer().clear();
                // Copies the smallest of frameSize, the data length and the buffer capacity, so a
                // short frame or a small buffer cannot overflow; with 640 data bytes, frameSize
                // 600 and capacity 1000, 600 bytes are put.
                image.getByteBuffer().put(frame.getData(), 0, Math.min(frameSize, Math.min(frame.getData().length,
                        image.getByteBuffer().capacity())));
                recorder.setTimestamp(frame.getTimestamp());
                recorder.record(image);
                // Integer percent after each frame: with 3 frames it reports 33, 66, 100; an empty
                // buffer reports nothing.
                task.publishProgressValue((i + 1) * 100 / toWrite.size());
            }
        } catch (FrameRecorder.Exception e) {
            throw new IllegalStateException("Writing frames to the recorder failed", e);
        }
    }
}
