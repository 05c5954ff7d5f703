/*
 * Loads the holdings breakdown of one portfolio and passes it to a HoldPieView as a list of
 * HoldPieBean slices. loadAnalyse builds the service on the shared RequestBuilder and runs the
 * request on the RxJava io scheduler. On success it reorders the list with moveCashToEnd before
 * showing it, and on failure it shows a no-data empty state. Both callbacks return early when no
 * view is attached.
 */
package com.selroza.stock.portfolio.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.find.bean.HoldPieBean;
import com.selroza.stock.portfolio.mvp.model.api.PortfolioApi;
import com.selroza.stock.portfolio.mvp.model.bean.HoldsAnalyseContainer;
import com.selroza.stock.portfolio.mvp.view.HoldPieView;

import java.util.List;

public class HoldsAnalysePresenter extends MvpPresenter<HoldPieView> {
    /**
     * Becomes true once a list with the fixed industry label is seen; nothing here resets it to
     * false.
     */
    public boolean hasCashItem = false;

    private RequestBuilder requester;
    private Context context;

    public HoldsAnalysePresenter(Context context) {
        super();
        this.context = context;
        requester = new RequestBuilder();
    }

    public void loadAnalyse(String portfolioId) {
        // Java evaluates the receiver before the arguments, so createService runs before
        // getService is read in the second argument.
        requester.createService(context, PortfolioApi.class).execute(new ResponseCallback<HoldsAnalyseContainer>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(HoldsAnalyseContainer data) {
                if (!isViewAttached()) {
                    return;
                }

                // A null list leaves the view untouched.
                if (data.data != null) {
                    moveCashToEnd(data.data);
                    getView().showHoldPie(data.data);
                }

            }

            @Override
            public void onFailure(String strStateCode, String strMessage) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "");
            }
        }, ((PortfolioApi) requester.getService()).getHoldAnalysis(portfolioId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Moves, in place, the first item whose industry equals the fixed label to the end of the
     * list: [A, label, B] becomes [A, B, label]. Later items with the same label stay where they
     * are. For an empty list, i ends at 0, which equals the size, so it becomes -1 and nothing
     * moves.
     */
    private void moveCashToEnd(List<HoldPieBean> data) {
        HoldPieBean bean = null;
        int i;
        for (i = 0; i < data.size(); i++) {
            bean = data.get(i);
            if ("现金".equals(bean.getIndustry())) {
                hasCashItem = true;
                break;
            }
        }
        // -1 means no cash item was found
        if (i >= data.size()) {
            i = -1;
        }

        if (-1 != i) {
            // Removing by index before appending keeps the size unchanged and the item present
            // exactly once.
            data.remove(i);
            data.add(bean);
        }
    }
}
