/*
 * Drives the my-page header. It lazily builds a PersonHeaderView wired to three click listeners,
 * then fills it from login state and fetched user figures. onResume, and refresh through it,
 * starts two loads: an ApiService user-info call whose result is saved to user prefs, and a
 * UserInfoRequest task whose data becomes the shared userInfo field. Both completions call
 * refreshHeader, which shows the logged-out view without a pin and otherwise formats userInfo's
 * figures for the logged-in view. Click handlers open login or routed pages, and sign-state
 * changes go to the UserInfoListener.
 */
package com.selroza.stock.my.header;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.my.bean.GetUserInfoBean;
import com.selroza.stock.my.request.UserInfoRequest;
import com.selroza.stock.my.view.PersonHeaderView;
import com.selroza.stock.my.view.PersonLoggedInHeaderView;
import com.selroza.stock.my.view.PersonNewExpertLoggedInHeaderView;
import com.selroza.stock.my.view.PersonNewUnloginHeaderView;

import java.math.RoundingMode;

/**
 * @Description: 我的页面的头部
 */
public class PersonHeaderPresenter {
    private Context context;
    /**
     * Created lazily by getView; refreshHeader calls getView first, so the field is set before it
     * is used there.
     */
    private PersonHeaderView headerView;
    /**
     * Data from the latest UserInfoRequest; null until handleUserInfo runs. It is read by
     * refreshHeader and by the sign-state report.
     */
    private GetUserInfoBean.DataBean userInfo;
    /**
     * Kept so that a task still running can be cancelled before a new one replaces it.
     */
    private UserInfoRequest userInfoTask;
    private UserInfoListener userInfoListener;

    public PersonHeaderPresenter(Context context, UserInfoListener userInfoListener) {
        this.context = context;
        this.userInfoListener = userInfoListener;
    }

    public View getView() {
        if (headerView == null) {
            // The listener fields are initialized with the object, so they are ready when the view
            // is first built here.
            headerView = new PersonHeaderView(context, unloginListener, loggedInListener, expertListener);
        }
        return headerView;
    }

    /**
     * Chooses the logged-out or logged-in header by LoginUtils.hasPin. When logged in but userInfo
     * is still null, it shows the defaults below: not signed, zero counts and an empty URL.
     */
    public void refreshHeader() {
        getView();
        if (!LoginUtils.hasPin()) {
            headerView.showUnlogin();
        } else {
            String isSign = "false";
            String attenCount = "0";
            String holderCount = "0";
            String goldCoinCount = "0";
            String niuqiCount = "0";
            String goldUrl = "";
            if (userInfo != null) {
                // Counts pass through formatNumber with "0" as the fallback.
                attenCount = FormatUtils.formatNumber(userInfo.attentions, 1, "0");
                holderCount = FormatUtils.formatNumber(userInfo.portfolios, 1, "0");
                int coinInt = FormatUtils.parseInt(userInfo.coin);
                // Coins below 10000 show as the plain integer, so 9999 shows as "9999". From 10000
                // up, the value goes to formatWithRounding with scale 2 and RoundingMode.DOWN.
                goldCoinCount = coinInt < 10000 ? coinInt + "" : FormatUtils.formatWithRounding(coinInt + "", 2, "0.00", RoundingMode.DOWN);
                // A balance that parses to 0 shows as "0" rather than a two-decimal string.
                niuqiCount = FormatUtils.parseDouble(userInfo.gbBalanace) == 0 ? "0" : FormatUtils.formatWithRounding(userInfo.gbBalanace, 2, "0.00", RoundingMode.DOWN);
                goldUrl = TextUtils.isEmpty(userInfo.gbUrl) ? "" : userInfo.gbUrl;
                // A null or empty sign flag falls back to "false" before parseBoolean is applied.
                isSign = TextUtils.isEmpty(userInfo.isSign) ? "false" : userInfo.isSign;
            }
            headerView.showLoggedIn(FormatUtils.parseBoolean(isSign), attenCount, holderCount, goldCoinCount, niuqiCount, goldUrl);
        }
    }

    public void onResume() {
        loadUserInfo();
        loadUserInfoTask();
    }

