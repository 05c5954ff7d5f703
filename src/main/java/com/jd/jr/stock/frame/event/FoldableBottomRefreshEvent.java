/*
 * Event with no payload, labelled as a refresh of a foldable section's bottom.
 */
package com.jd.jr.stock.frame.event;

import com.jd.jr.stock.frame.base.EventMessageBase;

public class FoldableBottomRefreshEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "可折叠楼层底部刷新";
    }
}
