/*
 * Shows the screen where an expert types a live title, then either creates a new live or renames
 * an existing one. The same screen can share the title through one of four share icons. Extras
 * read in onCreate choose the mode through expertLiveRenameFlag and supply the ids used when
 * sharing and renaming. A text watcher caps the title at maxTitleLength, and validateInput
 * enforces minTitleLength before any share or submit. When a task succeeds with non-null data, the
 * activity finishes with RESULT_OK and an intent carrying expertId and expertTabPosition 3.
 */
package com.selroza.stock.expertlive.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jd.stock.R;
import com.selroza.core.filter.InputTextFilter;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.share.ShareDialog;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.stock.expertlive.task.RenameLiveTask;
import com.selroza.stock.expertlive.task.StartLiveTask;
import com.selroza.stock.expertlive.bean.ExpertStartLiveBean;

import java.util.Map;

/**
 * @Description: 专家开始直播界面
 */
public class ExpertEditLiveActivity extends BaseActivity implements View.OnClickListener {

    private EditText titleEdit;
    private Button startLiveButton;
    private ImageView wechatShareIcon;
    private ImageView friendsShareIcon;
    private ImageView sinaShareIcon;
    private ImageView qqZoneShareIcon;
    /**
     * 专家id，分享时待用
     */
    private String expertId;
    private String expertName;
    private String imageUrl;
    /**
     * 原直播id和标题
     */
    private String liveId;
    private String liveTitle;
    /**
     * When true, startLive renames the live named by liveId; when false (also the default when the
     * extra is absent), it creates a new live.
     */
    private boolean expertLiveRenameFlag;
    /**
     * 输入的标题最大最小长度
     */
    private int maxTitleLength = 20;
    private int minTitleLength = 6;

    /**
     * The last task of each kind is kept so that a new tap can cancel it if it is still running.
     */
    private StartLiveTask createLiveTask;
    private RenameLiveTask renameLiveTask;
    /**
     * A requestCode of 0 starts the activity without a result. Any other value casts context to
     * Activity, which throws ClassCastException for a non-Activity context. The params map should
     * hold the keys that readExtras reads.
     */
    public static void launch(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, ExpertEditLiveActivity.class);
        IntentUtils.putExtras(intent, params);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "牛人开始直播";
        setContentView(R.layout.expert_edit_live_activity_layout);

        // Must run before initViews, because initViews fills the title field from liveTitle.
        readExtras();

