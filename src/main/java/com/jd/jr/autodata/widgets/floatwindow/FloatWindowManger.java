/*
 * Keeps one process-wide floating window: the lazily created singleton holds the window manager,
 * the container view, its layout params and a shown flag. setFloatWindowParams stores position and
 * size in pixels; showFloatWindow wraps the given view in a new FloatView, builds the params from
 * those values and adds the window, while FloatView moves it by editing the same params object.
 * closeFloatWindow removes the window, drops the params and zeroes position and size, so
 * setFloatWindowParams must run again before the next show or the window gets zero width and
 * height.
 */
package com.jd.jr.autodata.widgets.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.jd.jr.autodata.Utils.AndroidUtils;
import com.jd.jr.autodata.core.logger.Timber;

public class FloatWindowManger {
    private static FloatWindowManger sInstance;
    /**
     * Set only after addView succeeds and cleared on close; it keeps the same window from being
     * added twice.
     */
    private boolean isShow = false;
    private WindowManager mWindowManager;
    //布局参数
    private int mStartX = 30;
    private int mStartY = 30;
    private int mWidth = 200;
    private int mHeight = 200;
    private int mGavity = Gravity.TOP | Gravity.LEFT;

    private WindowManager.LayoutParams mWindowParams;

    private FloatView mFloatView;

    private static final String TAG = "FloatWindowManger";


    private FloatWindowManger() {
        mWindowParams = new WindowManager.LayoutParams();
    }

    public static synchronized FloatWindowManger getInstance() {
        if (sInstance == null) {
            sInstance = new FloatWindowManger();
        }
        return sInstance;
    }

    /**
     * Returns null after closeFloatWindow until the next show rebuilds the params.
     */
    public WindowManager.LayoutParams getWindowLayoutParams() {
        return mWindowParams;
    }

    public void updateViewLayout(Context context, WindowManager.LayoutParams params) {
        // Ignored while no window is shown; the window manager is fetched again if a close cleared
        // it.
        if (isShow) {
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            }
            mWindowManager.updateViewLayout(mFloatView, params);
        }
    }

    public void setFloatWindowParams(Context ctx, int startX, int startY, int width, int height, int gravity) {
        // Inputs are dp and are stored as pixels; they take effect at the next show, when
        // initParams reads them.
        mStartX = AndroidUtils.dip2px(ctx, startX);
        mStartY = AndroidUtils.dip2px(ctx, startY);
        mWidth = AndroidUtils.dip2px(ctx, width);
        mHeight = AndroidUtils.dip2px(ctx, height);
        mGavity = gravity;
    }

    /**
     * 初始化布局参数
     */
    private void initParams() {
        //关闭后再次打开时重新创建布局参数
        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        if ("vivo".equals(Build.BRAND.toLowerCase()) || "meizu".equals(Build.BRAND.toLowerCase()) || "xiaomi".equals(Build.BRAND.toLowerCase()) || "huawei".equals(Build.BRAND.toLowerCase())) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // From Android O the application overlay type is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.gravity = mGavity;

        mWindowParams.x = mStartX;
        mWindowParams.y = mStartY;

        // Not focusable, so key input stays with the app beneath; not touch modal, so touches
        // outside the window reach the windows behind; and the screen stays on while it shows.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        mWindowParams.width = mWidth;
        mWindowParams.height = mHeight;

        Timber.e(TAG + mWindowParams.width + "," + mWindowParams.height);
    }


    /**
     * 显示浮动view
     *
     * @param context 上下文
     * @param view    浮动view
     */
    public void showFloatWindow(Context context, View view) {
        if (!isShow) {
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // A fresh FloatView is built on every show, so the previous container is not reused.
            initFloatView(context, view);
            initParams();
            try {
                // Adding throws without overlay permission; the failure is logged and the window
                // is not marked shown, so a later show tries again.
                mWindowManager.addView(mFloatView, mWindowParams);
                isShow = true;
            } catch (Exception e) {
                Timber.e("没有窗口权限");
            }
        }
    }

    public void setFloatViewVisable(boolean isVisable) {
        if (mFloatView != null) {
            // Hidden with GONE; the window stays added and isShow is unchanged.
            mFloatView.setVisibility(isVisable == true ? View.VISIBLE : View.GONE);
        }
    }

    private void initFloatView(Context context, View view) {
        mFloatView = new FloatView(context);
        mFloatView.addRootView(view);
    }


    /**
     * 关闭浮动View
     */
    public void closeFloatWindow() {
        if (isShow) {
            // Removed synchronously, before the fields it relies on are cleared.
            mWindowManager.removeViewImmediate(mFloatView);
            isShow = false;
            mWindowParams = null;
            mWindowManager = null;
            //位置和大小属性重置为 0
            mStartX = 0;
            mStartY = 0;
            //视图宽度和高度
            mWidth = 0;
            mHeight = 0;
        }
    }

    public boolean isShowingFloatWidnow() {
        return isShow;
    }

    public View getRootView() {
        // Null before the first show; after a close it still returns the last content view.
        return mFloatView != null ? mFloatView.getRootView() : null;
    }
}
