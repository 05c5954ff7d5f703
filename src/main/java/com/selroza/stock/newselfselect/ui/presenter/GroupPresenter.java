/*
 * Drives the group-management screen by sending one request per user action through
 * SelfSelectServiceApi and passing each outcome to a GroupView. Every method builds its own
 * RequestBuilder, creates the service, and hands execute a callback plus an Observable subscribed
 * on RxJava's io scheduler, so the presenter keeps no request state between calls. Callbacks touch
 * the view only while isViewAttached() is true. The five mutating methods post a GroupFreshEvent
 * on success, and only while attached; loadGroups is the one call that reads data back.
 */
package com.selroza.stock.newselfselect.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.newselfselect.bean.GroupBeanContainer;
import com.selroza.stock.newselfselect.bean.GroupFreshEvent;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.newselfselect.ui.contract.GroupView;

public class GroupPresenter extends MvpPresenter<GroupView> {

    /**
     * Fetches the whole group list: a non-empty list goes to showGroups, while a null or empty
     * list shows the TAG_NO_DATA empty state carrying the response's msg. Both arguments to
     * queryGroupList are empty strings.
     */
    public void loadGroups(Context context) {
        RequestBuilder<SelfSelectServiceApi> builder2 = new RequestBuilder<>();
        // Java evaluates createService before the Observable argument, so builder2.getService()
        // below runs only after createService has been called on this same builder; the same order
        // holds in every method here.
        builder2.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<GroupBeanContainer>() {
                    @Override
                    public void onSuccess(GroupBeanContainer bean) {
                        // The response can arrive after the view has gone, so the guard skips
                        // every view call once it is detached.
                        if (isViewAttached()) {
                            // Example: data holding three groups calls showGroups with all three;
                            // data that is null or has size 0 falls to the empty state instead.
                            if (bean.data != null && bean.data.size() > 0) {
                                getView().showGroups(bean.data);
                            } else {
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, bean.msg);
                            }
                        }
                    }

                    // A failed request replaces the screen with the TAG_EXCEPTION empty state and
                    // the failure message, again only while attached.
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
                }, builder2.getService().queryGroupList("", "")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Sends the new name for groupId. On success the view gets the same id and name through
     * showGroupOperation before the refresh event goes out; on failure the TAG_EXCEPTION empty
     * state is shown.
     */
    public void renameGroup(Context context, String groupId, String name) {
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        if (isViewAttached()) {
                            getView().showGroupOperation(groupId, name);
                            // The event is posted inside the attach check, so a rename that
                            // completes after the view detaches posts no event.
                            EventBusUtils.post(new GroupFreshEvent());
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
                }, builder.getService().updateGroupName(groupId, name)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Deletes groupId. Success calls hideLoading and posts GroupFreshEvent while attached; failure
     * only toasts the message.
     */
    public void deleteGroup2(Context context, String groupId) {
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            EventBusUtils.post(new GroupFreshEvent());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // No attach check guards this toast, so it does not depend on a view being
                        // present.
                        ToastUtils2.showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                }, builder.getService().deleteGroup(groupId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Creates a group named groupName. On success, while attached, showLoading is called and
     * GroupFreshEvent is posted; on failure the TAG_EXCEPTION empty state appears.
     */
    public void addGroup(Context context, String groupName) {
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {

                        if (isViewAttached()) {
                            getView().showLoading();
                            EventBusUtils.post(new GroupFreshEvent());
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
                }, builder.getService().addNewGroup(groupName)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 隐藏分组
     */
    public void hideGroup(Context context, String groupId) {
        // Calls setHideGroup for groupId and reports success with showGroupState(groupId, false);
        // openGroup makes the same call with true, so that flag is the only difference the view
        // sees between the two.
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {

                        if (isViewAttached()) {
                            getView().showGroupState(groupId, false);
                            EventBusUtils.post(new GroupFreshEvent());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Failure is only toasted, with no attach check.
                        ToastUtils2.showToast(msg);
                    }

                    // Nothing is done at request start here, unlike loadGroups, renameGroup,
                    // deleteGroup2 and addGroup, which hide progress.
                    @Override
                    public void onStart() {

                    }
                }, builder.getService().setHideGroup(groupId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 启用分组
     */
    public void openGroup(Context context, String groupId) {
        // Mirrors hideGroup using setOpenGroup and showGroupState(groupId, true). Failures are
        // toasted without an attach check, and onStart is empty.
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        if (isViewAttached()) {
                            getView().showGroupState(groupId, true);
                            EventBusUtils.post(new GroupFreshEvent());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtils2.showToast(msg);
                    }

                    @Override
                    public void onStart() {

                    }
                }, builder.getService().setOpenGroup(groupId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
