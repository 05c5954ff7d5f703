/*
 * Drives a HotStockView from three sources: one group's stocks fetched from the server with a
 * cache keyed by group id, a locally stored code list resolved into quotes through
 * getLocalSelfSelectStocks, and a hot-stock list from SearchServiceApi. Stock lists pass through
 * formatStockList, which fills the numeric and display price, rate and change fields before the
 * view sees them. The remaining methods add, delete or reorder codes on the server or change the
 * StockAttLocalService store; addStocks and addHotStock reload the matching list afterwards. Each
 * request is subscribed on the RxJava io scheduler.
 */
package com.selroza.stock.newselfselect.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.prefs.RefreshIntervalPrefs;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newselfselect.bean.HotStockBean;
import com.selroza.stock.newselfselect.bean.SelfStockBeanContainer;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.newselfselect.ui.contract.HotStockView;
import com.selroza.stock.search.bean.HotStockBeanContainer;
import com.selroza.stock.search.bean.api.SearchServiceApi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Presenter for one group's stocks, the locally stored stock list and the hot-stock list. Every
 * callback that touches the view first checks isViewAttached.
 */
public class SelfSelectPresenter extends MvpPresenter<HotStockView> {

    /**
     * Sent as the third argument of queryStockOfGroupById, after the per-call groupId and an empty
     * string.
     */
    private String groupId;

