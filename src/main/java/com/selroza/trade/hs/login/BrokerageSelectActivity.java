/*
 * Lists brokerages loaded from the network and sends a tapped one to a verification or login
 * screen, depending on the entry type given at launch. start and startForResult put fromType (and,
 * for the latter, request_code) into the Intent. onCreate reads fromType, then initViews builds
 * the title bar, the RecyclerView with its adapter and tap handler, and a RefreshHelper for the
 * empty and reload states, before calling loadBrokerageList. Each load cancels an unfinished
 * earlier BrokerageListTask, and a non-null result is saved through TradeAccountHelper and
 * replaces the adapter contents. An OK result from a child screen ends this screen through
 * finishWithResultCode, while going back sets RESULT_CANCELED.
 */
package com.selroza.trade.hs.login;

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
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.login.adapter.BrokerageAdapter;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BrokerageSelectActivity extends TradeBaseActivity {
    /**
     * Static redirect handle for the PatchProxy checks. The anonymous listeners and the task
     * subclass each declare their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entry type, -1 when the extra is missing. A value of 2 shows the open-account icon and sends
     * taps to BrokerageVerifyActivity. A value of 1 blocks login for brokerages already bound.
     * Other values, -1 included, go straight to SecuritiesLoginActivity.
     */
    private int fromType = -1;
    private RefreshHelper loadingLayout;
    /**
     * Shared by the tap handler, which reads items by position, and by onSuccess, which replaces
     * its list on each load.
     */
    private BrokerageAdapter adapter;
    /**
     * Last list request, kept so that a later reload can cancel it while it is still running.
     */
    private BrokerageListTask listTask;

    /**
     * 拉起券商列表
     *
     * @param context
     * @param fromType 入口类型
     */
    public static void start(Context context, int fromType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(fromType)}, null, changeQuickRedirect, true, 1292, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(fromType)}, null, changeQuickRedirect, true, 1292, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // No request_code extra is put here, so a tap on the login route falls back to request
        // code 9010.
        Intent intent = new Intent();
        intent.setClass(context, BrokerageSelectActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    /**
     * 拉起券商列表，requestCode 不为0时等待返回结果
     *
     * @param context
     * @param fromType 入口类型
     */
    public static void startForResult(Context context, int fromType, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(fromType), new Integer(requestCode)}, null, changeQuickRedirect, true, 1293, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(fromType), new Integer(requestCode)}, null, changeQuickRedirect, true, 1293, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, BrokerageSelectActivity.class);
        intent.putExtra("fromType", fromType);
        // request_code is stored even when it is 0. A later tap then starts
        // SecuritiesLoginActivity with 0, not with the 9010 default used when the extra is absent.
        intent.putExtra("request_code", requestCode);
        // Same launch rule as the result page: 0 means a plain start, and any other value requires
        // context to be an Activity for the cast.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1294, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1294, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_brokerage_select);
        pageName = "证券登录选择券商";
        // The -1 default keeps a launch without the extra out of both the fromType == 1 and
        // fromType == 2 branches.
        fromType = getIntent().getIntExtra("fromType", -1);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1295, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1295, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(BrokerageSelectActivity.this, AppResources.DrawableRes.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick2(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1286, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1286, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // The back arrow goes through onBackPressed, so it also sets
                            // RESULT_CANCELED before closing.
                            onBackPressed();
                        }
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(BrokerageSelectActivity.this,
                getResources().getString(AppResources.TradeStrings.select_broker), getResources()
                .getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, getString(AppResources.TradeStrings
                .trade_open_account_progress), getResources()
                .getDimension(AppResources.DimenRes.stock_title_bar_right_font_size), new TitleBarTemplateText.TextClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick3(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1287, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1287, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The right-hand title text opens the open-account progress view through
                    // unregisterBus.
                    unregisterBus();
                }
            }
        }));

        // Only fromType 2 gets the open-account icon. The same value chooses the tap route below.
        boolean showOpenAccountIcon = fromType == 2;

        RecyclerView recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recVi_select_broker);
        recyclerView.setHasFixedSize(true);
        LinearLayout emptyView = (LinearLayout) findViewById(AppResources.IdRes.select_broker_ll);

        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrokerageAdapter(this, showOpenAccountIcon);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 1288, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 1288, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                }
                else{
                    // position indexes the adapter's current list. The event logs the tapped
                    // brokerage's code under the key "code".
                    TradeBrokerageData item = adapter.getItemAtPosition(position);
                    StatisticsUtils.trackEventWithParam(BrokerageSelectActivity.this, "tra_sct_num",
                            "code", item.code);
                    // The verification screen always gets request code 9010, whatever request_code
                    // the Intent carries.
                    if (fromType == 2) {
                        BrokerageVerifyActivity.launch(BrokerageSelectActivity.this, item.name, item
                                .rememberedAccount, item.code, item.servicePhone, 9010);
                    } else {
                        //已绑定的券商只提示，不进入登录
                        if (fromType == 1 && item.isBind) {
                            DialogUtils.getInstance().showInfoDialog(BrokerageSelectActivity.this,
                                    getString(AppResources.TradeStrings.common_dialog_warm_prompt), "您已绑定过该券商，如需要更换该券商的资金账号，请删除后重新添加。",
                                    getString(AppResources.TradeStrings.common_dialog_know), null);
                        } else {
                            // For example, after start the extra is missing, so 9010 is used.
                            // After startForResult(ctx, 1, 5), 5 is used, and after
                            // startForResult(ctx, 1, 0), 0 is used.
                            int requestCode = getIntent().getIntExtra("request_code", 9010);
                            SecuritiesLoginActivity.start(BrokerageSelectActivity.this, item.name, item.rememberedAccount, item.code,
                                    item.servicePhone, requestCode);
                        }
                    }
                }
            }
        });
        // RefreshHelper wraps the empty-state LinearLayout. Its reload callback reruns
        // loadBrokerageList, which cancels any unfinished request first.
        loadingLayout = new RefreshHelper(this, emptyView);
        loadingLayout.setOnReloadListener(new RefreshHelper.RefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void reload(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1289, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1289, new Class[]{View.class}, Void.TYPE);
                } else {
                    loadBrokerageList();
                }
            }
        });
        // The first load starts as soon as the views and listeners exist, so any result lands on
        // an adapter that is already attached.
        loadBrokerageList();
    }

    /**
     * 获取券商列表
     */
    private void loadBrokerageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE);
        } else {
            //取消掉前一次request
            if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
                listTask.cancelRequest(true);
            }
            listTask = new BrokerageListTask(BrokerageSelectActivity.this, true, true) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BrokerageManageListBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1290, new Class[]{BrokerageManageListBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1290, new Class[]{BrokerageManageListBean.class}, Void.TYPE);
                    } else {
                        // A null result or null data leaves both the shown list and the stored
                        // copy unchanged.
                        if (null == result || null == result.data) {
                            return;
                        }
                        // The list is saved before it is displayed. Then clear, append and notify
                        // replace the rows rather than adding to them; for example, a 5-item list
                        // followed by a 3-item response shows 3 rows.
                        TradeAccountHelper.saveBrokerageList(BrokerageSelectActivity.this, result);
                        adapter.clear();
                        adapter.appendToList(result.data);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onExecFault(String msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1291, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1291, new Class[]{String.class}, Void.TYPE);
                    } else {
                        // The fault message is shown in a toast as it arrives, and the current
                        // list is left as it was.
                        ToastUtils.showToast(BrokerageSelectActivity.this, msg);
                    }
                }
            };
            listTask.setEmptyView(loadingLayout, true);
            listTask.exec();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1297, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1297, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child screen that returns RESULT_OK ends this
        // screen and passes that code on. A cancelled child leaves the list open.
        if (resultCode == Activity.RESULT_OK) {
            finishWithResultCode(resultCode);
        }
    }

    private void unregisterBus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], Void.TYPE);
            return;
        }
        // Delegates to the shared AccountOpenHelper instance, passing this activity as the host
        // for the progress view.
        AccountOpenHelper.getInstance().showOpenAccountProgress(this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE);
            return;
        }
        // Set before super so that a caller that launched this screen for result sees
        // RESULT_CANCELED when the user backs out.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

}
