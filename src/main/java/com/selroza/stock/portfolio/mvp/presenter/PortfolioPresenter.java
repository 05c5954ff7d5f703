/*
 * Loads one portfolio for a PortfolioView and updates its name and introduction. loadPortfolio and
 * modifyPortfolio each build a new RequestBuilder and run their request on the RxJava io
 * scheduler. Their view callbacks return early when no view is attached. validateInput and
 * getHalfLength apply the same length limits as PortfolioCreatePresenter, with a different message
 * for an empty name.
 */
package com.selroza.stock.portfolio.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.portfolio.mvp.model.api.PortfolioApi;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioContainer;
import com.selroza.stock.portfolio.mvp.view.PortfolioView;

public class PortfolioPresenter extends MvpPresenter<PortfolioView> {
    private Context context;

    public PortfolioPresenter(Context context) {
        super();
        this.context = context;
    }

    public void loadPortfolio(String key) {
        // A fresh RequestBuilder per call; the receiver's createService runs before getService is
        // read in the second argument.
        RequestBuilder requester = new RequestBuilder();
        requester.createService(context, PortfolioApi.class).execute(new ResponseCallback<PortfolioContainer>() {
            @Override
            public void onStart() {
                // The progress indicator is hidden as soon as the request starts, not when it
                // finishes.
                if (!isViewAttached()) {
                    return;
                }

                getView().hideProgress();
            }

            @Override
            public void onSuccess(PortfolioContainer data) {
                if (!isViewAttached()) {
                    return;
                }

                // A null body leaves the view as it is.
                if (data.data != null) {
                    getView().showPortfolio(data.data);
                }

            }

            @Override
            public void onFailure(String strStateCode, String strMessage) {
                if (!isViewAttached()) {
                    return;
                }

                // Unlike the holdings presenters, a failure shows the exception empty state
                // together with the server message.
                getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, strMessage);
            }
        }, ((PortfolioApi) requester.getService()).getPortfolio(key)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Does not call validateInput itself, so the length limits apply only where a caller runs that
     * check first.
     */
    public void modifyPortfolio(String key, String name, String introduction) {
        RequestBuilder requester = new RequestBuilder();
        requester.createService(context, PortfolioApi.class).execute(new ResponseCallback<BaseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean data) {
                if (!isViewAttached()) {
                    return;
                }

                // The whole BaseBean is passed to showBaseResult without any field being checked,
                // so the view decides what counts as success.
                getView().showBaseResult(data);
            }

            @Override
            public void onFailure(String strStateCode, String strMessage) {
                // The toast comes before the attach check, so it appears even when no view is
                // attached; an empty message shows nothing.
                if (!StringUtils.isEmpty(strMessage)) {
                    ToastUtils2.showToast(strMessage);
                }

                if (!isViewAttached()) {
                    return;
                }

            }
        }, ((PortfolioApi) requester.getService()).updatePortfolio(key, name, introduction)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Rounds half of StringUtils.getCharCount up: 21 gives 11, and 20 gives 10.
     */
    public int getHalfLength(String str) {
        int length = StringUtils.getCharCount(str);
        return length % 2 == 0 ? length / 2 : (length / 2) + 1;
    }

    /**
     * Same order and limits as in PortfolioCreatePresenter: an empty name, a name half-length
     * above 10, then an introduction half-length above 100, stopping at the first failure.
     */
    public boolean validateInput(String name, String introduction) {
        if (StringUtils.isEmpty(name)) {
            ToastUtils2.showToast("组合名称不能为空");
            return false;
        }

        if (getHalfLength(name) > 10) {
            ToastUtils2.showToast("组合名称太长");
            return false;
        }

        if (getHalfLength(introduction) > 100) {
            ToastUtils2.showToast("组合简介太长");
            return false;
        }

        return true;
    }

}
