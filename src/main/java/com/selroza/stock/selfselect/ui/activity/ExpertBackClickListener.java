/*
 * Sends the title bar's image click on the related-experts page to the page's goBack.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.view.View;

import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

/** The related experts page's back arrow. */
class ExpertBackClickListener implements TitleBarTemplateImage.ImageClickListener {

    private final StockExpertActivity page;

    ExpertBackClickListener(StockExpertActivity page) {
        this.page = page;
    }

    @Override
    public void onClick2(View view) {
        // The back handling lives in the page; this listener holds only the page reference.
        page.goBack();
    }
}
