/*
 * Shows a screen that lists US brokerages fetched over the network and sends the user to a
 * brokerage login screen for the one they tap. start launches it with a fromType extra. onCreate
 * reads that extra and calls initViews, which builds the title bar, the list and its load-state
 * view, and then runs the first loadBrokerages. A successful response is cached through
 * AccountHelper and replaces the list; a failure shows a toast. A RESULT_OK coming back from a
 * child screen closes this page with RESULT_OK, while leaving by back returns RESULT_CANCELED.
 */
package com.selroza.trade.us.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.selroza.core.helper.AccountOpenHelper;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.R;
import com.selroza.trade.us.adapter.USBrokerageAdapter;
import com.selroza.trade.us.task.USSecuritiesTask;
import com.selroza.trade.us.bean.USSecuritiesBean;
import com.selroza.trade.us.bean.USSecurityBean;
import com.selroza.trade.us.login.activity.USSecuritiesLoginActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 美股 证券选择 页面
 */
public class USBrokerageSelectActivity extends TradeBaseActivity {
    /**
     * Each method checks this through PatchProxy. When PatchProxy.isSupport reports a redirect for
     * the method's id, the call is sent to accessDispatch and the body in the else branch is
     * skipped. The anonymous classes below declare their own instance field of the same name for
     * the same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RefreshHelper stateView;
    /**
     * Holds -1 until onCreate reads the extra, and stays -1 when the launching intent carries no
     * fromType.
     */
    private int fromType = -1;
    private USBrokerageAdapter brokerAdapter;
    /**
     * Keeps the latest request so loadBrokerages can cancel it before starting a replacement.
     */
    private USSecuritiesTask securitiesTask;

    /**
     * Puts fromType into the intent as an extra but no request_code, so a tap on a brokerage after
     * launching this way uses the 9010 default for the login request.
     */
    public static void start(Context fromContext, int fromType) {
        if (PatchProxy.isSupport(new Object[] { fromContext, new Integer(fromType) }, null,
                changeQuickRedirect, true, 2671, new Class[] { Context.class, int.class },
                void.class)) {
            PatchProxy
                    .accessDispatch(new Object[] { fromContext, new Integer(fromType) }, null,
                            changeQuickRedirect, true, 2671,
                            new Class[] { Context.class, int.class }, void.class);
        } else {
            Intent intent = new Intent(fromContext, USBrokerageSelectActivity.class);
            intent.putExtra("fromType", fromType);
            fromContext.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false,
                2672, new Class[] { Bundle.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect,
                    false, 2672, new Class[] { Bundle.class }, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_brokerage_select);

            this.pageName = "美股证券登录选择券商";

            // Falls back to -1 when the extra is absent, which matches the field's initial value.
            fromType = getIntent().getIntExtra("fromType", -1);
            // Runs after setContentView, because initViews looks up views from that layout by id.
            initViews();
        }
    }