    public SelfSelectPresenter(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The result arrives through showSelfStocksWithFlag, the same view method loadLocalStocks
     * uses, so the view receives both sources through one entry point.
     */
    public void loadGroupStocks(Context context, String groupId, final boolean isFresh) {
        RequestBuilder<SelfSelectServiceApi> requestBuilder = new RequestBuilder<>();
        // The cache is keyed by the groupId argument, marked cache-only, and given a duration from
        // RefreshIntervalPrefs.getRefreshInterval; RequestBuilder decides how these settings act.
        requestBuilder.createService(context, SelfSelectServiceApi.class)
                .setCacheWithKey(true, groupId)
                .setCacheOnly(true)
                .setCacheDuration(RefreshIntervalPrefs.getRefreshInterval(context))
                .execute(new ResponseCallback<SelfStockBeanContainer>() {

                    @Override
                    public void onSuccess(SelfStockBeanContainer value) {
                        if (isViewAttached()) {
                            // A missing data or seclist shows an empty list rather than an empty
                            // state; only a failed request shows TAG_EXCEPTION.
                            if (value.data != null && value.data.seclist != null) {
                                getView().showSelfStocksWithFlag(formatStockList(value.data.seclist), isFresh);
                            } else {
                                getView().showSelfStocksWithFlag(new ArrayList<SelfStockBean>(), isFresh);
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


    //本地自选股
    public void loadLocalStocks(Context context, final boolean isFresh) {
        // Builds a comma-joined code string from the local store; when it is empty, no request is
        // sent and an empty list is shown at once.
        String codes = getLocalStockCodes(context);
        if (StringUtils.isEmpty(codes)) {
            if (isViewAttached()) {
                getView().showSelfStocksWithFlag(new ArrayList<SelfStockBean>(), isFresh);
            }
        } else {
            RequestBuilder<SelfSelectServiceApi> requestBuilder = new RequestBuilder<>();
            requestBuilder.createService(context, SelfSelectServiceApi.class)
                    .execute(new ResponseCallback<SelfSelectNewBean>() {
                        @Override
                        public void onSuccess(SelfSelectNewBean value) {
                            // When data or seclist is null, nothing reaches the view on this path,
                            // unlike loadGroupStocks, which then shows an empty list.
                            if (value.data != null && value.data.seclist != null && isViewAttached()) {
                                getView().showSelfStocksWithFlag(formatStockList(value.data.seclist), isFresh);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            if (isViewAttached()) {
                                // A failed refresh (isFresh true) leaves the current view as it
                                // is; only a non-refresh load switches to the TAG_EXCEPTION empty
                                // state.
                                if (!isFresh) {
                                    getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, msg);
                                }
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()) {
                                getView().hideProgress();
                            }
                        }
                    }, requestBuilder.getService().getLocalSelfSelectStocks(codes).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    /**
     * The same conversion as in GroupStocksPresenter: each non-null bean is updated in place, the
     * same list is returned, and invalid raw values become 0.0 and "- -".
     */
    private List<SelfStockBean> formatStockList(List<SelfStockBean> data) {
        for (int i = 0; i < data.size(); i++) {
            SelfStockBean obj = data.get(i);
            if (obj != null) {
                // For ast "8" or "9" the price comes from sv with 4 digits and "0.0000", and the
                // rate from sv2 with 2 digits; the change fields are always "- -" and 0.0 on this
                // branch.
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
                    // For other ast values, getDecimalDigits(ae, ast) sets the price digits. A
                    // result of 3 picks "0.000" while, for example, 2 picks "0.00". Rate and
                    // change use 2 digits and "0.00".
                    int precisionType = ColorUtils2.getDecimalDigits(obj.ae, obj.ast);
                    if (StringUtils.isInvalidValue(obj.cp)) {
                        obj.figurePrice = 0.0d;
                        obj.viewPrice = "- -";
                    } else {
                        obj.figurePrice = NumberUtils.parseDouble(obj.cp);
                        obj.viewPrice = NumberUtils.formatNumber(obj.figurePrice, ColorUtils2.getDecimalDigits(obj.ae, obj.ast), false,
                                precisionType == 3 ? "0.000" : "0.00");
                    }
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

    /**
     * 判断是否有本地自选股
     *
     * @param context
     */
    public boolean hasLocalStocks(Context context) {
        // True when queryAll on the local store returns one or more entries.
        return StockAttLocalService.getInstance(context).queryAll().size() > 0;
    }

    /**
     * Example: stored codes X1 and X2 give "X1,X2", and a single code gives just that code. A null
     * or empty store gives the empty string, which loadLocalStocks treats as no stocks.
     */
    private String getLocalStockCodes(Context context) {
        StringBuilder sb = new StringBuilder();
        List<StockAttLocal> items = StockAttLocalService.getInstance(context).queryAll();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // The comma goes before every item except the first, so the string has no leading
                // or trailing separator.
                sb.append((i > 0 ? "," : "") + items.get(i).getCode());
            }
        }
        return sb.toString();
    }

    //热门股
    public void loadHotStocks(Context context) {
        // Requests the hot-stock list with the argument "3" and shows it through showHotStocks.
        RequestBuilder<SearchServiceApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, SearchServiceApi.class)
                .execute(new ResponseCallback<HotStockBeanContainer>() {
                    @Override
                    public void onSuccess(HotStockBeanContainer hotStockBeanContainer) {
                        // A null or empty result shows nothing, while a failure calls
                        // showHotStocks with null, so the view must accept null.
                        if (isViewAttached() && hotStockBeanContainer.data != null && hotStockBeanContainer.data.size() > 0) {
                            getView().showHotStocks(hotStockBeanContainer.data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            getView().showHotStocks(null);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                }, requestBuilder.getService().getHotStockList("3").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 保存本地自选股到数据库
     *
     * @param data
     */
    public void saveLocalStocks(List<SelfStockBean> data) {
        // A null list leaves the store untouched. Otherwise the store's content is replaced by the
        // uco and ae pairs of the given list, in order. Elements are read directly, so each must
        // be non-null.
        if (data != null) {
            List<StockAttLocal> stockAttLocals = new LinkedList<>();
            for (int i = 0; i < data.size(); i++) {
                SelfStockBean bean = data.get(i);
                StockAttLocal obj = new StockAttLocal();
                obj.setCode(bean.uco);
                obj.setType(bean.ae);
                stockAttLocals.add(obj);
            }
            StockAttLocalService localService = StockAttLocalService.getInstance();
            // clear runs before saveAll, so stored entries that are not in data do not survive.
            localService.clear();
            localService.saveAll(stockAttLocals);
        }
    }

    /**
     * 添加自选股
     *
     * @param context
     * @param groupsId
     * @param stockCodes 股票代码
     */
    public void addStocks(final Context context, final String groupsId, String stockCodes) {
        RequestBuilder<SelfSelectServiceApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // On success the group list is reloaded through loadGroupStocks with
                        // isFresh false, using groupsId both as the request id and as the cache
                        // key.
                        loadGroupStocks(context, groupsId, false);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The failure toast is shown whether or not a view is attached.
                        ToastUtils2.showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                }, requestBuilder.getService().addCodes(groupsId, stockCodes).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }


    /**
     * 添加热门股到本地自选股
     *
     * @param context
     * @param hotStockBean
     */
    public void addHotStock(Context context, HotStockBean hotStockBean) {
        // The entry is stored with isAdd set to true. loadLocalStocks then reloads the local list
        // with isFresh false, so a failed reload shows the TAG_EXCEPTION empty state.
        StockAttLocal model = new StockAttLocal();
        model.setType(hotStockBean.type);
        model.setCode(hotStockBean.code);
        model.setIsAdd(true);
        StockAttLocalService.getInstance().save(model);
        loadLocalStocks(context, false);
    }


    /**
     * 删除自选股
     *
     * @param context
     * @param groupId
     * @param codes   股票代码字符串
     */
    public void deleteStocks(final Context context, final String groupId, final String codes) {
        RequestBuilder<SelfSelectServiceApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        ToastUtils2.showToast("删除成功");
                        // The toast always shows on success, but showMessage(codes) and the local
                        // removeByCode run only while a view is attached; the whole codes string
                        // is passed to removeByCode.
                        if (isViewAttached()) {
                            getView().showMessage(codes);
                            StockAttLocalService.getInstance().removeByCode(codes);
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
                }, requestBuilder.getService().deleteCodes(groupId, codes).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 分组股票排序
     *
     * @param context
     * @param groupId
     * @param codeLists 股票代码
     */
    public void sortStocks3(Context context, String groupId, String codeLists) {
        // Sends codeLists before groupId to sortStocks; on success the view's showEmpty is called.
        RequestBuilder<SelfSelectServiceApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (isViewAttached()) {
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtils2.showToast(msg);
                    }

                    // Left empty, so this request does not call hideProgress, unlike the other
                    // requests here.
                    @Override
                    public void onStart() {

                    }
                }, requestBuilder.getService().sortStocks(codeLists, groupId).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
