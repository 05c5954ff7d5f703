/*
 * Shows one customer feedback item with its handling note and lets the user mark, once, whether
 * the answer solved the problem. onCreate reads the surveyId extra, finds the views, binds clicks,
 * starts the detail request and asks the config service for the help-centre URL. The detail
 * response fills the title and summary and preselects the solved or unsolved button. Those two
 * selection flags are the shared state: submitSolveStatus checks them before sending an answer,
 * and its response sets them. The back button finishes with a result code chosen from the login
 * state and pendingLoginCode.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.FeedBean;
import com.selroza.stock.personal.bean.FeedSolveBean;
import com.selroza.stock.personal.request.FeedSolveRequest;
import com.selroza.stock.personal.request.FeedSurveyRequest;

/**
 * 客户反馈详情界面
 */
public class PersonalFeedDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens the answer to one feedback of the user (surveyId), from the message centre's feedback
     * messages; requestCode 0 wants no result.
     */
    public static void start(Context context, int requestCode, String surveyId) {
        // A nonzero requestCode casts context to Activity, so callers who want a result must pass
        // an Activity. For example, start(ctx, 0, id) just opens the screen, while start(activity,
        // 5, id) reports back to that activity's onActivityResult.
        Intent intent = new Intent(context, PersonalFeedDetailActivity.class);
        intent.putExtra("surveyId", surveyId);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * other question
     */
    private RelativeLayout otherQuestionLayout;

    /**
     * title
     */
    private TextView titleText;

    /**
     * title-img
     */
    private ImageView titleArrowImage;

    /**
     * summary
     */
    private TextView summaryText;

    /**
     * solve
     */
    private TextView solveButton;

    /**
     * noSolve
     */
    private TextView noSolveButton;

    /**
     * This field is static, so every instance of this screen shares one value. The back button
     * returns RESULT_OK only when it equals 9001 and LoginUtils.hasPin() is true.
     */
    private static int pendingLoginCode;

    private String surveyId;
    /**
     * Holds the help-centre URL from the urlInfo config. It stays null until the config arrives,
     * and the other-question row does nothing while it is empty.
     */
    private String helpUrl;
    /**
     * At most one detail request and one solve request are kept. Each loader cancels its
     * unfinished predecessor before replacing it.
     */
    private FeedSurveyRequest feedDetailTask;
    private FeedSolveRequest solveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_feed_detail);

        skipArgs = "客户反馈详情";

        // This is null if the extra is missing, and it is passed unchanged to both requests.
        surveyId = getIntent().getStringExtra("surveyId");

        // initViews looks up the views, so it has to run before bindListeners, which would
        // otherwise set listeners on null fields.
        initViews();

        bindListeners();

        loadFeedDetail();

        // The listener returns true only when data.url.helpCenter is non-empty. It returns false
        // when any level is missing or the URL is empty, though helpUrl is still assigned an empty
        // URL in that case.
        ConfigManager.getInstance().requestConfig(this, "urlInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null && commonConfigBean.data != null && commonConfigBean.data.url != null) {
                    helpUrl = commonConfigBean.data.url.helpCenter;
                    if(!StringUtils.isEmpty(helpUrl)){
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void initViews() {
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                // With a pin present and pendingLoginCode at 9001, the caller gets RESULT_OK. With
                // no pin, or the code at its default 0, it gets RESULT_CANCELED.
                if (LoginUtils.hasPin() && pendingLoginCode == 9001) {
                    finishWithResult(Activity.RESULT_OK);
                } else {
                    finishWithResult(Activity.RESULT_CANCELED);
                }
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_service_feed), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        otherQuestionLayout = (RelativeLayout) findViewById(R.id.ll_personal_feed_detail_other_question);
        titleText = (TextView) findViewById(R.id.tv_personal_feed_detail_title);
        summaryText = (TextView) findViewById(R.id.tv_personal_feed_detail_summary);
        solveButton = (TextView) findViewById(R.id.tv_personal_feed_detail_solve);
        noSolveButton = (TextView) findViewById(R.id.tv_personal_feed_detail_no_solve);
        titleArrowImage = (ImageView) findViewById(R.id.img_personal_feed_detail_title);
    }

    private void bindListeners() {
        otherQuestionLayout.setOnClickListener(this);
        solveButton.setOnClickListener(this);
        noSolveButton.setOnClickListener(this);
        titleArrowImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_personal_feed_detail_title:
                // The arrow's selected state means expanded. A selected arrow collapses the title
                // to two lines with a down arrow, an unselected one lifts the line limit and shows
                // an up arrow, and the flag is then flipped to match.
                if (titleArrowImage.isSelected()) {
                    titleText.setMaxLines(2);
                    titleArrowImage.setImageResource(R.mipmap.ic_person_feed_arrow_down);
                } else {
                    titleText.setMaxLines(Integer.MAX_VALUE);
                    titleArrowImage.setImageResource(R.mipmap.ic_person_feed_arrow_up);
                }

                titleArrowImage.setSelected(!titleArrowImage.isSelected());
                break;
            case R.id.tv_personal_feed_detail_solve:
                // The strings "1" and "2" are the same codes the detail response uses in
                // userHandleStatus.
                submitSolveStatus("1");
                break;
            case R.id.tv_personal_feed_detail_no_solve:
                submitSolveStatus("2");
                break;
            case R.id.ll_personal_feed_detail_other_question:
                // Until a help URL has arrived, the tap is ignored. Otherwise a JSON skip
                // parameter is built from type help, the URL and the help-centre title, and the
                // help route opens with request code 9002.
                if(!StringUtils.isEmpty(helpUrl)){
                    String skipParam = RouterBuilder.getInstance().newBuilder().setType("help").setUrl(helpUrl).setTitle(getResources().getString(R.string.personal_setting_help_center)).toJsonString();
                    Router.getInstance().build(RouterPaths.getPath("help")).withString("key_skip_param", skipParam).navigation(this, 9002);
                }
                break;
        }
    }

    /**
     * FeedDetailTask
     */
    private void loadFeedDetail() {
        // Cancel a still-running earlier request so its late response cannot overwrite this one's
        // result.
        if (feedDetailTask != null && feedDetailTask.getStatus() != AsyncTask.Status.FINISHED) {
            feedDetailTask.execCancel(true);
        }
        feedDetailTask = new FeedSurveyRequest(this, surveyId) {
            @Override
            protected void onExecSuccess(Object result) {
                showFeedDetail((FeedBean) result);
            }

            protected void showFeedDetail(FeedBean feedBean) {
                // A null bean or null data leaves every view as it was.
                if (feedBean == null || feedBean.data == null) {
                    return;
                }

                String title = feedBean.data.suggest;
                title = StringUtils.isEmpty(title) ? "" : title;
                // A missing or empty suggestion still shows "Q:". The prefixed text, "Q" and a red
                // colour resource go to NumberUtils.colorText.
                titleText.setText(NumberUtils.colorText(PersonalFeedDetailActivity.this, "Q:" + title, "Q", R.color.stock_detail_red_color));

                String summary = feedBean.data.handleDescription;
                summary = StringUtils.isEmpty(summary) ? "" : summary;
                summaryText.setText(summary);


                // Preselecting here also locks submitSolveStatus. Status "1" selects solve and "2"
                // selects not-solved. Any other value, null included, clears both, so the user may
                // still answer.
                if ("1".equals(feedBean.data.userHandleStatus)) {
                    solveButton.setSelected(true);
                    noSolveButton.setSelected(false);
                } else if ("2".equals(feedBean.data.userHandleStatus)) {
                    solveButton.setSelected(false);
                    noSolveButton.setSelected(true);
                } else {
                    solveButton.setSelected(false);
                    noSolveButton.setSelected(false);
                }

            }
        };
        feedDetailTask.exec();
    }

    /**
     * 提交提交问题是否解决
     */
    private void submitSolveStatus(final String status) {
        // If either button is already selected an answer exists, so further taps send nothing. For
        // example, after a detail with userHandleStatus "2", tapping solve is ignored.
        if (solveButton.isSelected() || noSolveButton.isSelected()) {
            return;
        }

        // The same one-request-at-a-time rule as in loadFeedDetail applies here.
        if (solveTask != null && solveTask.getStatus() != AsyncTask.Status.FINISHED) {
            solveTask.execCancel(true);
        }
        // status is captured as final so the response handler knows which button to select.
        solveTask = new FeedSolveRequest(this, surveyId, status) {
            @Override
            protected void onExecSuccess(Object result) {
                handleSolveResult((FeedSolveBean) result);
            }

            protected void handleSolveResult(FeedSolveBean feedBean) {
                // feedBean.data is the server's success flag. When it is true, the button matching
                // status is selected and the thank-you or recorded toast is shown.
                if (feedBean != null && feedBean.data) {
                    if ("1".equals(status)) {
                        solveButton.setSelected(true);
                        noSolveButton.setSelected(false);
                        ToastUtils2.showToast(PersonalFeedDetailActivity.this, "感谢您对我们的支持");
                    } else if ("2".equals(status)) {
                        solveButton.setSelected(false);
                        noSolveButton.setSelected(true);
                        ToastUtils2.showToast(PersonalFeedDetailActivity.this, "我们已记录您的问题");
                    }
                } else {
                    // A null response or a false flag clears both buttons, which reopens the
                    // choice for another tap.
                    solveButton.setSelected(false);
                    noSolveButton.setSelected(false);
                }

            }

        };
        solveTask.exec();

    }
}
