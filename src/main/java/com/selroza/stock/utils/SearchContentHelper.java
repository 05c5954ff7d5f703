package com.selroza.stock.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.selroza.stock.api.StockService;
import com.selroza.stock.my.bean.HotStockListBean;

/**
 * The search page's default content: the hot stocks of the last 24 hours (stock/24h/hot), loaded
 * when the page attaches and handed to the default search list.
 */
public class SearchContentHelper {

    private static final int HOT_STOCK_COUNT = 20;

    private HotStockListBean hotStockList;

    public void attach(Activity activity) {
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(activity, StockService.class).execute(new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                hotStockList = (HotStockListBean) result;
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }, ((StockService) requestBuilder.getService()).getHotStocks(HOT_STOCK_COUNT).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /** The container the default content goes into. */
    public ViewGroup createContentView(Context context) {
        return new FrameLayout(context);
    }

    public HotStockListBean getHotStockList() {
        return hotStockList;
    }
}
