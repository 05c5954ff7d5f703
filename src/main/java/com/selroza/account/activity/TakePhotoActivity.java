/*
 * Captures a photo, either an ID card with the back camera or a face with the front one, and saves
 * it as a cropped JPEG on external storage. onCreate reads the request code and camera side.
 * openCamera opens the camera, runs configureCamera and adds a CameraPreview bound to that camera.
 * PictureCallback decodes the captured bytes, scales them to 720 pixels high when taller, and
 * passes the result to saveCroppedPhoto. That method crops with cropToFrame, writes the file
 * chosen by the request code and returns the preview height. retryCount is shared between attempts
 * of configureCamera.
 */
package com.selroza.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.selroza.account.util.CameraUtils;
import com.selroza.account.video.CameraSizes;
import com.selroza.account.view.CameraPreview;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 拍照身份证
 */
public class TakePhotoActivity extends BaseActivity {
    Camera camera;
    CameraPreview cameraPreview;
    private FrameLayout previewContainer;
    private TextView hintText;

    /**
     * Holds the parameters last read and adjusted in configureCamera.
     */
    private Camera.Parameters cameraParams = null;

    private int requestCode;
    /**
     * 0 on the first configuration attempt and 1 after a failure. A second failure closes the
     * screen.
     */
    private int retryCount = 0;
    ImageView shutterButton;
    /**
     * Holds the camera id passed to Camera.open: 0 is back and 1 is front.
     */
    private int cameraSide = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * The request code picks the file: 1001 and 9044 write the front-side file, and any other code
     * writes the back-side file, overwriting it. The result code is the request code itself, with
     * the preview height as the surface_height extra. On IOException the preview restarts so the
     * user can shoot again.
     */
    private void saveCroppedPhoto(Bitmap bitmap) {
        try {
            Bitmap croppedBitmap = cropToFrame(bitmap);

            File photoFile;
            if (requestCode == 1001) {
                photoFile = new File(Environment.getExternalStorageDirectory() + "/jdstock/ic_card_front.jpg");
            } else if (requestCode == 9044) {
                photoFile = new File(Environment.getExternalStorageDirectory() + "/jdstock/ic_card_front.jpg");
            }else {
                photoFile = new File(Environment.getExternalStorageDirectory() + "/jdstock/ic_card_back.jpg");
            }

            photoFile.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(photoFile);
            try {
                // Writes at full JPEG quality, since the size was already limited by scaling and
                // cropping.
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            Intent intent = new Intent();
            intent.putExtra("surface_height", cameraPreview.getHeight());
            setResult(requestCode, intent);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(TakePhotoActivity.this, "拍摄身份证失败");
            camera.startPreview();
        }
    }

    /**
     * Maps the on-screen frame width into bitmap pixels, using the larger of bitmap width /
     * preview height and bitmap height / screen height. Example: a 1280x720 bitmap, preview 1600,
     * screen 1920, frame 600px, 30dp = 90px and 15dp = 45px. Then ratio = max(0.8, 0.375) = 0.8,
     * height 480+90 = 570, width (int)(570*1.3333334*1.1) = 836, x = (1280-836)/2-45 = 177 and y =
     * (720-570)/2 = 75.
     */
    private Bitmap cropToFrame(Bitmap bitmap) {
        int screenHeight = CameraUtils.getScreenHeight(this);
        int layoutHeight = cameraPreview.getHeight();
        float frameWidth = getResources().getDimensionPixelOffset(ResourceIds.dimen.camera_frame_width);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float ratio = (float) bitmapWidth / layoutHeight;
        float ratio2 = (float) bitmapHeight / screenHeight;

        ratio = ratio < ratio2 ? ratio2 : ratio;

        int scaledFrameWidth = (int) (ratio * frameWidth);
        scaledFrameWidth += DensityUtils.dipToPx(this, 30.0F);
        // The crop is 4:3 and then 10% wider than the frame height.
        int cropWidth = (int) (scaledFrameWidth * 1.3333334f * 1.1);
        int cropHeight = scaledFrameWidth;
        // Clamping keeps the crop inside the bitmap so createBitmap does not reject it.
        if (cropHeight > bitmapHeight) {
            cropHeight = bitmapHeight;
        }

        if (cropWidth > bitmapWidth) {
            cropWidth = bitmapWidth;
        }

        // Centers the crop, then shifts it 15dp left. Clamping at 0 stops a negative origin.
        int cropX = (bitmapWidth - cropWidth) / 2 - DensityUtils.dipToPx(this, 15.0F);
        int cropY = (bitmapHeight - cropHeight) / 2;
        if (cropX < 0) {
            cropX = 0;
        }

        if (cropY < 0) {
            cropY = 0;
        }

        return Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight);
    }

