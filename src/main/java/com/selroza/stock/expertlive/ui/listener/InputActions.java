package com.selroza.stock.expertlive.ui.listener;

import android.view.View;

/**
 * The buttons of a live room's input bar.
 */
public interface InputActions {
    void onSelectGiftClick(View v);

    void onBarrageSwitchClick(View v);
}
