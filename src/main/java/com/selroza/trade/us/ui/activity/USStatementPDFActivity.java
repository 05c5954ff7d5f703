/*
 * Shows the list of statement dates for one statement type and opens a chosen statement as a PDF.
 * onCreate reads the typeNum and statementName extras, builds the views, then asks
 * StatementDateRequest for dates using the stored US account's dealerId and username. A non-empty
 * result fills a StatementPdfAdapter, and tapping a row asks StatementPdfRequest for that row's
 * fileKey. The returned URL goes to PdfActivity with statementName as its title. Both requests
 * react to code 30001 by starting the timeout delegate, and each runs itself again once login
 * succeeds.
 */
package com.selroza.trade.us.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.selroza.core.pdf.PdfActivity;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.us.adapter.StatementPdfAdapter;
import com.selroza.trade.us.request.StatementDateRequest;
import com.selroza.trade.us.request.StatementPdfRequest;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USStatementDateBean;
import com.selroza.trade.us.bean.USStatementPDFBean;
import com.selroza.trade.util.USTradeTimeoutDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报表列表
 */
public class USStatementPDFActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RefreshHelper stateLayout;


    /**
     * Statement type sent with the date request; null when the caller gave no "typeNum" extra.
     */
    private String typeNum;

    /**
     * Title for both the title bar and the PDF viewer; null if the extra was absent.
     */
    private String statementName;
    /**
     * Shared by both requests to handle the trade-login timeout code 30001; it is bound to this
     * activity in onCreate.
     */
    private USTradeTimeoutDelegate timeoutDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_us_statement);
        pageName = "报表列表";

        // The title bar built in initViews uses statementName, so both extras must be
        // read first. Either may be null if the caller omitted it.
        Intent intent = getIntent();
        typeNum = intent.getStringExtra("typeNum");
        statementName = intent.getStringExtra("statementName");

        initViews();
        loadStatements();

        //超时登录控制器初始化
        timeoutDelegate = new USTradeTimeoutDelegate();
        timeoutDelegate.setActivity(this);
    }

    /**
     * Builds a title bar whose back image calls exit(), a vertical list, and a RefreshHelper over
     * frameLayout for the empty state.
     */
    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                USStatementPDFActivity.this.exit();
            }
        }));
        // statementName is also reused as the PDF viewer title in loadStatementPdf.
        addTitleMiddle(new TitleBarTemplateText(this,this.statementName, getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));

        recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new SafeLinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        FrameLayout frameLayout = (FrameLayout) findViewById(AppResources.IdRes.frameLayout);
        stateLayout = new RefreshHelper(this, frameLayout);

        stateLayout.setEmptyIcon(AppResources.DrawableRes.ic_common_no_data);
        stateLayout.setEmptyText("暂无表报数据");
        // The reload callback is empty, so the helper's reload action starts no new request on
        // this screen.
        stateLayout.setRefreshListener(new RefreshHelper.RefreshListener() {
            @Override
            public void reload(View v) {
            }
        });
    }

    /**
     * 请求服务器，根据返回值进行UI界面适配展示
     */
    private void loadStatements() {
        // Without a stored US account there is nothing to ask for, so the screen closes instead of
        // showing an empty list.
        USAccountInfo account = AccountHelper.getUSAccountInfo(this);
        if (account == null) {
            finish();
        } else {
            StatementDateRequest task = new StatementDateRequest(this, account.dealerId, account.username, typeNum) {
                @Override
                public void onSuccess(USStatementDateBean result) {
                    // A null or zero-size list shows the empty state rather than an adapter with
                    // no rows.
                    if (result.data != null && result.data.size() > 0) {
                        stateLayout.showContent();
                        showStatements(result.data);
                    } else {
                        stateLayout.showEmpty();
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // The base handling runs first, and the empty state is shown for every failure
                    // code before the 30001 branch.
                    super.onFailure(code, msg);

                    stateLayout.showEmpty();

                    // 30001：交易登录超时，重新登录后再次请求
                    if ("30001".equals(code)) {
                        // After a successful re-login the whole date list is requested again. A
                        // failed login does nothing, so the empty state stays.
                        timeoutDelegate.start(USStatementPDFActivity.this, new TimeoutCallback() {
                            @Override
                            public void onLoginSuccess() {
                                loadStatements();
                            }

                            @Override
                            public void onLoginFailed() {
                            }
                        });
                    } else {
                        // Any other failure code just shows the server's message.
                        ToastUtils.showToast(USStatementPDFActivity.this,msg);
                    }
                }

            };
            task.setEmptyView(this.stateLayout);
            task.exec();
        }
    }

    //如果结果有values则会调用次方法进行展示与数据填充
    private void showStatements(ArrayList<USStatementDateBean.Data> values){
        // A new adapter is built on every successful load, so a reload after re-login replaces the
        // old rows rather than appending to them.
        final StatementPdfAdapter adapter = new StatementPdfAdapter(this);
        adapter.appendToList(values);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes the adapter's rows, and that row's fileKey names
                // the statement file to fetch.
                USStatementDateBean.Data data = adapter.getItemAtPosition(position);
                USStatementPDFActivity.this.loadStatementPdf(data.fileKey);
            }
        });

    }
    /**
     * 查看报表
     */
    private void loadStatementPdf(final String aFileKey){
        // The account is read again at tap time. If it is gone, the tap does nothing, whereas
        // loadStatements closes the screen.
        final USAccountInfo account = AccountHelper.getUSAccountInfo(this);
        if (account != null) {
            StatementPdfRequest task = new StatementPdfRequest(this, account.dealerId, account.username, aFileKey) {
                @Override
                public void onSuccess(USStatementPDFBean result) {
                    // result.data is the file's URL string. When it is non-empty it becomes
                    // "noticeUrl" alongside the title for PdfActivity.
                    if (!TextUtils.isEmpty(result.data)) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("noticeTitle",USStatementPDFActivity.this.statementName);
                        map.put("noticeUrl", result.data);
                        PdfActivity.start(USStatementPDFActivity.this, 0, map);
                    } else {
                        // An empty URL shows the server message and closes this whole list,
                        // returning the user to the previous screen.
                        ToastUtils.showToast(USStatementPDFActivity.this,result.msg);
                        USStatementPDFActivity.this.finish();
                    }

                }
                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);

                    // Unlike the list load, a failure here keeps the list visible, because the
                    // dates were already shown.
                    stateLayout.showContent();

                    // 30001：交易登录超时，重新登录后再次请求
                    if ("30001".equals(code)) {
                        timeoutDelegate.start(USStatementPDFActivity.this, new TimeoutCallback() {
                            @Override
                            public void onLoginSuccess() {
                                // aFileKey is final so this callback can retry the same file after
                                // the user logs in again.
                                loadStatementPdf(aFileKey);
                            }

                            @Override
                            public void onLoginFailed() {
                            }
                        });
                    } else {
                        ToastUtils.showToast(USStatementPDFActivity.this,msg);
                    }
                }
            };
            task.exec();
        }
    }


}
