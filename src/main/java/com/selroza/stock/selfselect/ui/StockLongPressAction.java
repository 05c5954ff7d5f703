/*
 * Handles the long-press menu for one stock row. Moving to top reorders fragment.selfSelectData in
 * place, re-sorts list 0, then saves the order. A signed-in user's order goes to
 * GroupApi.saveStockOrder as the joined codes; a signed-out user's stock is re-inserted into the
 * device table. Delete passes the row's position and bean to the fragment's removeStock.
 */
package com.selroza.stock.selfselect.ui;

import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.frame.http.HttpCallback;
import com.selroza.stock.db.manager.StockAttLocalManager;
import com.selroza.stock.selfselect.api.GroupApi;
import com.selroza.stock.selfselect.bean.SelfSelectBean;
import com.selroza.stock.selfselect.ui.view.LongPressView;

/**
 * A stock row's long-press menu on SelfSelectFragment: 置顶 puts the stock first (on the server's
 * whole list, or the device's list, where the newest is first), 删除 removes it.
 */
class StockLongPressAction implements LongPressView.ActionListener {

    private final SelfSelectFragment fragment;
    private final int position;
    private final SelfSelectBean.DataBean dataBean;

    StockLongPressAction(SelfSelectFragment fragment, int position, SelfSelectBean.DataBean dataBean) {
        this.fragment = fragment;
        this.position = position;
        this.dataBean = dataBean;
    }

    @Override
    public void onGoTop() {
        // If the bean is no longer in the list, remove returns false, and neither the list nor any
        // saved order changes.
        if (fragment.selfSelectData == null || fragment.selfSelectData.data == null || !fragment.selfSelectData.data.remove(dataBean)) {
            return;
        }
        fragment.selfSelectData.data.add(0, dataBean);
        fragment.applyCurrentSort(0);
        if (UserManager.isLogin()) {
            // Both callbacks are empty, so the on-screen order stays moved whether or not the save
            // succeeds.
            GroupApi.saveStockOrder(fragment.getContext(), "", fragment.joinStockCodes(), new HttpCallback<OptionGroupReturnBean>() {
                @Override
                public void requestSuccess(OptionGroupReturnBean result) {
                }

                @Override
                public void requestFailed(String failCode, String failMsg) {
                }
            });
        } else {
            StockAttLocalManager manager = StockAttLocalManager.getInstance(fragment.getContext());
            // Deleting before inserting keeps one row per code, and the re-inserted row becomes
            // the newest entry.
            manager.delete(dataBean.uniqueCode);
            StockAttLocal stock = new StockAttLocal();
            stock.setIsAdd(true);
            // uniqueCode is stored as the row's code, which is what StockLoadTask later joins into
            // the codes it sends.
            stock.setCode(dataBean.uniqueCode);
            stock.setType(dataBean.area);
            manager.insert(stock);
        }
    }

    @Override
    public void onStyle() {
    }

    @Override
    public void onDelete() {
        // Uses the position captured when the menu was built, not one looked up again.
        fragment.removeStock(position, dataBean);
    }

    @Override
    public void onAdjustGroup() {
    }
}
