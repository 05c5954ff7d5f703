/*
 * Loads the holdings of one portfolio and shows them to a StockHoldView, either in full or limited
 * to the first 10. loadHolds fills each bean's viewCode, then clears and refills allHolds and
 * pagedHolds and resets the isShowingAll and hasMore flags. showAll and showPaged then switch
 * between the stored lists without a new request, so they depend on a successful loadHolds having
 * filled those lists.
 */
package com.selroza.stock.portfolio.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.trade.hs.bean.TradeStockHoldBean;
import com.selroza.stock.portfolio.mvp.model.api.PortfolioApi;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioHoldsContainer;
import com.selroza.stock.portfolio.mvp.view.StockHoldView;

import java.util.ArrayList;
import java.util.List;

public class HoldsPresenter extends MvpPresenter<StockHoldView> {
    private Context context;
    private RequestBuilder requester;

    /**
     * Filled only when the response has more than 10 holds; otherwise left empty.
     */
    private List<TradeStockHoldBean> allHolds = new ArrayList<>();
    /**
     * Holds the first 10 holds when there are more than 10, and every hold otherwise.
     */
    private List<TradeStockHoldBean> pagedHolds = new ArrayList<>();
    /**
     * True while the view shows every hold; hasMore says whether allHolds has more holds than
     * pagedHolds.
     */
    public boolean isShowingAll = false;
    public boolean hasMore = true;

    public HoldsPresenter(Context context) {
        super();
        this.context = context;
        requester = new RequestBuilder();
    }

    public void loadHolds(String key) {
        // The receiver expression is evaluated before the arguments, so createService runs before
        // getService is read.
        requester.createService(context, PortfolioApi.class).execute(new ResponseCallback<PortfolioHoldsContainer>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PortfolioHoldsContainer data) {
                if (!isViewAttached()) {
                    return;
                }

                if (data.data != null && data.data.stockHoldLists != null) {
                    // viewCode is set before the lists are built, so both lists share the updated
                    // beans that the adapter shows in its code column.
                    fillViewCodes(data.data.stockHoldLists);
                    // Both lists are cleared on every success, so a reload keeps no holds from an
                    // earlier response.
                    allHolds.clear();
                    pagedHolds.clear();
                    // more than 10 holds: show the first 10 until expanded
                    if (data.data.stockHoldLists.size() > 10) {
                        allHolds.addAll(data.data.stockHoldLists);

                        // For 15 holds, allHolds gets all 15 and pagedHolds gets indexes 0 to 9,
                        // with hasMore true.
                        for (int i = 0; i < 10; i++) {
                            pagedHolds.add(data.data.stockHoldLists.get(i));
                        }
                        isShowingAll = false;
                        hasMore = true;
                    } else {
                        // With 10 or fewer holds, for example 7, pagedHolds already has them all,
                        // allHolds stays empty, and the flags mark the list as fully shown.
                        pagedHolds.addAll(data.data.stockHoldLists);
                        isShowingAll = true;
                        hasMore = false;
                    }

                    getView().showStockHolds(pagedHolds);
                }

            }

            @Override
            public void onFailure(String strStateCode, String strMessage) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "");
            }
        }, ((PortfolioApi) requester.getService()).getPortfolioHolds(key)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Sets each bean's viewCode from ColorUtils2.bareCode of its secuCode, changing the beans in
     * place.
     */
    private void fillViewCodes(List<TradeStockHoldBean> data) {
        int i;
        TradeStockHoldBean stock;
        for (i = 0; i < data.size(); i++) {
            stock = data.get(i);
            stock.viewCode = ColorUtils2.bareCode(stock.secuCode);
        }
    }

    public void showAll() {
        if (!isViewAttached()) {
            return;
        }

        // Shows whatever allHolds holds; after a response with 10 or fewer holds, that list is
        // empty.
        isShowingAll = true;
        getView().showStockHolds(allHolds);
    }

    public void showPaged() {
        if (!isViewAttached()) {
            return;
        }

        isShowingAll = false;
        getView().showStockHolds(pagedHolds);
    }
}
