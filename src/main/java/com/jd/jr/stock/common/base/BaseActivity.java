/*
 * Serves as the base activity for pages with a shared title area. setContentView finds the title
 * layout, status placeholder and title bar by id, then fitStatusBar either sizes the placeholder
 * to the status bar or lets the content draw beneath a tinted bar; the remembered mode decides
 * whether later color and alpha changes also reach the status bar. Title helpers forward to
 * TitleBar, and lifecycle callbacks log through LogUtils, while pause, destroy and finish close
 * toasts, dialogs, the progress dialog and the HttpCache task flag.
 */
package com.jd.jr.stock.common.base;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jd.jr.stock.common.http.HttpCache;
import com.jd.jr.stock.common.utils.DeviceUtils;
import com.jd.jr.stock.common.utils.DialogUtils;
import com.jd.jr.stock.common.utils.LogUtils;
import com.jd.jr.stock.common.utils.SystemBarTintManager;
import com.jd.jr.stock.common.utils.ToastUtils;
import com.jd.jr.stock.common.widget.LoadingDialog;
import com.jd.jr.stock.common.widget.titleBar.TitleBar;
import com.jd.jr.stock.web.R;

import java.util.Date;

public class BaseActivity extends FragmentActivity {

    /**
     * activity 生命周期标志
     */
    private static final String TAG = "LifeCycle";
    /**
     * Null when the layout has no title bar with that id; each title helper checks it and
     * otherwise does nothing.
     */
    protected TitleBar mTitleBar;

    /**
     * 带statusBar的titleLayout
     */
    protected LinearLayout mTitleLayout;

    /**
     * statusBar的view
     */
    private View mStatusLayout;
	/**
     * 是否获取枚举类型
     */
    protected boolean isNeedEnumActivityType = true;
    /**
     * 进度条对话框
     */
    public LoadingDialog progressDialog;

    /**
     * 状态栏透明化
     */
    private static final int VERSION_MASHMALLOW = 23;
    /**
     * Created only when fitting is enabled below API 23; the color and alpha setters tint through
     * it.
     */
    private SystemBarTintManager mSystemBarTintManager;
    /**
     * Tells the color and alpha setters whether the status bar is treated as part of the title
     * area.
     */
    private boolean mFitsWindowsStatusEnabled = false;
    /**
     * 是否使用公共发送统计事件
     */
    protected boolean useCommonStat = true;
    /**
     * 当前页面名称(公共发送统计事件依赖)
     */
    protected String pageName = "";
    private long backTimeStamp = 0;


    @Override
    public void setContentView(int layoutResID) {
        // Only this layout-id overload looks up the title views, so content set another way leaves
        // them null.
        super.setContentView(layoutResID);

        mTitleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        mStatusLayout = findViewById(R.id.statusLayout);
        mTitleBar = (TitleBar) findViewById(R.id.tb_common_title_bar);

        fitStatusBar();
    }

    /**
     * Subclasses override this to call fitStatusBar(true) when content should draw beneath a
     * tinted status bar.
     */
    protected void fitStatusBar() {
        fitStatusBar(false);
    }

