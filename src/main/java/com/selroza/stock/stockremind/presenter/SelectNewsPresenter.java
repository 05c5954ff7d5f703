/*
 * Loads the selected-news list for a logged-in user through NewsServiceApi and passes it to a
 * NewsView. loadSelectNews does nothing unless LoginUtils.hasPin() is true. On success it stores
 * the server time, fills a display string for each item's stock, then shows the list. On an empty
 * or failed response it shows an empty or error state, but during a "load more" only if the view
 * has no data. One RequestBuilder, created in the constructor, is reused for every call.
 */
package com.selroza.stock.stockremind.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newnews.bean.SelectNewsBean;
import com.selroza.stock.newnews.bean.SelectNewsBeanContainer;
import com.selroza.stock.newnews.bean.api.NewsServiceApi;
import com.selroza.stock.stockremind.view.NewsView;

import io.reactivex.schedulers.Schedulers;

public class SelectNewsPresenter extends MvpPresenter<NewsView> {
    private RequestBuilder requestHelper;
    /**
     * Server time from the latest successful non-empty response. It stays 0 until one arrives.
     */
    public long lastSysTime;
    public SelectNewsPresenter(){
        requestHelper = new RequestBuilder<NewsServiceApi>();
    }

    public void loadSelectNews(Context context, boolean isLoadMore, boolean showLoading, String code, int page) {
        // Without a login pin, no request is made and the view receives no callback.
        if (LoginUtils.hasPin()) {
            requestHelper.createService(context, NewsServiceApi.class)
                    .setCache(true)
                    .setCacheOnly(true)
                    .execute(new ResponseCallback<SelectNewsBeanContainer>() {
                        @Override
                        public void onSuccess(SelectNewsBeanContainer data) {
                            if (isViewAttached()) {
                                if (data.data != null) {
                                    // The stored time is updated before the list is shown, so the
                                    // view can read it while handling showList.
                                    lastSysTime = data.sysTime;
                                    fillSigCr(data);
                                    getView().showList(data.data, isLoadMore);
                                } else {
                                    if (!getView().hasData() || !isLoadMore) {
                                        getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "暂无资讯哦!");
                                    }
                                }
                            }


                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            if (isViewAttached()) {
                                if (!getView().hasData() || !isLoadMore) {
                                    getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                                }
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    }, ((NewsServiceApi) requestHelper.getService()).getSelectNewsList(code, page, 1).subscribeOn(
                            Schedulers.io()));
        }

    }

    /**
     * Converts each stock's cr ratio into a percentage string in viewSigCr. Items without a stock
     * are skipped.
     */
    private void fillSigCr(SelectNewsBeanContainer data) {
        if (null != data && null != data.data) {
            for (int i = 0; i < data.data.size(); i++) {
                SelectNewsBean.Stock stock = data.data.get(i).stock;
                if (null != stock) {
                    // An empty cr is treated as "0". The ratio is multiplied by 100 and formatted
                    // with two decimals, so "0.0123" becomes "1.23".
                    stock.viewSigCr = NumberUtils.formatNumber(NumberUtils.toDouble(StringUtils.defaultIfEmpty(stock.cr,"0")) * 100.0, 2, false, "0.00");

                }
            }
        }
    }
}
