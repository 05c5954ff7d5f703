/*
 * Shows a full-screen camera preview for an identity-card or face shot and returns the picture to
 * the caller as a cropped JPEG file. onCreate reads the request code and camera side from the
 * launching intent. initView opens that camera, configures it through initCameraParams and wires
 * the preview and the buttons. The shutter button calls takePicture; MyPictureCallback decodes and
 * downscales the bytes, and save2SDCard crops them with clipBitmap, writes the file and finishes.
 * Camera failures end the screen with result code 666 and a message under "content_dialog_notice".
 */
package com.jd.jr.stock.web.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.common.base.BaseActivity;
import com.jd.jr.stock.common.utils.CameraUtil;
import com.jd.jr.stock.common.utils.FileUtils;
import com.jd.jr.stock.common.utils.ToastUtils;
import com.jd.jr.stock.common.utils.UnitUtils;
import com.jd.jr.stock.common.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.app.AccountParams;
import com.jd.jr.stock.web.video.RecorderUtil;
import com.jd.jr.stock.web.view.CameraPreview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class TakePhotoActivity extends BaseActivity {

    /**
     * Request code that writes ic_card_front.jpg; code 9044 also writes that name, and every other
     * code writes ic_card_back.jpg.
     */
    private static final int REQUEST_CODE_CARD_FRONT = 1001;
    private FrameLayout previewLayout;
    private ImageView ivAction;
    //预览
    private CameraPreview cameraPreview;
    //相机设备
    private Camera camera;
    //照相机参数控制类
    private Camera.Parameters parameters = null;
    private TextView mTvNotice;
    /**
     * Counts failed initCameraParams runs. Once it is 1, the retry and every later run skip
     * setPictureSize, and a further failure closes the screen.
     */
    private int initTime = 0;
    /**
     * Camera id passed to Camera.open. onCreate replaces it with the
     * "open_account_take_picture_side" extra, and falls back to the back camera when no front
     * camera is reported.
     */
    private int selectedCameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Copied from the intent; it picks the output file name and is also the result code on
     * success.
     */
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The extras must carry "request_code", or the screen closes; the side extra is read only
        // then.
        if (bundle != null && bundle.containsKey("request_code")) {
            requestCode = bundle.getInt("request_code");
            selectedCameraIndex = bundle.getInt("open_account_take_picture_side");
            if (selectedCameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT && !CameraUtil.isSupportFrontCamera()) {
                selectedCameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        } else {
            finish();
            return;
        }
        setContentView(R.layout.activity_take_photo);
        pageName = "拍摄身份证";
        initView();
    }

    private void initView() {
        addTitleMiddle(new TitleBarTemplateText(this, "拍照",
                getResources().getDimension(R.dimen.font_size_level_14)));
        setTitleBarBackgroundColor(0xFF000000);
        setHideLine(true);
        try {
            // Camera.open may throw or return null. goBackWithErrorMsg only calls finish(), so the
            // rest of initView still runs, and the touch and shutter handlers below check camera
            // for null.
            camera = Camera.open(selectedCameraIndex);
            if (camera == null) {
                goBackWithErrorMsg("摄像头被占用，无法获取摄像头");
            } else if (!CameraUtil.getInstance().isHasPermission(camera)) {
                goBackWithErrorMsg("启动摄像头失败,请确定授予摄像头权限");
            } else {
                // Turns only the on-screen preview to portrait; the captured JPEG keeps the
                // sensor's orientation, and clipBitmap accordingly pairs the bitmap width with the
                // preview height.
                camera.setDisplayOrientation(90);
                initCameraParams();
            }
        } catch (Exception e) {
            goBackWithErrorMsg("启动摄像头失败,请确定授予摄像头权限");
        }

        mTvNotice = findViewById(R.id.tv_take_photo_notice);
        if (selectedCameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mTvNotice.setText("请将面部放入方框中");
        } else {
            mTvNotice.setText("请将身份证放入方框中");
        }
        previewLayout = (FrameLayout) findViewById(R.id.fl_preview);
        cameraPreview = new CameraPreview(this, camera);
        cameraPreview.setOnSurfaceCreatedListener(new CameraPreview.OnSurfaceCreatedListener() {
            @Override
            public void created() {
                // Runs once the preview surface exists and stretches the preview view to the full
                // screen metrics.
                ViewGroup.LayoutParams params = cameraPreview.getLayoutParams();
                Point point = CameraUtil.getScreenMetrics(TakePhotoActivity.this);
                params.width = point.x;
                params.height = point.y;
                cameraPreview.setLayoutParams(params);
            }
        });
        cameraPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch re-applies all parameters, the focus mode included, through
                // initCameraParams; returning false leaves the event unconsumed.
                if (camera != null) {
                    initCameraParams();
                }
                return false;
            }
        });
        previewLayout.addView(cameraPreview, 0);
        findViewById(R.id.tv_take_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivAction = findViewById(R.id.iv_take_photo_action);
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camera != null) {
                    // Stays off until MyPictureCallback or a failed takePicture turns it back on,
                    // so a second takePicture cannot start while one is pending.
                    ivAction.setClickable(false);
                    try{
                        camera.takePicture(null, null, new MyPictureCallback());
                    } catch (Exception e) {
                        ToastUtils.showCustomToast(TakePhotoActivity.this, "调用摄像头拍照失败");
                        ivAction.setClickable(true);
                    }
                }
            }
        });

    }

    /**
     * Reads the camera's parameters, sets JPEG output at quality 80, picks a size and a focus
     * mode, and writes them back with setParameters. Any exception triggers one recursive retry
     * with initTime at 1, which leaves the picture size untouched; a second failure shows a toast
     * and leaves through goBack.
     */
    private void initCameraParams() {
        try {
            parameters = camera.getParameters();

            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.set("jpeg-quality", 80);
            List<Camera.Size> sizeList = RecorderUtil.getResolutionList(camera);
            if (sizeList != null && sizeList.size() > 0) {
                // After sorting with RecorderUtil.ResolutionComparator, the loop looks for exactly
                // 1280x720. If that size is absent, the middle entry is taken; for example, five
                // sizes give index 5 / 2 = 2.
                Collections.sort(sizeList, new RecorderUtil.ResolutionComparator());
                Camera.Size size = null;
                boolean hasTarget = false;
                for (int i = 0; i < sizeList.size(); i++) {
                    size = sizeList.get(i);
                    if (size != null && size.width == 1280 && size.height == 720) {
                        hasTarget = true;
                        break;
                    }
                }
                if (!hasTarget) {
                    int middle = sizeList.size() / 2;
                    middle = middle >= sizeList.size() ? sizeList.size() - 1 : middle;
                    size = sizeList.get(middle);
                }
                if (size != null) {
                    int width = size.width;
                    int height = size.height;

                    // The preview size is set only above API 16. The picture size is set only on
                    // the first attempt, so when both are set they share the same size.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        parameters.setPreviewSize(width, height);
                        if (initTime == 0) {
                            parameters.setPictureSize(width, height);
                        }
                    }
                }
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                List<String> modes = parameters.getSupportedFocusModes();
                if (modes != null && modes.size() > 0) {
                    // Focus preference is continuous video first, then continuous picture, else
                    // the first mode the camera lists.
                    if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else {
                        parameters.setFocusMode(modes.get(0));
                    }
                }
            }
            // setParameters can throw on values the camera rejects, which lands in the retry
            // below.
            camera.setParameters(parameters);
        } catch (Exception e) {
            if (initTime == 0) {
                initTime++;
                initCameraParams();
            } else {
                ToastUtils.showToast(TakePhotoActivity.this, "启动摄像头失败,请确定授予摄像头权限");
                goBack();
            }
        }
    }

    /**
     * 保存在SDCard上
     *
     * @param bmp
     */
    private void save2SDCard(Bitmap bmp) {

        FileOutputStream fos = null;
        File file = null;
        // Cropping happens before any rotation, so the 9044 front-camera case rotates the already
        // cropped bitmap.
        bmp = clipBitmap(bmp);
        try {
            File dir = new File(AccountParams.CHECK_BASE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (requestCode == REQUEST_CODE_CARD_FRONT) {
                file = new File(FileUtils.getPath() + "ic_card_front.jpg");
            } else if (requestCode == 9044) {
                if (selectedCameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(-90); /*翻转90度*/
                        int width = bmp.getWidth();
                        int height = bmp.getHeight();
                        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
                    } catch (Exception e) {

                    }
                }
                file = new File(FileUtils.getPath() + "ic_card_front.jpg");
            } else {
                file = new File(FileUtils.getPath() + "ic_card_back.jpg");
            }
            // The file goes under FileUtils.getPath(), while the directory created above comes
            // from AccountParams.CHECK_BASE_PATH.
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // On success the caller gets the preview height under "surface_height", with the
            // request code as the result code.
            Intent intent = new Intent();
            intent.putExtra("surface_height", cameraPreview.getHeight());
            setResult(requestCode, intent);
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showCustomToast(this, "拍摄身份证失败");
            // The camera preview stops after takePicture, so it is restarted here to allow another
            // shot. Other exceptions propagate to the catch in MyPictureCallback.
            camera.startPreview();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cuts a centred box whose height is a frame width scaled by the bitmap-to-screen ratio plus
     * 30dp, and whose width is 4:3 of that plus 10%. Example with a 1280x720 bitmap, screen width
     * 1080, preview height 1920, frame 600 px, 30dp as 90 px and 15dp as 45 px: rate = 1280/1920 =
     * 0.667, w = 400, h = 490, w = 718, x = (1280-718)/2-45 = 236, y = (720-490)/2 = 115.
     */
    private Bitmap clipBitmap(Bitmap bitmap) {
        int screenWidth = CameraUtil.getScreenWidth(this);
        int screenHeight = cameraPreview.getHeight();
        float dp = getResources().getDimensionPixelOffset(R.dimen.camera_frame_width);
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        float rateW = (float) bmWidth / screenHeight;
        float rateH = (float) bmHeight / screenWidth;
        float rate = rateW < rateH ? rateH : rateW;
        int w = (int) (rate * dp);
        int h = w + UnitUtils.dip2px(this, 30);
        // 4:3 的裁剪框，再放大 10%
        w = (int) (h * 1.3333334f * 1.1);
        // Clamping to the bitmap together with x, y >= 0 keeps the box inside the bitmap, so
        // createBitmap gets a valid region.
        if (h > bmHeight)
            h = bmHeight;
        if (w > bmWidth)
            w = bmWidth;
        int x = (bmWidth - w) / 2 - UnitUtils.dip2px(this, 15);
        int y = (bmHeight - h) / 2;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    /**
     * Reports a failure with result code 666 and the message under "content_dialog_notice", then
     * closes.
     */
    private void goBackWithErrorMsg(String msg) {
        Intent intent = new Intent();
        intent.putExtra("content_dialog_notice", msg);
        setResult(666, intent);
        finish();
    }

    /**
     * Receives the JPEG bytes from takePicture. Every path that does not finish the screen
     * re-enables the shutter button.
     */
    private final class MyPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                if (data == null) {
                    ToastUtils.showCustomToast(TakePhotoActivity.this, "拍摄身份证失败");
                    ivAction.setClickable(true);
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    if (bitmap.getHeight() > 720) {
                        // Keeps the aspect ratio while capping the height at 720; for example,
                        // 4000x3000 becomes 720*4000/3000 = 960 wide by 720 high.
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) ((double) (720 * bitmap.getWidth()) / bitmap
                                .getHeight()), 720, true);
                    }
                    save2SDCard(bitmap);
                } else {
                    ToastUtils.showCustomToast(TakePhotoActivity.this, "拍摄身份证失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showCustomToast(TakePhotoActivity.this, "拍摄身份证失败");
            }

            // Reached after save2SDCard as well, where the screen is already finishing.
            ivAction.setClickable(true);
        }
    }
}
