/*
 * Loads the stocks of one group through SelfSelectServiceApi.queryStockOfGroupById, rewrites each
 * returned SelfStockBean in place with formatStockList, and hands the list to an attached
 * SelfStockSortView. The request is subscribed on the RxJava io scheduler, and each callback
 * checks isViewAttached first. A missing data or seclist yields an empty list rather than an empty
 * state, while a failed request yields the TAG_EXCEPTION empty state.
 */
package com.selroza.stock.newselfselect.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newselfselect.bean.SelfStockBeanContainer;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.newselfselect.ui.contract.SelfStockSortView;

import java.util.ArrayList;
import java.util.List;

public class GroupStocksPresenter extends MvpPresenter<SelfStockSortView> {

    /**
     * Fixed at construction and sent as the third argument of every queryStockOfGroupById call,
     * alongside the per-call groupId argument.
     */
    private String groupId;

    public GroupStocksPresenter(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The groupId parameter goes first in the request and is separate from the field; both reach
     * the service, with an empty string between them.
     */
    public void loadGroupStocks(Context context, String groupId, final boolean isFresh) {
        RequestBuilder<SelfSelectServiceApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<SelfStockBeanContainer>() {

                    @Override
                    public void onSuccess(SelfStockBeanContainer value) {
                        if (isViewAttached()) {
                            // Only a present seclist goes through formatStockList; isFresh is
                            // forwarded unchanged in both branches.
                            if (value.data != null && value.data.seclist != null) {
                                getView().showSortedSelfStocks(formatStockList(value.data.seclist), isFresh);
                            } else {
                                getView().showSortedSelfStocks(new ArrayList<SelfStockBean>(), isFresh);
                            }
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
                }, requestBuilder.getService().queryStockOfGroupById(groupId, "", this.groupId).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Mutates each non-null bean in place and returns the same list, so the caller gets the
     * derived figure (double) and view (string) fields on the original objects. Any raw value that
     * StringUtils.isInvalidValue rejects becomes 0.0 with the placeholder "- -".
     */
    private List<SelfStockBean> formatStockList(List<SelfStockBean> data) {
        for (int i = 0; i < data.size(); i++) {
            SelfStockBean obj = data.get(i);
            if (obj != null) {
                // For ast "8" or "9" the price comes from sv with 4 digits and the pattern
                // "0.0000", and the rate comes from sv2; ch is never read here, and its fields are
                // forced to "- -" and 0.0.
                if ("8".equals(obj.ast) || "9".equals(obj.ast)) {
                    if (StringUtils.isInvalidValue(obj.sv)) {
                        obj.figurePrice = 0.0d;
                        obj.viewPrice = "- -";
                    } else {
                        obj.figurePrice = NumberUtils.parseDouble(obj.sv);
                        obj.viewPrice = NumberUtils.formatNumber(obj.figurePrice, 4, false, "0.0000");
                    }
                    if (StringUtils.isInvalidValue(obj.sv2)) {
                        obj.figureCr = 0.0d;
                        obj.viewSigCr = "- -";
                    } else {
                        obj.figureCr = NumberUtils.parseDouble(obj.sv2);
                        obj.viewSigCr = NumberUtils.formatNumber(obj.figureCr, 2, true, "0.00");
                    }
                    obj.viewCh = "- -";
                    obj.figureCh = 0.0d;
                } else {
                    // For other ast values the price digits come from getDecimalDigits(ae, ast). A
                    // result of 3 selects the pattern "0.000" and any other result selects "0.00".
                    // For example, a bean whose lookup returns 3 and whose cp is "12.5" gets
                    // figurePrice 12.5, formatted with 3 digits and "0.000".
                    int precisionType = ColorUtils2.getDecimalDigits(obj.ae, obj.ast);
                    if (StringUtils.isInvalidValue(obj.cp)) {
                        obj.figurePrice = 0.0d;
                        obj.viewPrice = "- -";
                    } else {
                        obj.figurePrice = NumberUtils.parseDouble(obj.cp);
                        obj.viewPrice = NumberUtils.formatNumber(obj.figurePrice, ColorUtils2.getDecimalDigits(obj.ae, obj.ast), false,
                                precisionType == 3 ? "0.000" : "0.00");
                    }
                    // cr and ch are both formatted with 2 digits, the true flag and "0.00",
                    // whatever the price precision.
                    if (StringUtils.isInvalidValue(obj.cr)) {
                        obj.figureCr = 0.0d;
                        obj.viewSigCr = "- -";
                    } else {
                        obj.figureCr = NumberUtils.parseDouble(obj.cr);
                        obj.viewSigCr = NumberUtils.formatNumber(obj.figureCr, 2, true, "0.00");
                    }
                    if (StringUtils.isInvalidValue(obj.ch)) {
                        obj.figureCh = 0.0d;
                        obj.viewCh = "- -";
                    } else {
                        obj.figureCh = NumberUtils.parseDouble(obj.ch);
                        obj.viewCh = NumberUtils.formatNumber(obj.figureCh, 2, true, "0.00");
                    }
                }
            }
        }
        return data;
    }
}
