/*
 * Loads an expert's live and chat room status and keeps the result in protected fields that
 * subclasses read. loadRoomStatus starts a LiveRoomStatusTask for expertId. Its success and fault
 * callbacks both recompute expertSelf from the login helper, store the status through
 * applyRoomStatus, and then call the onRoomStatusLoaded or onRoomStatusFailed hook that subclasses
 * override. expertId comes from the fragment arguments in onCreate, so arguments must be set
 * before the first load. initData survives recreation through the saved instance state.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.stock.expertlive.task.LiveRoomStatusTask;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;
import com.selroza.stock.expertlive.ui.callback.ExpertLiveCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 专家首页
 *
 */
public abstract class ExpertBaseFragment extends BaseTitleBgShadowFragment implements ExpertLiveCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The latest status request; each loadRoomStatus replaces it, cancelling the previous one if
     * it has not finished.
     */
    private LiveRoomStatusTask statusTask;

    protected boolean loaded;
    protected String expertId;

    //是否有直播
    protected boolean hasLive = false;
    //是否有聊天室
    protected boolean hasRoom = false;
    /**
     * The id and title fields are written only when the matching part of a response is present and
     * are never cleared, so they are meaningful only while hasLive or hasRoom is true.
     */
    protected String liveId;
    protected String liveTitle;
    protected String roomId;
    protected String roomTitle;
    //是否是专家自己
    protected boolean expertSelf = false;
    //是否需要初始化数据
    public boolean initData;

    public void setInitData(boolean initData) {
        this.initData = initData;
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9031, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9031, new Class[0], void.class);
        } else {
            loadRoomStatus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},  this, changeQuickRedirect, false, 9032, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9032, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // The current value is the default, so a bundle without the key leaves the flag as
                // it was set before onCreate.
                initData = savedInstanceState.getBoolean("mIsInitData", initData);
            }
            Bundle args = getArguments();
            if (args != null) {
                expertId = args.getString("expertId");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState},  this, changeQuickRedirect, false, 9033, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 9033, new Class[]{Bundle.class}, void.class);
        } else {
            super.onSaveInstanceState(outState);
            outState.putBoolean("mIsInitData", initData);
        }
    }

    /**
     * 加载直播间类型
     */
    public void loadRoomStatus() {
        if (PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9034, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9034, new Class[0], void.class);
        } else {
            if (statusTask != null && statusTask.getStatus() != AsyncTask.Status.FINISHED) {
                // An earlier request that is still pending or running is cancelled, so only the
                // newest request is left in progress.
                statusTask.cancelTask(true);
            }
            statusTask = new LiveRoomStatusTask(activity, false, expertId) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(LiveRoomStatusBean response) {
                    if (PatchProxy.isSupport(new Object[]{response},  this, changeQuickRedirect, false, 9029, new Class[]{LiveRoomStatusBean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 9029, new Class[]{LiveRoomStatusBean.class}, void.class);
                    } else {
                        try {
                            updateExpertSelf();
                            // Any exception while updating state is swallowed, and
                            // onRoomStatusLoaded below is still called, possibly with partly
                            // applied fields.
                            applyRoomStatus(response);
                        } catch (Exception e) {

                        }
                        onRoomStatusLoaded(response);
                    }
                }

                @Override
                public void onExecFault(String code, String message) {
                    if (PatchProxy.isSupport(new Object[]{code, message},  this, changeQuickRedirect, false, 9030, new Class[]{String.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 9030, new Class[]{String.class, String.class}, void.class);
                    } else {
                        try {
                            updateExpertSelf();
                            //聊天室有不存在的情况，用联网成功将房间状态设为0
                            if ("404".equals(code)) {
                                LiveRoomStatusBean response = new LiveRoomStatusBean();
                                applyRoomStatus(response);
                            }
                        } catch (Exception e) {

                        }
                        // The failure hook runs whatever the code was, after any 404 handling
                        // above.
                        onRoomStatusFailed(message);
                    }
                }
            };
            statusTask.exec();
        }
    }

    private void updateExpertSelf() {
        if (PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9035, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9035, new Class[0], void.class);
        } else {
            // Recomputed on every response, success or fault, so a login change since the last
            // load is reflected before the hooks run.
            expertSelf = LoginHelperProvider.isLoginUser(activity, expertId);
        }
    }

    /**
     * 设置聊天室等状态
     */
    public void applyRoomStatus(LiveRoomStatusBean response) {
        // Example: data holding a live but no room sets hasLive true with the new liveId and
        // liveTitle, and sets hasRoom false while roomId and roomTitle keep their old values. A
        // null response or null data clears both flags.
        if (response != null && response.data != null) {
            if (response.data.live != null) {
                liveId = response.data.live.id;
                liveTitle = response.data.live.title;
                hasLive = true;
            } else {
                hasLive = false;
            }
            if (response.data.room != null) {
                roomId = response.data.room.id;
                roomTitle = response.data.room.title;
                hasRoom = true;
            } else {
                hasRoom = false;
            }
        } else {
            hasLive = false;
            hasRoom = false;
        }
    }

    /**
     * 联网成功
     */
    public void onRoomStatusLoaded(LiveRoomStatusBean response) {
    }

    /**
     * 联网失败
     */
    public void onRoomStatusFailed(String message) {
    }
}
