/*
 * Collects feedback or appeal text, an optional contact (phone or email) and up to three images,
 * then submits them to the server. Images come from the camera or a content picker: onItemClick
 * leads to showImageSourceDialog, and onActivityResult appends the chosen image to imageList,
 * which backs the grid adapter. On send, onClickSendButton checks the text and the contact. It
 * then submits directly through SuggestionTask, or first uploads the files through UploadTask and
 * passes the comma-joined returned URLs to submitSuggestion. setSubmitting locks the button while
 * a task runs and unlocks it on failure; a non-null response sets RESULT_OK and finishes the
 * activity.
 */
package com.selroza.stock.news.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.ContactUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.FileUtils;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.utils.PermissionUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.ActionSheetDialog;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.stock.R;
import com.selroza.stock.news.adapter.GalleryAdapter;
import com.selroza.stock.news.task.UploadTask;
import com.selroza.stock.news.task.SuggestionTask;
import com.selroza.stock.news.bean.GalleryImage;
import com.selroza.stock.news.bean.SuggestionBean;
import com.selroza.stock.news.bean.UploadFileBean;
import com.selroza.stock.news.bean.UploadFileItemBean;
import com.selroza.stock.utils.ImagePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SuggestionActivity extends BaseActivity implements GalleryAdapter.OnItemClickListener {

    // 新闻反馈UI
    private EditText descEdit;
    private EditText contactEdit;
    private ImageView contactClear;
    private TextView qqGroupText;
    private RecyclerView gridView; // 图片九宫格
    private GalleryAdapter adapter; // 图片的九宫格适配器
    private Button sendBtn; // 发送按钮
    /**
     * Set by takePhoto just before the camera is launched and read by addCapturedPhoto when the
     * result returns. It is saved in onSaveInstanceState and restored in onCreate so the path
     * survives recreation while the camera app is in front.
     */
    private File photoFile; // 拍照保存的图片
    private String photoName; // 图片名字
    // 新闻反馈的数据
    private String content; // 新闻反馈内容
    private ArrayList<GalleryImage> imageList = new ArrayList<>(); // 九宫格中需要上传的图片集合
    private String email; // 邮箱
    private String phone; // 电话联系方式
    /**
     * Unmasked login mobile. The contact field shows only the formatted version, so
     * onClickSendButton sends this raw value when the field is untouched and still contains "*".
     */
    private String defaultContact;
    private String extraInfo; // 其他信息(扩展示)
    /**
     * Becomes true on any text change made after initListeners runs, including the clear icon's
     * setText(""), and is never reset to false.
     */
    private boolean contactEdited = false; // 联系方式是否被编辑过了

    /**
     * Read from the "bussType" extra in initBusinessTexts and passed unchanged to SuggestionTask;
     * "14010" selects the appeal hint and appeal button label.
     */
    private String bussType;// 业务类型,为14010时是申述，其他是意见反馈


    private SuggestionTask sendTask;// 发送
    private UploadTask uploadTask; // 上传图片任务

    /**
     * A requestCode of 0 means a plain startActivity on the given context. Any other value casts
     * the context to Activity, so callers passing a nonzero code must pass an Activity.
     */
    public static void start(Context context, int requestCode, String bussType) {
        Intent intent = new Intent(context, SuggestionActivity.class);
        intent.putExtra("bussType", bussType);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same launch rules as the other overload, but also preloads images under "imageList";
     * onCreate copies them into imageList before the adapter is built.
     */
    public static void start(Context context, int requestCode, String bussType, ArrayList<GalleryImage> imageList) {
        Intent intent = new Intent(context, SuggestionActivity.class);
        intent.putExtra("bussType", bussType);
        intent.putParcelableArrayListExtra("imageList", imageList);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        // Restores the pending camera file so that a result arriving after recreation can still be
        // added in addCapturedPhoto.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        skipArgs = "意见反馈";
        setTitleBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        setTitleHideLine(true);
        TitleBarTemplateImage des = new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        setTitleLeft(des);
        // 初始化View
        descEdit = (EditText) findViewById(R.id.descEdit);
        contactEdit = (EditText) findViewById(R.id.contactEdit);
        contactClear = (ImageView) findViewById(R.id.contactClear);
        gridView = (RecyclerView) findViewById(R.id.gridview);
        // Four columns per grid row.
        gridView.setLayoutManager(new GridLayoutManager(this, 4));
        sendBtn = (Button) findViewById(R.id.sendBtn);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Preloaded images are copied into the existing list rather than replacing it, because
            // the adapter created next is bound to imageList.
            ArrayList<GalleryImage> list = bundle.getParcelableArrayList("imageList");
            if (list != null) {
                imageList.addAll(list);
            }
        }

        adapter = new GalleryAdapter(this, imageList, this);
        gridView.setAdapter(adapter);
        // 默认填充联系方式
        defaultContact = LoginUtils.getJdMobile();
        // This fill runs before initListeners() attaches the contact watcher, so it does not set
        // contactEdited. The masked default then still counts as untouched when sending.
        contactEdit.setText(ContactUtils.formatContact(defaultContact));
        qqGroupText = (TextView) findViewById(R.id.tv_suggestion_qq_group_num);
        initListeners();
        initBusinessTexts();
    }

    private void initBusinessTexts() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bussType = bundle.getString("bussType");
        }
        if ("14010".equals(bussType)) {
            descEdit.setHint(getResources().getString(R.string.suggestion_hint_appeal));
            sendBtn.setText(getResources().getString(R.string.appeal_commit));
        } else {
            descEdit.setHint(getResources().getString(R.string.suggestion_hint));
            sendBtn.setText(getResources().getString(R.string.suggestion_commit));
        }

        // 配置中有QQ群号时展示在控件上
        ConfigManager.getInstance().requestConfig(this, "textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configObject) {
                if (configObject != null && configObject.data != null && configObject.data.text != null
                        && !StringUtils.isEmpty(configObject.data.text.jdqq)) {
                    qqGroupText.setText(configObject.data.text.jdqq);
                    return true;
                }
                return false;
            }
        });
    }

    private void initListeners() {
        // 限制反馈的字数
        descEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enforces a 500-character cap. Pasting 520 characters, for example, keeps the
                // first 500, moves the cursor to the end and shows a toast. The setText call
                // re-enters this watcher with length 500, so the check stops there.
                if (s.length() > 500) {
                    descEdit.setText(s.subSequence(0, 500));
                    descEdit.setSelection(500);
                    ToastUtils.showResToast(SuggestionActivity.this, R.string.suggest_content_size_label);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the contact field has text.
                if (s.length() > 0) {
                    contactClear.setVisibility(View.VISIBLE);
                } else {
                    contactClear.setVisibility(View.GONE);
                }
                contactEdited = true;
            }
        });
        contactEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus also drives the icon, so it hides when the user leaves the field even if
                // the field still has text.
                if (hasFocus && contactEdit.length() > 0) {
                    contactClear.setVisibility(View.VISIBLE);
                } else {
                    contactClear.setVisibility(View.GONE);
                }
            }
        });
        contactClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contactEdit.setText("");
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            float bottom = sendBtn.getBottom();
            float height = (float) DeviceInfo2.getInstance(this).getScreenHeight() - bottom;
            float end = qqGroupText.getY() - bottom;
            // 判断QQ群文案是否可以显示完全
            if (end < 15.0F) {
                if (height > qqGroupText.getMeasuredHeight()) {
                    qqGroupText.setY(bottom + (height - qqGroupText.getMeasuredHeight()) / 2f);
                } else {
                    qqGroupText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /*
     * 点击按钮
     */
    public void onClickSendButton(View v) {
        // Values are cleared on each press so a previous attempt's contact can't carry into this
        // submission.
        email = "";
        phone = "";
        extraInfo = "";
        content = descEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showHintToast(this, "请输入反馈的意见内容");
        } else if (InputMethodUtils.containsEmoji(content)) {
            ToastUtils.showHintToast(this, getString(R.string.common_no_support_emoji));
        } else {
            String contact = contactEdit.getText().toString();
            // An untouched masked default sends the raw defaultContact. An empty contact skips
            // both branches and submits with an empty phone and email. Text that matches both
            // checks fills both fields; text that matches neither aborts with a hint.
            if (!contactEdited && contact.contains("*")) {
                phone = defaultContact;
            } else if (!TextUtils.isEmpty(contact)) {
                if (ContactUtils.isPhone(contact)) {
                    phone = contact;
                }
                if (ContactUtils.isEmail(contact)) {
                    email = contact;
                }
                if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
                    ToastUtils.showHintToast(this, "联系方式必须是电话或者邮箱哦~");
                    return;
                }
            }
            // collectImageFiles can drop images with unsupported extensions; if none remain, the
            // request is sent without an upload and with an empty image string.
            ArrayList<File> imgFiles = collectImageFiles();
            if (imgFiles == null || imgFiles.size() == 0) {
                submitSuggestion(content, "", email, phone, bussType);
            } else {
                submitWithImages(content, email, phone, imgFiles);
            }
        }
    }

    private void submitWithImages(final String content, final String email, final String phone, ArrayList<File> imgFiles) {
        // Locks the button for the upload phase; submitSuggestion locks it again later, and each
        // failure callback unlocks it.
        setSubmitting(false);
        // 先上传图片，再发送新闻反馈
        uploadImagesThenSubmit(content, email, phone, imgFiles);
    }

    // 弹出选择图片来源的dialog
    private void showImageSourceDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addItem("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Code 1 is used both for the permission request and as the camera result code
                // matched in onActivityResult. Denial does nothing.
                PermissionUtils.requestPermissions(SuggestionActivity.this, new String[]{Manifest.permission.CAMERA}, 1, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (!FileUtils.isSdCardAvailable()) {
                            ToastUtils.showToast(SuggestionActivity.this, getString(R.string.common_sdcard_no_enough));
                        } else {
                            takePhoto(SuggestionActivity.this, 1);
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });
        dialog.addItem("相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The picker result comes back under code 101 and is handled by
                // addImageFromIntent; denial does nothing.
                PermissionUtils.requestPermissions(SuggestionActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });
        dialog.show();
    }

    /*
     * 获取摄像机拍摄的的图片
     */
    public void takePhoto(Activity ctx, int requestCode) {
        // The name is a random UUID with its dashes removed plus ".jpg", so it is 32 hex
        // characters followed by ".jpg".
        photoName = UUID.randomUUID().toString();
        photoName = photoName.replaceAll("-", "");
        try {
            photoName = photoName + ".jpg";
            photoFile = FileUtils.getFile(FileUtils.photoDir, photoName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera starts only when a URI is obtained; otherwise nothing is launched. Any
            // exception is only logged.
            Uri uri = IntentUtils.getImageUri(ctx, intent, photoFile);
            if (uri != null) {
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                ctx.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            LogUtils.log("print", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so a photo file from an aborted capture is
        // never added.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                addCapturedPhoto();
                break;
            case 101:
                addImageFromIntent(intent);
                break;
            default:
                break;
        }
    }

    private void addImageFromIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            try {
                // If the content URI can't be resolved to a path, nothing is added and the grid
                // stays unchanged.
                String picturePath = ImagePathUtils.getPathFromUri(this, intent.getData());
                if (picturePath != null) {
                    GalleryImage img = new GalleryImage();
                    img.folderName = picturePath;
                    imageList.add(img);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                LogUtils.log("print", e.getMessage());
            }
        }
    }

    private void addCapturedPhoto() {
        try {
            // A media-scan broadcast is sent for the new photo, and the image is added to the grid
            // only when a URI for it could be built.
            String filePaths = photoFile.getAbsolutePath();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = IntentUtils.getImageUri(this, intent, photoFile);
            if (uri != null) {
                intent.setData(uri);
                this.sendBroadcast(intent);
                GalleryImage img = new GalleryImage();
                img.folderName = filePaths;
                imageList.add(img);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.log("print", e.getMessage());
        }
    }

    /*
     * 先上传图片，然后再发送意见反馈
     */
    private void uploadImagesThenSubmit(final String content, final String email, final String phone, final ArrayList<File> files) {
        // Cancels an unfinished earlier upload so that only the newest task's callbacks lead to a
        // submission.
        if (uploadTask != null) {
            if (uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
                uploadTask.execCancel(true);
            }
        }
        uploadTask = new UploadTask(this, files) {

            @Override
            protected void onExecFault(String errMsg) {
                ToastUtils.showToast(SuggestionActivity.this, errMsg);
                setSubmitting(true);
            }

            @Override
            protected void onExecSuccess(Object response) {
                onUploadResult((UploadFileBean) response);
            }

            // 图片上传成功后，推送新闻反馈
            protected void onUploadResult(UploadFileBean response) {
                // Returned URLs are joined with commas, so items "a" and "b" give "a,b". A
                // response with no file data re-enables the button without a toast.
                if (response != null && response.data != null && response.data.file != null) {
                    ArrayList<UploadFileItemBean> itemList = response.data.file;
                    StringBuilder strImgs = new StringBuilder();
                    for (int i = 0; i < itemList.size(); i++) {
                        if (strImgs.length() > 0) {
                            strImgs.append(",");
                        }
                        strImgs.append(itemList.get(i).url);
                    }
                    submitSuggestion(content, strImgs.toString(), email, phone, bussType);
                } else {
                    setSubmitting(true);
                }
            }
        };
        uploadTask.exec();
    }

    private ArrayList<File> collectImageFiles() {
        String[] picTypes = new String[]{"jpg", "bmp", "png", "gif"};
        List<String> typesList = Arrays.asList(picTypes);
        ArrayList<File> imgFiles = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            String path = imageList.get(i).folderName;
            // Takes the text after the last dot, lowercased: "IMG.PNG" gives "png" and is
            // accepted, while "x.jpeg" gives "jpeg" and is skipped. A path with no dot compares
            // the whole lowercased path.
            String suffix = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
            if (typesList.contains(suffix)) {
                imgFiles.add(new File(path));
            } else {
                if (LogUtils.debugEnabled) {
                    LogUtils.log("图片格式不合法");
                }
            }
        }
        return imgFiles;
    }

    /*
     * 发送新闻反馈
     */
    private void submitSuggestion(final String content, final String files, final String email, final String phone, final String bussType) {
        // Locks the button and cancels any unfinished earlier send, so only the latest request can
        // finish the activity.
        setSubmitting(false);
        if (sendTask != null) {
            if (sendTask.getStatus() != AsyncTask.Status.FINISHED) {
                sendTask.execCancel(true);
            }
        }
        sendTask = new SuggestionTask(this, true, content, files, email, phone, bussType) {

            @Override
            protected void onExecFault(String errMsg) {
                ToastUtils.showToast(SuggestionActivity.this, "意见反馈失败，请重新尝试");
                setSubmitting(true);
            }

            @Override
            protected void onExecSuccess(SuggestionBean response) {
                handleSuggestionResult(response);
            }

            protected void handleSuggestionResult(SuggestionBean response) {
                // Any non-null response counts as success: a toast is shown, RESULT_OK is set for
                // a startActivityForResult caller, and the activity closes. A null response only
                // re-enables the button.
                if (response != null) {
                    ToastUtils.showToast(SuggestionActivity.this, "反馈成功", false);
                    SuggestionActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    setSubmitting(true);
                }
            }
        };
        sendTask.exec();
    }

    /*
     * 提交按钮的状态 true 可以点击提交 false 设为不可点击
     */
    private void setSubmitting(boolean can) {
        // Re-enabling restores the same label initBusinessTexts() picked for this bussType.
        sendBtn.setEnabled(can);
        if (can) {
            if ("14010".equals(bussType)) {
                sendBtn.setText(R.string.appeal_commit);
            } else {
                sendBtn.setText(R.string.suggestion_commit);
            }
        } else {
            sendBtn.setText("反馈中...");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera target path is saved; imageList and the text fields are not written
        // here.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any unfinished upload or send before the activity is torn down.
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.execCancel(true);
        }
        if (sendTask != null && sendTask.getStatus() != AsyncTask.Status.FINISHED) {
            sendTask.execCancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        InputMethodUtils.hideKeyboard(contactEdit);
        // Caps the grid at three images and reacts only to positions at or past the current count.
        // With two images, a click at position 2 gives remain 1 and opens the dialog, while a
        // click at position 0 does nothing. With three images, remain is 0 and no dialog opens.
        int alreadyHold = imageList.size();
        int remain = 3 - alreadyHold;
        if (alreadyHold <= position && remain > 0) {
            showImageSourceDialog();
        }
    }
}
