/*
 * Watches the media store for new images while an activity is active, and when an image looks like
 * a fresh screenshot, shows a popup at the top offering share or feedback. start registers one
 * ContentObserver on the internal image URI and one on the external image URI. stop, which needs
 * start to have run, unregisters them and closes the popup. On a change the URI is saved,
 * read-storage permission is requested, and once it is granted the newest row is queried and
 * passed to checkAndShow. The popup closes itself after five seconds unless share or feedback is
 * tapped.
 */
package com.jd.jr.stock.frame.screenshot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.PermissionUtils;
import com.jd.jr.stock.frame.widget.FixedPopupWindow;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ScreenshotObserver {

    /**
     * Set in start and used by every later step, so nothing else here works before start.
     */
    private Activity activity;
    /**
     * Created with the no-argument constructor, so observer callbacks arrive on the looper of the
     * thread that called start.
     */
    private ObserverHandler observerHandler;
    private ScreenshotListener listener;
    private MediaObserver internalObserver;
    private MediaObserver externalObserver;
    /**
     * 截屏弹框
     */
    private PopupWindow popupWindow;

    /**
     * A DismissHandler; message what 0 means close the popup, and each showPopup cancels any
     * pending one before scheduling its own.
     */
    private Handler handler;
    /**
     * 媒体库变化通知的URI
     */
    private Uri screenshotUri;

    /**
     * Columns read from the newest row: file path (DATA), time added in seconds (DATE_ADDED) and
     * pixel width and height.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
    };

    public void start(final Activity activity) {
        this.activity = activity;
        observerHandler = new ObserverHandler();
        handler = new DismissHandler(activity);
        internalObserver = new MediaObserver(observerHandler);
        externalObserver = new MediaObserver(observerHandler);
        listener = new ScreenshotListener() {
            @Override
            public void onShare(String uri) {
                // Share payload of type "1" where only the image URI carries data; title, content
                // and url are sent blank.
                HashMap<String, String> map = new HashMap<>(16);
                map.put("share_data_type", "1");
                map.put("share_title", "");
                map.put("share_content", "");
                map.put("share_image_uri", uri);
                map.put("share_url", "");
                ShareManager.share(ScreenshotObserver.this.activity, map);
            }

            @Override
            public void onFeedback(String uri) {
                // The screenshot URI becomes the goyjfk route's parameter and travels to the
                // feedback page under key_skip_param.
                String parms = RouterBuilder.getInstance().newBuilder().setType("goyjfk").setParam(uri).build();
                Router.getInstance().build(RouterPaths.getPath("goyjfk"))
                        .withString("key_skip_param", parms)
                        .navigate();
            }
        };
        //注册监听
        this.activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        // Both observers share one handler and one onChange, so a change on either URI follows the
        // same permission and query path.
        this.activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    /**
     * 停止监听
     */
    public void stop() {
        // Unregisters both observers, then dismisses any visible popup.
        activity.getContentResolver().unregisterContentObserver(internalObserver);
        activity.getContentResolver().unregisterContentObserver(externalObserver);
        dismissPopup();
    }

    /**
     * Adds nothing to Handler; it exists only to bind observer callbacks to the creating thread's
     * looper.
     */
    private static class ObserverHandler extends Handler {
    }

    /**
     * An inner class so onChange can write screenshotUri and reach the enclosing activity.
     */
    private class MediaObserver extends ContentObserver {
        MediaObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Saved for queryLatestScreenshot, which runs only after permission is granted; a
            // later change before then overwrites it, and the query uses the newest URI.
            screenshotUri = uri;
            //申请读取权限，并且去查询最新的图片路径
            PermissionUtils.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    144,
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            queryLatestScreenshot();
                        }

                        // On denial the change is dropped and no popup appears.
                        @Override
                        public void onDenied() {
                        }
                    });
        }
    }

    /**
     * 查询图片最新的地址
     */
    public void queryLatestScreenshot() {
        try {
            // Sorting by DATE_ADDED descending makes the first row the newest image under the
            // changed URI.
            Cursor cursor = activity.getContentResolver().query(screenshotUri, PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                int width;
                int height;
                // From JELLY_BEAN on, size comes from the cursor; older versions use getImageSize,
                // which gives 0 x 0, so the width test in checkAndShow always passes there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    width = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH));
                    height = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
                } else {
                    int[] widthHeight = getImageSize(path);
                    width = widthHeight[0];
                    height = widthHeight[1];
                }
                long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                // DATE_ADDED is in seconds, so current milliseconds are divided by 1000, and abs
                // keeps the age positive if the clocks disagree. Example: added at 1000, now
                // 1004500 ms gives 1004 - 1000 = 4 seconds.
                long timeSpan = Math.abs(System.currentTimeMillis() / 1000 - dateTaken);

                cursor.close();
                checkAndShow(path, width, height, timeSpan);
            } else {
                // If there are no picture, return immediately.
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception from the query or cursor reads is swallowed; the trace prints only
            // when logging is on, and no popup appears.
            if (AppConfig2.isShowLog) {
                e.printStackTrace();
            }
        }
    }

    private int[] getImageSize(String mImagePath) {
        // 不读取实际尺寸，宽高均返回0
        return new int[2];
    }

    /**
     * 检查是否符合条件
     */
    private void checkAndShow(String path, int width, int height, long times) {
        DeviceInfo2 mDeviceInfo = DeviceInfo2.getInstance((Context) activity);
        int mDeviceWidth = mDeviceInfo.getScreenWidth();
        mDeviceInfo.getScreenHeight();
        // All three must hold: the lowercased path contains "screenshot" or 截屏, the age is under
        // 10 seconds, and the image width is at most the screen width. Example: a 1080-wide image
        // at .../Screenshots/a.png added 3 s ago on a 1080-wide screen shows the popup; the same
        // image 12 s old does not.
        if ((path.toLowerCase().contains("screenshot") || path.toLowerCase().contains("截屏"))
                && times < 10
                && (width <= mDeviceWidth)) {
            showPopup(activity, path, listener);
        }
    }

    private void showPopup(final Activity activity, final String screenshotPath, final ScreenshotListener listener) {
        // The popup is rebuilt on each call, so its click handlers keep this call's path and
        // listener, and the thumbnail is captured now.
        dismissPopup();
        popupWindow = null;
        if (popupWindow == null) {
            View content = LayoutInflater.from(activity).inflate(R.layout.layout_screen_shot, null);
            ImageView iv_bitmap = (ImageView) content.findViewById(R.id.thumbnail_iv);
            TextView tv_feedback = (TextView) content.findViewById(R.id.feedback_tv);
            TextView tv_share = (TextView) content.findViewById(R.id.share_tv);
            tv_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the pending auto-dismiss so the popup stays open while login runs.
                    handler.removeMessages(0);
                    LoginHelper.login(activity, new LoginListener() {

                        @Override
                        public void onLoginSuccess() {
                            // The popup closes only after login succeeds; a failed login leaves it
                            // open with no auto-dismiss pending.
                            popupWindow.dismiss();
                            if (listener != null) {
                                listener.onFeedback(screenshotPath);
                            }
                        }

                        @Override
                        public void onLoginFail(String code) {

                        }

                    });
                }
            });
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share needs no login: cancel the timer, close the popup, then hand the path
                    // to the listener.
                    handler.removeMessages(0);
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onShare(screenshotPath);
                    }
                }
            });
            // The thumbnail is a crop of the app's own window, not of the screenshot file at
            // screenshotPath.
            Bitmap bitmap = captureThumbnail(this.activity);
            iv_bitmap.setImageBitmap(bitmap);

            popupWindow = new FixedPopupWindow();
            popupWindow.setAnimationStyle(R.style.AnimTop);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 0xffffff has an alpha of 0, so this background is fully transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
            popupWindow.setOutsideTouchable(true);// 点击外部时关闭弹框
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);// 能响应OnKeyDown事件
            popupWindow.setContentView(content);
        }
        // Anchored to the decor view at the top edge with no offset.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
        handler.removeMessages(0);
        // The removeMessages before it means a repeat screenshot restarts the 5000 ms countdown
        // instead of queuing a second dismiss.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Crops a centered square, with side equal to the smaller dimension, from the decor view's
     * drawing cache and scales it to 100 x 100. Example: 1080 x 1920 gives a top offset of 420 and
     * a 1080 x 1080 square. The view must be laid out.
     */
    public static Bitmap captureThumbnail(Activity conetxt) {

        View sourceImageView = conetxt.getWindow().getDecorView();
        // The drawing cache is turned on only for this capture and released at the end, after the
        // scaled copy has been made.
        sourceImageView.setDrawingCacheEnabled(true);
        sourceImageView.buildDrawingCache();
        int screenHeight = sourceImageView.getMeasuredHeight();
        int screenWidth = sourceImageView.getMeasuredWidth();
        int side = Math.min(screenWidth, screenHeight);
        Bitmap bitmap = Bitmap.createBitmap(sourceImageView.getDrawingCache(), (screenWidth - side) / 2, (screenHeight - side) / 2, side, side);

        bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        // Restore the view
        sourceImageView.setDrawingCacheEnabled(false);
        sourceImageView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * The null check lets stop and showPopup call this before any popup has been built.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Messages are ignored once the weakly held activity has been collected.
     */
    private class DismissHandler extends Handler {
        WeakReference<Activity> activityWeakReference;

        public DismissHandler(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() == null)
                return;

            // Only showPopup sends what 0, through its five-second timer.
            if (msg.what == 0) {
                dismissPopup();
            }
        }
    }
}
