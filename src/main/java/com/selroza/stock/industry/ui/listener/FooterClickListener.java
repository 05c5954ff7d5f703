package com.selroza.stock.industry.ui.listener;

/**
 * Told the id of each view of the detail footer that is clicked, before the footer handles it.
 */
public interface FooterClickListener {

    void onFooterClick(int viewId);
}
