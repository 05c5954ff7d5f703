/*
 * Login screen that holds a LoginFragment and a RegisterFragment as two tabs of a ViewPager, with
 * LoginManager as presenter reporting back through the LoginStateListener methods. Success posts a
 * LoginSuccessEvent and finishes with RESULT_OK; closing by button or back key finishes with
 * RESULT_CANCELED. For request code 20001, LoginTickLogic is told the outcome first. The request
 * code sits in a static field set by start, so all instances share it. RegisterEvent and the
 * handler package's LoginSuccessEvent arrive over EventBus and both close the page.
 */
package com.jd.jr.stock.frame.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.event.LoginSuccessEvent;
import com.jd.jr.stock.frame.login.bean.ErrorResult;
import com.jd.jr.stock.frame.login.callback.LoginStateListener;
import com.jd.jr.stock.frame.login.handler.RegisterEvent;
import com.jd.jr.stock.frame.login.manager.LoginManager;
import com.jd.jr.stock.frame.login.ui.fragment.LoginFragment;
import com.jd.jr.stock.frame.login.ui.fragment.RegisterFragment;
import com.jd.jr.stock.frame.logic.LoginTickLogic;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

import jd.wjlogin_sdk.model.FailResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */

public class LoginActivity2 extends BaseActivity implements LoginStateListener {

    private TabLayout tabLayout;//tab元素
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;

    public LoginManager loginPresenter;

    private int fromFlag = -1;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    /**
     * Static, so the value from start is seen by whichever instance opens next and stays until
     * start runs again; onStateChanged compares it with 20001.
     */
    static int requestCode;

    public static void start(Context context, int code) {
        LoginActivity2.requestCode = code;
        final Intent intent = new Intent(context, LoginActivity2.class);
        intent.putExtra("request_code", requestCode);
        // From a non-activity context no result can come back, so the intent gets
        // FLAG_ACTIVITY_NEW_TASK and is started plainly. From an activity it is started for a
        // result with the bottom-in animation.
        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.animation_bottom_in, R.anim.animation_bottom_slient);
        } else
            context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        skipArgs = "登陆";
        loginPresenter = LoginManager.getInstance();
        // LoginManager is a shared instance bound here with this activity as listener; onDestroy
        // pairs this with release.
        loginPresenter.init(this, this);
        initViews();
        readIntentExtras();
        EventBusUtils.register(this);
    }

    @Subscribe
    public void onEventMainThread(RegisterEvent event) {
        if (event.code == 1) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child activity returning RESULT_OK counts as a successful login, whatever its
        // request code.
        if (resultCode == RESULT_OK) {
            onStateChanged(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        loginPresenter.release();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reports a cancel through onStateChanged, and super.onKeyDown still handles the
            // key afterwards.
            onStateChanged(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        clearTitleBar();
        setTitleHideLine(true);
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_login_close, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                onStateChanged(false);
            }
        }));
        tabLayout = (TabLayout) findViewById(R.id.tablayout_login);
        viewPager = (ViewPager) findViewById(R.id.vp_login);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        // Fragments are created once and added in tab order, login at position 0 and register at
        // 1, which trackTabSelected relies on.
        pagerAdapter.clear();
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
        }
        if (registerFragment == null) {
            registerFragment = RegisterFragment.newInstance();
        }
        pagerAdapter.addFragment(loginFragment, "登录");
        pagerAdapter.addFragment(registerFragment, "注册");

        viewPager.setAdapter(pagerAdapter);//设置适配器
        initTabLayout();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 埋点：登录/注册tab切换事件上报
     *
     * @param position
     */
    private void trackTabSelected(int position) {
        // Position 0 maps to the login tab, and any other position to the register tab.
        String material = position == 0 ? "登录" : "注册";
        StatisticsBuilder.create().setMaterial("", material).reportClick(this, "jdgp_login_tab");
    }

    private void initTabLayout() {
        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // fromFlag stays -1 when the extra is absent.
            fromFlag = bundle.getInt("fromFlag", -1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.jd.jr.stock.frame.login.handler.LoginSuccessEvent event) {
        // This is the handler package's LoginSuccessEvent, a different type from the frame.event
        // LoginSuccessEvent that onStateChanged posts.
        finishWithResult(Activity.RESULT_OK);
    }


    /**
     * 返回的标识 true为登录成功 false为手动点击关闭
     *
     * @param result
     */
    @Override
    public void onStateChanged(boolean result) {
        // Example: requestCode 20001 with result true calls onLoginCancelled, and with false calls
        // launchLogin; any other code skips LoginTickLogic.
        if (result && requestCode == 20001) {
            //登录成功
            LoginTickLogic.getInstance().onLoginCancelled(this);
        }else if (!result && requestCode == 20001){
            LoginTickLogic.getInstance().launchLogin(this);
        }
        if (result) {
            // The event is posted before finishing, so subscribers learn of the success as this
            // page closes.
            EventBusUtils.post(new LoginSuccessEvent());
        }
        finishWithResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    @Override
    public void onSuccess() {
        // Clears the login fragment's loading state; onError reuses this to stop the spinner
        // before showing its toast.
        loginFragment.setLoadingState(false);
    }

    /**
     * 请求直接出现错误时的使用
     *
     * @param error
     */
    @Override
    public void onError(String error) {
        onSuccess();
        try {
            // error is parsed as ErrorResult JSON. Text that can't be parsed only prints a trace
            // in debug and shows no toast.
            ErrorResult result = JSON.parseObject(error,
                    ErrorResult.class);
            ToastUtils2.showErrorToast(this, result.errMsg);
        } catch (Exception e) {
            if (AppConfig2.debug) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 带解析后的结果信息
     *
     * @param result
     */
    @Override
    public void onFail(FailResult result) {
        // Parsed failures are handed to the login fragment to show.
        loginFragment.handleLoginFail(result);
    }

    @Override
    public void finish() {
        // Applies the bottom-out exit animation on each finish of this activity, including those
        // caused by events.
        super.finish();
        overridePendingTransition(R.anim.animation_bottom_slient, R.anim.anim_bottom_out);
    }

}
