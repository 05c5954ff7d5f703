/*
 * Shows a square icon as its own application window that the user can drag around the screen and
 * tap. The Context constructor builds the window's layout parameters, sizes the icon from 60 dp,
 * places it at the right edge a third of the way down, and works out where it can snap. onTouch
 * passes every event to a GestureDetector, whose listener sends confirmed single taps to the
 * TapListener. It then moves the window on ACTION_MOVE and snaps it to one side on ACTION_UP, both
 * through windowManager.updateViewLayout on the shared layoutParams. For that to work, the view
 * must already have been added through the same WindowManager.
 */
package com.selroza.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint("AppCompatCustomView")
public class FloatingImage extends ImageView  implements View.OnTouchListener {
    /**
     * Passed to PatchProxy.isSupport at the head of guarded methods; when that returns true, the
     * method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Because gravity is RIGHT, x counts pixels in from the right edge: snapLeftX of 0 leaves the
     * icon flush right, and snapRightX puts it against the left edge.
     */
    private int snapRightX = 0;
    private int snapLeftX = 0;
    private int midX = 0;
    private int iconSizeDp = 60;
    private TapListener tapListener;

    public interface TapListener {
        void onTap();
    }

    Context context;
    WindowManager windowManager;
    WindowManager.LayoutParams currentParams;
    WindowManager.LayoutParams layoutParams;
    public boolean dragging = false;
    float downRawX;
    float downRawY;
    /**
     * Captured on ACTION_DOWN together with the raw finger position, so each ACTION_MOVE works
     * from the start of the drag and not from the previous move.
     */
    int startWindowX, startWindowY;
    GestureDetector gestureDetector;

    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Vertical drag limits; a value of 0 switches the matching limit off in ACTION_MOVE.
     */
    private int minY = 0;
    private int maxY = 0;

    public FloatingImage(Context context) {
        super(context);
        this.context = context;
        this.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this.context, new GestureListener());
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, PixelFormat.TRANSLUCENT);
        layoutParams.flags = 196616;
        setScaleType(ScaleType.FIT_XY);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;// 重力
        layoutParams.windowAnimations = android.R.style.Animation_Toast;// 弹出动画
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        screenWidth = ScreenUtils.getInstance(this.context).getScreenWidth();
        screenHeight = ScreenUtils.getInstance(this.context).getScreenHeight();

        int iconsize = NumberUtils.dpToPx(this.context, iconSizeDp);
        layoutParams.x = 0;
        // Java evaluates (screenHeight*1)/3 in integers; with height 1920 and icon 180 this gives
        // 640 - 90 = 550, which centres the icon at one third of the height.
        layoutParams.y = screenHeight * 1/3 - iconsize/2;
        layoutParams.height = iconsize;
        layoutParams.width = iconsize;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

        minY = ScreenUtils.getInstance(this.context).scaleToScreen((float) 480,(float) (66));

        // For width 1080 and icon 180, snapRightX is 900, so the whole icon stays inside
        // the left edge, and midX is 450.
        snapRightX = screenWidth - iconsize;
        midX = (screenWidth - iconsize)/2;
    }
    /**
     * These constructors only pass through to ImageView; the window, gesture detector and touch
     * listener are set up only by the Context constructor.
     */
    public FloatingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FloatingImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With a null listener, confirmed taps are consumed and nothing is called.
     */
    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * 手势绑定
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onDown(MotionEvent e) { // 按下了，必须返回true
            return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 7605, new Class[]{MotionEvent.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 7605, new Class[]{MotionEvent.class}, boolean.class);
            }
            // onSingleTapConfirmed fires only after the detector has ruled out a double tap, so a
            // drag that ends quickly does not count as a tap.
            if (tapListener != null) {
                tapListener.onTap();
            }
            return true;
        }
    }

    /**
     * touch绑定
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v,event}, this, changeQuickRedirect, false, 7608, new Class[]{View.class,MotionEvent.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v,event}, this, changeQuickRedirect, false, 7608, new Class[]{View.class,MotionEvent.class}, boolean.class);
        }
        // The detector sees each event before the position code runs, so one gesture can both
        // report a tap and move the window.
        gestureDetector.onTouchEvent(event);
        // currentParams points to the same object as layoutParams, so writing x or y through
        // either changes both.
        currentParams = layoutParams;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                currentParams = layoutParams;
                startWindowX = currentParams.x;
                startWindowY = currentParams.y;

                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // With midX 450 and snapRightX 900, a release at x 500 snaps to 900 (left edge)
                // and a release at x 300 snaps to 0 (right edge).
                if (layoutParams.x > midX) {
                    currentParams.x=snapRightX;
                } else {
                    currentParams.x=snapLeftX;
                }
                windowManager.updateViewLayout(this, currentParams);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // 更新浮动窗口位置参数
                currentParams.x = startWindowX
                        - (int) (event.getRawX() - downRawX);
                int currentY = startWindowY + (int) (event.getRawY() - downRawY);

                // y is added directly because gravity is TOP: starting at 600 with the finger down
                // at rawY 800 and moved to 900 gives 700, before any clamping.
                if(maxY!=0 && currentY >=maxY) {
                    currentY = maxY;
                }
                if(minY!=0 && currentY <=minY) {
                    currentY = minY;
                }
                currentParams.y = currentY;
                windowManager.updateViewLayout(this, currentParams); // 刷新显示
                break;
            }
        }
        return false;
    }

}
