/*
 * Runs a full-screen camera screen that captures one photo, crops it around the on-screen frame
 * and writes it as a JPEG for the calling screen. onCreate reads the request code and camera side
 * from the intent. initView then opens the camera, applies settings through initCameraParams and
 * wires up the preview and buttons. A shutter press disables the button and passes the JPEG bytes
 * to PictureHandler, which scales the image to at most 720 pixels high and hands it to saveBitmap.
 * saveBitmap crops with cropToFrame, picks the output file from the request code, returns the
 * preview height as the result and closes; camera failures return through goBackWithErrorMsg
 * instead.
 */
package com.selroza.web.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.core.camera.CameraHelper;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.web.R;
import com.selroza.web.config.PathConfig;
import com.selroza.web.video.CameraSizes;
import com.selroza.web.view.CameraPreview;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Every method begins with a PatchProxy check: when the Robust redirect reports support for the
 * call, the arguments go to accessDispatch and the local body in the else branch is skipped.
 */
public class TakePhotoActivity extends BaseActivity {
    /**
     * Static redirect consulted by each PatchProxy check; it is never assigned in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout previewContainer;
    private CameraPreview cameraPreview;
    private TextView noticeText;
    private ImageView actionButton;
    private Camera camera;
    /**
     * Rebuilt from the camera on every initCameraParams call, and each preview touch makes such a
     * call.
     */
    private Camera.Parameters cameraParameters = null;
    /**
     * 0 on the first parameter pass. It becomes 1 after a failed pass, so the retry skips
     * setPictureSize and a second failure ends the screen.
     */
    private int retryCount = 0;
    /**
     * Read from the intent; it selects the output file in saveBitmap and is also reused as the
     * result code.
     */
    private int requestCode;
    /**
     * Passed straight to Camera.open as the camera id; it also picks the notice text and, for
     * request code 9044, the rotation.
     */
    private int sideType = 0; //默认启动后置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5219, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5219, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            Bundle bundle = getIntent().getExtras();
            // Without extras or a request_code entry the screen closes before any layout or camera
            // work.
            if (bundle == null || !bundle.containsKey("request_code")) {
                finish();
                return;
            } else {
                requestCode = bundle.getInt("request_code");
                // Bundle.getInt returns 0 when the key is absent, and 0 equals CAMERA_FACING_BACK,
                // so a missing side opens the back camera.
                sideType = bundle.getInt("open_account_take_picture_side");
                if (sideType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (!CameraHelper.isFrontCameraSupported())
                        sideType = Camera.CameraInfo.CAMERA_FACING_BACK; //不支持前置情况下启动后置
                }
            }
            setContentView(R.layout.activity_take_photo);
            this.pageName = "拍摄身份证";
            initView();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5220, new Class[0], Void.TYPE);
        } else {
            TitleBarTemplateText textTemplate = new TitleBarTemplateText(this, "拍照", getResources().getDimension(R.dimen.common_title_font_size));
            addTitleMiddle(textTemplate);
            setStatusBarColor2(Color.BLACK);
            setTitleLineHidden(true);
            try {
                // Any exception from opening, such as a denied permission, lands in the catch
                // below with the same message as an unusable camera.
                camera = Camera.open(sideType);
                if (camera == null) {
                    // goBackWithErrorMsg only calls finish(), which does not stop this method, so
                    // the views below are still built, possibly with camera null.
                    goBackWithErrorMsg("摄像头被占用，无法获取摄像头");
                } else if (CameraHelper.getInstance().isCameraUsable(camera)) {
                    // The preview is rotated 90 degrees for portrait, so the captured image's
                    // width runs along the screen's height; cropToFrame relies on that pairing.
                    camera.setDisplayOrientation(90);
                    initCameraParams();
                } else {
                    goBackWithErrorMsg("启动摄像头失败,请确定授予摄像头权限");
                }
            } catch (Exception e) {
                goBackWithErrorMsg("启动摄像头失败,请确定授予摄像头权限");
            }
            noticeText = (TextView) findViewById(R.id.tv_take_photo_notice);
            if (sideType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                noticeText.setText("请将面部放入方框中");
            } else {
                noticeText.setText("请将身份证放入方框中");
            }
            previewContainer = (FrameLayout) findViewById(R.id.fl_preview);
            cameraPreview = new CameraPreview(this, camera);
            cameraPreview.setOnSurfaceCreatedListener(new CameraPreview.SurfaceCreatedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSurfaceCreated() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5214, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5214, new Class[0], Void.TYPE);
                    } else {
                        // Stretches the preview to the full screen size once its surface exists;
                        // its height is read later by cropToFrame and sent back in the result.
                        ViewGroup.LayoutParams layout = cameraPreview.getLayoutParams();
                        Point point = CameraHelper.getScreenSize((Context) TakePhotoActivity.this);
                        layout.width = point.x;
                        layout.height = point.y;
                        cameraPreview.setLayoutParams(layout);
                    }
                }
            });
            cameraPreview.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 5215, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 5215, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    } else if (camera != null) {
                        // Each touch reapplies all parameters, including the focus mode. Returning
                        // false leaves the event unconsumed.
                        initCameraParams();
                    }
                    return false;
                }
            });
            previewContainer.addView(cameraPreview, 0);
            findViewById(R.id.tv_take_photo_cancel).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5216, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5216, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Cancelling closes without calling setResult.
                        finish();
                    }
                }
            });
            actionButton = (ImageView) findViewById(R.id.iv_take_photo_action);
            actionButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5217, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5217, new Class[]{View.class}, Void.TYPE);
                    } else {
                        if (camera != null) {
                            // The button stays disabled until PictureHandler runs, so a second
                            // press cannot start another capture while one is pending; it is
                            // re-enabled here if takePicture throws.
                            actionButton.setClickable(false);
                            try {
                                // Only the JPEG callback is supplied; the shutter and raw
                                // callbacks are null.
                                camera.takePicture(null, null, new PictureHandler());
                            } catch (Exception e) {
                                ToastUtils.showToast(TakePhotoActivity.this, "调用摄像头拍照失败");
                                actionButton.setClickable(true);
                            }
                        }
                    }
                }
            });
        }
    }

    private final class PictureHandler implements Camera.PictureCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (PatchProxy.isSupport(new Object[]{data, camera}, this, changeQuickRedirect, false, 5218, new Class[]{byte[].class, Camera.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, camera}, this, changeQuickRedirect, false, 5218, new Class[]{byte[].class, Camera.class}, Void.TYPE);
            } else {
                try {
                    // Null data re-enables the button and returns early, skipping the shared
                    // re-enable at the end.
                    if (data == null) {
                        ToastUtils.showToast(TakePhotoActivity.this, "拍摄身份证失败");
                        actionButton.setClickable(true);
                        return;
                    }
                    // decodeByteArray returns null for bytes it cannot decode, which the else
                    // branch reports.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (null != bitmap) {
                        // scale down to a height of 720 keeping the aspect ratio
                        if (bitmap.getHeight() > 720) {
                            // Example: a 1920x1080 image gives width 1920*720/1080 = 1280, so it
                            // becomes 1280x720; images 720 high or less are kept as they are.
                            int width = (int) ((double) (bitmap.getWidth() * 720) / bitmap.getHeight());
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, 720, true);
                        }
                        // saveBitmap catches only IOException. Other exceptions from cropping or
                        // rotating reach the catch below and show the failure toast.
                        saveBitmap(bitmap);
                    } else {
                        ToastUtils.showToast(TakePhotoActivity.this, "拍摄身份证失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(TakePhotoActivity.this, "拍摄身份证失败");
                }
                // Reached after both success and a caught failure, so the shutter is usable again.
                actionButton.setClickable(true);
            }
        }
    }

    private void initCameraParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5221, new Class[0], Void.TYPE);
        } else {
            try {
                // Parameters are fetched fresh on each call, so values from a failed pass are not
                // carried into the retry.
                cameraParameters = camera.getParameters();
                cameraParameters.setPictureFormat(PixelFormat.JPEG);
                // Quality 80 applies to the bytes the camera returns; saveBitmap later re-encodes
                // at quality 100.
                cameraParameters.set("jpeg-quality", 80);
                List<Camera.Size> lstSizes = CameraSizes.getSupportedSizes(camera);
                if (lstSizes != null && lstSizes.size() > 0) {
                    // Sorting by CameraSizeComparator means the fallback below takes the middle of
                    // that order.
                    Collections.sort(lstSizes, new CameraSizes.CameraSizeComparator());
                    Camera.Size tmpSize = null;
                    boolean findSize = false;
                    for (int i = 0; i < lstSizes.size(); i++) {
                        tmpSize = lstSizes.get(i);
                        if (tmpSize != null) {
                            // The loop stops at an exact 1280x720 entry, leaving tmpSize on it.
                            if (tmpSize.width == 1280 && tmpSize.height == 720) {
                                findSize = true;
                                break;
                            }
                        }
                    }
                    // fall back to the middle size when 1280x720 is not supported
                    if (!findSize) {
                        // Example: five sizes give index 2 and one size gives index 0.
                        int mediumIndex = lstSizes.size() / 2;
                        if (mediumIndex >= lstSizes.size()) {
                            mediumIndex = lstSizes.size() - 1;
                        }
                        tmpSize = lstSizes.get(mediumIndex);
                    }
                    if (tmpSize != null) {
                        int width = tmpSize.width;
                        int height = tmpSize.height;
                        // Sizes are applied only above API 16, and preview and picture get the
                        // same dimensions.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            cameraParameters.setPreviewSize(width, height);
                            // On the retry pass the picture size is left at the camera's current
                            // value, and only the preview size is changed.
                            if (retryCount == 0) {
                                cameraParameters.setPictureSize(width, height);
                            }
                        }
                    }
                }
                // Focus is set only above API 8. Continuous video is preferred, then continuous
                // picture, otherwise the first mode the camera lists.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    List<String> focusModes = cameraParameters.getSupportedFocusModes();
                    if (focusModes != null && focusModes.size() > 0) {
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        } else {
                            cameraParameters.setFocusMode(focusModes.get(0));
                        }
                    }
                }
                // A rejection here or in any step above goes to the catch.
                camera.setParameters(cameraParameters);
            } catch (Exception e) {
                // retry once without setting the picture size
                if (0 == retryCount) {
                    // Example: the first pass throws, so retryCount becomes 1 and the method runs
                    // again without setPictureSize. If that also throws, a message is shown and
                    // exit() is called.
                    retryCount++;
                    initCameraParams();
                } else {
                    ToastUtils.showMessage(this, "启动摄像头失败,请确定授予摄像头权限");
                    exit();
                }
            }
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 5222, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 5222, new Class[]{Bitmap.class}, Void.TYPE);
        } else {
            try {
                Bitmap temp = cropToFrame(bitmap);
                // Makes sure PathConfig.PHOTO_DIR exists, while the output file itself is built
                // from the external storage directory.
                File path = new File(PathConfig.PHOTO_DIR);
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = null;
                FileOutputStream fos = null;
                // Request codes 1001 and 9044 write the front image and every other code writes
                // the back image; FileOutputStream overwrites an existing file.
                if (requestCode == 1001) {
                    file = new File(Environment.getExternalStorageDirectory() + "/exampleapp/ic_card_front.jpg");
                } else if (requestCode == 9044) {
                    if (sideType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        try {
                            // Only for 9044 with the front camera, the crop is rotated by -90
                            // degrees. Any failure leaves temp unrotated.
                            Matrix m = new Matrix();
                            m.postRotate(-90f);
                            temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), m, true);
                        } catch (Exception e) {
                        }
                    }
                    file = new File(Environment.getExternalStorageDirectory() + "/exampleapp/ic_card_front.jpg");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/exampleapp/ic_card_back.jpg");
                }
                fos = new FileOutputStream(file);
                // The finally block closes the stream even if compress or flush throws; an
                // IOException from any of these reaches the catch below.
                try {
                    temp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                Intent intent = new Intent();
                // The preview's pixel height goes back under surface_height, with requestCode
                // reused as the result code.
                intent.putExtra("surface_height", cameraPreview.getHeight());
                setResult(requestCode, intent);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(this, "拍摄身份证失败");
                // Restarts the preview, which stops after takePicture, so another photo can be
                // taken after a write failure.
                camera.startPreview();
            }
        }
    }

    private Bitmap cropToFrame(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 5223, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 5223, new Class[]{Bitmap.class}, Bitmap.class);
        } else {
            int screenWidth = CameraHelper.getScreenWidth(this);
            int previewHeight = cameraPreview.getHeight();
            float aspectRatio;
            int frameAspectWidth = getResources().getDimensionPixelOffset(R.dimen.camera_frame_width);
            int imageBoundWidth = bitmap.getWidth();
            int imageBoundHeight = bitmap.getHeight();
            // Image pixels per screen pixel along each axis. Image width pairs with preview
            // height, and image height with screen width, because of the 90-degree display
            // rotation.
            float imageAspectWidth = imageBoundWidth / (float) previewHeight;
            float imageAspectHeight = imageBoundHeight / (float) screenWidth;
            // The smaller ratio converts the frame's on-screen width into image pixels. Example: a
            // 1280x720 image with a 1920 preview and a 1080 screen gives 0.667 on both axes.
            aspectRatio = imageAspectWidth < imageAspectHeight ? imageAspectWidth : imageAspectHeight;
            int boundW = (int) (frameAspectWidth * aspectRatio);
            // The frame height is the scaled frame width plus 30dp, and the width is then rebuilt
            // as that height times 4/3 times 1.1. Example: a 900px frame at 0.667 gives 600; if
            // 30dp is 90px, boundH is 690 and boundW is (int)(690*1.3333*1.1) = 1012.
            int boundH = boundW + DensityUtils.dipToPx(this, 30.0f);
            boundW = (int) (boundH * (4 / 3f) * 1.1);
            // Clamped so the crop never exceeds the image: in the example 690 fits within 720 and
            // 1012 fits within 1280.
            if (boundH > imageBoundHeight) {
                boundH = imageBoundHeight;
            }
            if (boundW > imageBoundWidth) {
                boundW = imageBoundWidth;
            }
            // The crop is centred, then moved 15dp left, with negative offsets clamped to 0.
            // Example: x = (1280-1012)/2 - 45 = 89 and y = (720-690)/2 = 15.
            int x = (imageBoundWidth - boundW) / 2 - DensityUtils.dipToPx(this, 15.0f);
            int y = (imageBoundHeight - boundH) / 2;
            return Bitmap.createBitmap(bitmap, x < 0 ? 0 : x, y < 0 ? 0 : y, boundW, boundH);
        }
    }

    private void goBackWithErrorMsg(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 5224, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 5224, new Class[]{String.class}, Void.TYPE);
        } else {
            // Returns result code 666 and puts the message under content_dialog_notice for the
            // caller.
            Intent mIntent = new Intent();
            mIntent.putExtra("content_dialog_notice", text);
            setResult(666, mIntent);
            finish();
        }
    }
}
