/*
 * Callback a presenter invokes when a refresh has finished.
 */
package com.selroza.stock.newselfselect.ui.contract;

import com.jd.jr.stock.frame.base.mvp.MvpView;

public interface RefreshView extends MvpView {

    void onRefreshComplete();
}
