/*
 * Loads reminder messages and the unread count through RemindServiceApi, and passes the results to
 * a RemindView. On the IO scheduler, loadRemindList requests a page; if the response has a list,
 * it labels each message with its date group, then hands the list to the view. An empty or failed
 * response shows an empty or error state. That state replaces existing content only on a fresh
 * load or when the view has no data, so a failed "load more" keeps the current list.
 * loadUnreadCount updates the badge only on a usable response and ignores failures.
 */
package com.selroza.stock.stockremind.presenter;

import android.content.Context;

import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.TimeUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.stockremind.bean.MsgCountBean;
import com.selroza.stock.stockremind.bean.RemindMsgBean;
import com.selroza.stock.stockremind.bean.RemindMsgContainer;
import com.selroza.stock.stockremind.bean.api.RemindServiceApi;
import com.selroza.stock.stockremind.view.RemindView;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class RemindMsgPresenter extends MvpPresenter<RemindView> {

    public boolean hasCachedMessages(Context context) {
        // True when the local attention store returns at least one record. Nothing from the
        // network is consulted.
        return StockAttLocalService.getInstance(context).queryAll().size() > 0;
    }

    public void loadRemindList(Context context, String code, final boolean loadMore, boolean showLoading, int page) {
        RequestBuilder<RemindServiceApi> requestHelper = new RequestBuilder<>();
        // The cache is enabled only when showLoading is true.
        requestHelper.createService(context, RemindServiceApi.class).setCacheEnabled(showLoading).execute(new ResponseCallback<RemindMsgContainer>() {
            @Override
            public void onSuccess(RemindMsgContainer data) {
                if (isViewAttached()) {
                    // Group names must be filled before showList, because the adapter's group
                    // headers compare them.
                    if (data.data != null) {
                        fillGroupNames(data.sysTime, data.data);
                        getView().showList(data.data, loadMore);
                    } else {
                        // During a "load more", an empty page still leaves the rows already shown
                        // in place.
                        if (!getView().hasData() || !loadMore) {
                            getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "暂无近10天相关数据");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (isViewAttached()) {
                    if (!getView().hasData() || !loadMore) {
                        getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                    }
                }
            }

            @Override
            public void onStart() {

            }
        }, requestHelper.getService().queryRemindMsgList(code, page).subscribeOn(Schedulers.io()));
    }

    /**
     * 给消息加所属分组名，分组为日期，今日/昨日另加标注
     */
    private void fillGroupNames (long systime, List<RemindMsgBean> rangeList){
        if (rangeList != null && rangeList.size() > 0){
            for (int i = 0; i < rangeList.size(); i++) {
                // The message time string is parsed to a long. The server's sysTime is the
                // reference for "today", not the device clock.
                long updatetime = NumberUtils.toLong(rangeList.get(i).time);
                String timeTag = NumberUtils.getDayLabel(systime, updatetime);

                String stockMsg = new StringBuilder().append(TimeUtils.formatDate(updatetime)).toString();
                if ("今日".equals(timeTag)) {
                    stockMsg = new StringBuilder().append(TimeUtils.formatDate(updatetime)).append(" 今日").toString();
                } else if ("昨日".equals(timeTag)) {
                    stockMsg = new StringBuilder().append(TimeUtils.formatDate(updatetime)).append(" 昨日").toString();
                }
                rangeList.get(i).setGroupName(stockMsg);
            }
        }
    }

    public void loadUnreadCount(Context context) {
        RequestBuilder<RemindServiceApi> requestHelper = new RequestBuilder<>();
        requestHelper.createService(context, RemindServiceApi.class).execute(new ResponseCallback<MsgCountBean>() {
            @Override
            public void onSuccess(MsgCountBean data) {
                // The badge is updated only when the response carries a non-empty unread string. A
                // missing value leaves the badge unchanged.
                if (isViewAttached() && data.data != null && !StringUtils.isEmpty(data.data.unread)) {
                    getView().showUnreadCount(NumberUtils.toInt(data.data.unread));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }

            @Override
            public void onStart() {
            }
        }, requestHelper.getService().queryRemindUnreadMsg().subscribeOn(Schedulers.io()));
    }
}
