/*
 * Runs a single screen on which a user builds a new stock portfolio or adjusts an existing one.
 * Each stock's share is held as a fraction string in the shared stocks list. initMode picks build
 * mode when packageId is empty and adjust mode otherwise, and it must run before initViews. In
 * adjust mode, loadCombination fills the list and records originalState, and that snapshot later
 * decides whether exit asks for confirmation and whether an adjustment can be submitted. The share
 * picker (request 1001) and the stock search (request 1002) both report back through
 * onActivityResult. Submitting sends encodeStocks() through BuildPositionTask or SubmitAdjustTask,
 * sets RESULT_OK on success and finishes.
 */
package com.selroza.stock.find.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.helper.AccountOpenHelper;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.ExitEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.find.adapter.PositionAdapter;
import com.selroza.stock.find.task.BuildPositionTask;
import com.selroza.stock.find.task.SubmitAdjustTask;
import com.selroza.stock.find.task.CombinationInfoTask;
import com.selroza.stock.find.bean.BuildPositionBackBean;
import com.selroza.stock.find.bean.CombinationInfoBean;
import com.selroza.stock.find.bean.CombinationStockBean;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 牛人建仓或调仓
 */
public class SuperiorReallocationActivity extends BaseActivity {
    /**
     * Every method here, including those in the anonymous classes (each with its own field), first
     * asks PatchProxy whether a replacement is registered for its numeric id. If one is, the call
     * is forwarded there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ScrollView scrollView;//中心scrollView

    private RelativeLayout noticeLayout;//列表为空时需要显示得提示

    private TextView proportionText;//仓位比例提示

    private ProgressBar progressBar;//仓位占比图形（用进度条来包装）

    private EditText reasonEdit;//调仓理由

    private CustomRecyclerView recyclerView;//列表容器

    private PositionAdapter adapter;//列表适配器

    /**
     * Each element's percent is a fraction string, so "0.25" means 25%. loadCombination replaces
     * this reference, while the picker, search and delete paths mutate it in place.
     */
    private List<CombinationStockBean> stocks = new ArrayList<>();//组合中的股票

    /**
     * Stays true when the intent has no packageId extra, because initMode then leaves every
     * default untouched.
     */
    private boolean isBuildMode = true;//当前是否为建仓模式

    /**
     * Holds the encodeStocks() form of the list just after it loads. It stays "" in build mode,
     * and an empty list also encodes to "", so leaving an empty build page needs no confirmation.
     */
    private String originalState = "";//最初的仓位信息编码

    private String title;//标题

    private String reasonHint;//输入框提示

    /**
     * Set when a row is tapped and read back when request 1001 returns, so the chosen share lands
     * on that same row.
     */
    private int selectedIndex;//当前选择的列表序号

    /**
     * Created once and then cleared and refilled on each call, so the picker always receives the
     * same list object.
     */
    private List<String> percentOptions;//仓位增减的选项

    /**
     * Index into percentOptions that the picker opens on. getPercentOptions recomputes it before
     * every picker launch.
     */
    private int optionOffset = 0;//选择项的偏移量

    private String packageId;//组合id
    /**
     * Trimmed text of the reason box, captured by submit() just before a task is built.
     */
    private String reason;//调仓理由

    /**
     * Each field keeps only the latest task of its kind, so an unfinished earlier request can be
     * cancelled before a new one starts.
     */
    private CombinationInfoTask combinationInfoTask;//组合信息请求task
    private BuildPositionTask buildPositionTask;//建仓请求task
    private SubmitAdjustTask adjustTask;//调仓请求task

    /** Opens the page for the package packageId (adjust), or for a new one when it is empty (build). */
    public static void start(Activity activity, String packageId, int requestCode) {
        // A null id is stored as "", so initMode always finds the key and chooses build mode. The
        // request code is returned to the caller, along with RESULT_OK, after a successful submit.
        Intent intent = new Intent(activity, SuperiorReallocationActivity.class);
        intent.putExtra("packageId", packageId == null ? "" : packageId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same PatchProxy guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9871, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9871, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superior_reallocation);
        pageName = "牛人建仓（调仓）";
        // Must run before initViews, which reads the mode, title and hint set here.
        initMode();
        initViews();

        // Adjust mode shows nothing until the server list arrives. Build mode starts with an empty
        // list, so the ring shows the full 100% as remaining.
        if (!isBuildMode) {
            loadCombination();
        } else {
            refreshProportion();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9872, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9872, new Class[0], void.class);
            return;
        }

