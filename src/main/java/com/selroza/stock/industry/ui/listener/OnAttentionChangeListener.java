package com.selroza.stock.industry.ui.listener;

/**
 * Told by the detail summary's watch toggle: first with the state before the toggle, then with the
 * state it ends in (unchanged when the add was refused).
 */
public interface OnAttentionChangeListener {

    void beforeAttentionChange(boolean attended);

    void onAttentionChanged(boolean attended);
}