    /**
     * The main screen's refresh of the my tab: reloads the user's figures, as on resume.
     */
    public void refresh() {
        onResume();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Logged-out users skip the request entirely.
        if (LoginUtils.hasPin()) {
            RequestBuilder requestBuilder = new RequestBuilder<>();
            requestBuilder.createService(context, ApiService.class)
                    .execute(new ResponseCallback<UserInfoBean>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(UserInfoBean bean) {
                            if (bean != null && bean.data != null) {
                                // Prefs are written only when both bean and data exist, but the
                                // header still refreshes on every success.
                                UserPrefs.saveUserInfo(context, new Gson().toJson(bean));
                            }
                            refreshHeader();
                            // The sign state comes from userInfo, which the other task fills, not
                            // from the bean just received. If that task has not finished yet,
                            // false is reported.
                            userInfoListener.onSignStateChanged(userInfo != null && !TextUtils.isEmpty(userInfo.isSign) && FormatUtils.parseBoolean(userInfo.isSign));
                        }

                        @Override
                        public void onFailure(String errCode, String errMessage) {
                        }
                    }, ((ApiService) requestBuilder.getService()).getUserInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    private void loadUserInfoTask() {
        if (LoginUtils.hasPin()) {
            // A previous task not yet FINISHED gets execCancel(true) before the field points to a
            // new task.
            if (userInfoTask != null && userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
                userInfoTask.execCancel(true);
            }
            userInfoTask = new UserInfoRequest(context, false) {
                @Override
                protected void onExecSuccess(Object result) {
                    handleUserInfo((GetUserInfoBean) result);
                }

            };
            userInfoTask.exec();
        }
    }

    /**
     * Stores result.data, which may be null, then redraws. A null data makes refreshHeader use its
     * default figures.
     */
    protected void handleUserInfo(GetUserInfoBean result) {
        userInfo = result.data;
        refreshHeader();
    }

    private 
    PersonNewUnloginHeaderView.OnHeaderClickListener unloginListener = new PersonNewUnloginHeaderView.OnHeaderClickListener() {
        @Override
        public void onHeaderClick() {
            // Starts login for a result with request code 9001.
            LoginHelper.loginForResult(context, 9001);
        }
    };

    private PersonLoggedInHeaderView.PersonLoggedInHeaderClickListener loggedInListener = new PersonLoggedInHeaderView.PersonLoggedInHeaderClickListener() {
        @Override
        public void onPersonalInfoClick() {
            openLogin();
        }

        @Override
        public void onSignClick() {
            // Both sign listeners route to the same "gorwzx" path.
            Router.getInstance().build(RouterPaths.getPath("gorwzx")).navigation();
        }
    };

    private PersonNewExpertLoggedInHeaderView.PersonNewExpertHeaderClickListener expertListener = new PersonNewExpertLoggedInHeaderView.PersonNewExpertHeaderClickListener() {
        @Override
        public void onHeadClick() {
            openLogin();
        }

        @Override
        public void onSignClick() {
            Router.getInstance().build(RouterPaths.getPath("gorwzx")).navigation();
        }

        @Override
        public void onNiuqiClick() {
            openNiuqiPage();
        }

        @Override
        public void onCoinClick() {
            openGoldCoinPage();
        }

        @Override
        public void onFollowClick(String followUrl) {
            openGangBengPage(followUrl);
        }

        @Override
        public void onCouponClick() {//打开优惠券方案页
            openCouponPlanPage();
        }
    };

    public interface UserInfoListener {
        void onSignStateChanged(boolean isSign);
    }

    /**
     * Used by the personal-info and head clicks. After a successful login it builds an "nr" skip
     * parameter keyed by the current user id and navigates with it. A failed login does nothing.
     */
    private void openLogin() {
        LoginHelper.login(context, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                String nrSkipParam = RouterBuilder.getInstance().create()
                        .setType("nr")
                        .setKey(LoginUtils.getUserId())
                        .toJson();
                Router.getInstance().build(RouterPaths.getPath("nr"))
                        .withString("key_skip_param", nrSkipParam)
                        .navigation();
            }

            @Override
            public void onLoginFail(String message) {

            }
        });
    }

    /**
     * 打开牛气页面
     */
    private void openNiuqiPage() {
        Router.getInstance().build(RouterPaths.getPath("niuqi")).navigation();
    }

    /**
     * 打开金币页面
     */
    private void openGoldCoinPage() {
        Router.getInstance().build(RouterPaths.getPath("myGoldCoin")).navigation();
    }

    /**
     * 打开我的钢镚页面
     *
     * @param url 地址
     */
    private void openGangBengPage(String url) {
        // A null or empty URL means the click does nothing.
        if (!StringUtils.isEmpty(url)) {
            String wdgbSkipParam = RouterBuilder.getInstance().create().setType("wdgb")
                    .setKey(url).setTitle("我的钢镚").toJson();
            Router.getInstance().build(RouterPaths.getPath("wdgb")).withString("key_skip_param", wdgbSkipParam).navigation();
        }
    }

    /**
     * 跳转到优惠券方案列表
     */
    private void openCouponPlanPage() {
        // Opens the coupon plan list with a skip parameter of type "coupon_plan" and key "0".
        String skipParams = RouterBuilder.getInstance().create()
                .setType("coupon_plan")
                .setKey("0")
                .toJson();
        Router.getInstance().build(RouterPaths.getPath("coupon_plan"))
                .withString("key_skip_param", skipParams)
                .navigation();
    }
}
