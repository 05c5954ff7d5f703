/*
 * Shows the user's bound brokerage accounts and lets them set one as the default or unbind one.
 * onCreate binds the views, initViews builds the title bar, the list header and an adapter over
 * the shared brokerages list, and loadBrokerList fills that list through BrokerageListTask.
 * Tapping a row opens an ActionDialog that leads either to setDefaultBroker or to the unbind
 * chain: confirmUnbind, verifyPassword, onPasswordEntered, unbindWithPassword, loginAndCallback,
 * then unbindBrokerage. Each network request is kept in a field, so starting a new request cancels
 * an unfinished one of the same kind. A successful set-default or unbind reloads the list and
 * updates the current broker stored through TradeAccountHelper.
 */
package com.selroza.trade.hs.brokermanage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selroza.core.helper.AccountOpenHelper;
import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.frame.utils.PasswordEncoder;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.R;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.listener.PasswordTextWatcher;
import com.selroza.trade.base.verify.PasswordVerifier;
import com.selroza.trade.hs.brokermanage.task.BrokerageSetDefaultTask;
import com.selroza.trade.hs.brokermanage.task.BrokerageUnbindTask;
import com.selroza.trade.hs.login.BrokerageSelectActivity;
import com.selroza.trade.hs.login.task.SecurityLoginTask;
import com.selroza.trade.hs.login.bean.SecurityLoginBean;
import com.selroza.trade.hs.ui.view.InputPwdView;
import com.selroza.trade.util.BrokerUnbindTimeoutDelegate;
import com.selroza.trade.util.TradeDialogUtil;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpCallbacks.Callback through onRefreshFinished. It registers itself on the list and
 * set-default tasks, but not on the login or unbind tasks. Nearly every method and anonymous
 * callback starts with a PatchProxy guard. When a patch claims the call, the guard hands it to the
 * patch and returns, so the body below never runs.
 */
public class BrokerageManageActivity extends TradeBaseActivity implements HttpCallbacks.Callback {
    /**
     * Static patch redirect passed to every PatchProxy.isSupport and accessDispatch call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(AppResources.IdRes.addBrokerBtn)
    TextView mAddBrokerBtn;
    @BindView(AppResources.IdRes.listView)
    ListView mListView;
    @BindView(AppResources.IdRes.swipeRefreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Built in initViews over the brokerages list itself, so it shows whatever that list holds
     * once notifyDataSetChanged is called.
     */
    private BrokerManageAdapter adapter;
    /**
     * Shared with the adapter. It is cleared and refilled in place rather than reassigned, so the
     * adapter keeps seeing the same list object.
     */
    private List<TradeBrokerageData> brokerages = new ArrayList<>();
    /**
     * Rebuilt on every row tap. Its item listeners dismiss it before they act.
     */
    private ActionDialog actionDialog;
    /**
     * Each task field holds the latest request of its kind, so the next request of the same kind
     * can cancel it if it has not reached FINISHED.
     */
    private BrokerageListTask listTask;
    private BrokerageSetDefaultTask setDefaultTask;
    private BrokerageUnbindTask unbindTask;
    private PasswordVerifier passwordVerifier;
    private SecurityLoginTask loginTask;
    /**
     * Set by verifyPassword, and dismissed only when the re-login inside the unbind chain
     * succeeds.
     */
    private Dialog passwordDialog;
    /**
     * Started when an unbind request fails with error code "10001", and cancelled in onDestroy.
     */
    private BrokerUnbindTimeoutDelegate unbindTimeoutDelegate;

