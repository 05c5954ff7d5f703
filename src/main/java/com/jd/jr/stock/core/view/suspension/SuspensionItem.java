package com.jd.jr.stock.core.view.suspension;

/**
 * A list item that may head a group: the list shows a suspended (sticky) header with its tag.
 */
public interface SuspensionItem {

    boolean isShowSuspension();

    String getSuspensionTag();
}