        initViews();
    }

    @Override
    public void applyDefaultStatusBar() {
        super.setStatusBarTranslucent(true);
    }

    /**
     * Missing extras read as null, and a missing flag reads as false. With no intent at all, every
     * field keeps its default, so the screen opens in create mode.
     */
    private void readExtras() {
        if (getIntent() == null) {
            return;
        }

        liveId = getIntent().getStringExtra("liveId");
        liveTitle = getIntent().getStringExtra("liveTitle");
        expertId = getIntent().getStringExtra("expertId");
        expertName = getIntent().getStringExtra("expertName");
        imageUrl = getIntent().getStringExtra("imageUrl");
        expertLiveRenameFlag = getIntent().getBooleanExtra("expertLiveRenameFlag", false);
    }

    private void initViews() {
        initTitleBar();

        titleEdit = (EditText) findViewById(R.id.et_live_title);
        titleEdit.setFilters(new InputFilter[]{new InputTextFilter()});
        startLiveButton = (Button) findViewById(R.id.bt_start_live_id);
        wechatShareIcon = (ImageView) findViewById(R.id.iv_share_wechat_id);
        friendsShareIcon = (ImageView) findViewById(R.id.iv_share_friends_id);
        sinaShareIcon = (ImageView) findViewById(R.id.iv_share_sina_id);
        qqZoneShareIcon = (ImageView) findViewById(R.id.iv_share_qqzone_id);

        // In rename mode the old title is prefilled so the expert can edit it.
        if(!StringUtils2.isEmpty(liveTitle)) {
            titleEdit.setText(liveTitle);
        }

        wechatShareIcon.setOnClickListener(this);
        friendsShareIcon.setOnClickListener(this);
        sinaShareIcon.setOnClickListener(this);
        qqZoneShareIcon.setOnClickListener(this);
        startLiveButton.setOnClickListener(this);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Calling setText here runs this watcher again. On that second pass the length
                // equals maxTitleLength, which is not greater than it, so the recursion stops. For
                // example, pasting 23 chars leaves the first 20, puts the cursor at 20 and shows
                // one toast.
                if(!TextUtils.isEmpty(editable)) {
                    if(editable.length() > maxTitleLength) {
                        titleEdit.setText(editable.subSequence(0, maxTitleLength));
                        titleEdit.setSelection(maxTitleLength);
                        ToastUtils.showToast(ExpertEditLiveActivity.this, "已超过最大限制字数");
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        setStatusBarColor2(getResources().getColor(android.R.color.transparent));
        setTitleLineHidden(true);

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Each share icon selects itself, clears the other three and calls shareTo with its index:
        // wechat 0, friends 1, sina 2, qqZone 3. The start button goes to startLive.
        switch (v.getId()) {
            case R.id.iv_share_wechat_id:
                wechatShareIcon.setSelected(true);
                friendsShareIcon.setSelected(false);
                sinaShareIcon.setSelected(false);
                qqZoneShareIcon.setSelected(false);

                shareTo(0);
                break;
            case R.id.iv_share_friends_id:
                wechatShareIcon.setSelected(false);
                friendsShareIcon.setSelected(true);
                sinaShareIcon.setSelected(false);
                qqZoneShareIcon.setSelected(false);

                shareTo(1);
                break;
            case R.id.iv_share_sina_id:
                wechatShareIcon.setSelected(false);
                friendsShareIcon.setSelected(false);
                sinaShareIcon.setSelected(true);
                qqZoneShareIcon.setSelected(false);

                shareTo(2);
                break;
            case R.id.iv_share_qqzone_id:
                wechatShareIcon.setSelected(false);
                friendsShareIcon.setSelected(false);
                sinaShareIcon.setSelected(false);
                qqZoneShareIcon.setSelected(true);

                shareTo(3);
                break;
            case R.id.bt_start_live_id:
                startLive();
                break;
        }
    }

    private void shareTo(int platForm) {
        // The title is validated first, so an empty or short title only shows a dialog, even
        // though the tapped icon has already been marked selected.
        if(validateInput()) {
            String shareUrl = ConfigHelper.getShareUrl(this);
            // Sharing needs both expertId and expertName from the extras; without either, a toast
            // is shown and nothing is shared.
            if(StringUtils2.isEmpty(expertId) || StringUtils2.isEmpty(expertName)){
                ToastUtils.showToast(this, "参数异常，分享失败");
                return;
            }
            StringBuilder sb = new StringBuilder(shareUrl);
            // expertId is passed as the packageId query value of the share link.
            sb.append("?packageId=").append(expertId);
            StringBuilder shareText = new StringBuilder();
            shareText.append("我是").append(expertName).append(",正在京东股票直播，快来和我互动吧！");
            // The current title becomes the share title, and imageUrl from the extras is passed as
            // the image. The numeric and boolean arguments are passed to ShareDialog unchanged.
            ShareDialog shareDialog = new ShareDialog(this, 3, titleEdit.getText().toString(), sb.toString(), shareText.toString(), imageUrl, true);
            shareDialog.setTrackId("jdStock_7_201606202|85");
            shareDialog.share(platForm);

        }
    }

    private void showInfoDialog(String message){
        // Shows a single confirm button, with no title and no click handlers.
        DialogUtils.getInstance().showInfoDialog((Context)this, message, (String)null, (DialogInterface.OnClickListener)null, "确定", (DialogInterface.OnClickListener)null);
    }

    /**
     * Shared by shareTo and startLive. It returns false and shows a dialog when the field is
     * missing or empty, or when it holds fewer than minTitleLength chars. For example, 5 chars are
     * rejected with a prompt for more text, while 6 are accepted.
     */
    private boolean validateInput() {
        if(titleEdit == null || titleEdit.getText() == null || StringUtils2.isEmpty(titleEdit.getText().toString())) {
            showInfoDialog("请输入直播标题");
            return false;
        }

        if(titleEdit.getText().length() < minTitleLength) {
            showInfoDialog("再多说点吧");
            return false;
        }

        return true;

    }

    private void startLive() {
        if(validateInput()) {
//           开始直播
            String title = titleEdit.getText().toString();
            // The flag read from the extras decides between the two tasks. Both tasks send the
            // same title, and only rename uses liveId.
            if(expertLiveRenameFlag) {
                renameLive(title);
            }else {
                createLive(title);
            }
        }
    }

    /**
     * 修改直播标题
     * @param title
     */
    private void renameLive(final String title) {
        // An earlier rename task that has not reached FINISHED gets cancelTask(true) before it is
        // replaced, so repeated taps each start a fresh request.
        if(renameLiveTask != null && renameLiveTask.getStatus() != AsyncTask.Status.FINISHED) {
            renameLiveTask.cancelTask(true);
        }

        renameLiveTask = new RenameLiveTask(this, liveId, title) {
            @Override
            public void onExecSuccess(ExpertStartLiveBean bean) {
                // A null bean or null data returns silently, leaving the activity open with no
                // message.
                if(bean == null || bean.data == null) {
                    return;
                }

                // The caller receives expertId and tab position 3 in onActivityResult. It gets a
                // result only if launch was given a non-zero requestCode.
                Intent intent = new Intent();
                intent.putExtra("expertId", expertId);
                intent.putExtra("expertTabPosition", 3);
                ExpertEditLiveActivity.this.finishWithResultIntent(Activity.RESULT_OK, intent);
            }
        };

        renameLiveTask.exec();
    }

    private void createLive(String title) {
        // Same cancel-before-replace step as renameLive, applied to the create task.
        if(createLiveTask != null && createLiveTask.getStatus() != AsyncTask.Status.FINISHED) {
            createLiveTask.cancelTask(true);
        }

        // An empty string goes where renameLive passes liveId, since a new live has no id yet.
        createLiveTask = new StartLiveTask(this, "", title) {
            @Override
            public void onExecSuccess(ExpertStartLiveBean bean) {
                if(bean == null || bean.data == null) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("expertId", expertId);
                intent.putExtra("expertTabPosition", 3);
                ExpertEditLiveActivity.this.finishWithResultIntent(Activity.RESULT_OK, intent);
            }
        };

        createLiveTask.exec();
    }
}
