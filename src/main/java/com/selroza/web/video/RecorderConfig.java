/*
 * An immutable set of encoder settings passed around as one value: the constructor stores its
 * eight arguments as they come, without any check, and each getter returns one of them unchanged.
 */
package com.selroza.web.video;

/** The settings the witness-video recorder encodes with: container, audio rate, frame rate, codecs, quality, bitrates. */
public class RecorderConfig {
    private final String format;
    private final int sampleRate;
    private final int frameRate;
    private final int videoCodec;
    private final int audioCodec;
    private final double quality;
    private final int videoBitrate;
    private final int audioBitrate;

    /**
     * Six of the arguments are int and sit side by side, so two of them passed in swapped order
     * still compile; callers must keep this exact order.
     */
    public RecorderConfig(String format, int sampleRate, int frameRate, int videoCodec, int audioCodec, double quality,
                          int videoBitrate, int audioBitrate) {
        this.format = format;
        this.sampleRate = sampleRate;
        this.frameRate = frameRate;
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
        this.quality = quality;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
    }

    public String getFormat() { return format; }
    public int getSampleRate() { return sampleRate; }
    public int getFrameRate() { return frameRate; }
    public int getVideoCodec() { return videoCodec; }
    public int getAudioCodec() { return audioCodec; }
    public double getQuality() { return quality; }
    public int getVideoBitrate() { return videoBitrate; }
    public int getAudioBitrate() { return audioBitrate; }
}
