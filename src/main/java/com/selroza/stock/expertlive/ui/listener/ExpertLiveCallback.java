package com.selroza.stock.expertlive.ui.listener;

/**
 * A part of the live room: back is offered to it first (onBackPressed hands on to
 * handleBackPressed), and it hears when the room's messages load.
 */
public interface ExpertLiveCallback {
    default boolean handleBackPressed() {
        return false;
    }

    default boolean onBackPressed() {
        return handleBackPressed();
    }

    default void onLoadingChanged(boolean loading) {
    }
}
