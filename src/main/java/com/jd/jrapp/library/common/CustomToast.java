/*
 * Shows one shared Toast from any thread: showToast drops empty text and hands off to the main
 * looper, and createCustomToast builds the toast once from the application context and later only
 * changes its text. Pixel sizes and screen height are computed once and kept in static fields
 * shared by every call. On first build, below Android O, the toast's internal handler is wrapped
 * so that dispatch exceptions are printed instead of thrown. When the SDK is above JELLY_BEAN_MR1
 * and the ROM is not EMUI, reflection sets a custom window animation and a rounded TextView
 * layout.
 */
package com.jd.jrapp.library.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.jrapp.library.common.ui.R;

import java.lang.reflect.Field;

/**
 * set the latest message in toast
 */
public class CustomToast extends Toast {

    /**
     * Created on the first showOnMainThread call and bound to the main looper, so posted runnables
     * run on the UI thread.
     */
    private static Handler mainHandler;

    /**
     * Returns the shared static toast without showing it, so changes a caller makes to it carry
     * over to every later toast.
     */
    public static Toast buildToast(Context context, String message, int duration){
       return createToast(context, message, duration);
    }

    private static void showOnMainThread(final Context context, final String message, final int duration) {
        if(mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // On the main thread the toast shows at once; from any other thread the work is posted, so
        // showing happens later.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            displayToast(context,message,duration);
        }
        else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                displayToast(context,message,duration);
            }
        });
        }

    }

    /**
     * Null or empty text shows nothing; otherwise the short duration is used.
     */
    public static void showToast(Context context, String text) {
        if (!TextUtils.isEmpty(text)){
            showOnMainThread(context, text, Toast.LENGTH_SHORT);
        }
    }

    public static int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds to nearest instead of truncating: density 2.0 and dip 1 give (int)(2.5) =
        // 2.
        return (int) (dip * scale + 0.5f);
    }

    public static void displayToast(Context context, String message, int duration) {
        Toast toast = createToast(context, message, duration);
        if(toast != null) {
            toast.show();
        }
    }

    public static Toast createToast(Context context, String message, int duration) {
        return createCustomToast(context, message, duration);
    }

    private static Toast toast;

    private static int toastPadding;
    private static int screenHeight;
    private static int toastMargin;

    private static Toast createCustomToast(Context cnt, String message, int duration) {
        // The static toast outlives every caller, so it is built from the application context
        // rather than the one passed in.
        cnt = cnt.getApplicationContext();
        // Zero means not yet computed: padding is 1dp in pixels and margin is 6.5 times that, so
        // density 3 gives padding 3 and margin (int)19.5 = 19.
        if(toastPadding == 0) {
            toastPadding = dipToPx(cnt, 1F);
            toastMargin = (int) (3.25F * 2 * toastPadding);
        }
        // Read once and kept; later calls reuse this height.
        if(screenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)cnt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }

        // Only the first call sets the duration; later calls with another duration change just the
        // text.
        if(toast == null) {
            toast = Toast.makeText(cnt, message, duration);
            installHandlerHook(toast);
            // True when the SDK is above JELLY_BEAN_MR1 and the ROM is not EMUI; when false the
            // default toast is returned unchanged.
            boolean isMiUi = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && !RomUtils.isEmui();
            if (!isMiUi) {
                return toast;
            }
            try {
                // Reaches the toast's internal TN object and its window LayoutParams. A missing
                // field or failed cast is caught and printed, which leaves the default view and
                // messageView unset.
                Field mTNField = toast.getClass().getDeclaredField("mTN");
                mTNField.setAccessible(true);
                Object mTN = mTNField.get(toast);
                Field mParams = mTN.getClass().getDeclaredField("mParams");
                mParams.setAccessible(true);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams.get(mTN);
                params.windowAnimations = R.style.miui_toast_style;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                }
                // buildContentView also stores messageView, which later calls update in place.
                toast.setView(buildContentView(cnt, message));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            // Recomputed with the same condition as the first build, so updates go to whichever
            // view that build installed.
            boolean isMiUi = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && !RomUtils.isEmui();
            if (isMiUi) {
                // messageView exists only if buildContentView ran; otherwise the default view
                // created by makeText is updated.
                if (messageView != null) {
                    messageView.setText(message);
                } else {
                    toast.setText(message);
                }
            } else {
                toast.setText(message);
            }
        }

        return toast;
    }
    /**
     * Builds white 14sp text, capped at three lines and ellipsized at the end, on a rounded
     * background. It sits inside a LinearLayout with toastMargin on every side, which sits inside
     * a transparent root. As a side effect it replaces the static messageView.
     */
    static View buildContentView(Context cnt, String message) {
        messageView = new TextView(cnt);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        messageView.setMaxLines(3);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setBackgroundResource(R.drawable.shape_both_ends_rrect_508cee);
        // The horizontal padding is 20 times the 1dp unit and the vertical padding is 10 times it,
        // so density 3 gives 60px and 30px.
        messageView.setPadding(10 * 2 * toastPadding, 5 * 2 * toastPadding, 10 * 2 * toastPadding, 5 * 2 * toastPadding);

        LinearLayout.LayoutParams messageLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLP.setMargins(toastMargin, toastMargin, toastMargin, toastMargin);
        LinearLayout messageLL = new LinearLayout(cnt);
        messageLL.addView(messageView, messageLP);

        LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lifts the content 10% of the screen height, e.g. 1920 gives 192px.
        contentLP.bottomMargin = (int) (screenHeight * 0.10F);
        LinearLayout root = new LinearLayout(cnt);
        root.setBackgroundColor(Color.TRANSPARENT);
        root.addView(messageLL, contentLP);
        return root;
    }

    private static TextView messageView;

    public static void installHandlerHook(Toast toast){
        // wrap the toast's internal handler so exceptions during dispatch are swallowed
        if (toast != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // getDeclaredField returns null on any failure, so a missing field just skips the
            // hook.
            Object mTN = getDeclaredField(toast, "mTN");
            if (mTN != null) {
                try {
                    Handler mHandler = (Handler) getDeclaredField(mTN, "mHandler");
                    if (mHandler != null) {
                        // Messages still reach the original handler through the wrapper; only what
                        // it throws is caught.
                        setDeclaredField(mTN, "mHandler", new HandlerWrapper(mHandler));
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Only reachable from subclasses; the class is otherwise used through its static methods.
     */
    protected CustomToast() {
        super(null);
    }

    /**
     * handler wrapper that swallows exceptions thrown while dispatching messages
     */
    static class HandlerWrapper extends Handler {

        private Handler target;

        public HandlerWrapper(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                if (target != null) {
                    target.dispatchMessage(msg);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Wraps every failure, including findField's RuntimeException, in a checked Exception that
     * names the object and field.
     */
    public static void setDeclaredField(Object object, String fieldName, Object fieldValue) throws Exception {
        try {
            Field field = findField(object, fieldName);
            field.setAccessible(true);
            field.set(object, fieldValue);
        } catch (Exception e) {
            throw new Exception("setFieldValue exception, object = " + object + ", fieldName = " + fieldName, e);
        }
    }

    /**
     * Returns null on any failure, so a failure looks the same as a field that holds null.
     */
    public static Object getDeclaredField(Object object, String fieldName) {
        Object value = null;
        try {
            Field field = findField(object, fieldName);
            field.setAccessible(true);
            value = field.get(object);
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    private static Field findField(Object instance, String fieldName) {
        Field field = null;
        // Walks up from the runtime class and stops before Object, so the nearest declaration
        // wins. A null instance throws here, and both callers catch it.
        for (Class cls = instance.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
            try {
                field = cls.getDeclaredField(fieldName);
                break;
            } catch (Exception e) {
                // ignore
            }
        }
        if (field != null) {
            return field;
        }
        // Thrown when no class in the chain declares the name.
        throw new RuntimeException("getDeclaredField exception, object = " + instance + ", fieldName = " + fieldName);
    }
}
