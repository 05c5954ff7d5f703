/*
 * Sends the title bar's text click to the page's submit, which saves the edited expert order.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.view.View;

import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/** The editing page's "完成": saves the experts' order. */
class TitleLeftClickListener implements TitleBarTemplateText.TextClickListener {

    private final SelfExpertEditActivity page;

    TitleLeftClickListener(SelfExpertEditActivity page) {
        this.page = page;
    }

    @Override
    public void onClick3(View view) {
        page.submit();
    }
}
