/*
 * Risk assessment questionnaire screen. onCreate reads the organFlag extra, builds the title bar,
 * question list and submit button, then loads the questions with a progress indicator and hands
 * them to the adapter, which also tracks the chosen answers. Submit sends only once the adapter
 * reports every question answered. The answers, session token and DesUtils-encrypted trading
 * password then go to the commit task. On success the score explanation page opens in a web screen
 * and this activity finishes. On timeout code "10001", a delegate handles re-login and the commit
 * is rerun.
 */
package com.selroza.trade.hs.risk.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.DesUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.risk.bean.TradeRiskQuizBean;
import com.selroza.trade.hs.risk.bean.TradeRiskQuizCommitBean;
import com.selroza.trade.hs.risk.task.TradeRiskCommitTask;
import com.selroza.trade.hs.risk.task.TradeRiskQuizLoader;
import com.selroza.trade.hs.risk.ui.adapter.TradeRiskQuizAdapter;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 风险测评
 *
 */

public class TradeRiskQuizActivity extends BaseActivity {

    /**
     * Robust patch hook. Most methods here first ask PatchProxy whether a patch covers them and,
     * if so, let the patch run in place of their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;
    private TextView submitView;

    /**
     * At most one quiz load is kept: a new load cancels an unfinished earlier one, and onDestroy
     * cancels it as well.
     */
    private TradeRiskQuizLoader loadTask;
    /**
     * At most one commit is kept: a new commit cancels an unfinished earlier one, and onDestroy
     * cancels it as well.
     */
    private TradeRiskCommitTask commitTask;
    private TradeRiskQuizAdapter adapter;

    /**
     * Passed to both the load and commit tasks. It is null if the launching intent omits the
     * extra.
     */
    private String organFlag;

    /**
     * One delegate per activity, reused for every session timeout reported by a commit.
     */
    private TradeTimeoutDelegate timeoutDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1484, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1484, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.trade_risk_layout);
        // Read before loadQuiz below, because the loader takes it as an argument.
        organFlag = getIntent().getStringExtra("organFlag");
        timeoutDelegate = new TradeTimeoutDelegate();
        // initView must run before loadQuiz, because the loader's success callback writes into the
        // adapter that initView creates.
        initView();
        loadQuiz(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 1485, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 1485, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onSaveInstanceState(outState);
        // Saved so onRestoreInstanceState can put it back after the activity is recreated.
        outState.putString("organFlag", organFlag);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1486, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1486, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the load started in onCreate has already used the
        // intent value. This value is the one later commits use.
        organFlag = savedInstanceState.getString("organFlag");
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1487, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1487, new Class[0], void.class);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1477, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1477, new Class[]{View.class}, void.class);
                    return;
                }
                exit();
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, getString(AppResources.TradeStrings.trade_risk_quiz)
                , getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));

        recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recycler_view);
        submitView = (TextView) findViewById(AppResources.IdRes.tv_question_submit);

        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Created before the first load starts, since the loader callback refreshes or clears it.
        adapter = new TradeRiskQuizAdapter(this);
        recyclerView.setAdapter(adapter);

        submitView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1478, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1478, new Class[]{View.class}, void.class);
                    return;
                }
                // Nothing is sent until every question has an answer; otherwise a toast asks the
                // user to finish all questions.
                if (adapter.isAllAnswered()) {
                    submitAnswers();
                } else {
                    ToastUtils.showToast(TradeRiskQuizActivity.this, "请完成所有题目");
                }
            }
        });
    }

    /**
     * Starts a fresh question load, first cancelling an unfinished earlier one. Its only caller
     * here passes true, so a progress indicator is shown.
     */
    private void loadQuiz(boolean showProgress) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1488, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1488, new Class[]{boolean.class}, void.class);
            return;
        }

        // The token is read on each load, so the current session is always used.
        String token = TradeAccountHelper.getToken(this);
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancelTask(true);
            }
        }
        loadTask = new TradeRiskQuizLoader(this, showProgress, token, organFlag) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(TradeRiskQuizBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 1479, new Class[]{TradeRiskQuizBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 1479, new Class[]{TradeRiskQuizBean.class}, void.class);
                    return;
                }
                super.onExecSuccess(bean);
                // A response without data clears the adapter so no earlier questions stay on
                // screen; otherwise the list goes to adapter.refresh.
                if (bean.data != null) {
                    adapter.refresh(bean.data);
                } else {
                    adapter.clear();
                }
            }
        };
        loadTask.execTask();
    }

    /**
     * The button goes through this method, while the timeout retry calls commitAnswers directly.
     */
    private void submitAnswers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1489, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1489, new Class[0], void.class);
            return;
        }
        commitAnswers();
    }

    /**
     * Each call reads the token, password and answers again. A retry after re-login therefore
     * sends the new session token and the current selections.
     */
    private void commitAnswers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1490, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1490, new Class[0], void.class);
            return;
        }
        String token = TradeAccountHelper.getToken(this);
        // The trading password is encrypted by DesUtils before it is handed to the task.
        String password = DesUtils.encrypt(TradeAccountHelper.getPassword(this));
        String answers = adapter.collectAnswers();

        // An unfinished earlier commit is cancelled, so a repeated submit or a retry replaces it
        // instead of running alongside it.
        if (commitTask != null) {
            if (commitTask.getStatus() != AsyncTask.Status.FINISHED) {
                commitTask.cancelTask(true);
            }
        }
        commitTask = new TradeRiskCommitTask(this, true, token, password, answers, organFlag) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(TradeRiskQuizCommitBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 1481, new Class[]{TradeRiskQuizCommitBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 1481, new Class[]{TradeRiskQuizCommitBean.class}, void.class);
                    return;
                }
                super.onExecSuccess(bean);
                // Extras for StockWapActivity: wapTitle is the quiz title and wapUrl is the score
                // explanation page from the response.
                Map<String, Object> bundle = new HashMap<String, Object>();
                bundle.put("wapTitle", TradeRiskQuizActivity.this.getString(AppResources.TradeStrings.trade_risk_quiz));
                bundle.put("wapUrl", bean.data.noteUrl);
                StockWapActivity.start(TradeRiskQuizActivity.this, 0, bundle);
                // Finishing removes the quiz from the back stack, so leaving the web page does not
                // return to the submitted questionnaire.
                TradeRiskQuizActivity.this.finish();
            }

            @Override
            public void onExecFault(String errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 1482, new Class[]{String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 1482, new Class[]{String.class, String.class}, void.class);
                    return;
                }
                super.onExecFault(errCode, errMsg);
                // 会话超时后重新登录，登录成功再次提交
                if ("10001".equals(errCode)) {
                    timeoutDelegate.attach(TradeRiskQuizActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLogin() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1480, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1480, new Class[0], void.class);
                                return;
                            }
                            // Reruns the whole commit, which starts a new task with the freshly
                            // read token.
                            commitAnswers();
                        }
                    });
                }
            }
        };
        commitTask.execTask();
    }

    @Override
    protected void onDestroy() {
        // Unfinished tasks are cancelled before the activity goes away, so their callbacks do not
        // keep working against a destroyed screen.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        if (commitTask != null && commitTask.getStatus() != AsyncTask.Status.FINISHED) {
            commitTask.cancelTask(true);
        }
        super.onDestroy();
    }
}
