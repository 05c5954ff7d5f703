/*
 * Loads and edits the stocks of one group for a SelfStockListView, building a fresh RequestBuilder
 * per call and subscribing each Observable on RxJava's io scheduler. buildCheckedCodes turns a
 * stock list into one comma-separated string of the checked stocks' uco values. Both edit calls
 * toast a fixed success text, hand the codes back to the view and post a StockOfGroupFreshEvent.
 * Only removeStocksFromGroup tags that event with a group id.
 */
package com.selroza.stock.newselfselect.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newselfselect.bean.SelfStockBeanContainer;
import com.selroza.stock.newselfselect.bean.StockOfGroupFreshEvent;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.newselfselect.ui.contract.SelfStockListView;

import java.util.List;

public class GroupStockPresenter extends MvpPresenter<SelfStockListView> {

    /**
     * Fetches the stocks of groupId. Only a response whose data and data.seclist are both non-null
     * reaches showSelfStocks, so a null payload leaves the view untouched, while an empty but
     * non-null seclist is still passed through.
     */
    public void loadGroupStocks(Context context, String groupId) {
        RequestBuilder<SelfSelectServiceApi> builder2 = new RequestBuilder<>();
        builder2.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<SelfStockBeanContainer>() {
                    @Override
                    public void onSuccess(SelfStockBeanContainer data) {
                        if (isViewAttached() && data.data != null && data.data.seclist != null) {
                            getView().showSelfStocks(data.data.seclist);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                }, builder2.getService().queryStockOfGroupById(groupId, "", "")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Skips null entries and unchecked stocks, and writes a comma only between values, never
     * before the first. Example: [checked uco A, unchecked B, null, checked C] gives A,C; an empty
     * list or a list with nothing checked gives an empty string.
     */
    public String buildCheckedCodes(List<SelfStockBean> mStocks) {
        StringBuilder ucoBuilder = new StringBuilder();
        for (int i = 0; i < mStocks.size(); i++) {
            if (mStocks.get(i) != null && mStocks.get(i).isChecked) {
                if (ucoBuilder.length() > 0) {
                    ucoBuilder.append(",");
                }
                ucoBuilder.append(mStocks.get(i).uco);
            }
        }
        return ucoBuilder.toString();
    }

    /**
     * Passes an empty group id to deleteCodes, where removeStocksFromGroup passes its groupId. The
     * success toast appears before the attach check, so it shows even with no view; then, while
     * attached, codes goes to showError and an untagged StockOfGroupFreshEvent is posted.
     */
    public void deleteStocks(Context context, String codes) {
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        ToastUtils2.showToast("删除成功");
                        if (isViewAttached()) {
                            getView().showError(codes);
                            EventBusUtils.post(new StockOfGroupFreshEvent());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Failure only toasts; the view is not told.
                        ToastUtils2.showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                }, builder.getService().deleteCodes("", codes)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Same flow as deleteStocks but scoped to groupId: the request carries it, and the posted
     * event records it through addGroupId before it is sent.
     */
    public void removeStocksFromGroup(Context context, String groupId, String codes) {
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        ToastUtils2.showToast("移除成功");
                        if (isViewAttached()) {
                            getView().showError(codes);
                            StockOfGroupFreshEvent event = new StockOfGroupFreshEvent();
                            event.addGroupId(groupId);
                            EventBusUtils.post(event);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtils2.showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                }, builder.getService().deleteCodes(groupId, codes)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