    /**
     * 4.4  及以上版本可用
     * 设置statusBar 状态栏可见，并且支持是否填充TitleBar
     *
     * @param fitsWindowsStatusEnabled
     */
    protected final void fitStatusBar(boolean fitsWindowsStatusEnabled) {

        // Does nothing below API 19. Both modes first let the content extend under the status bar:
        // the translucent-status flag on API 19 to 22, and the layout-fullscreen and layout-stable
        // UI flags from 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.mFitsWindowsStatusEnabled = fitsWindowsStatusEnabled;
            if (Build.VERSION.SDK_INT < VERSION_MASHMALLOW) {
                setTranslucentStatus(true);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            // Placeholder mode: the placeholder is shown at the measured status bar height, e.g.
            // 72 px, so the title sits just below the bar.
            if (!fitsWindowsStatusEnabled) {
                if (mStatusLayout != null) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                    //手动设置statusHeight
                    mStatusLayout.getLayoutParams().height = DeviceUtils.getInstance(this).getStatusBarHeight();
                }

            } else {

                // Fit mode: the bar is tinted with the title start color, the content root fits
                // system windows, and the placeholder is hidden.
                if (Build.VERSION.SDK_INT < VERSION_MASHMALLOW) {
                    mSystemBarTintManager = new SystemBarTintManager(this);
                    mSystemBarTintManager.setStatusBarTintEnabled(true);
                    mSystemBarTintManager.setStatusBarTintColor(this.getResources().getColor(R.color.title_bar_bg_begin_color));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(this.getResources().getColor(R.color.title_bar_bg_begin_color));
                    }
                }

                setFitsWindowsStatus();

                if (mStatusLayout != null) {
                    mStatusLayout.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * 4.4 版本可用，设置状态栏透明
     *
     * @param on
     */
    @TargetApi(19)
    private final void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared; the other window flags are kept, and
        // setAttributes makes the window apply the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 动态调整是否填充titleLayout，适用android 4.4 及以上版本
     */
    private void setFitsWindowsStatus() {
        ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        // The first child of the content frame gets the system-window padding; before any content
        // is set, the frame itself does.
        if (contentView.getChildCount() > 0) {
            View mContentView = contentView.getChildAt(0);
            if (mContentView != null) {
                mContentView.setFitsSystemWindows(true);
            }
        } else {
            contentView.setFitsSystemWindows(true);
        }
    }

    /**
     * 修改statusView和titleLayout的背景色
     *
     * @param color
     */
    protected final void setTitleBarBackgroundColor(int color) {
        if (mTitleLayout != null) {
            mTitleLayout.setBackgroundColor(color);
        }

        //填充状态栏的颜色
        if (mFitsWindowsStatusEnabled) {

            // Below API 23 the tint view is colored, and from 23 the window's status bar color; in
            // placeholder mode only the title layout changes.
            if (Build.VERSION.SDK_INT < VERSION_MASHMALLOW) {
                if (mSystemBarTintManager != null) {
                    mSystemBarTintManager.setStatusBarTintColor(color);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(color);
                }
            }
        }
    }

    /**
     * This and the title helpers below forward to TitleBar and do nothing when the layout has no
     * title bar.
     */
    public void setRightShowOrHide(boolean visible) {
        if (mTitleBar != null) {
            mTitleBar.setRightShowOrHide(visible);
        }
    }

    public void addTitleLeft(View view) {
        if (mTitleBar != null) {
            mTitleBar.setLeft(view);
        }
    }

    public void addTitleLeft(View view, int index) {
        if (mTitleBar != null) {
            mTitleBar.setLeft(view, index);
        }
    }

    /**
     * 设置背景颜色的透明效果
     *
     * @param alpha
     */
    public void setTitleBgAlpha(int alpha) {
        // Alpha runs from 0 to 255 as in Drawable.setAlpha; the status bar is faded too only in
        // fit mode.
        setDrawableAlpha(alpha, mTitleLayout);

        if (mFitsWindowsStatusEnabled) {
            if (Build.VERSION.SDK_INT < VERSION_MASHMALLOW) {
                if (mSystemBarTintManager != null) {
                    setDrawableAlpha(alpha, mSystemBarTintManager.getStatusBarTintView());
                }
            } else {
                // From API 23 the system status bar background view is looked up in the window; if
                // it is not found, nothing changes there.
                setDrawableAlpha(alpha, getWindow().findViewById(android.R.id.statusBarBackground));
            }
        }

    }


    private void setDrawableAlpha(int alpha, View view) {

        if(view==null){
            return;
        }

        Drawable background = view.getBackground();
        if (background != null) {
            // mutate() gives this view its own drawable state, so the alpha does not spread to
            // other views sharing the same drawable.
            background.mutate().setAlpha(alpha);
        }
    }

    public void addTitleMiddle(View view) {
        if (mTitleBar != null) {
            mTitleBar.setMiddle(view);
        }
    }

    public void addTitleRight(View view) {
        if (mTitleBar != null) {
            mTitleBar.setRight(view);
        }
    }

    public void addTitleRight(View view, int index) {
        if (mTitleBar != null) {
            mTitleBar.setRight(view, index);
        }
    }

    public void addTitleContent(View view) {
        if (mTitleBar != null) {
            mTitleBar.setContent(view);
        }
    }

    public void addTitleContent(View view, int index) {
        if (mTitleBar != null) {
            mTitleBar.setContent(view, index);
        }
    }

    public void setTitleHidden() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    public void setHideLine(boolean isHide) {
        if (mTitleBar != null) {
            mTitleBar.setHideLine(isHide);
        }
    }

    public void setHeaderLineColor(int color) {
        if (mTitleBar != null) {
            mTitleBar.setLineColor(color);
        }
    }

    public void removeLeft() {
        if (mTitleBar != null) {
            mTitleBar.removeLeft();
        }
    }

    public void removeMiddle() {
        if (mTitleBar != null) {
            mTitleBar.removeMiddle();
        }
    }

    public void removeRight() {
        if (mTitleBar != null) {
            mTitleBar.removeRight();
        }
    }

    protected void goBack() {
        launchNav();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backTimeStamp = new Date().getTime();
        log("onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent rather than the one that created the activity.
        setIntent(intent);

    }

    @Override
    protected void onStart() {
        super.onStart();
        log("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        log("onPause");
        // Any toast shown through ToastUtils is cancelled when the page leaves the foreground.
        ToastUtils.cancelToast();
    }

    @Override
    protected void onStop() {
        super.onStop();
        log("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("onDestroy");
        // DialogUtils cancels any dialog it holds for this activity.
        DialogUtils.getInstance().cancelDialog(this);
    }

    @Override
    public void finish() {
        // The progress dialog is closed and the HttpCache task flag for this class, keyed by
        // simple class name, is removed before finishing; two activities with the same simple name
        // share that key.
        dismissProgress();
        HttpCache.getInstance().removeTaskFlag(getClass().getSimpleName());
        super.finish();
    }


	private void log(String msg) {
        LogUtils.d(TAG, getClass().getSimpleName() + " -> " + msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();

    }

    private void launchNav() {

    }

    public void showProgress(DialogInterface.OnCancelListener onCancelListener) {
        // Keeps the returned dialog so dismissProgress and finish can close it.
        progressDialog = ToastUtils.showLoadingDialog(this, "", true, onCancelListener);
    }

    public void dismissProgress() {
        // Nothing happens when no dialog was shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
