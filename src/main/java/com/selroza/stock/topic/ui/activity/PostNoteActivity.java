/*
 * Screen for writing and publishing a community post with inserted stock, fund and topic mentions.
 * onCreate builds the views, wires the insert buttons and restores a saved draft, then loads two
 * remote configs whose values feed the risk dialog shown when publishing fails with code "8".
 * Insert buttons open search screens for a result, and onActivityResult turns the picked item into
 * a mention in the MentionEditText. Publishing sends the formatted text and its mentions as JSON
 * and returns them to the caller with RESULT_OK. Leaving with text offers to save it as a draft in
 * preferences; leaving with blank text erases the draft.
 */
package com.selroza.stock.topic.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.trade.util.RiskDialogUtils;
import com.jd.jr.stock.trade.util.RiskTipBuilder;
import com.selroza.stock.R;
import com.selroza.stock.topic.api.TopicApi;
import com.selroza.stock.topic.bean.DynamicPostResult;
import com.selroza.stock.topic.bean.FundSearchResult;
import com.selroza.stock.topic.bean.PostDynamicBean;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.bean.StockSearchResult;
import com.selroza.stock.topic.bean.TopicSearchResult;
import com.selroza.stock.topic.widget.SaveBottomMenu;
import com.selroza.stock.topic.widget.edit.MentionEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 发布话题
 * </p>
 *
 */
