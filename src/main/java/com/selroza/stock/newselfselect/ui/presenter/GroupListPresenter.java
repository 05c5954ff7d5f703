/*
 * Fetches the group list for one group id through SelfSelectServiceApi.queryGroupList and passes
 * the outcome to an attached GroupListView. A non-empty list is shown as-is, an empty result shows
 * a no-data empty state carrying the server message, and a failure shows an exception empty state.
 * The request observable is subscribed on the RxJava io scheduler, and every callback checks
 * isViewAttached before touching the view, so a detached view drops the result.
 */
package com.selroza.stock.newselfselect.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newselfselect.bean.GroupBeanContainer;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.newselfselect.ui.contract.GroupListView;

public class GroupListPresenter extends MvpPresenter<GroupListView> {

    /**
     * Sent as the second argument of queryGroupList; it stays the empty string when the
     * no-argument constructor is used.
     */
    private String groupId = "";

    public GroupListPresenter() {
    }

    public GroupListPresenter(String groupId) {
        this.groupId = groupId;
    }

    /**
     * isFresh is forwarded unchanged to showGroupList; the empty and failure paths ignore it.
     */
    public void loadGroups(Context context, final boolean isFresh) {
        RequestBuilder<SelfSelectServiceApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<GroupBeanContainer>() {

                    @Override
                    public void onSuccess(GroupBeanContainer value) {

                        if (isViewAttached()) {
                            // A null list and a zero-size list both end in the TAG_NO_DATA state,
                            // with value.msg as its text.
                            if (value.data != null && value.data.size() > 0) {
                                getView().showGroupList(value.data, isFresh);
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
}
