/*
 * Shows the signed-in user's avatar, nickname and introduction, and lets the user replace the
 * avatar through a camera-or-gallery, crop and upload chain. A photo is written to header.jpg
 * under the storage path. That file, or the Uri picked from the gallery, goes to a system crop
 * activity that writes crop.jpg. The crop result is decoded, re-encoded as JPEG bytes and
 * uploaded; on success the new URL is stored in UserInfoManager, shown, and posted as an
 * UpdateUserInfoEvent. onActivityResult moves each stage forward by request code, and onResume
 * re-reads the profile so edits made on the nickname and introduction screens show on return.
 */
package com.selroza.stock.personal.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.PermissionUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.ActionSheetDialog;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.UploadHeaderImgBean;
import com.selroza.stock.personal.request.UploadHeaderImgRequest;
import com.selroza.stock.talent.bean.UpdateUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

@Route(path = "/jdRouterGroupStock/my_info")
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them to pick the
     * next stage, so they must stay distinct from each other and from 9002, which it checks first.
     */
    private final static int CAMERA_CROP_RESULT_CODE = 2;
    private final static int CAMERA_TAKE_PHOTO_CODE = 1;
    private final static int GALLERY_PICK_PHOTO_CODE = 101;

    private RelativeLayout nickImageLayout;
    private RelativeLayout nickNameLayout;
    private LinearLayout descLayout;

    private CircleImageView avatarImage;
    private TextView nickNameText;
    private TextView descText;
    /**
     * Upload still in flight, if any; uploadHeaderImage cancels it before creating the next one.
     */
    private UploadHeaderImgRequest uploadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        initViews();

        // Sets RESULT_OK up front, so the caller receives it however this screen is left unless
        // the result is set again later.
        setResultOk();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so values changed on the nickname or
        // introduction screens appear when the user comes back; an empty introduction shows a
        // prompt text instead.
        descText.setText(StringUtils.isEmpty(UserInfoManager.getInstance().getIntroduction()) ? "编辑简介" : UserInfoManager.getInstance().getIntroduction());
        nickNameText.setText(UserInfoManager.getInstance().getNickName());
        // 头像
        ImageHelper.displayImageWithOptions(UserInfoManager.getInstance().getUserHeadImage(), avatarImage, ImageHelper.defaultHeadOptions);
    }

    public void initViews() {
        TitleBarTemplateText tbt = new TitleBarTemplateText(this, getString(R.string.personal_info_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(tbt);

        nickImageLayout = (RelativeLayout) findViewById(R.id.rl_personal_nick_image);
        nickNameLayout = (RelativeLayout) findViewById(R.id.rl_personal_nick_name);
        // While authorization is pending, the avatar and nickname rows get no listener and cannot
        // be edited; the description row at the end is registered in every case.
        if (!LoginUtils.isAuthPending()) {
            nickImageLayout.setOnClickListener(this);
            nickNameLayout.setOnClickListener(this);
        }

        avatarImage = (CircleImageView) findViewById(R.id.civ_personal_image);
        // 用户昵称
        nickNameText = (TextView) findViewById(R.id.tv_personal_nick_name);
        descLayout = (LinearLayout) findViewById(R.id.rl_personal_desc);
        descText = (TextView) findViewById(R.id.tv_personal_desc);
        descLayout.setOnClickListener(this);

    }

    public void setResultOk() {
        setResult(Activity.RESULT_OK);
    }

    /**
     * 选择头像
     */
    private void showAvatarDialog() {
        // Each item reports a click statistic, dismisses the sheet and then requests the
        // permission its path needs; the next step runs only from onGranted, and a denial does
        // nothing.
        final ActionSheetDialog dialog = new ActionSheetDialog(PersonalInfoActivity.this);
        dialog.addItem("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().setMaterial("", "拍照").reportClick(PersonalInfoActivity.this, "jdgp_mine_personalinformation_headclick");
                dialog.dismiss();
                PermissionUtils.requestPermissions(PersonalInfoActivity.this, new String[]{Manifest.permission.CAMERA}, 1, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The photo is saved to storage, so without an SD card only a toast is
                        // shown and the camera is not started.
                        if (FileUtils2.isSdCardAvailable()) {
                            launchCamera();
                        } else {
                            ToastUtils2.showToast(PersonalInfoActivity.this, getString(R.string.common_sdcard_no_enough));
                        }
                    }

                    @Override
                    public void onDenied() {
                        //权限被拒绝
                    }
                });
            }
        });
        dialog.addItem("从手机相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().setMaterial("", "从手机相册选择").reportClick(PersonalInfoActivity.this, "jdgp_mine_personalinformation_headclick");
                dialog.dismiss();
                PermissionUtils.requestPermissions(PersonalInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Gallery picking needs no storage check because the picker returns a Uri
                        // rather than writing a file here.
                        pickFromGallery();
                    }

                    @Override
                    public void onDenied() {
                        //权限被拒绝
                    }
                });
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // 取消按钮
                new StatisticsBuilder().setMaterial("", "取消").reportClick(PersonalInfoActivity.this, "jdgp_mine_personalinformation_headclick");
            }
        });
        dialog.show();
    }

    private void launchCamera() {
        // 启动相机拍照,拍照的照片存放到目标文件中, 输出未经过处理的全尺寸照片到目标文件中
        File file = new File(FileUtils2.getStoragePath() + "header.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputFileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            outputFileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } else {
            outputFileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, CAMERA_TAKE_PHOTO_CODE);
    }

    /**
     * 从图库中选择照片
     */
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // resolveActivity returns null when no installed app handles picking images, and
        // startActivityForResult would then throw ActivityNotFoundException, so a toast is shown
        // instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, GALLERY_PICK_PHOTO_CODE);
        } else {
            ToastUtils2.showToast(this, "未找到图片查看器");
        }
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri uri) {
        // A null Uri does nothing, so no crop result comes back and nothing is uploaded.
        if (uri != null) {
            LogUtils2.print("Uri = " + uri.toString());
            File imgFile = new File(FileUtils2.getStoragePath() + "crop.jpg");
            try {
                // Removes an earlier crop.jpg so the file read under CAMERA_CROP_RESULT_CODE comes
                // from this crop; a failed delete is only printed.
                if (imgFile.exists()) {
                    imgFile.delete();
                    LogUtils2.log("delete");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri outUri = Uri.fromFile(imgFile);
            Intent intent = new Intent("com.android.camera.action.CROP");

            // The read flag on the Intent covers FileProvider Uris on N and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Every package that answers the crop action is also granted write access on the input
            // Uri, because a FileProvider Uri from the camera path is otherwise closed to other
            // apps.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Asks for a 1:1 crop scaled to 400 by 400 pixels, written as JPEG to crop.jpg instead
            // of returned in the result Intent ("return-data" false), which is why
            // onActivityResult reads the file.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            LogUtils2.log("cropUri = " + outUri.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(outUri.toString()));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, CAMERA_CROP_RESULT_CODE);
        }
    }

    /**
     * Returns null when the Uri cannot be opened or decoded, printing the stack trace only in
     * debug builds; the caller checks for null before compressing.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Cancels an earlier upload that has not finished, so a newer crop replaces it.
     */
    private void uploadHeaderImage(final byte[] bitmapData) {
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.execCancel(true);
        }
        // The extension is the text from the last dot of the crop file's path, so a path ending in
        // crop.jpg gives ".jpg"; it follows the fixed file name, not the uploaded bytes.
        String imgPath = new File(FileUtils2.getStoragePath() + "crop.jpg").getAbsolutePath();
        String ext = "";
        if (!TextUtils.isEmpty(imgPath) && imgPath.contains(".")) {
            ext = imgPath.substring(imgPath.lastIndexOf("."));
        }
        // 上传头像
        uploadTask = new UploadHeaderImgRequest(this, true, ext, bitmapData) {

            @Override
            protected void onExecSuccess(Object response) {
                handleUploadResult((UploadHeaderImgBean) response);
            }

            protected void handleUploadResult(UploadHeaderImgBean uploadHeaderImgBean) {
                if (uploadHeaderImgBean.data != null) {
                    String userImgUrl = uploadHeaderImgBean.data.toString();
                    if (!userImgUrl.startsWith("http")) {
                        userImgUrl = "http://" + userImgUrl;
                    }

                    UserInfoManager.getInstance().setUserHeadImage(userImgUrl);
                    // The image shown is read back through LoginUtils.getUserHeadImage() rather
                    // than taken from userImgUrl directly.
                    ImageHelper.displayImageWithOptions(LoginUtils.getUserHeadImage(), avatarImage, ImageHelper.defaultHeadOptions);
                    ToastUtils2.showToast(PersonalInfoActivity.this.getApplicationContext(), "上传头像成功");
                    // 上传头像成功后,发送事件
                    EventBus.getDefault().post(new UpdateUserInfoEvent(userImgUrl, 2));
                } else {
                    ToastUtils2.showToast(PersonalInfoActivity.this.getApplicationContext(), "上传头像失败");
                }
            }
        };
        uploadTask.exec();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9002 is handled before the result code is checked, so it refreshes user
        // info even when that activity was cancelled; every other code acts only on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = null;
        if(requestCode == 9002){
            refreshUserInfo();
        } else if (resultCode == Activity.RESULT_OK) {
            // 正常情况
            switch (requestCode) {
                case CAMERA_TAKE_PHOTO_CODE:
                    // 更换头像  拍照  返回文件
                    File imgFile = new File(FileUtils2.getStoragePath() + "header.jpg");
                    Uri inputUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        inputUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", imgFile);
                        LogUtils2.log("picURI=" + inputUri.toString());
                    } else {
                        inputUri = Uri.fromFile(imgFile);
                    }
                    cropImage(inputUri);
                    break;

                case GALLERY_PICK_PHOTO_CODE:
                    // 更换头像  选择   返回 Uri
                    Uri picUri = data.getData();
                    if (picUri != null) {
                        cropImage(picUri);
                    }
                    break;

                case CAMERA_CROP_RESULT_CODE:
                    // 裁剪图片的返回
                    Uri uri = Uri.fromFile(new File(FileUtils2.getStoragePath() + "crop.jpg"));
                    photo = loadBitmap(uri);
                    if (null != photo) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bitmapData = baos.toByteArray();
                        uploadHeaderImage(bitmapData);
                        if (!photo.isRecycled()) {
                            photo.recycle();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs only when LoginUtils.hasPin() is true. It fetches user info on the io scheduler and,
     * when both the response and its data are non-null, saves it as JSON through UserPrefs;
     * failures are ignored and no view is updated here.
     */
    private void refreshUserInfo(){
        if(LoginUtils.hasPin()){
            RequestBuilder builder = new RequestBuilder();
            builder.createService(this, ApiService.class).execute(
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            UserInfoBean userInfoBean = (UserInfoBean) response;
                            if(userInfoBean != null && userInfoBean.data != null) {
                                UserPrefs.saveUserInfo(PersonalInfoActivity.this, new Gson().toJson(userInfoBean));
                            }
                        }
                        @Override
                        public void onFailure(String code, String message) {
                        }

                        @Override
                        public void onStart() {
                        }
                    },
                    ((ApiService)builder.getService()).getUserInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io())
            );
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar and nickname ids only arrive here when initViews registered their
        // listeners.
        int i = v.getId();
        if (i == R.id.rl_personal_nick_image) {
            showAvatarDialog();
        } else if (i == R.id.rl_personal_nick_name) {
            NicknameModifyActivity.launch(this, 0);
            StatisticsBuilder.create().reportClick("jdgp_mine_personalinformation_nicknameclick");
            //编辑简介
        } else if(i == R.id.rl_personal_desc){
            // The introduction editor is reached through the router by its "user_introduction"
            // path key, not by an activity class.
            Router.getInstance().build(RouterPaths.getPath("user_introduction")).navigate();
            StatisticsBuilder.create().reportClick("jdgp_mine_personalinformation_resumeclick");
        }
    }
}
