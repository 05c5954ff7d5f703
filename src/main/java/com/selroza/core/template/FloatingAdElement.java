/*
 * Draggable floating ad shown as its own window. The constructor inflates the ad layout, wires the
 * close button to removeFromWindow and builds WindowManager parameters anchored at the top right,
 * a square of sizeDp placed around one third down the screen. Touches go first to a gesture
 * detector, which reports confirmed single taps to the TapListener, and then to onTouch, which
 * moves the window while dragging and snaps it to a side edge on release. Removal only happens
 * while attached is true, so code that adds the view to the window must set it.
 */
package com.selroza.core.template;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.widget.FloatingImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 浮层广告
 */
public class FloatingAdElement extends RelativeLayout implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;
    GestureDetector gestureDetector;
    private FloatingImage.TapListener tapListener;
    WindowManager.LayoutParams currentParams;
    private int rightX = 0;

    private int leftX = 0;

    private int midX = 0;

    /**
     * Window width and height in dp, converted to pixels once in the constructor.
     */
    private int sizeDp = 60;

    /**
     * 是否被添加到窗口上
     */
    public boolean attached = false;

    private int screenWidth = 0;
    private int screenHeight = 0;

    /***
     * 设置的view不能超出的顶边界，moveY < minTopY
     */
    private int minTopY = 0;

    /***
     * 设置的view不能超出的底边界，moveY < maxBottomY
     */
    private int maxBottomY = 0;
    WindowManager windowManager;
    WindowManager.LayoutParams windowParams;
    private ImageView imageView;

    public FloatingAdElement(Context c) {
        super(c);
        removeAllViews();
        // The inflated ad layout is held in an 80dp square inside this view.
        addView(LayoutInflater.from(c).inflate(AppResources.LayoutIds.element_group_floating_ad, null), DensityUtils.dp2px(c, 80.0F), DensityUtils.dp2px(c, 80.0F));
        imageView = (ImageView) findViewById(AppResources.IdIds.iv_floating_ad);
        findViewById(AppResources.IdIds.iv_floating_ad_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5850, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5850, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Closing only removes the window; removeFromWindow checks attached first.
                removeFromWindow();
            }
        });
        this.context = c;
        setOnTouchListener(this);
        // The detector only sees the touch events that onTouch passes to it.
        gestureDetector = new GestureDetector(context, new TapGestureListener());
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //悬浮窗参数
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, PixelFormat.TRANSLUCENT);
        //设置Window flag
        windowParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //将悬浮窗控件添加（靠近右上角，与状态栏对齐
        windowParams.gravity = Gravity.RIGHT | Gravity.TOP;
        /*
         *  以屏幕右上角为原点，设置x、y初始值，相对于gravity
         */
        windowParams.windowAnimations = android.R.style.Animation_Toast;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        screenWidth = ScreenUtils.getInstance(context).getWidth();
        screenHeight = ScreenUtils.getInstance(context).getHeight();
        int upx = NumberUtils.toPixels(context, sizeDp);//转换后的大小

        windowParams.x = 0;
        // Centers the window on the one-third line: height 1920 and size 180 give y = 640 - 90 =
        // 550 from the top.
        windowParams.y = screenHeight * 1 / 3 - upx / 2;
        windowParams.height = upx;
        windowParams.width = upx;
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

        //xy边界初始化:
        minTopY = ScreenUtils.getInstance(context).scale(480.0F, 66.0F);//顶部边界
        // With RIGHT gravity, x is measured inward from the right edge. Example: width 1080 and
        // size 180 gives rightX 900 and midX 450.
        rightX = screenWidth - upx;//右边界
        midX = (screenWidth - upx) / 2;//中线
    }

    public void setTapListener(FloatingImage.TapListener tapListener) {
        this.tapListener = tapListener;
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector keep tracking the gesture, so it can later
            // confirm a single tap.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 5851, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 5851, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }
            if (tapListener != null) {
                // Runs only once the detector has ruled out a double tap.
                tapListener.onTap();
            }
            return true;
        }
    }

    int startX;
    int startY;
    float touchStartRawX;
    float touchStartRawY;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 5854, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 5854, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        }
        // Every event goes to the detector before the drag handling, so taps are seen even though
        // onTouch returns false.
        gestureDetector.onTouchEvent(motionEvent);
        // currentParams refers to the same object as windowParams, so positions written here
        // persist and become the next drag's start.
        currentParams = windowParams;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentParams = windowParams;
                // The window position and raw finger position at down are the reference for each
                // move; raw coordinates are screen-based, so they stay valid while the window
                // moves under the finger.
                startX = currentParams.x;
                startY = currentParams.y;
                touchStartRawX = motionEvent.getRawX();
                touchStartRawY = motionEvent.getRawY();
                break;

            // Example: from x 0, dragging 100 px left gives x = 0 - (-100) = 100, which is 100 px
            // in from the right edge; y follows the finger directly.
            case MotionEvent.ACTION_MOVE: {
                //靠右X轴相反
                currentParams.x = startX - (int) (motionEvent.getRawX() - touchStartRawX);
                int y = startY + (int) (motionEvent.getRawY() - touchStartRawY);
                // Each bound applies only when nonzero; maxBottomY stays 0 in this class, so only
                // the top bound can take effect.
                if (maxBottomY != 0 && y >= maxBottomY) {
                    y = maxBottomY;
                }
                if (minTopY != 0 && y <= minTopY) {
                    y = minTopY;
                }
                currentParams.y = y;
                windowManager.updateViewLayout(this, currentParams);
            }
            break;

            case MotionEvent.ACTION_UP:
                // Past the midline, the ad snaps to rightX. With width 1080 and size 180, its left
                // edge lands at 0, flush against the left edge. Otherwise x = 0 places it flush
                // against the right edge.
                if (windowParams.x > midX) {
                    currentParams.x = rightX;
                } else {
                    currentParams.x = leftX;
                }
                windowManager.updateViewLayout(this, currentParams);
                break;
            default:
                break;
        }
        return false;
    }

    public void removeFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5855, new Class[0], Void.TYPE);
            return;
        }
        // The attached check keeps removeView from being asked for a view the window does not
        // hold; any exception from removeView is ignored.
        if (windowManager != null && attached) {
            try {
                windowManager.removeView(FloatingAdElement.this);
            } catch (Exception e) {
            }
        }
    }
}
