package com.selroza.core.task;

import android.content.Context;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.task.SelfSelectListRequest;
import com.jd.jr.stock.core.util.StockTaskHelper;
import com.selroza.core.bean.SelfSelectNewBean;

import java.util.List;

/** The user's self-select list (loaded by SelfSelectListRequest) and checks on a loaded one. */
public class SelfSelectTask {

    /** Told the loaded list, that it holds no stock, or that the load failed. */
    public interface OnSelfSelectListener {
        void onSuccess(SelfSelectNewBean bean);

        void onEmpty();

        void onFailed();
    }

    /** Loads the self-select stocks of a market ("ALL" every market); the listener gets them as the com.selroza bean. */
    public static void requestSelfSelect(Context context, boolean showProgress, String market, final OnSelfSelectListener listener) {
        new SelfSelectListRequest(context, showProgress, market, false) {
            @Override
            protected void onExecSuccess(com.jd.jr.stock.core.bean.SelfSelectNewBean loaded) {
                if (loaded == null || loaded.data == null || loaded.data.seclist == null || loaded.data.seclist.isEmpty()) {
                    listener.onEmpty();
                    return;
                }
                SelfSelectNewBean bean = new SelfSelectNewBean();
                bean.data = bean.new Data();
                bean.data.seclist = loaded.data.seclist;
                listener.onSuccess(bean);
            }

            @Override
            protected void onExecFault(String message) {
                listener.onFailed();
            }
        }.exec();
    }

    /** True when the bean holds no stock row. */
    public static boolean isEmpty(SelfSelectNewBean bean) {
        return bean == null || bean.data == null || bean.data.seclist == null || bean.data.seclist.isEmpty();
    }

    /** des with src's rows in place of its own (StockTaskHelper.copyList). */
    public static List<SelfStockBean> copyList(List<SelfStockBean> src, List<SelfStockBean> des) {
        return StockTaskHelper.copyList(src, des);
    }
}
