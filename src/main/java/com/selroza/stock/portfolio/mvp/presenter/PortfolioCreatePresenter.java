/*
 * Creates a new portfolio from a name, an introduction and a security value, and checks the name
 * and introduction before the request. validateInput measures text with getHalfLength and shows a
 * toast for the first rule that fails. createPortfolio uses a fresh RequestBuilder for each call,
 * runs the request on the RxJava io scheduler, and passes a non-null result to
 * CreatePortfolioView.showCreateResult.
 */
package com.selroza.stock.portfolio.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.portfolio.mvp.model.api.PortfolioApi;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioCreate;
import com.selroza.stock.portfolio.mvp.view.CreatePortfolioView;

public class PortfolioCreatePresenter extends MvpPresenter<CreatePortfolioView> {
    private Context context;

    public PortfolioCreatePresenter(Context context) {
        super();
        this.context = context;
    }

    public void createPortfolio(String name, String introduction, String security) {
        // A new RequestBuilder for each call; createService runs before getService in the
        // argument, because Java evaluates the receiver first.
        RequestBuilder requester = new RequestBuilder();
        requester.createService(context, PortfolioApi.class).execute(new ResponseCallback<PortfolioCreate>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PortfolioCreate data) {
                if (!isViewAttached()) {
                    return;
                }

                if (data.data != null) {
                    getView().showCreateResult(data.data);
                }

            }

            @Override
            public void onFailure(String strStateCode, String strMessage) {
                // The server message is toasted even when no view is attached, because the toast
                // comes before the attach check; an empty message shows nothing.
                if (!StringUtils.isEmpty(strMessage)) {
                    ToastUtils2.showToast(strMessage);
                }

                if (!isViewAttached()) {
                    return;
                }

            }
        }, ((PortfolioApi) requester.getService()).createPortfolio(name, introduction, security)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Halves the count from StringUtils.getCharCount and rounds up: 21 gives 11, and 20 gives 10.
     */
    public int getHalfLength(String str) {
        int length = StringUtils.getCharCount(str);
        return length % 2 == 0 ? length / 2 : (length / 2) + 1;
    }

    /**
     * Checks run in order and stop at the first failure: an empty name, a name whose half-length
     * is above 10, then an introduction whose half-length is above 100. A name counting 21 gives
     * 11 and is rejected; one counting 20 gives 10 and passes.
     */
    public boolean validateInput(String name, String introduction) {
        if (StringUtils.isEmpty(name)) {
            ToastUtils2.showToast("先给组合起个响亮的名称吧~");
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