    /**
     * A null camera or any exception during opening shows a toast and finishes. The 90-degree
     * display rotation suits a portrait preview.
     */
    private void openCamera() {
        try {
            camera = Camera.open(cameraSide);       //打开摄像头实例
            if (camera == null) {
                ToastUtils.showToast(TakePhotoActivity.this, "摄像头被占用，无法获取摄像头");
                finish();
            } else {
                camera.setDisplayOrientation(90);
                configureCamera();
            }
        } catch (Exception e) {
            ToastUtils.showToast(TakePhotoActivity.this, "启动摄像头失败,请确定授予摄像头权限");
            finish();
        }

        hintText = (TextView) findViewById(ResourceIds.id.tv_take_photo_notice);
        // Side 1 (front) asks for the face, and any other side asks for the ID card.
        if (cameraSide == 1) {
            hintText.setText("请将面部放入方框中");
        } else {
            hintText.setText("请将身份证放入方框中");
        }

        previewContainer = (FrameLayout) findViewById(ResourceIds.id.fl_preview);
        cameraPreview = new CameraPreview(this, camera);     //创建自定义view预览
        cameraPreview.setOnSurfaceCreatedListener(new SurfaceCreatedListener(this));
        cameraPreview.setOnTouchListener(new PreviewTouchListener(this));
        // Index 0 puts the preview beneath the container's other children.
        previewContainer.addView(cameraPreview, 0);

        findViewById(ResourceIds.id.tv_take_photo_cancel).setOnClickListener(new CancelClickListener(this));

        shutterButton = (ImageView) findViewById(ResourceIds.id.iv_take_photo_action);
        shutterButton.setOnClickListener(new ShutterClickListener(this));
    }

    /**
     * The preferred size is exactly 1280x720. Otherwise it takes the middle of the list sorted by
     * SizeComparator, so 7 sizes gives index 3. Sizes are applied only above JELLY_BEAN, and on a
     * retry the picture size is left unchanged. Focus prefers continuous video, then continuous
     * picture, then the first supported mode. Any exception retries once with retryCount 1, and a
     * second failure finishes.
     */
    final void configureCamera() {
        try {
            cameraParams = camera.getParameters();
            cameraParams.setPictureFormat(ImageFormat.JPEG);
            cameraParams.set("jpeg-quality", 80);

            List<Camera.Size> cameraSizes = CameraSizes.getSupportedSizes(camera);
            if (cameraSizes != null && cameraSizes.size() > 0) {
                Collections.sort(cameraSizes, new CameraSizes.SizeComparator());
                boolean found = false;
                Camera.Size specSize = null;
                for (int i = 0; i < cameraSizes.size(); i++) {
                    specSize = cameraSizes.get(i);
                    if (specSize != null && specSize.width == 1280 && specSize.height == 720) {    //适配1280*720的尺寸
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    int position = cameraSizes.size() / 2;
                    if (position >= cameraSizes.size()) {
                        position = cameraSizes.size() - 1;
                    }
                    specSize = cameraSizes.get(position);
                }

                if (specSize != null) {
                    int width = specSize.width;
                    int height = specSize.height;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        cameraParams.setPreviewSize(width, height);
                        if (retryCount == 0) {
                            cameraParams.setPictureSize(width, height);
                        }
                    }
                }
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                List<String> focusModes = cameraParams.getSupportedFocusModes();
                if (focusModes != null && focusModes.size() > 0) {
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else {
                        cameraParams.setFocusMode(focusModes.get(0));
                    }
                }
            }
            camera.setParameters(cameraParams);
        } catch (Exception e) {
            if (retryCount == 0) {
                retryCount++;
                configureCamera();
            } else {
                ToastUtils.showToast(TakePhotoActivity.this, "启动摄像头失败,请确定授予摄像头权限");
                finish();
            }
        }
    }

    /**
     * Null bytes or an undecodable image show a toast and nothing is saved. An image taller than
     * 720 keeps its aspect ratio: 1920x1080 becomes 1920*720/1080 = 1280 wide, so 1280x720. The
     * shutter is made clickable again at the end of every path.
     */
    final class PictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            try {
                if (bytes == null) {
                    ToastUtils.showToast(TakePhotoActivity.this, "拍摄身份证失败");
                    shutterButton.setClickable(true);
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    Bitmap desbitmap = bitmap;
                    int desWidth = 720;
                    int bitmapHight = bitmap.getHeight();
                    if (bitmapHight > 720) {
                        desbitmap = Bitmap.createScaledBitmap(bitmap, (int) ((double) (bitmap.getWidth() * desWidth) / (double) bitmap.getHeight()), desWidth, true);
                    }
                    saveCroppedPhoto(desbitmap);
                } else {
                    ToastUtils.showToast(TakePhotoActivity.this, "拍摄身份证失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(TakePhotoActivity.this, "拍摄身份证失败");
            }
            shutterButton.setClickable(true);
        }
    }

    /**
     * request_code is required. Without it the screen finishes and returns before setting a
     * layout. The side defaults to 0 (back) when absent, and a front-camera request falls back to
     * the back camera on devices without a front camera.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("request_code")) {
            requestCode = bundle.getInt("request_code");
            cameraSide = bundle.getInt("open_account_take_picture_side");
            if(cameraSide == 1  && !CameraUtils.hasFrontCamera()){
                //没有前置摄像头的设备强制使用后置
                cameraSide = 0;
            }
        } else {
            finish();
            return;
        }
        setContentView(ResourceIds.layout.activity_take_photo);
        this.pageName = "拍摄身份证";
        openCamera();
    }
}
