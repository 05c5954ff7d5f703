package com.selroza.web.video;

import com.googlecode.javacv.FrameRecorder;
import com.googlecode.javacv.cpp.opencv_core;

import java.nio.Buffer;

/**
 * Stand-in for the app's FFmpeg video recorder (it writes through FFmpeg's native encoders, which this
 * machine does not have): it takes the output path and settings, and refuses to start, so no video is
 * written. The recorder page reports a missing FFmpeg before it gets here.
 */
public class VideoRecorder extends FrameRecorder {
    private final String path;

    public VideoRecorder(String path, int imageWidth, int imageHeight, int audioChannels) {
        this.path = path;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.audioChannels = audioChannels;
    }

    @Override
    public void start() throws Exception {
        throw new Exception("no FFmpeg encoder for " + path);
    }

    @Override
    public void stop() throws Exception {
    }

    @Override
    public void release() throws Exception {
    }

    public boolean record(opencv_core.IplImage image) throws Exception {
        throw new Exception("not started");
    }

    public boolean record(int sampleRate, Buffer[] samples) throws Exception {
        throw new Exception("not started");
    }
}