    /**
     * Launches the screen with a plain Intent that carries no extras, so all data comes from the
     * list request made in onCreate.
     */
    public static void start(Context context) {
        // The static form of the patch guard: it passes null as the instance and true as the
        // static flag, and returns early if a patch handles the call.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 741, new Class[]{Context.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 741, new Class[]{Context.class},
                    Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, BrokerageManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 742,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 742,
                    new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The content view must be set before ButterKnife.bind, which looks up the views annotated
        // with @BindView in that layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_brokerage_manage);
        pageName = "券商管理界面";
        // Views must be bound before initViews, which uses mListView and
        // mSwipeRefreshLayout.
        ButterKnife.bind(BrokerageManageActivity.this);
        initViews();
        // Starts the cached list load. Its results arrive later, through the task's onExecSuccess.
        loadData();
        // The delegate and the verifier are created after the load starts. They are used only on
        // the unbind path, which needs a tap on a loaded row first.
        unbindTimeoutDelegate = new BrokerUnbindTimeoutDelegate();
        unbindTimeoutDelegate.setActivity(this);
        passwordVerifier = new PasswordVerifier(this);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 743, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 743, new Class[0],
                    Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 744, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 744, new Class[0],
                    Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 745, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 745, new Class[0],
                    Void.TYPE);
            return;
        }
        // The null checks cover the case where these fields were never created. The delegate is
        // cancelled here because its onSuccess listener calls unbindBrokerage.
        if (unbindTimeoutDelegate != null) {
            unbindTimeoutDelegate.cancel();
        }
        if (passwordVerifier != null) {
            // Releases the verifier created in onCreate before the activity is torn down.
            passwordVerifier.release();
        }
        super.onDestroy();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 746, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 746, new Class[0],
                    Void.TYPE);
            return;
        }
        //设置左上角返回键
        TitleBarTemplateImage backInfo = new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage
                .ImageClickListener() {
            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 721, new Class[]{View.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 721, new Class[]{View
                            .class}, Void.TYPE);
                    return;
                }
                exit();
            }
        });
        addTitleLeft(backInfo);
        //设置中间标题
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.trade_broker_manage),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        //设置右上角 申请开户
        TitleBarTemplateText open = new TitleBarTemplateText(this, getString(R.string.trade_apply_account),
                getResources().getDimension(R.dimen.stock_title_bar_right_font_size), new TitleBarTemplateText
                .TextClickListener() {
            @Override
            public void onClick3(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 732, new Class[]{View.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 732, new Class[]{View
                            .class}, Void.TYPE);
                    return;
                }
                openAccountApply();
            }
        });
        addTitleRight(open);
        // ListView 的 HeaderView图
        View headerView = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(lp);
        // The header is added before setAdapter, which ListView required on older Android
        // versions.
        mListView.addHeaderView(headerView);
        adapter = new BrokerManageAdapter(this, brokerages);
        mListView.setAdapter(adapter);
        // A pull to refresh reloads with isCache false. onRefreshFinished stops the spinner only
        // for non-cache loads like this one.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 733, new Class[0],
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 733, new Class[0],
                            Void.TYPE);
                    return;
                }
                loadBrokerList(false);
            }
        });
    }


    @OnItemClick
    void OnItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 747, new Class[]{int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 747, new Class[]{int
                    .class}, Void.TYPE);
            return;
        }
        // hasHeaderView always returns true, so one is always subtracted. Tapping the first
        // broker row gives position 1, which maps to brokerages.get(0).
        position = hasHeaderView() ? position - 1 : position;//减去 HeaderView 占的位置
        showItemMenu(position);
    }

    @OnClick
    void addBroker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 748, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 748, new Class[0],
                    Void.TYPE);
            return;
        }
        StatisticsUtils.trackEvent(this, "tra_adSct_num");
        BrokerageSelectActivity.start(this, 1);
    }

    /**
     * Returns true to match the header view that initViews always adds.
     */
    private boolean hasHeaderView() {
        return true;
    }

    /**
     * The first load asks for cached data (isCache true). Later refreshes choose their own flag.
     */
    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 749, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 749, new Class[0],
                    Void.TYPE);
            return;
        }
        loadBrokerList(true);
    }

    /**
     * isCache is passed to BrokerageListTask and also sets how onRefreshFinished treats the swipe
     * spinner.
     */
    private void loadBrokerList(boolean isCache) {
        // A boolean argument is boxed as a Byte of 1 or 0 for the patch dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                750, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 750, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // A list request that is still running is cancelled before listTask is replaced, so the
        // older request is not left running alongside the new one.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.cancelTask(true);
        }
        listTask = new BrokerageListTask(this, isCache) {
            @Override
            public void onExecSuccess(BrokerageManageListBean listInfo) {
                if (PatchProxy.isSupport(new Object[]{listInfo}, this, changeQuickRedirect, false, 734, new Class[]
                        {BrokerageManageListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{listInfo}, this, changeQuickRedirect, false, 734, new
                            Class[]{BrokerageManageListBean.class}, Void.TYPE);
                    return;
                }
                // A null or empty result closes the screen. For example, after the last broker is
                // unbound, the reload returns no data and the activity finishes.
                if (listInfo == null || listInfo.data == null || listInfo.data.size() == 0) {
                    BrokerageManageActivity.this.finish();
                    return;
                }
                //在绑定列表不为空的情况下再根据 listInfo.isAllBind 参数 设置【添加券商】按钮显示
                mAddBrokerBtn.setVisibility(listInfo.isAllBind ? View.GONE : View.VISIBLE);
                // Refills the shared list in place and notifies the adapter, so the rows show the
                // new data.
                brokerages.clear();
                brokerages.addAll(listInfo.data);
                adapter.notifyDataSetChanged();
                // Stops at the first broker flagged as default. It saves that broker as current
                // only when nothing is saved yet. With rows [A not default, B default] and no
                // saved broker, B is saved. If A was already saved, nothing changes.
                for (TradeBrokerageData brokerInfo : brokerages) {
                    if (brokerInfo.defaultBroker) {
                        if (TradeAccountHelper.getCurrentBroker(BrokerageManageActivity.this) == null) {
                            TradeAccountHelper.saveCurrentBroker(BrokerageManageActivity.this, brokerInfo);
                        }
                        break;
                    }
                }
            }
        };
        // Registers this activity as the task's HttpCallbacks.Callback, the interface that
        // declares onRefreshFinished.
        listTask.setCallback(this);
        listTask.exec();
    }

    /**
     * position is already corrected for the header, so it indexes brokerages directly.
     */
    private void showItemMenu(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 751, new Class[]{int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 751, new Class[]{int
                    .class}, Void.TYPE);
            return;
        }
        actionDialog = new ActionDialog(this);
        // The broker is read once, when the menu opens, and captured by both item listeners.
        final TradeBrokerageData info = brokerages.get(position);
        // The default broker's menu offers only the delete item. Every other broker gets the
        // set-as-default item first.
        if (!info.defaultBroker) {
            actionDialog.addItem("设为默认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 735, new Class[]
                            {View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 735, new Class[]{View
                                .class}, Void.TYPE);
                        return;
                    }
                    actionDialog.dismiss();
                    // Uses the broker captured when the menu opened, even if the list was
                    // reloaded while the menu was open.
                    setDefaultBroker(info);
                }
            });
        }
        // The delete item opens the confirmation step. Its statistics event is tracked after that
        // dialog is requested.
        actionDialog.addItem("删除券商", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 736, new Class[]{View.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 736, new Class[]{View
                            .class}, Void.TYPE);
                    return;
                }
                actionDialog.dismiss();
                confirmUnbind(position, info);
                StatisticsUtils.trackEvent(BrokerageManageActivity.this, "tra_deSct_num");
            }
        });
        actionDialog.show();
    }

    /**
     * Asks the server to make this broker the default. On success it stores the broker as current
     * and reloads the list.
     */
    private void setDefaultBroker(final TradeBrokerageData broker) {
        if (PatchProxy.isSupport(new Object[]{broker}, this, changeQuickRedirect, false, 752, new Class[]{TradeBrokerageData
                .class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{broker}, this, changeQuickRedirect, false, 752, new Class[]{TradeBrokerageData
                    .class}, Void.TYPE);
            return;
        }
        if (broker.defaultBroker) {
            return; // 如果是默认券商就不再请求设为默认了
        }
        StatisticsUtils.trackEvent(this, "tra_sctmaDb_num");
        // A set-default request that is still running is cancelled before it is replaced by one
        // for the newly chosen broker.
        if (setDefaultTask != null && setDefaultTask.getStatus() != AsyncTask.Status.FINISHED) {
            setDefaultTask.cancelTask(true);
        }
        // The request is identified by broker.code alone. The flag false is passed through to the
        // task unchanged.
        setDefaultTask = new BrokerageSetDefaultTask(this, broker.code, false) {
            @Override
            public void onExecSuccess(BaseBean baseInfo) {
                if (PatchProxy.isSupport(new Object[]{baseInfo}, this, changeQuickRedirect, false, 737, new Class[]{BaseBean
                        .class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{baseInfo}, this, changeQuickRedirect, false, 737, new Class[]{BaseBean
                            .class}, Void.TYPE);
                    return;
                }
                // Saving the broker before the reload matters. The reload's default-broker loop
                // only saves when no current broker exists, so it keeps this choice.
                if (baseInfo != null) {
                    //设为默认成功信息保存
                    TradeAccountHelper.saveCurrentBroker(BrokerageManageActivity.this, broker);
                    loadBrokerList(true);
                }
            }

            @Override
            public void onExecFault(String errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 738, new Class[]
                        {String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 738, new
                            Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // After the base fault handling, the server's errorMsg is shown in an info dialog
                // that has a single OK button and no listener.
                super.onExecFault(errorCode, errorMsg);
                DialogUtils.getInstance().showInfoDialog(BrokerageManageActivity.this, BrokerageManageActivity.this.getString(R.string
                        .common_dialog_warm_prompt), errorMsg, BrokerageManageActivity.this.getString(android.R.string
                        .ok), null);
            }
        };
        setDefaultTask.setCallback(this);
        setDefaultTask.exec();
    }

    /**
     * Only info is used to build the dialog, whose question is formatted with the broker's name.
     */
    private void confirmUnbind(int position, final TradeBrokerageData info) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), info}, this, changeQuickRedirect, false, 753, new
                      Class[]{int.class, TradeBrokerageData.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), info}, this, changeQuickRedirect, false, 753, new
                    Class[]{int.class, TradeBrokerageData.class}, Void.TYPE);
            return;
        }
        // Cancel only dismisses the dialog and records an event. Confirm dismisses it and moves on
        // to password entry.
        DialogUtils.getInstance().showConfirmDialog(this, getResources().getString(R.string.trade_unbind_title), String.format
                (getResources().getString(R.string.trade_unbind_question), info.name), getResources().getString(R.string
                        .cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 739, new
                        Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 739, new
                            Class[]{DialogInterface.class, int.class}, Void.TYPE);
                    return;
                }
                dialog.dismiss();
                StatisticsUtils.trackEvent(BrokerageManageActivity.this, "tra_depmtSct_num");
            }
        }, getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 740, new
                        Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 740, new
                            Class[]{DialogInterface.class, int.class}, Void.TYPE);
                    return;
                }
                dialog.dismiss();
                verifyPassword(info);
                StatisticsUtils.trackEvent(BrokerageManageActivity.this, "tra_declSct_num");
            }
        });
    }

    private void verifyPassword(final TradeBrokerageData broker) {
        if (PatchProxy.isSupport(new Object[]{broker}, this, changeQuickRedirect, false, 754, new Class[]{TradeBrokerageData
                .class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{broker}, this, changeQuickRedirect, false, 754, new Class[]{TradeBrokerageData
                    .class}, Void.TYPE);
            return;
        }
        // Shows an InputPwdView dialog with two ways to submit the password: the keyboard's Done
        // action, or the text watcher firing once six characters are typed.
        passwordDialog = TradeDialogUtil.showInputPwdDialog(this, new InputPwdView(this, new InputPwdView.InputPwdListener() {
            @Override
            public void onCloseClick() {

            }

            @Override
            public void onValidTimeClick() {

            }
        }, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 722, new
                        Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this,
                            changeQuickRedirect, false, 722, new Class[]{TextView.class, int.class, KeyEvent.class},
                            Boolean.TYPE);
                }
                // On Done, the trimmed text must be exactly six characters. Anything shorter or
                // longer shows a toast asking for the full password. Done is consumed either way
                // by returning true, while other actions return false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String password = ((EditText) v).getText().toString().trim();
                    if (password.length() == 6) {
                        onPasswordEntered(v, password, broker);
                    } else {
                        ToastUtils.showToast(BrokerageManageActivity.this, "请输入完整密码");
                    }
                    return true;
                }
                return false;
            }
        }, new PasswordTextWatcher() {
            @Override
            public void afterInput(EditText editText, Editable s) {
                if (PatchProxy.isSupport(new Object[]{editText, s}, this, changeQuickRedirect, false, 723, new Class[]{EditText
                        .class, Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editText, s}, this, changeQuickRedirect, false, 723, new Class[]
                            {EditText.class, Editable.class}, Void.TYPE);
                    return;
                }
                // Submits as soon as the field reaches six characters. Here the untrimmed length
                // is checked, and the text is trimmed only when it is passed on.
                if (s.length() == 6) {
                    onPasswordEntered(editText, s.toString().trim(), broker);
                }
            }
        }), false, "");
    }

    /**
     * Hides the soft keyboard when v is an EditText. The password is encoded with PasswordEncoder
     * here, so only the encoded form moves further down the chain.
     */
    private void onPasswordEntered(View v, String password, TradeBrokerageData broker) {
        if (PatchProxy.isSupport(new Object[]{v, password, broker}, this, changeQuickRedirect, false, 755, new Class[]{View
                .class, String.class, TradeBrokerageData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, password, broker}, this, changeQuickRedirect, false, 755, new Class[]{View
                    .class, String.class, TradeBrokerageData.class}, Void.TYPE);
            return;
        }
        if (v instanceof EditText) {
            KeyboardUtils.hideSoftInput((EditText) v);
        }
        // A null broker stops the chain after the keyboard is hidden.
        if (broker != null) {
            unbindWithPassword(PasswordEncoder.encode(password), broker);
        }
    }

    /**
     * Runs passwordVerifier.verify first. Only after onVerified does it re-log into the broker
     * account, and only after that login succeeds does it unbind.
     */
    private void unbindWithPassword(final String password, final TradeBrokerageData broker) {
        if (PatchProxy.isSupport(new Object[]{password, broker}, this, changeQuickRedirect, false, 756, new Class[]{String.class,
                TradeBrokerageData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{password, broker}, this, changeQuickRedirect, false, 756, new Class[]{String
                    .class, TradeBrokerageData.class}, Void.TYPE);
            return;
        }
        StatisticsUtils.trackEvent(this, "tra_declSpas_num");
        passwordVerifier.verify(new PasswordVerifier.VerifyCallback() {
            @Override
            public void onVerified() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 725, new Class[0],
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 725, new Class[0],
                            Void.TYPE);
                    return;
                }
                String brokerageCode = broker.code;
                String userAccount = broker.account;
                // The login request receives the account twice, as plain text and as encrypted by
                // DesUtils.
                String desAccount = DesUtils.encrypt(userAccount);
                loginAndCallback(brokerageCode, userAccount, desAccount, password, broker.serverUrl, new
                        BrokerageOperationCallback() {
                            @Override
                            public void onComplete() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 724, new Class[0],
                                        Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 724, new
                                            Class[0], Void.TYPE);
                                    return;
                                }
                                // The password dialog is closed only on login success, and
                                // unbindBrokerage runs right after with the same broker.
                                passwordDialog.dismiss();
                                unbindBrokerage(broker);
                            }
                        });
            }
        });
    }

    /**
     * Logs into the brokerage with the encoded password and calls callback.onComplete only on
     * success.
     */
    private void loginAndCallback(String brokerageCode, final String userAccount, final String desAccount, String
            password, String serverUrl, final BrokerageOperationCallback callback) {
        if (PatchProxy.isSupport(new Object[]{brokerageCode, userAccount, desAccount, password, serverUrl, callback},
                this, changeQuickRedirect, false, 757, new Class[]{String.class, String.class, String.class, String
                        .class, String.class, BrokerageOperationCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{brokerageCode, userAccount, desAccount, password, serverUrl, callback},
                    this, changeQuickRedirect, false, 757, new Class[]{String.class, String.class, String.class, String
                            .class, String.class, BrokerageOperationCallback.class}, Void.TYPE);
            return;
        }
        // A login still in progress is cancelled before loginTask is replaced.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancelTask(true);
        }
        // Unlike the list and set-default tasks, this task gets no setCallback call. Its outcome
        // reaches this class only through the two overrides below.
        loginTask = new SecurityLoginTask(this, true, brokerageCode, userAccount, desAccount, password, serverUrl) {
            @Override
            public void onExecSuccess(SecurityLoginBean loginInfo) {
                if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, 726, new Class[]
                        {SecurityLoginBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, 726, new Class[]
                            {SecurityLoginBean.class}, Void.TYPE);
                    return;
                }
                callback.onComplete();
            }

            @Override
            public void onLoginFault(String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, 727, new Class[]{String.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, 727, new Class[]{String
                            .class}, Void.TYPE);
                    return;
                }
                // On login failure, a fixed unbind-failed message is shown. This path does not
                // dismiss passwordDialog.
                DialogUtils.getInstance().showInfoDialog(BrokerageManageActivity.this, BrokerageManageActivity.this.getString(R.string
                        .common_dialog_warm_prompt), "解绑失败", BrokerageManageActivity.this.getString(android.R.string.ok), null);
            }
        };
        loginTask.exec();
    }

    /**
     * Sends the unbind request with the DES-encrypted account, the broker code and the broker's
     * serverUrl.
     */
    private void unbindBrokerage(final TradeBrokerageData broker) {
        if (PatchProxy.isSupport(new Object[]{broker}, this, changeQuickRedirect, false, 758, new Class[]{TradeBrokerageData
                .class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{broker}, this, changeQuickRedirect, false, 758, new Class[]{TradeBrokerageData
                    .class}, Void.TYPE);
            return;
        }
        // An unbind still in progress is cancelled before unbindTask is replaced, including when
        // this method is re-entered from the timeout retry.
        if (unbindTask != null && unbindTask.getStatus() != AsyncTask.Status.FINISHED) {
            unbindTask.cancelTask(true);
        }
        String desAccount = DesUtils.encrypt(broker.account);
        unbindTask = new BrokerageUnbindTask(this, true, desAccount, broker.code, broker.serverUrl) {
            @Override
            public void onExecSuccess(BaseBean baseInfo) {
                if (PatchProxy.isSupport(new Object[]{baseInfo}, this, changeQuickRedirect, false, 729, new Class[]{BaseBean
                        .class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{baseInfo}, this, changeQuickRedirect, false, 729, new Class[]{BaseBean
                            .class}, Void.TYPE);
                    return;
                }
                super.onExecSuccess(baseInfo);
                // Only a result whose code is "1" counts as success. Any other code leaves the
                // list and the saved current broker unchanged.
                if (baseInfo != null && "1".equals(baseInfo.code)) {
                    // Reloads the list. If that reload comes back empty, the screen closes.
                    loadBrokerList(true);
                    //解绑的是当前券商时清空当前券商信息
                    TradeBrokerageData currentUserInfo = TradeAccountHelper.getCurrentBroker(BrokerageManageActivity.this);
                    // Matches on account only. If the unbound broker's account equals the saved
                    // current broker's account, the saved broker is cleared. If the list reload
                    // completes after this clearing, its loop saves the remaining default broker
                    // as current.
                    if (currentUserInfo != null && broker.account.equals(currentUserInfo.account)) {
                        TradeAccountHelper.saveCurrentBroker(BrokerageManageActivity.this, (TradeBrokerageData) null);
                    }
                }
            }

            @Override
            public void onExecFault(final String errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 730, new
                        Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 730, new Class[]
                            {String.class, String.class}, Void.TYPE);
                    return;
                }
                // Base fault handling runs for every error code. Only "10001" gets extra handling
                // here.
                super.onExecFault(errorCode, errorMsg);
                if ("10001".equals(errorCode)) {
                    // On "10001", the timeout delegate runs and, on success, retries
                    // unbindBrokerage with the same broker. A retry that fails with "10001" again
                    // starts the delegate again. onFailure takes no action.
                    unbindTimeoutDelegate.start(BrokerageManageActivity.this, new BrokerUnbindTimeoutDelegate
                            .OnLoginListener() {
                        @Override
                        public void onSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 728, new Class[0],
                                    Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 728, new Class[0],
                                        Void.TYPE);
                                return;
                            }
                            unbindBrokerage(broker);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        };
        unbindTask.exec();
    }

    /**
     * Checks the login first. Account opening through AccountOpenHelper starts only in
     * onLoginSuccess, and a failed login does nothing further.
     */
    private void openAccountApply() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 759, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 759, new Class[0],
                    Void.TYPE);
            return;
        }
        LoginHelper.checkLogin(this, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 731, new Class[0],
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 731, new Class[0],
                            Void.TYPE);
                    return;
                }
                //开户调取
                AccountOpenHelper.getInstance().openAccount(BrokerageManageActivity.this);
            }

            @Override
            public void onLoginFailed(String errorMsg) {
            }
        });
    }

    @Override
    public void onRefreshFinished(boolean isCache) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 760,
                new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    760, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (!isCache) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    //定义回调接口
    public interface BrokerageOperationCallback {
        /**
         * Called by loginAndCallback once the re-login succeeds. The implementation in
         * unbindWithPassword closes the password dialog and starts the unbind.
         */
        void onComplete();
    }

}