@Route(
        path = "/jdRouterGroupStock/post_new_topic"
)
public class PostNoteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only when parseSkipParam sees a non-null source. Otherwise the post is sent with both
     * empty.
     */
    private String sourceId = "";
    /**
     * Post type as text, taken from the launch params and sent as "type"; the values "3" and "4"
     * also trigger an entry statistic.
     */
    private String postType = "";
    /**
     * Request codes that let onActivityResult tell which search screen returned.
     */
    private final int stockRequestCode = 1;
    private final int topicRequestCode = 2;
    private final int fundRequestCode = 3;

    private LinearLayout stockLayout, topicLayout, fundLayout;
    private MentionEditText editText;
    private TitleBarTemplateText publishButton;
    private TextView lengthText;
    private SaveBottomMenu saveMenu;
    /**
     * Topic to pre-insert, built from the launch params when they carry a topicTitle; initData
     * uses it only when there is no draft.
     */
    private TopicSearchResult topicResult;
    /**
     * Id from the launch params, echoed back in the result intent when non-empty.
     */
    private String callbackId;
    /**
     * Risk dialog message and link, filled from the community_rules config; they stay empty until
     * it loads.
     */
    private String riskJumpUrl = "";
    private String riskMessage = "";
    private String riskKey = "";
    /**
     * Links shown in the risk dialog, filled from the urlInfo config; null until it loads.
     */
    private String noWayToBuyUrl;
    private String specifiedTransactionUrl;
    private String shareholderRestrictionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_note);
        // Slides the screen in from the bottom; finish plays the matching slide-out.
        overridePendingTransition(R.anim.animation_bottom_in, R.anim.animation_bottom_slient);
        // initViews must run first because it looks up the views that bindClickListeners
        // and initData use.
        initViews();
        bindClickListeners();
        initData();

        // 提前下载交易风险提示信息
        ConfigManager.getInstance().requestConfig(this, "urlInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean mCommonConfigBean) {
                // Reports success only when all three links are non-empty, so a partial config
                // does not count as loaded.
                boolean isDataReady = false;
                if (mCommonConfigBean != null && mCommonConfigBean.data != null && mCommonConfigBean.data.url != null) {
                    noWayToBuyUrl = mCommonConfigBean.data.url.noWayToBuySTsharesUrl;
                    specifiedTransactionUrl = mCommonConfigBean.data.url.specifiedTransactionUrl;
                    shareholderRestrictionUrl = mCommonConfigBean.data.url.shareholderRestrictionUrl;

                    if (!StringUtils.isEmpty(noWayToBuyUrl) && !StringUtils.isEmpty(specifiedTransactionUrl)
                            && !StringUtils.isEmpty(shareholderRestrictionUrl)) {
                        isDataReady = true;
                    }
                }
                return isDataReady;
            }
        });
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // The callers' RouterBuilder.setParams puts the post's params under "p"; a jump may give them as "ex".
        String postParams = StringUtils.isEmpty(extraParam) ? pageParam : extraParam;
        if (!StringUtils.isEmpty(postParams)) {
            // Parsed with fastjson. Params without a source are ignored as a whole, so their type,
            // topic and callback are dropped too.
            PostDynamicParams postDynamicParams = JSON.parseObject(postParams, PostDynamicParams.class);
            if (postDynamicParams != null && postDynamicParams.source != null) {
                // Concatenating with "" turns the type into text, e.g. 3 becomes "3".
                postType = postDynamicParams.type + "";
                sourceId = postDynamicParams.source;


                //话题详情中  发话题自动带出话题
                if (postDynamicParams.topicTitle != null) {
                    // The source doubles as the topic id, so the pre-inserted mention links to
                    // that topic.
                    topicResult = new TopicSearchResult();
                    topicResult.id = postDynamicParams.source;
                    topicResult.topicTag = postDynamicParams.topicTitle;
                }
                if (postDynamicParams.callback != null) {
                    callbackId = postDynamicParams.callback;
                }
                String page = "";
                if (postType.equals("3")) {
                    page = "组合详情页";
                } else if (postType.equals("4")) {
                    page = "话题详情页";
                }
                // Only types "3" and "4" send the entry statistic; other types leave page empty
                // and skip it.
                if (!StringUtils.isEmpty(page)) {
                    StatisticsBuilder.create().setSku(sourceId).putExtra("state", page).reportClick(this, "jdgp_community_topic_publish");
                }
            }
        }
    }


    private void bindClickListeners() {
        stockLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        fundLayout.setOnClickListener(this);
    }

    public void initViews() {

        // The left title button cancels: it reports the click and then goes through handleExit
        // like the back key.
        setTitleLeft(new TitleBarTemplateText(this, getString(R.string.search_stock_clear_title),
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.ClickListener() {

            @Override
            public void onClick(View v) {
                new StatisticsBuilder().reportClick(PostNoteActivity.this, "jdgp_community_publish_cancel");
                handleExit();
            }
        }));

        // Starts grey with no listener, so publishing stays off until the watcher below sees text.
        publishButton = new TitleBarTemplateText(this, "发布",
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), 0xffcfd1d3);
        addTitleRight(publishButton);

        stockLayout = (LinearLayout) findViewById(R.id.ll_insert_stock);
        topicLayout = (LinearLayout) findViewById(R.id.ll_insert_topic);
        fundLayout = (LinearLayout) findViewById(R.id.ll_insert_fund);

        editText = (MentionEditText) findViewById(R.id.mentionedittext);
        lengthText = (TextView) findViewById(R.id.tv_length);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank text turns the button blue and gives it a publish listener; blank
                // text greys it and removes the listener.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    publishButton.setTextColor(0xff4576d6);
                    publishButton.setmListener(new TitleBarTemplateText.ClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Checked again at click time, because the listener stays set until
                            // the next text change.
                            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                                new StatisticsBuilder().reportClick(PostNoteActivity.this, "jdgp_community_publish_post");
                                submitPost();
                            }
                        }
                    });
                } else {
                    publishButton.setTextColor(0xffcfd1d3);
                    publishButton.setmListener((TitleBarTemplateText.ClickListener) null);
                }

                // The count uses the untrimmed length, e.g. "ab " shows 3/500; this watcher only
                // displays the 500 and does not cut the text.
                int l = editText.getText().toString().length();
                lengthText.setText(l + "/500");
            }
        });

    }

    private void handleExit() {
        // Blank text exits at once and wipes any old draft; otherwise the user picks save, discard
        // or cancel.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            // The menu is built once and reused on later exits.
            if (saveMenu != null) {
                saveMenu.show();
            } else {
                saveMenu = new SaveBottomMenu(this, new SaveBottomMenu.SaveMenuListener() {
                    @Override
                    public void onSave() {
                        new StatisticsBuilder().reportClick(PostNoteActivity.this, "jdgp_community_publish_preservation");
                        // The draft is written before the screen closes, so it is in preferences
                        // for the next launch.
                        saveDraft();
                        saveMenu.dismiss();
                        exitActivity();
                    }

                    @Override
                    public void onDiscard() {
                        new StatisticsBuilder().reportClick(PostNoteActivity.this, "jdgp_community_publish_nopreservation");
                        saveMenu.dismiss();
                        // Discard blanks the same key that clearDraft blanks.
                        PrefsStore.with(PostNoteActivity.this).putString2("dynamic_save_text", "");
                        exitActivity();
                    }

                    @Override
                    public void onCancel() {
                        new StatisticsBuilder().reportClick(PostNoteActivity.this, "jdgp_community_publish_cancel2");
                        // Cancel only closes the menu and keeps the screen open.
                        saveMenu.dismiss();
                    }
                });
                saveMenu.show();
            }
        } else {
            clearDraft();
            exitActivity();
        }
    }

    private void clearDraft() {
        // Blanking the key is enough to erase the draft, since initData treats an empty stored
        // value as no draft.
        PrefsStore.with(this).putString2("dynamic_save_text", "");
    }

    /**
     * 发表一个话题
     */
    private void submitPost() {
        Map<String, String> mparams = new HashMap<>();
        // getFormatTarget gives the plain text plus the mention list; both are sent, and both are
        // returned to the caller on success.
        final DynamicPostResult result = editText.getFormatTarget();
        mparams.put("creatorSrc", sourceId);
        mparams.put("type", postType);//类型
        mparams.put("content", result.text);
        Gson gson = new Gson();
        // Kept final so the success callback can return the exact JSON that was sent.
        final String labelJson = gson.toJson(result.list);
        mparams.put("labelJson", labelJson);

        RequestBuilder<TopicApi> requestBuilder = new RequestBuilder<TopicApi>();
        requestBuilder.createService(this, TopicApi.class)
                .setCacheEnabled(true)
                .setSilent(true)
                .execute(new ResponseCallback<PostDynamicBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(PostDynamicBean bean) {
                        // A published post no longer needs its draft.
                        clearDraft();
                        ToastUtils2.showToast(PostNoteActivity.this, "发布成功");
                        Intent intent = new Intent();
                        if (bean != null && bean.data != null) {
                            intent.putExtra("id", bean.data.id);
                            intent.putExtra("url", bean.data.jumpUrl);
                        }
                        if (!StringUtils.isEmpty(callbackId)) {
                            intent.putExtra("callbackId", callbackId);
                        }

                        //把@信息结果携带返回
                        intent.putExtra("text", result.text);
                        intent.putExtra("labelJson", labelJson);
                        // The caller gets the new post's id and link when the response has them,
                        // plus the text and mentions as sent.
                        finishWithIntent(RESULT_OK, intent);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Only code "8" shows the risk dialog, using the message and link from
                        // community_rules and the three links from urlInfo; any other failure
                        // shows nothing here.
                        if ("8".equals(code)) {
                            RiskDialogUtils.showRiskDialog(PostNoteActivity.this, "",
                                    riskMessage,
                                    RiskTipBuilder.buildRiskText(PostNoteActivity.this, noWayToBuyUrl, specifiedTransactionUrl, shareholderRestrictionUrl),
                                    "知道了", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, new RiskTipBuilder.OnLinkClickListener() {
                                        @Override
                                        public void onLinkClick(String str) {

                                        }
                                    }, riskJumpUrl);
                        }
                    }

                }, requestBuilder.getService().publishPost(
                        mparams).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // The whole formatted result is stored as JSON, so initData can restore the text
        // together with its targets.
        DynamicPostResult result = editText.getFormatTarget();
        Gson gson = new Gson();
        String s = gson.toJson(result);
        // Stored under the same key that initData reads and clearDraft blanks.
        PrefsStore.putStringSafe(this, "dynamic_save_text", s);
    }


    //恢复草稿或默认带出话题，并拉取社区规则配置
    public void initData() {


        // A stored draft wins over the launch topic: with a draft, the topic is not inserted.
        String saveText = PrefsStore.getStringSafe(this, "dynamic_save_text");
        if (!StringUtils.isEmpty(saveText)) {
            try {
                Gson gson = new Gson();
                DynamicPostResult result = gson.fromJson(saveText, DynamicPostResult.class);
                // Restores the text and mentions from the JSON written by saveDraft.
                editText.setSaveText(result);
            } catch (Exception e) {
                // A draft that fails to parse is skipped and the editor stays empty; the stack
                // trace prints only in debug mode.
                if (AppConfig2.debugMode) e.printStackTrace();
            }

        } else {//默认带出话题
            if (topicResult != null) {
                // Topics become mentions of type "1" keyed by id, the same as on the search result
                // path.
                editText.insertTarget(this, topicResult, "1", topicResult.id);
            }
        }
        ConfigManager.getInstance().requestConfig(this, "community_rules", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean commonBean) {
                boolean isSuccess = false;
                // All three risk values are set together, and only when the config carries a text
                // block.
                if (commonBean != null && commonBean.data != null && commonBean.data.text != null) {
                    riskJumpUrl = commonBean.data.text.jumpUrl;
                    riskMessage = commonBean.data.text.msg;
                    riskKey = commonBean.data.text.key;
                    isSuccess = true;
                }
                return isSuccess;
            }
        });
        // Sets the counter for the restored text, e.g. "0/500" when nothing was restored.
        int l = editText.getText().toString().length();
        lengthText.setText(l + "/500");

    }

    @Override
    public void onClick(View v) {
        // Each insert button reports its click and opens its search screen for a result; the
        // request code selects the branch in onActivityResult.
        switch (v.getId()) {

            case R.id.ll_insert_stock:
                new StatisticsBuilder().reportClick(this, "jdgp_community_publish_insert_stock");
                Router.create().withPath(RouterPaths.pathOf("topic_stock_search"))
                        .navigateForResult(this, stockRequestCode);
                break;
            case R.id.ll_insert_fund:
                new StatisticsBuilder().reportClick(this, "jdgp_community_publish_insert_fund");
                Router.create().withPath(RouterPaths.pathOf("topic_fund_search"))
                        .navigateForResult(this, fundRequestCode);
                break;

            case R.id.ll_insert_topic:
                new StatisticsBuilder().reportClick(this, "jdgp_community_publish_insert_topic");
                Router.create().withPath(RouterPaths.pathOf("topic_topic_search"))
                        .navigateForResult(this, topicRequestCode);
                break;
        }
    }

    @Override
    protected void onStop() {
        // Hides the keyboard whenever the screen leaves view, before the base class stops.
        InputMethodUtils.hideKeyboard(editText);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches return nothing to insert, so only RESULT_OK is handled.
        if (resultCode == RESULT_OK) {

            if (requestCode == stockRequestCode) {
                if (data != null) {
                    StockSearchResult result = (StockSearchResult) data.getSerializableExtra("stock");
                    if (result != null) {
                        // Stocks become type "0" mentions keyed by code.
                        editText.insertTarget(this, result, "0", result.code);
                    }
                }
            } else if (requestCode == topicRequestCode) {
                TopicSearchResult result = (TopicSearchResult) data.getSerializableExtra("topic");
                if (result != null) {
                    editText.insertTarget(this, result, "1", result.getId());
                }
            } else if (requestCode == fundRequestCode) {
                FundSearchResult result = (FundSearchResult) data.getSerializableExtra("fund");
                if (result != null) {
                    // Funds use the same type "0" as stocks, keyed by the fund's unique code;
                    // TopicTextBuilder routes type "0" taps by looking at the data string.
                    editText.insertTarget(this, result, "0", result.getFundUniqueCode());
                }

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through handleExit so a draft can be saved; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out to the bottom replaces the default exit
        // animation.
        overridePendingTransition(R.anim.animation_bottom_slient, R.anim.anim_bottom_out);
    }

}
