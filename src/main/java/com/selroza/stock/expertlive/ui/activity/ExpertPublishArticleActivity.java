/*
 * Lets an expert write a new article or edit an existing one, with a title capped at 20
 * characters, a content field that takes stock links and images, and a publish button in the title
 * bar. onCreate reads articleId and expertId from the intent, where a non-empty articleId means
 * editing, then loads the article details, which fill the editors and supply articleId and
 * lastUpdateNo. Publishing first uploads any local images in the content, then either modifies the
 * article when editing or saves it through SaveArticleRequest, with isDraft, set only by the exit
 * dialog, marking a draft. Each request field cancels its own unfinished task before a new one
 * starts.
 */
package com.selroza.stock.expertlive.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.NiurenLiveStockFollowEvent;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.ActionSheetDialog;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.helper.ArticleHelper;
import com.selroza.stock.expertlive.bean.ArticleDetailBean;
import com.selroza.stock.expertlive.bean.PublishArticleResultBean;
import com.selroza.stock.expertlive.bean.UploadFileResultBean;
import com.selroza.stock.expertlive.request.ArticleDetailRequest;
import com.selroza.stock.expertlive.request.ModifyArticleRequest;
import com.selroza.stock.expertlive.request.SaveArticleRequest;
import com.selroza.stock.expertlive.request.UploadEditorImageRequest;
import com.selroza.stock.expertlive.ui.widget.HttpImageGetter;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;
import com.selroza.stock.utils.ImagePathUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专家信息-写文章
 */
public class ExpertPublishArticleActivity extends BaseActivity {
    private final String TAG = ExpertPublishArticleActivity.class.getSimpleName();
    //文章标题
    private EditText titleEdit;
    //文章内容
    private EditText contentEdit;
    //选择图片
    private ImageView selectPictureView;
    //添加股票
    private ImageView addStockLinkView;
    //传递过来的参数
    private String articleId;
    private String expertId;
    //照片
    private File imageFile;
    /**
     * Version marker taken from the loaded article details and sent back with a modification;
     * while it is empty, updateArticle sends nothing.
     */
    private String lastUpdateNo;
    //修改或者发表文章
    private boolean isEditing;
    //是否是草稿
    private boolean isDraft;
    //获取文章详情
    private ArticleDetailRequest articleDetailTask;
    //保存文章并发布
    private SaveArticleRequest saveTask;
    //上传编辑器图片
    private UploadEditorImageRequest uploadTask;
    //更新文章
    private ModifyArticleRequest updateTask;

    /**
     * @param context
     * @param requestCode 如果=0，表示不需要回调信息
     */
    public static void start(Context context, int requestCode, Map<String, Object> map) {
        // With requestCode 0 the screen is started plainly; any other value casts context to
        // Activity, so callers passing a non-zero code must pass an Activity and get the code back
        // in their onActivityResult.
        Intent intent = new Intent(context, ExpertPublishArticleActivity.class);
        IntentUtils2.putExtras(intent, map);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so stock picks from the search screen
        // reach onEventMainThread only while this screen exists.
        EventBusUtils.register(this);
        setContentView(R.layout.expert_publish_article_activity_layout);
        // Order matters: parseSkipParam sets articleId and isEditing before loadArticle uses them,
        // and initViews looks up the views that initListeners then attaches listeners to.
        parseSkipParam();
        initViews();
        initListeners();
        loadArticle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NiurenLiveStockFollowEvent event) {
        // Inserts the picked stock as a $name(code)$ token, for example name ABC and code 600000
        // give $ABC(600000)$, into the title when it has focus and otherwise into the content.
        if (event != null) {
            StringBuilder builder = new StringBuilder("$");
            builder.append(event.getStockName()).append("(").append(event.getStockCode()).append(")").append("$");
            if (titleEdit.hasFocus()) {
                ArticleHelper.insertText(this, titleEdit, builder.toString());
            } else {
                ArticleHelper.insertText(this, contentEdit, builder.toString());
            }
        }
    }

