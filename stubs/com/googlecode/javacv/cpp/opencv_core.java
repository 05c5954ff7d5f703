package com.googlecode.javacv.cpp;

import java.nio.ByteBuffer;

/** Stand-in for JavaCV's OpenCV core binding: an image is a plain byte buffer of its size. */
public class opencv_core {
    public static final int IPL_DEPTH_8U = 8;

    public static class IplImage {
        private final ByteBuffer buffer;

        private IplImage(int size) {
            buffer = ByteBuffer.allocate(size);
        }

        /** width x height pixels of depth bits and the given channels. */
        public static IplImage create(int width, int height, int depth, int channels) {
            return new IplImage(width * height * channels * Math.max(depth / 8, 1));
        }

        public ByteBuffer getByteBuffer() {
            return buffer;
        }
    }
}
