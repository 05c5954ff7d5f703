/*
 * Runs the ID-card upload step of US stock account opening: it reads the broker id and an is_again
 * flag, builds front and back image slots, and loads existing card info in the background. Picture
 * input comes back through onActivityResult. Code 1003 chooses camera or gallery, 1001 and 1002
 * start an image-upload task, and 1004 handles a gallery pick. The frontUploaded and backUploaded
 * flags decide the next-step button's colour. Each network task sits in a field and is cancelled
 * before it is replaced.
 */
package com.selroza.account.activity.usstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.R;
import com.selroza.account.activity.TakePhotoActivity;
import com.selroza.account.task.usstock.IdCardInfoLoadTask;
import com.selroza.account.task.usstock.UploadIdCardImageTask;
import com.selroza.account.task.usstock.UploadIdCardTask;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

public class USUploadIDCardActivity extends BaseActivity {
    ImageView frontImageView, backImageView;
    private TextView nextStepText;
    private IdCardInfoLoadTask loadInfoTask;
    private UploadIdCardTask uploadIdCardTask;
    private UploadIdCardImageTask uploadImageTask;
    /**
     * Both flags start false. The next-step button turns red only once both are true.
     */
    boolean frontUploaded = false, backUploaded = false;
    String brokerId;
    /**
     * Holds "0" when the extra is missing or empty.
     */
    String isAgain;
    /**
     * Used as the request code for TakePhotoActivity. Inside onActivityResult the parameter of the
     * same name hides it, which is why this.requestCode is written there.
     */
    int requestCode;

    public USUploadIDCardActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only makes the
        // constructor reference Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_upload_id_card);
        pageName = "美股上传身份证";
        this.readIntentExtras();
        this.initViews();
        this.loadIdCardInfo();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("broker_id")) {
            brokerId = extras.getString("broker_id");
            // is_again may be absent, in which case getString gives null and the check below
            // replaces it with "0".
            isAgain = extras.getString("is_again");
            if (StringUtils.isEmpty(brokerId)) {
                finish();
            }
            if (StringUtils.isEmpty(isAgain)) {
                isAgain = "0";
            }
        } else {
            finish();
        }
    }

    private void initViews() {
        this.initTitleBar();
        frontImageView = findViewById(R.id.iv_us_id_card_front);
        frontImageView.setOnClickListener(new FrontImageClickListener(this));
        backImageView = findViewById(R.id.iv_us_id_card_back);
        backImageView.setOnClickListener(new BackImageClickListener(this));
        findViewById(R.id.tv_us_id_card_require).setOnClickListener(new RequireClickListener(this));
        nextStepText = findViewById(R.id.tv_us_id_card_next_step);
        nextStepText.setOnClickListener(new NextStepClickListener(this));
    }

    private void initTitleBar() {
        this.showTitleBar();
        this.addTitleMiddle(new TitleBarTemplateText(this, this.getResources().getString(R.string.upload_ID_card),
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        this.addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new IdCardBackClickListener(this)));
    }

    private void loadIdCardInfo() {
        if (loadInfoTask != null && loadInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadInfoTask.cancelTask(true);
        }
        loadInfoTask = new IdCardInfoLoadTaskImpl(this, this, brokerId);
        loadInfoTask.executeTask();
    }

    final void refreshNextButton() {
        // Only the background changes here; clickability is left as it is, unlike on the signing
        // page.
        if (frontUploaded && backUploaded) {
            nextStepText.setBackgroundResource(R.drawable.bt_red_bg);
        } else {
            nextStepText.setBackgroundResource(R.drawable.bt_gray_bg);
        }
    }

    void uploadIdCard(String base64ImageFront) {
        // An unfinished earlier upload is cancelled before the new image data is sent.
        if (uploadIdCardTask != null && uploadIdCardTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadIdCardTask.cancelTask(true);
        }
        uploadIdCardTask = new UploadIdCardTaskImpl(this, this, brokerId, base64ImageFront, base64ImageFront);
        uploadIdCardTask.executeTask();
    }

    public static void start(Context fromActivity, String brokerId, int requestCode, String isAgain) {
        Intent intent = new Intent(fromActivity, USUploadIDCardActivity.class);
        intent.putExtra("broker_id", brokerId);
        intent.putExtra("is_again", isAgain);
        // A requestCode of 0 starts without expecting a result; any other value requires
        // fromActivity to be an Activity because of the cast.
        if (requestCode == 0) {
            fromActivity.startActivity(intent);
        } else {
            ((Activity) fromActivity).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back logs the event and closes the page without opening another one, then still passes
        // the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsUtils.trackEvent(USUploadIDCardActivity.this, "usocct_iddRt_num");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // A result with no data intent, such as a cancelled picker, is ignored for every request
        // code.
        if (data != null) {
            Bundle extras = data.getExtras();
            if (requestCode == 1002
                    || requestCode == 1001) {
                // This runs on the thread pool executor, so it does not wait behind other
                // AsyncTasks queued on the default serial executor.
                new UploadImageTask(this, requestCode)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR
                                , new Void[0]);
            } else if (requestCode == 1003) {
                // A 1003 result must carry extras, or getInt fails. A pic_source of 0 opens the
                // camera screen, 1 opens the gallery, and any other value does nothing.
                int type = extras.getInt("pic_source");
                if (type == 0) {
                    Intent intentCH = new Intent(this, TakePhotoActivity.class);
                    intentCH.putExtra("request_code", this.requestCode);
                    startActivityForResult(intentCH, this.requestCode);
                } else if (type == 1) {
                    try {
                        Intent intentCH = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intentCH,
                                1004);
                    } catch (Exception ex) {
                        ToastUtils.showToast(this,
                                "跳转系统相册失败");
                    }
                }
            } else if (requestCode == 1004) {
                // This runs with the default execute, unlike the 1001/1002 branch.
                new PickAlbumImageTask(this, data).execute(new Void[0]);
            }
        }
    }

    void uploadImage(final int sideType, byte[] tempBitmapByte) {
        // This follows the same cancel-then-replace pattern, sending the bytes as "jpg" with
        // sideType passed in two argument positions.
        if (uploadImageTask != null && uploadImageTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadImageTask.cancelTask(true);
        }
        uploadImageTask = new UploadIdCardImageTaskImpl(this, this, brokerId, "jpg", sideType, tempBitmapByte, sideType);
        uploadImageTask.executeTask();
    }

}
