package com.selroza.stock.newselfselect.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newselfselect.bean.AssetListContainer;
import com.selroza.stock.newselfselect.bean.GroupBeanContainer;
import com.selroza.stock.newselfselect.bean.api.AssetServiceApi;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.newselfselect.ui.contract.AssetView;
import com.selroza.stock.stockremind.bean.MsgCountBean;
import com.selroza.stock.stockremind.bean.api.RemindServiceApi;

/**
 * Presenter for the home screen: the group list, the asset summary and the unread reminder count.
 */
public class SelfSelectHomePresenter extends MvpPresenter<AssetView> {

    /**
     * Always "", because nothing assigns it. It is sent as the second argument of queryGroupList.
     */
    private String groupId = "";

    /**
     * Loads groups with caching and the cache-only flag on, and network mode 2. isFresh is passed
     * to the view unchanged.
     */
    public void loadGroups(Context context, final boolean isFresh) {
        RequestBuilder<SelfSelectServiceApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, SelfSelectServiceApi.class)
                .setCache(true)
                .setCacheOnly(true)
                .setNetworkMode(2)
                .execute(new ResponseCallback<GroupBeanContainer>() {

                    @Override
                    public void onSuccess(GroupBeanContainer value) {

                        if (isViewAttached()) {
                            // A null or empty group list shows the no-data state with the server
                            // message. A failed request shows the exception state.
                            if (value.data != null && value.data.size() > 0) {
                                getView().showAssetGroups(value.data, isFresh);
                            } else {
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, value.msg);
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
                }, requestBuilder.getService().queryGroupList("", this.groupId).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }


    /**
     * Null data and a failed request both pass null to showAssets, so the view must accept null.
     */
    public void loadAssets(Context context) {
        RequestBuilder<AssetServiceApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, AssetServiceApi.class)
                .setCache(true)
                .setCacheOnly(true)
                .setNetworkMode(2)
                .execute(new ResponseCallback<AssetListContainer>() {
                    @Override
                    public void onSuccess(AssetListContainer assetListContainer) {
                        if (isViewAttached()) {
                            if (assetListContainer.data != null) {
                                getView().showAssets(assetListContainer.data.showList);
                            } else {
                                getView().showAssets(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            getView().showAssets(null);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                }, requestBuilder.getService().queryAssetsInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * The unread count is parsed to an int and given to setSelectedIndex. A missing or empty count
     * is skipped, and failures are ignored without any view change.
     */
    public void loadUnreadCount(Context context) {
        RequestBuilder<RemindServiceApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, RemindServiceApi.class)
                .execute(new ResponseCallback<MsgCountBean>() {
                    @Override
                    public void onSuccess(MsgCountBean msgCountBean) {
                        if (isViewAttached()) {
                            if (msgCountBean.data != null && !StringUtils.isEmpty(msgCountBean.data.unread)) {
                                getView().setSelectedIndex(NumberUtils.parseInt(msgCountBean.data.unread));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }

                    @Override
                    public void onStart() {

                    }
                }, requestBuilder.getService().queryRemindUnreadMsg().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
