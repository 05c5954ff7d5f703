/*
 * WebView-close event carrying a position. The position stays -1 until setPosition is called, so
 * readers see -1 when none was set.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class WebViewCloseEvent extends EventMessageBase {

    private int position = -1;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getEventMsg() {
        return "WebView关闭";
    }
}
