/*
 * Callback for an action on a row, given its position and the item as a plain Object.
 */
package com.selroza.stock.selfselect.listener;

public interface OperationListener {
    void onOperationClick(int position, Object object);
}
