package com.googlecode.javacv.cpp;

/** Stand-in for JavaCV's FFmpeg avformat binding (native, not had): registering formats and the network does nothing. */
public class avformat {
    public static void av_register_all() {
    }

    public static void avformat_network_init() {
    }
}
