/*
 * Owns the header views and the last user figures, and turns the sign-in state into what the
 * header shows. getView builds both headers once and stacks them in one frame, and bindData
 * toggles which one is visible. refresh rebinds at once, then reloads the figures when signed in.
 * Its success callback binds again and reports the expert state. Clicks on the signed-in header
 * route through open with a router type and, for some targets, the user id.
 */
package com.selroza.stock.my.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.R;
import com.selroza.stock.login.ui.RegisterActivity;
import com.selroza.stock.my.bean.GetUserInfoBean;
import com.selroza.stock.my.request.UserInfoRequest;
import com.selroza.stock.my.view.PersonExpertLoggedInHeaderView;
import com.selroza.stock.my.view.PersonUnloginHeaderView;

/**
 * The header row of MyFragment: the sign-in prompt while signed out, the user's name, head image and
 * figures (use/getUserInfo) once signed in. Each refresh tells the listener whether the signed-in
 * user is a certified expert (auth type other than 0).
 */
public class ExpertPresenter {

    public interface ExpertStateListener {
        void onStateChanged(boolean isExpert);
    }

    private final Context context;
    private final ExpertStateListener listener;
    /**
     * Built on the first call to getView; bindData calls getView first, so it may run before the
     * host asks for the view.
     */
    private FrameLayout view;
    private PersonUnloginHeaderView unloginView;
    private PersonExpertLoggedInHeaderView loggedInView;
    /**
     * The figures from the last successful load; null before any load and after sign-out, so both
     * counts show "0".
     */
    private GetUserInfoBean.DataBean userInfo;
    /**
     * The last request started; kept so refresh can cancel it while it is still running.
     */
    private UserInfoRequest task;

    public ExpertPresenter(Context context, ExpertStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public View getView() {
        // Both headers live in the same frame, and only their visibility changes when the sign-in
        // state changes.
        if (view == null) {
            view = new FrameLayout(context);
            unloginView = new PersonUnloginHeaderView(context);
            loggedInView = new PersonExpertLoggedInHeaderView(context);
            view.addView(unloginView);
            view.addView(loggedInView);
            unloginView.setOnHeaderClickListener(new PersonUnloginHeaderView.PersonUnloginHeaderClickListener() {
                @Override
                public void onRegisterClick() {
                    // Register and sign-in both use request code 9001.
                    RegisterActivity.start(context, 9001, false);
                }

                @Override
                public void onLoginClick() {
                    LoginHelper.loginForResult(context, 9001);
                }
            });
            loggedInView.setOnHeaderClickListener(new PersonExpertLoggedInHeaderView.PersonExpertHeaderClickListener() {
                @Override
                public void onAvatarClick() {
                    // The avatar and fans targets get the signed-in user id as key; niuqi, follow
                    // and collect_list get a null key.
                    open("nr", LoginUtils.getUserId());
                }

                @Override
                public void onNiuqiClick() {
                    open("niuqi", null);
                }

                @Override
                public void onFansClick() {
                    open("fans", LoginUtils.getUserId());
                }

                @Override
                public void onAttentionClick() {
                    open("follow", null);
                }

                @Override
                public void onCollectionClick() {
                    open("collect_list", null);
                }
            });
        }
        return view;
    }

    /** Shows the prompt or the signed-in user with the figures loaded last. */
    public void bindData() {
        // Ensures both header views exist before their visibility is set.
        getView();
        boolean signedIn = LoginUtils.hasPin();
        unloginView.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        loggedInView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        if (!signedIn) {
            unloginView.setHeadImageResource(R.mipmap.ic_default_head);
            return;
        }
        // Name and head image come from UserInfoManager, while the counts come from the last
        // getUserInfo answer.
        loggedInView.setName(UserInfoManager.getInstance().getNickName());
        loggedInView.setHeadImageUri(UserInfoManager.getInstance().getUserHeadImage());
        loggedInView.setAttentionCnt(userInfo == null ? "0" : FormatUtils.formatNumber(userInfo.attentions, 1, "0"));
        loggedInView.setNiuqiCnt(userInfo == null ? "0" : FormatUtils.formatNumber(userInfo.gbBalanace, 1, "0"));
    }

    /** Reloads the signed-in user's figures; signed out, the prompt shows and the user is no expert. */
    public void refresh() {
        // Binds first, so the header matches the sign-in state at once, with the old figures until
        // the new ones arrive.
        bindData();
        if (!LoginUtils.hasPin()) {
            // The old figures are dropped so a later sign-in does not show another account's
            // counts.
            userInfo = null;
            listener.onStateChanged(false);
            return;
        }
        // A request that has not finished is cancelled before a new one starts, so only the newest
        // request is kept.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        task = new UserInfoRequest(context, false) {
            @Override
            protected void onExecSuccess(Object result) {
                // A null data here leaves userInfo null, and bindData then shows "0" for both
                // counts.
                userInfo = ((GetUserInfoBean) result).data;
                bindData();
                // The expert state comes from the auth type held by UserInfoManager, not from this
                // answer's data.
                listener.onStateChanged(UserInfoManager.getInstance().getAuthType() != 0);
            }
        };
        task.exec();
    }

    /**
     * The same type picks the router path and is written into the JSON parameter, together with
     * key. The JSON goes to the target under "key_skip_param".
     */
    private void open(String type, String key) {
        String param = RouterBuilder.getInstance().create().setType(type).setKey(key).toJson();
        Router.getInstance().build(RouterPaths.getPath(type)).withString("key_skip_param", param).navigation();
    }
}
