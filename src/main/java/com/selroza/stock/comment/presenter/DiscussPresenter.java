/*
 * Loads one page of the discussion list through the dynamic-list endpoint and pushes the result
 * into the attached DiscussView, either as community items or as an empty or error state. Every
 * callback first checks that the view is still attached. An empty state is shown only when the
 * view reports that none is showing, so an existing empty state is left as it is.
 */
package com.selroza.stock.comment.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.comment.api.DynamicListService;
import com.selroza.stock.comment.view.DiscussView;
import com.selroza.stock.topic.bean.DynamicListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 讨论
 */
public class DiscussPresenter extends MvpPresenter<DiscussView> {

    private Context context;

    public DiscussPresenter(Context context) {
        this.context = context;
    }

    /**
     * append is passed unchanged to showCommunities; cacheEnabled goes only to the request
     * builder.
     */
    public void loadDynamicList(String creatorSrc, int type, int pageNum, final boolean append, boolean cacheEnabled) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("pageNum", Integer.toString(pageNum));
        // Page size is fixed at 20 for every call; only pageNum varies between pages.
        params.put("pageSize", Integer.toString(20));
        RequestBuilder<DynamicListService> builder = new RequestBuilder<>();
        builder.createService(context, DynamicListService.class)
                .setCacheEnabled(cacheEnabled)
                .execute(new ResponseCallback<DynamicListBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(DynamicListBean dynamicListBean) {
                        if (isViewAttached()) {
                            // A response without data is treated as an empty result, not a
                            // failure; the converted list is handed over as is, even when it is
                            // empty.
                            if (dynamicListBean.data != null) {
                                getView().showCommunities(dynamicListBean.data.transToUserLiveBean().data, append);
                            } else {
                                if (!getView().isEmptyShown()) {
                                    getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "暂无相关讨论");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String ex, String msg) {
                        if (isViewAttached()) {
                            if (!getView().isEmptyShown()) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "数据加载失败，点击重新加载");
                            }
                        }
                    }
                }, builder.getService().getDynamicList(creatorSrc, type, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
