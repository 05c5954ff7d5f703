/*
 * Each setter only stores its recorder setting in a protected field, and start, stop and release
 * are left to subclasses; nothing here checks a value or encodes anything.
 */
package com.googlecode.javacv;

/**
 * Stand-in for JavaCV 0.x's FrameRecorder (com.googlecode.javacv, not served by Maven Central; its FFmpeg
 * encoders are native): the recorder settings the app's video recorder takes, and its exception.
 */
public abstract class FrameRecorder {
    protected String format;
    protected int imageWidth;
    protected int imageHeight;
    protected int audioChannels;
    protected int sampleRate;
    protected double frameRate;
    protected int videoCodec;
    protected int audioCodec;
    protected double videoQuality;
    protected double audioQuality;
    protected int videoBitrate;
    protected int audioBitrate;
    protected long timestamp;

    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }
    }

    public void setFormat(String format) { this.format = format; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public void setFrameRate(double frameRate) { this.frameRate = frameRate; }
    public void setVideoCodec(int videoCodec) { this.videoCodec = videoCodec; }
    public void setAudioCodec(int audioCodec) { this.audioCodec = audioCodec; }
    public void setVideoQuality(double videoQuality) { this.videoQuality = videoQuality; }
    public void setAudioQuality(double audioQuality) { this.audioQuality = audioQuality; }
    public void setVideoBitrate(int videoBitrate) { this.videoBitrate = videoBitrate; }
    public void setAudioBitrate(int audioBitrate) { this.audioBitrate = audioBitrate; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public abstract void start() throws Exception;

    public abstract void stop() throws Exception;

    public abstract void release() throws Exception;
}