        super.onResume();
        // Registration lasts only from resume to pause, so an ExitEvent posted while the page is
        // in the background is not delivered.
        EventBusUtils.register(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9873, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9873, new Class[0], void.class);
            return;
        }

        super.onPause();
        EventBusUtils.unregister(this);
    }

    /**
     * 页面退出
     *
     * @param event 退出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9874, new Class[]{ExitEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9874, new Class[]{ExitEvent.class}, void.class);
            return;
        }

        // The exit() called here comes from BaseActivity.
        exit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A change is accepted unless one of the limit checks below rejects it.
        boolean changable = true;
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9875,
                new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9875,
                    new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
        }
        // Without result data there is nothing to apply, for either request code.
        if (data == null) return;
        if (requestCode == 1001) {
            // The picker returns whole points as text, so "25" becomes 0.25. This puts it on the
            // same fraction scale as the stored percent.
            String newPercentStr = data.getExtras().getString("selected_option_name");
            if (newPercentStr != null) {
                double newPercent = NumberUtils.parseDouble(newPercentStr) / 100.0;
                // Both values are fractions here. For example, old 0.20 and new 0.25 is an
                // increase.
                double oldPercent = NumberUtils.parseDouble(stocks.get(selectedIndex).getPercent());
                String limit = stocks.get(selectedIndex).getLimit();
                // For rows with limit "1", any increase is rejected and the matching tip is shown.
                // Keeping or lowering the share passes, so moving from 0.20 to 0.15 is accepted
                // and 0.20 to 0.25 is not.
                if ("1".equals(limit)) {
                    if (!(oldPercent >= newPercent)) {
                        changable = false;
                        StatisticsUtils.onEvent(this, "extf_lmupinc_num");
                        if (!isBuildMode) {
                            showTipDialog("涨停股票，无法加仓哦~");
                        } else {
                            showTipDialog("涨停股票，无法建仓哦~");
                        }
                    }
                } else if ("2".equals(limit)) {
                    // For rows with limit "2", increases pass untouched. Keeping or lowering the
                    // share is checked only when the row already exists on the server. In that
                    // case the new value must stay above lastPercent: with last 0.10 and old 0.30,
                    // choosing 0.20 passes and choosing 0.10 is rejected. Rows added locally may
                    // drop freely.
                    if (!(oldPercent < newPercent)) {
                        if (stocks.get(selectedIndex).isInServer()) {
                            if (NumberUtils.parseDouble(stocks.get(selectedIndex).getLastPercent()) < newPercent) {
                                changable = true;
                            } else {
                                changable = false;
                                StatisticsUtils.onEvent(this, "extf_lmdwred_num");
                                showTipDialog("跌停股票，无法减仓哦~");
                            }
                        } else {
                            changable = true;
                        }
                    }
                }
                // An accepted value is written back with Double.toString, so choosing 25 stores
                // "0.25". The list and the remaining ring are then redrawn.
                if (changable) {
                    stocks.get(selectedIndex).setPercent(Double.toString(newPercent));
                    adapter.notifyDataSetChanged();
                    refreshProportion();
                }
            }
        } else if (requestCode == 1002) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("combination_stocks")) {
                // A non-empty result replaces the whole list with the search page's selection. A
                // missing or empty result leaves the current list unchanged.
                List<CombinationStockBean> temps = (List<CombinationStockBean>) extras.getSerializable("combination_stocks");
                if (temps != null && temps.size() > 0) {
                    stocks.clear();
                    stocks.addAll(temps);
                    // The list height is set from the new size before the adapter redraws, and
                    // then the remaining share is recomputed.
                    updateListLayout();
                    adapter.refresh(stocks);
                    refreshProportion();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 9876,
                new Class[]{int.class, KeyEvent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false,
                    9876, new Class[]{int.class, KeyEvent.class}, boolean.class);
        }
        /*后退键时先确认是否退出*/
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity only closes through
            // exitWithConfirm.
            exitWithConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据传入的组合id确定建仓或调仓模式
     */
    private void initMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9877, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9877, new Class[0], void.class);
            return;
        }
        Bundle extras = getIntent().getExtras();
        // If the key is absent, isBuildMode stays true, and both title and reasonHint stay null.
        if (extras != null && extras.containsKey("packageId")) {
            packageId = extras.getString("packageId");
            if (StringUtils.isEmpty(packageId)) {
                isBuildMode = true;
                title = "建仓";
                reasonHint = "建仓理由（不超过100字）";
            } else {
                isBuildMode = false;
                title = "调仓";
                reasonHint = "调仓理由（不超过100字）";
            }
        }
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9878, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9878, new Class[0], void.class);
            return;
        }
        initTitleBar();

        scrollView = (ScrollView) findViewById(R.id.sv_reallocation_change);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_reallocation_notice);
        // On first display in build mode the list is always empty, so the hint panel is shown
        // instead of the scroll view.
        if (isBuildMode && stocks.size() == 0) {
            scrollView.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
        }
        proportionText = (TextView) findViewById(R.id.tv_reallocation_proportion);
        progressBar = (ProgressBar) findViewById(R.id.progress_reallocation);
        reasonEdit = (EditText) findViewById(R.id.et_reallocation_reason);
        reasonEdit.setHint(reasonHint);
        //监测输入信息
        reasonEdit.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 9855, new Class[]{Editable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 9855, new Class[]{Editable.class}, void.class);
                    return;
                }
                // The check uses the trimmed text, so surrounding spaces do not count toward 100.
                String content = reasonEdit.getText().toString().trim();
                if (!StringUtils.isEmpty(content) && content.length() > 100) {
                    if (isBuildMode) {
                        ToastUtils.showToast(SuperiorReallocationActivity.this, "建仓原因不能超过100字");
                    } else {
                        ToastUtils.showToast(SuperiorReallocationActivity.this, "调仓原因不能超过100字");
                    }
                    // Writing back fires this watcher again, but the new text is exactly 100
                    // characters, so the branch is not re-entered. Leading and trailing spaces are
                    // dropped by this rewrite.
                    reasonEdit.setText(content.substring(0, 100));
                    reasonEdit.setSelection(100);
                }
            }
        });
        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_reallocation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        adapter = new PositionAdapter(this);
        // Tapping a row opens the share picker for that row, subject to the tradability and limit
        // checks below.
        adapter.setOnItemClickListener(new PositionAdapter.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9859, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9859, new Class[]{int.class}, void.class);
                    return;
                }
                CombinationStockBean stock = stocks.get(position);
                // Only tradeType "1" may open the picker. Any other value records a statistics
                // event and shows a tip.
                if ("1".equals(stock.getTradeType())) {//股票可交易
                    if ("1".equals(stock.getLimit()) && isBuildMode) {
                        showTipDialog("涨停股票不可建仓哦~");
                    } else {
                        // The row index is saved before the picker opens, because onActivityResult
                        // only receives the chosen text. getPercentOptions also sets optionOffset
                        // before that field is passed in.
                        selectedIndex = position;
                        AccountOpenHelper.getInstance().showOptionPicker(SuperiorReallocationActivity.this, 1001, getPercentOptions(position), optionOffset);
                    }
                } else {
                    StatisticsUtils.onEvent(SuperiorReallocationActivity.this, "extf_hsmdat_num");
                    showTipDialog("该股票暂时无法交易哦~");
                }
            }
        });
        adapter.setOnItemDeleteListener(new PositionAdapter.OnItemDeleteListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemDelete(final int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9862, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9862, new Class[]{int.class}, void.class);
                    return;
                }
                // Deletion is refused when exactly three stocks remain, which matches the
                // three-stock minimum checked on submit.
                if (stocks.size() == 3) {
                    StatisticsUtils.onEvent(SuperiorReallocationActivity.this, "extf_skbl_num");
                    showTipDialog("组合中的股票不能少于3支哦~");
                } else {
                    // The dialog names the stock by name and code. position is final so the
                    // confirm callback can remove the same row.
                    DialogUtils.getInstance().showConfirmDialog(SuperiorReallocationActivity.this, "", "确认删除" + stocks.get(position).getName() + "（" + stocks.get(position).getCode() + "）吗？", "取消", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9860,
                                    new Class[]{DialogInterface.class, int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9860,
                                        new Class[]{DialogInterface.class, int.class}, void.class);
                                return;
                            }
                            dialogInterface.cancel();
                        }
                    }, "确认", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9861,
                                    new Class[]{DialogInterface.class, int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9861,
                                        new Class[]{DialogInterface.class, int.class}, void.class);
                                return;
                            }
                            dialogInterface.cancel();
                            // The row is removed first so that the height, the adapter and the
                            // remaining share are all recomputed from the shorter list.
                            stocks.remove(position);
                            updateListLayout();
                            adapter.refresh(stocks);
                            refreshProportion();
                        }
                    });
                }
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_superior_reallocation_add_stock).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9863, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9863, new Class[]{View.class}, void.class);
                    return;
                }
                // The current list is passed to the search page under request 1002, and its answer
                // replaces the list in onActivityResult.
                SelfSearchActivity.startForResult(SuperiorReallocationActivity.this, 1002, "5", stocks);
                StatisticsUtils.onEvent(SuperiorReallocationActivity.this, "extf_adsk_num");
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9879, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9879, new Class[0], void.class);
            return;
        }
        // title was set by initMode, which is why initMode runs before initViews.
        TitleBarTemplateText middleTitle = new TitleBarTemplateText(this, title, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(middleTitle);
        TitleBarTemplateImage leftButton = new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9864, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9864, new Class[]{View.class}, void.class);
                    return;
                }
                // The toolbar back arrow follows the same confirm-on-change path as the hardware
                // back key.
                exitWithConfirm();
            }
        });
        addTitleLeft(leftButton);
        /*标题栏右侧按钮*/
        TitleBarTemplateText rightButton = new TitleBarTemplateText(this, "提交", getResources().getDimension(R.dimen.font_size_small), new TitleBarTemplateText.TextClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick3(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9867, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9867, new Class[]{View.class}, void.class);
                    return;
                }
                StatisticsUtils.onEvent(SuperiorReallocationActivity.this, "extf_sbt_num");
                // Zero-share rows are handled before the size check. Confirming only removes them,
                // and the user must tap submit again to send.
                if (hasZeroPosition()) {
                    DialogUtils.getInstance().showConfirmDialog(SuperiorReallocationActivity.this, "", "确认删除仓位为0%的股票吗？", "取消", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9865,
                                    new Class[]{DialogInterface.class, int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9865,
                                        new Class[]{DialogInterface.class, int.class}, void.class);
                                return;
                            }
                            dialogInterface.cancel();
                        }
                    }, "确认", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9866,
                                    new Class[]{DialogInterface.class, int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9866,
                                        new Class[]{DialogInterface.class, int.class}, void.class);
                                return;
                            }
                            dialogInterface.cancel();
                            // No submit follows this removal, and the count is not re-checked
                            // here. The three-stock rule is applied on the next tap.
                            removeZeroStocks();
                        }
                    });
                } else {
                    // Fewer than three stocks blocks submission, whatever mode the page is in.
                    if (stocks == null || stocks.size() < 3) {
                        showTipDialog("组合中的股票不能少于3支哦~");
                    } else {
                        submit();
                    }
                }
            }
        });
        addTitleRight(rightButton);
        setTitleLineHidden(true);
    }

    /**
     * 退出页面
     * 仓位有改动时需要先确认是否放弃调整
     */
    private void exitWithConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9880, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9880, new Class[0], void.class);
            return;
        }
        // Any edit shows up as a difference between the current encoding and the snapshot. Editing
        // a share and then restoring it yields the same string, so no prompt appears.
        if (!encodeStocks().equals(originalState)) {
            DialogUtils.getInstance().showConfirmDialog(this, "", "是否放弃对仓位的调整？", "取消", new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9868,
                            new Class[]{DialogInterface.class, int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9868,
                                new Class[]{DialogInterface.class, int.class}, void.class);
                        return;
                    }
                    dialogInterface.cancel();
                }
            }, "确定", new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9869,
                            new Class[]{DialogInterface.class, int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9869,
                                new Class[]{DialogInterface.class, int.class}, void.class);
                        return;
                    }
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 提交建仓或调仓
     */
    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9881, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9881, new Class[0], void.class);
            return;
        }
        // An empty or whitespace-only reason is sent as "". Any reason is at most 100 characters
        // after the watcher, so the length checks below act as a second guard.
        reason = reasonEdit.getText().toString().trim();
        if (StringUtils.isEmpty(reason)) {
            reason = "";
        }
        if (isBuildMode) {
            if (reason.length() <= 100) {
                submitBuildPosition();
            } else {
                ToastUtils.showToast(this, "建仓原因不能超过100字");
            }
        } else {
            // An adjustment whose encoding matches the loaded snapshot is not sent. A build always
            // goes through once the reason length passes.
            if (originalState.equals(encodeStocks())) {
                showTipDialog("您的仓位没有发生变化哦~");
            } else if (reason.length() <= 100) {
                submitAdjust();
            } else {
                ToastUtils.showToast(this, "调仓原因不能超过100字");
            }
        }
    }


    /**
     * 读取组合信息
     */
    private void loadCombination() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9882, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9882, new Class[0], void.class);
            return;
        }
        // An unfinished earlier load is cancelled so that only the newest response fills the list.
        if (combinationInfoTask != null && combinationInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            combinationInfoTask.cancelTask(true);
        }
        combinationInfoTask = new CombinationInfoTask(this, true, packageId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(CombinationInfoBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 9870,
                        new Class[]{CombinationInfoBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 9870,
                            new Class[]{CombinationInfoBean.class}, void.class);
                    return;
                }
                if (result != null && result.data != null) {
                    // The list reference is replaced by the server's data rather than copied into
                    // the existing list.
                    stocks = result.data;
                    /*为这个模式初始化可操做仓位数据*/
                    for (CombinationStockBean temp : stocks) {
                        // lastPercent keeps the server's share as a baseline. The limit "2" rules
                        // in onActivityResult and getPercentOptions compare against it.
                        temp.setLastPercent(temp.getPercent());
                    }
                    updateListLayout();
                    adapter.refresh(stocks);
                    refreshProportion();
                    // The snapshot is taken after loading, so the loaded state counts as
                    // unchanged.
                    originalState = encodeStocks();
                }
            }
        };
        combinationInfoTask.executeTask();
    }

    /**
     * 刷新仓位百分比
     */
    private void refreshProportion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9883, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9883, new Class[0], void.class);
            return;
        }
        // The bar takes whole points truncated, while the label takes the exact value as a
        // fraction. With 87.5 used, the bar shows 12 and the label receives "0.125".
        progressBar.setProgress((int) getRemainingPercent());
        proportionText.setText(StringUtils.formatPercent(Double.toString(getRemainingPercent() / 100.0)));
    }

    /**
     * 根据数据更新列表高度
     */
    private void updateListLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9884, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9884, new Class[0], void.class);
            return;
        }
        // The empty-state swap applies only in build mode. An empty adjust-mode list still shows
        // the scroll view with a zero-height list.
        if (isBuildMode && stocks.size() == 0) {
            scrollView.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.GONE);
            // The list is given an explicit height of 56dp per row, so 4 rows gives 224dp
            // converted to pixels. This way every row is laid out inside the surrounding scroll
            // view.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 56.0F) * stocks.size());
            recyclerView.setLayoutParams(lp);
        }
    }

    /**
     * 牛人建仓
     */
    private void submitBuildPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9885, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9885, new Class[0], void.class);
            return;
        }
        // Any unfinished earlier build request is cancelled before a new one is sent.
        if (buildPositionTask != null && buildPositionTask.getStatus() != AsyncTask.Status.FINISHED) {
            buildPositionTask.cancelTask(true);
        }
        // The body is the encodeStocks() string plus the reason captured by submit().
        buildPositionTask = new BuildPositionTask(this, true, encodeStocks(), reason) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BuildPositionBackBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 9856,
                        new Class[]{BuildPositionBackBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 9856,
                            new Class[]{BuildPositionBackBean.class}, void.class);
                    return;
                }
                // Success requires a non-null data payload. Without one the page stays open.
                if (result != null && result.data != null) {
                    ToastUtils.showToast(SuperiorReallocationActivity.this, "建仓成功");
                    // RESULT_OK reaches the activity that called start() with its request code.
                    SuperiorReallocationActivity.this.setResult(Activity.RESULT_OK);
                    SuperiorReallocationActivity.this.finish();
                }
            }
        };
        buildPositionTask.executeTask();
    }

    /**
     * 牛人调仓
     */
    private void submitAdjust() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9886, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9886, new Class[0], void.class);
            return;
        }
        // Same single-request rule as for the build task.
        if (adjustTask != null && adjustTask.getStatus() != AsyncTask.Status.FINISHED) {
            adjustTask.cancelTask(true);
        }
        adjustTask = new SubmitAdjustTask(this, true, packageId, reason, encodeStocks()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 9857, new Class[]{BaseBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 9857, new Class[]{BaseBean.class}, void.class);
                    return;
                }
                // Any non-null response counts as success for an adjustment, unlike the build
                // path, which also needs data.
                if (result != null) {
                    ToastUtils.showToast(SuperiorReallocationActivity.this, "调仓成功");
                    SuperiorReallocationActivity.this.setResult(Activity.RESULT_OK);
                    SuperiorReallocationActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        };
        adjustTask.executeTask();
    }

    /**
     * 将当前组合信息封装成可提交的数据
     */
    private String encodeStocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9887, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9887, new Class[0], String.class);
        }
        // Rows are joined as code$percent with "|" between them, in list order. For example, A at
        // 0.5 and B at 0.25 give "A$0.5|B$0.25". An empty or null list gives "".
        if (stocks != null && stocks.size() > 0) {
            String result = "";
            for (int i = 0; i < stocks.size(); i++) {
                CombinationStockBean stock = stocks.get(i);
                if (i == 0) {
                    result = stock.getCode() + "$" + stock.getPercent();
                } else {
                    result += ("|" + stock.getCode() + "$" + stock.getPercent());
                }
            }
            return result;
        }
        return "";
    }

    /**
     * 构建仓位选项数据
     */
    private List<String> getPercentOptions(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 9888, new Class[]{int.class}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 9888,
                    new Class[]{int.class}, List.class);
        }
        if (percentOptions == null) {
            percentOptions = new ArrayList<>();
        }
        // The stored list is cleared and refilled for each row tap.
        percentOptions.clear();
        CombinationStockBean temp = stocks.get(index);

        /*不考虑涨跌停时的上限*/
        double currentTotal = getTotalPercent();
        // currentPercent is the row's share in points as a double. Together with currentTotal, it
        // sets the ceiling the row could reach if every unused point went to it.
        double currentPercent = NumberUtils.parseDouble(temp.getPercent()) * 100.0;
        // The share in whole points, read in decimal: 0.29 gives 29 (0.29 * 100.0 truncates to 28).
        int currentPoints = BigDecimal.valueOf(NumberUtils.parseDouble(temp.getPercent())).movePointRight(2).intValue();
        // Example with rows at 0.5, 0.25 and 0.125, with the 0.25 row selected: the total is 87.5,
        // so ceil(100 - 87.5 + 25) gives 38.
        int defaultMax = (int) Math.ceil(100 - currentTotal + currentPercent);

        /*考虑选项的上下限范围*/
        int limitMin = 0;//下限
        int limitMax = defaultMax;//上限
        // Without a limit the range is 0..defaultMax, which is 0..38 in the example.
        if ("2".equals(temp.getLimit())) {//跌停时
            /*服务端有该股票仓位时选项范围处理*/
            if (temp.isInServer()) {
                // A server row with limit "2" must stay above its last share, so a lastPercent of
                // 0.10 gives a minimum of 11, and the range in the example becomes 11..38.
                limitMin = BigDecimal.valueOf(NumberUtils.parseDouble(temp.getLastPercent())).movePointRight(2).intValue() + 1;
            }
        } else if ("1".equals(temp.getLimit())) {//涨停时
            // For limit "1" the ceiling becomes the current share, so the example's range is 0..25
            // and the row can only be lowered.
            limitMax = currentPoints;
        }

        /*将所有限制条件进行调整*/
        int possibleMin;
        int possibleMax;
        // When the floor passes the ceiling, only one option is offered. It equals the ceiling,
        // raised to 0 if it was negative.
        if (limitMin > limitMax) {//上下限颠倒时只保留上限一项
            if (limitMax < 0) {//上限不小于0
                limitMax = 0;
            }
            possibleMin = limitMax;
            possibleMax = limitMax;
        } else {
            possibleMin = limitMin;
            possibleMax = limitMax;
        }

        /*确定弹窗在启动时的偏移量*/
        optionOffset = currentPoints - possibleMin;
        // The offset computed just above is the option index the picker opens on, so it starts at
        // the current value. Current 20 with minimum 16 gives offset 4, which is the option "20".
        // A fractional percent is truncated, and the result is clamped below at 0 and above
        // at possibleMax.
        if (optionOffset < 0) {
            optionOffset = 0;
        }
        if (optionOffset > possibleMax) {
            optionOffset = possibleMax;
        }
        /*添加可选项*/
        for (int i = possibleMin; i < possibleMax + 1; i++) {
            // The range is inclusive at both ends, so 11..38 yields 28 options, "11" through "38".
            percentOptions.add(Integer.toString(i));
        }
        if (percentOptions.size() == 0) {
            percentOptions.add("0");
        }

        return percentOptions;
    }

    private double getTotalPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9889, new Class[0], double.class)) {
            return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9889, new Class[0], double.class);
        }
        // Adds every row's fraction and converts the sum to points. Empty percents count as zero,
        // so 0.5, 0.25 and 0.125 give 87.5.
        double result = 0.0;
        for (CombinationStockBean temp : stocks) {
            String percent = temp.getPercent();
            if (!StringUtils.isEmpty(percent)) {
                result += NumberUtils.parseDouble(percent);
            }
        }
        return result * 100;
    }

    /**
     * 组合中是否存在仓位为0的股票
     */
    private boolean hasZeroPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9890, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9890, new Class[0], boolean.class);
        }
        for (CombinationStockBean temp : stocks) {
            // An empty percent counts as zero, so such a row also triggers the removal prompt on
            // submit.
            if (StringUtils.isEmpty(temp.getPercent()) || NumberUtils.parseDouble(temp.getPercent()) == 0.0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到剩余仓位
     */
    private double getRemainingPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9891, new Class[0], double.class)) {
            return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9891, new Class[0], double.class);
        }
        // The result can fall below zero if the saved shares exceed 100 points.
        return 100 - getTotalPercent();
    }

    /**
     * 显示提示弹窗
     */
    private void showTipDialog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 9892, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 9892, new Class[]{String.class}, void.class);
            return;
        }
        // A one-button alert whose button only dismisses it. It is used for every rule violation
        // on this page.
        DialogUtils.getInstance().showAlertDialog(this, "", message, "知道了", new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9858,
                        new Class[]{DialogInterface.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9858,
                            new Class[]{DialogInterface.class, int.class}, void.class);
                    return;
                }
                dialogInterface.cancel();
            }
        });
    }

    /**
     * 删除仓位为0的股票
     */
    private void removeZeroStocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9893, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9893, new Class[0], void.class);
            return;
        }
        List<CombinationStockBean> temp = new ArrayList<>();
        for (CombinationStockBean stock : stocks) {
            // Only rows with a non-empty share above zero are kept.
            if (!StringUtils.isEmpty(stock.getPercent()) && NumberUtils.parseDouble(stock.getPercent()) > 0) {
                temp.add(stock);
            }
        }
        // The existing list object is refilled in place. The remaining share is not redrawn, since
        // the removed rows contributed nothing to the total.
        stocks.clear();
        stocks.addAll(temp);
        updateListLayout();
        adapter.refresh(stocks);
    }
}