    /**
     * Wires the two buttons and the title field, so the views must already have been found by
     * initViews.
     */
    private void initListeners() {
        addStockLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodUtils.hideKeyboard(contentEdit);
                // Hides the keyboard before opening stock search; the chosen stock comes back as
                // an event handled by onEventMainThread, not as an activity result.
                SelfSearchActivity.start(ExpertPublishArticleActivity.this, 0, "3");
            }
        });
        selectPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageSourceDialog();
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts anything past 20 characters, for example a 23-character paste keeps its
                // first 20 and puts the cursor at the end; setText re-enters this watcher, but the
                // length is then 20, so it does not loop.
                if (!TextUtils.isEmpty(s) && s.length() > 20) {
                    ToastUtils2.show(ExpertPublishArticleActivity.this, "最多可输入20个字");
                    titleEdit.setText(s.subSequence(0, 20));
                    titleEdit.setSelection(20);
                }
            }
        });
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The picture button is hidden while the title has focus, and images are inserted
                // only into the content field; INVISIBLE keeps the button's space in the layout.
                selectPictureView.setVisibility(hasFocus ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return other result codes and are ignored; code 1 comes from
        // openCamera and 101 from the gallery item in showImageSourceDialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //图片
                case 1:// 拍照
                    onCameraResult();
                    break;
                case 101: //相册
                    insertPickedImage(data);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        articleId = getIntent().getStringExtra("articleId");
        expertId = getIntent().getStringExtra("expertId");
        // A null or empty articleId means a new article.
        isEditing = StringUtils.isEmpty(articleId) ? false : true;
    }

    @Override
    protected void initSystemBar() {
        super.setTranslucentStatus(true);
    }


    private void initViews() {
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "发表文章",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "发表", getResources().getDimension(R.dimen.stock_title_bar_right_font_size),
                new TitleBarTemplateText.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断输入的内容
                        if (!validateInput()) {
                            // validateInput returns true when it found a problem, so this block
                            // runs only on valid input; an edit goes to publishArticle and a new
                            // article to saveDraft, which with isDraft still false saves it as a
                            // non-draft.
                            if (isEditing) {
                                publishArticle();
                            } else {
                                saveDraft();
                            }
                        }
                    }
                }));
        // The views must be found here, before initListeners uses them.
        titleEdit = (EditText) findViewById(R.id.et_title_id);
        contentEdit = (EditText) findViewById(R.id.et_content_id);
        selectPictureView = (ImageView) findViewById(R.id.iv_select_picture_id);
        addStockLinkView = (ImageView) findViewById(R.id.iv_add_stock_link_id);
    }

    private void loadArticle() {
        // Cancels a detail load that is still running before starting another, so only one detail
        // request is kept in the field.
        if (articleDetailTask != null && articleDetailTask.getStatus() != AsyncTask.Status.FINISHED) {
            articleDetailTask.execCancel(true);
        }
        // The request is sent even for a new article with no articleId; when the response has
        // data, its id and lastUpdateNo replace the current values before the editors are filled.
        articleDetailTask = new ArticleDetailRequest(this, articleId) {
            @Override
            protected void onExecSuccess(Object o) {
                handleDetail((ArticleDetailBean) o);
            }

            protected void handleDetail(ArticleDetailBean bean) {
                if (bean != null && bean.data != null) {
                    articleId = bean.data.id;
                    lastUpdateNo = bean.data.lastUpdateNo;
                    showArticle(bean.data);
                }
            }
        };
        articleDetailTask.exec();
    }

    /**
     * 从相册或者相机获取图片
     */
    private void showImageSourceDialog() {
        // Offers camera or gallery; the camera opens only when FileUtils2 reports the SD card
        // available, otherwise a toast is shown instead.
        final ActionSheetDialog sheet = new ActionSheetDialog(this);
        sheet.addItem("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                if (!FileUtils2.isSdcardAvailable()) {
                    ToastUtils2.show(ExpertPublishArticleActivity.this, getString(R.string.common_sdcard_no_enough));
                } else {
                    openCamera(ExpertPublishArticleActivity.this, 1);
                }
            }
        });
        sheet.addItem("相册", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();
                // Asks for any openable image content; the returned Uri is turned into a file path
                // in insertPickedImage.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 101);
            }
        });
        sheet.show();
    }

    public void showArticle(ArticleDetailBean.DataBean data) {
        if (data == null) {
            return;
        }
        // Title and content arrive as HTML and are parsed back into styled text; content first
        // passes through ArticleHelper.toDisplayContent, and HttpImageGetter supplies the images
        // shown in the content field.
        if (!StringUtils.isEmpty(data.title)) {
            titleEdit.setText(StringUtils2.parseHtml(data.title));
        }
        if (!StringUtils.isEmpty(data.content)) {
            String displayContent = ArticleHelper.toDisplayContent(data.content);
            contentEdit.setText(StringUtils2.parseHtml(displayContent, new HttpImageGetter(this, contentEdit), null));
        }
    }

    /**
     * Returns the title followed by the content, so the result is empty only when both fields are
     * empty; confirmExit relies on this to skip the draft prompt.
     */
    private String getInputText() {
        String title = titleEdit.getText() == null ? "" : titleEdit.getText().toString();
        String content = contentEdit.getText() == null ? "" : contentEdit.getText().toString();
        return title + content;
    }


    // 调用相机
    private void openCamera(Activity activity, int requestCode) {
        try {
            // 开启摄像头
            //设置自定义的文件名
            String fileName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
            // Kept in a field because the camera writes the photo later and onCameraResult reads
            // this same file when the result arrives.
            imageFile = FileUtils2.getFile(FileUtils2.PHOTO_DIR, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no Uri can be built for the file, the camera is not launched and nothing is
            // shown.
            Uri uri = IntentUtils2.getUri(this, intent, imageFile);
            if (uri != null) {
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (IOException e) {
            LogUtils2.e("print", e.getMessage());
        }
    }

    /**
     * 拍照返回结果
     */
    private void onCameraResult() {
        try {
            // Any exception here, including imageFile being null, is only logged and no image is
            // inserted.
            final String path = imageFile.getAbsolutePath();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // 发送广播扫描
            Uri contentUri = IntentUtils2.getUri(this, imageFile);
            if (contentUri != null) {
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
                imageFile = null;
                ArticleHelper.insertImage(this, path, contentEdit);
            }
        } catch (Exception e) {
            LogUtils2.e("print", e.getMessage());
        }
    }

    /**
     * 插入图片
     *
     * @param data
     */
    private void insertPickedImage(Intent data) {
        if (data == null) {
            return;
        }
        try {
            // A picked item whose path ImagePathUtils cannot resolve is skipped without a message.
            String path = ImagePathUtils.getPath(this, data.getData());
            if (path != null) {
                ArticleHelper.insertImage(this, path, contentEdit);
            }
        } catch (Exception e) {
            LogUtils2.e("print", e.getMessage());
        }
    }

    /**
     * 判断输入内容
     *
     * @return 返回true：出错，false：没有出错
     */
    private boolean validateInput() {
        // Set to true on the first problem found, and only that problem's toast is shown; the
        // checks run title, then content, then content with line breaks removed and trimmed.
        boolean valid = false;
        if (TextUtils.isEmpty(titleEdit.getText())) {
            ToastUtils2.show(this, "请输入标题");
            valid = true;
        } else if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtils2.show(this, "请输入文章内容");
            valid = true;
        } else {
            // For example, content made only of two line breaks and two spaces becomes empty here
            // and is rejected as missing.
            String temp = contentEdit.getText().toString().replaceAll("\n", "").trim();
            if (TextUtils.isEmpty(temp)) {
                ToastUtils2.show(this, "请输入文章内容");
                valid = true;
            }
        }
        return valid;
    }

    private void publishArticle() {
        // Content with local images must upload them first, and uploadContentImages picks the send
        // path once the upload returns; otherwise image tags, if present, are converted by
        // ArticleHelper.convertImageTags and the text goes straight to updateArticle.
        if (!ArticleHelper.hasLocalImages(contentEdit.getText())) {
            if (ArticleHelper.hasImageTags(contentEdit.getText())) {
                String content = ArticleHelper.convertImageTags(contentEdit.getText());
                updateArticle(content);
            } else {
                updateArticle(contentEdit.getText().toString());
            }
        } else {
            uploadContentImages();
        }
    }

    /**
     * 发表新文章或保存草稿
     */
    private void saveDraft() {
        // Same three-way choice as publishArticle but ending in publishNewArticle; it is reached
        // from the publish button for a new article and from the exit dialog with isDraft true.
        if (!ArticleHelper.hasLocalImages(contentEdit.getText())) {
            if (ArticleHelper.hasImageTags(contentEdit.getText())) {
                String content = ArticleHelper.convertImageTags(contentEdit.getText());//发送到服务器的带HTML标签的文章内容
                publishNewArticle(content);
            } else {
                String content = TextUtils.isEmpty(contentEdit.getText()) ? "" : contentEdit.getText().toString();
                publishNewArticle(content);
            }
        } else {
            uploadContentImages();
        }
    }

    /**
     * 将编辑器中的图片上传
     */
    private void uploadContentImages() {
        // Cancels an unfinished upload before starting another; the local images are collected
        // from the content as it stands at this moment.
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.execCancel(true);
        }
        uploadTask = new UploadEditorImageRequest(this, ArticleHelper.collectLocalImages(contentEdit.getText())) {
            @Override
            protected void onExecSuccess(UploadFileResultBean o) {
                handleUpload(o);
            }

            protected void handleUpload(UploadFileResultBean bean) {
                // An edit that is not a draft goes to updateArticle; everything else, new articles
                // and drafts, goes to publishNewArticle, both with content rebuilt from the upload
                // result.
                if (isEditing && !isDraft) {
                    String content = ArticleHelper.buildPublishContent(bean, contentEdit.getText(), true);
                    updateArticle(content);
                } else {
                    String content = ArticleHelper.buildPublishContent(bean, contentEdit.getText(), true);
                    publishNewArticle(content);
                }
            }
        };
        uploadTask.exec();
    }

    private void updateArticle(String contentEditor) {
        // Without lastUpdateNo from the detail load, nothing is sent and no message is shown.
        if (StringUtils.isEmpty(lastUpdateNo)) {
            return;
        }
        if (updateTask != null && updateTask.getStatus() != AsyncTask.Status.FINISHED) {
            updateTask.execCancel(true);
        }
        // Sends id, title, content and lastUpdateNo; a response with success false leaves the
        // screen open with no message, while onExecFault shows a failure toast.
        updateTask = new ModifyArticleRequest(this, articleId, titleEdit.getText().toString(), contentEditor, lastUpdateNo) {
            @Override
            protected void onExecSuccess(PublishArticleResultBean o) {
                handlePublishResult(o);
            }

            protected void handlePublishResult(PublishArticleResultBean result) {
                if (result != null && result.data != null && result.data.success) {
                    ToastUtils2.show(ExpertPublishArticleActivity.this, result.data.message);
                    finishAfterPublish();
                }
            }

            @Override
            protected void onExecFault(String fault) {
                ToastUtils2.show(ExpertPublishArticleActivity.this, "修改失败");
            }
        };
        updateTask.exec();
    }

    /**
     * 保存草稿，或者发表文章
     *
     * @param content
     */
    private void publishNewArticle(String content) {
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            saveTask.execCancel(true);
        }
        // A null title is sent as an empty string, and isDraft is passed through as it stands.
        saveTask = new SaveArticleRequest(this, articleId, TextUtils.isEmpty(titleEdit.getText()) ? "" : titleEdit.getText().toString(), content, isDraft) {
            @Override
            protected void onExecSuccess(PublishArticleResultBean o) {
                handleSaveResult(o);
            }

            protected void handleSaveResult(PublishArticleResultBean result) {
                if (result != null && result.data != null && result.data.success) {
                    ToastUtils2.show(ExpertPublishArticleActivity.this, result.data.message);
                    // A published article goes through finishAfterPublish, while a draft only
                    // closes the screen without opening the list or setting a result.
                    if (!isDraft) {
                        finishAfterPublish();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            protected void onExecFault(String fault) {
                ToastUtils2.show(ExpertPublishArticleActivity.this, "发表失败");
            }
        };
        saveTask.exec();
    }


    /**
     * 文章发表后，关闭
     */
    private void finishAfterPublish() {
        // The editors are cleared before leaving; an edit reports RESULT_OK to its caller, and a
        // new article opens the article list for expertId with request code 0, so no result is
        // expected back.
        contentEdit.setText(null);
        titleEdit.setText(null);
        if (isEditing) {
            setResult(RESULT_OK);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("expertId", expertId);
            ExpertLiveArticleListActivity.start(this, 0, map);
        }
        finish();
    }

    private void confirmExit() {
        if (InputMethodUtils.isActive(this)) {
            InputMethodUtils.hideKeyboard(contentEdit);
        }
        //编辑文章或内容为空
        if (isEditing || StringUtils.isEmpty(getInputText())) {
            exitActivity();
        } else {
            isDraft = false;
            DialogUtils2.getInstance().showConfirmDialog(this,
                    "将当前内容存到草稿吗？", "放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            exitActivity();
                        }
                    }, "存草稿", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            isDraft = true;
                            saveDraft();
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handler; leaving goes through confirmExit, and
        // auto-repeats are ignored. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                confirmExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