    /**
     * 初始化标题栏、券商列表和加载状态视图
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2673, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2673, new Class[0],
                    void.class);
        } else {
            addTitleLeft(new TitleBarTemplateImage(this, R.drawable.ic_common_back,
                    new TitleBarTemplateImage.ImageClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick2(View v) {
                            if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false,
                                    2665, new Class[] { View.class }, void.class)) {
                                PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect,
                                        false, 2665, new Class[] { View.class }, void.class);
                            } else {
                                // Goes through onBackPressed rather than calling finish directly,
                                // so the title-bar arrow also sets RESULT_CANCELED, just like the
                                // hardware back key.
                                onBackPressed();
                            }
                        }
                    }));
            addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(
                    R.string.select_broker), getResources().getDimension(
                    R.dimen.stock_title_bar_middle_font_size)));
            addTitleRight(new TitleBarTemplateText(this,
                    getString(R.string.trade_open_account_progress), getResources()
                            .getDimension(R.dimen.stock_title_bar_right_font_size),
                    new TitleBarTemplateText.TextClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick3(View view) {
                            if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect,
                                    false, 2666, new Class[] { View.class }, void.class)) {
                                PatchProxy.accessDispatch(new Object[] { view }, this,
                                        changeQuickRedirect, false, 2666, new Class[] { View.class },
                                        void.class);
                            } else {
                                // The right title-bar text hands off to AccountOpenHelper and does
                                // not touch the brokerage list.
                                openAccountProgress();
                            }
                        }

                    }));

            RecyclerView mRecVi = (RecyclerView) findViewById(R.id.recVi_select_broker);
            // Declares that the RecyclerView's own size does not depend on the adapter's contents.
            mRecVi.setHasFixedSize(true);
            LinearLayout linearLayout_all = (LinearLayout) findViewById(R.id.select_broker_ll);
            mRecVi.setLayoutManager(new SafeLinearLayoutManager(this));

            // The adapter starts empty; rows appear only after the first successful loadBrokerages
            // response.
            brokerAdapter = new USBrokerageAdapter(this);
            mRecVi.setAdapter(brokerAdapter);
            brokerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(View itemView, int position) {
                    if (PatchProxy.isSupport(new Object[] { itemView, new Integer(position) },
                            this, changeQuickRedirect, false, 2667, new Class[] { View.class, int.class },
                            void.class)) {
                        PatchProxy.accessDispatch(new Object[] { itemView, new Integer(position) },
                                this, changeQuickRedirect, false, 2667, new Class[] { View.class,
                                        int.class }, void.class);
                    } else {
                        // 点击选择券商，跳转到券商登录页面，带入券商号
                        USSecurityBean secuBean = brokerAdapter
                                .getItemAtPosition(position);
                        // Records the chosen dealerCode as an analytics event before navigating
                        // away.
                        StatisticsUtils.trackEvent(USBrokerageSelectActivity.this, "ustra_dw_num",
                                "dealerCode", secuBean.dealerCode);
                        // Reads the code from this page's launch intent, so whoever opened this
                        // page decides which request code the login screen receives. Any child
                        // that later returns RESULT_OK is handled in onActivityResult whatever
                        // this code is.
                        int requestCode = getIntent().getIntExtra("request_code", 9010);
                        // Passes the tapped row's dealerCode and username to the login screen and
                        // starts it for a result.
                        USSecuritiesLoginActivity.start(USBrokerageSelectActivity.this,
                                secuBean.dealerCode, secuBean.username, false, requestCode);
                    }
                }
            });
            // The state view must exist before loadBrokerages runs, because each new task
            // binds to it.
            stateView = new RefreshHelper(this, linearLayout_all);

            // The reload listener repeats the same loadBrokerages call used on first display, so a
            // retry builds a completely new task.
            stateView.setOnReloadListener(new RefreshHelper.RefreshListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void reload(View v) {
                    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 2668,
                            new Class[] { View.class }, void.class)) {
                        PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false,
                                2668, new Class[] { View.class }, void.class);
                    } else {
                        loadBrokerages();
                    }
                }
            });

            // 默认加载下券商列表
            loadBrokerages();
        }
    }

    /* 使用网络 获取券商列表 */
    private void loadBrokerages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2674, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2674, new Class[0],
                    void.class);
        } else {
            // A reload can start while an earlier request is still running. Cancelling the
            // unfinished one keeps two responses from both reaching onSuccess and filling the
            // adapter one after the other.
            if (securitiesTask != null && securitiesTask.getStatus() != AsyncTask.Status.FINISHED) {
                securitiesTask.cancelRequest(true);
            }
            // A fresh task is built on every call, because the previous one is either finished or
            // cancelled at this point.
            securitiesTask = new USSecuritiesTask(this, true, true) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(USSecuritiesBean usQCsResult) {
                    if (PatchProxy.isSupport(new Object[] { usQCsResult }, this, changeQuickRedirect,
                            false, 2669, new Class[] { USSecuritiesBean.class }, void.class)) {
                        PatchProxy.accessDispatch(new Object[] { usQCsResult }, this,
                                changeQuickRedirect, false, 2669, new Class[] { USSecuritiesBean.class },
                                void.class);
                    } else {
                        // If the result or its data is null, nothing is cached and the list keeps
                        // whatever rows it already showed.
                        if (usQCsResult != null && usQCsResult.data != null) {
                            AccountHelper.cacheSecurities(USBrokerageSelectActivity.this, usQCsResult);
                            // The list is cleared before appending, so each reload replaces the
                            // rows instead of adding duplicates after them.
                            brokerAdapter.clear();
                            brokerAdapter.appendToList(usQCsResult.data);
                            // Redraws the whole list after the clear and append, since both change
                            // every position.
                            brokerAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    if (PatchProxy.isSupport(new Object[] { errMsg }, this, changeQuickRedirect, false,
                            2670, new Class[] { String.class }, void.class)) {
                        PatchProxy.accessDispatch(new Object[] { errMsg }, this, changeQuickRedirect,
                                false, 2670, new Class[] { String.class }, void.class);
                    } else {
                        // Only shows the message; the adapter keeps any rows from an earlier
                        // success.
                        ToastUtils.showToast(USBrokerageSelectActivity.this, errMsg);
                    }
                }
            };
            // The state view is attached before startRequest so it is already bound to this task
            // when the request begins.
            securitiesTask.setEmptyView(stateView, true);
            securitiesTask.startRequest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[] { new Integer(requestCode), new Integer(resultCode),
                data }, this, changeQuickRedirect, false, 2675, new Class[] { int.class, int.class,
                Intent.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(requestCode),
                    new Integer(resultCode), data }, this, changeQuickRedirect, false, 2675, new Class[] {
                    int.class, int.class, Intent.class }, void.class);
        } else {
            super.onActivityResult(requestCode, resultCode, data);

            // The request code is not checked, so RESULT_OK from any child screen closes this page
            // and passes RESULT_OK back to the caller. Any other result code leaves the page open,
            // so the user can pick another brokerage.
            if (resultCode == Activity.RESULT_OK) {
                finishWithResultCode(resultCode);
            }
        }
    }

    /**
     * 开启进度查询
     */
    private void openAccountProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2676, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2676, new Class[0],
                    void.class);
        } else {
            // Opening the progress view is left entirely to the AccountOpenHelper singleton, which
            // gets this activity as its context.
            AccountOpenHelper.getInstance().openAccountProgress(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2677, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2677, new Class[0],
                    void.class);
        } else {
            // Set before super.onBackPressed finishes the activity, so the caller sees
            // RESULT_CANCELED rather than a result left over from earlier.
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
