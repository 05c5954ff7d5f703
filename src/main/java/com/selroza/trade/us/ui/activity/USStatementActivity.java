/*
 * Shows the US stock statement menu. onCreate sets up the title bar and a vertical list, then
 * starts a StatementRequest. Both its success and its failure end in showStatements, which always
 * builds five fixed rows. Each row uses the server's text where it is present and the built-in
 * Chinese text otherwise, so a failed request still gives a usable menu. A tap is routed by row
 * position: the first two rows open their own activities, and the last three open the PDF screen
 * with a type code.
 */
package com.selroza.trade.us.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.us.adapter.StatementAdapter;
import com.selroza.trade.us.request.StatementRequest;
import com.selroza.trade.us.bean.StatementBean;
import com.selroza.trade.us.bean.USStatementBean;

import java.util.ArrayList;

/**
 * 美股报表页
 */
public class USStatementActivity extends BaseActivity {
    /**
     * Assigned in initViews and read by showStatements, so initViews must run before the request's
     * callback can reach this field.
     */
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_us_statement);
        pageName = "报表";

        initViews();
        // Runs after initViews so that recyclerView already exists when either callback calls
        // showStatements.
        loadStatements();
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "报表", getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));

        recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recyclerView);
        recyclerView.setHasFixedSize(true);

        //创建默认的垂直LinearLayoutManager
        LinearLayoutManager verticalLayoutManager = new SafeLinearLayoutManager(this);
        verticalLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(verticalLayoutManager);
    }

    private void loadStatements() {
        new StatementRequest(this) {
            @Override
            public void onSuccess(USStatementBean bean) {
                showStatements(bean);
            }

            @Override
            public void onFailure(String resultCode, String errorMsg) {
                super.onFailure(resultCode, errorMsg);
                // A null bean makes showStatements fall back to the built-in text for every row
                // instead of leaving the page blank.
                showStatements(null);
            }
        }.execute();
    }

    private void showStatements(USStatementBean usStatementBean) {
        // A new adapter is created on each call, so a second call replaces the menu rather than
        // appending five more rows.
        final StatementAdapter adapter = new StatementAdapter(this);

        // An empty Data object is used when the response or its data is null, so the field reads
        // below need no null check on statement itself.
        USStatementBean.Data statement = new USStatementBean.Data();
        if(usStatementBean != null && usStatementBean.data != null) {
            statement = usStatementBean.data;
        }
        // Rows go straight into the list the adapter returns, before the adapter is attached, so
        // no change notification is needed afterwards.
        ArrayList<StatementBean> statements = (ArrayList<StatementBean>) adapter.getList();
        StatementBean statementBean1 = new StatementBean();
        // Each title and subtitle takes the server string when it is non-empty; for example, a
        // null jy gives the title 交易.
        statementBean1.title = !TextUtils.isEmpty(statement.jy) ? statement.jy : "交易";
        statementBean1.subtitle = !TextUtils.isEmpty(statement.jyNext) ? statement.jyNext : "提供该账户所有的资金活动报告，例如存款、取款和资金跳转等";
        statements.add(statementBean1);

        StatementBean statementBean2 = new StatementBean();
        statementBean2.title = !TextUtils.isEmpty(statement.dd) ? statement.dd : "订单交易";
        statementBean2.subtitle = !TextUtils.isEmpty(statement.ddNext) ? statement.ddNext : "提供该账户所有的市价单交易";
        statements.add(statementBean2);

        StatementBean statementBean3 = new StatementBean();
        statementBean3.title = !TextUtils.isEmpty(statement.zhy) ? statement.zhy : "账户月结单";
        statementBean3.subtitle = !TextUtils.isEmpty(statement.zhyNext) ? statement.zhyNext : "提供该账户月结单";
        statements.add(statementBean3);

        StatementBean statementBean4 = new StatementBean();
        statementBean4.title = !TextUtils.isEmpty(statement.jyqr) ? statement.jyqr : "交易确认";
        statementBean4.subtitle = !TextUtils.isEmpty(statement.jyqrNext) ? statement.jyqrNext : "提供该账户每日所有的已执交易的记录";
        statements.add(statementBean4);

        StatementBean statementBean5 = new StatementBean();
        statementBean5.title = !TextUtils.isEmpty(statement.B1099) ? statement.B1099 : "1099-B";
        statementBean5.subtitle = !TextUtils.isEmpty(statement.B1099Next) ? statement.B1099Next : "提供该账户今年所有股票收益总结";
        statements.add(statementBean5);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read for every tap, but only positions 2 to 4 use its title, which
                // becomes the name shown on the PDF page.
                StatementBean item = adapter.getItemAtPosition(position);
                Intent intent = new Intent();
                // The target is chosen by position, not by the row's content, so these cases must
                // follow the order in which the five rows were added above.
                switch (position) {
                    case 0:
                        intent.setClass(USStatementActivity.this, USStatementTradeActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(USStatementActivity.this, USStatementOrderActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        // The monthly statement row (index 2) sends type 02, the trade
                        // confirmation row (index 3) sends 01, and the 1099-B row (index 4) sends
                        // 03.
                        openStatementPdf(item.title, "02");
                        break;
                    case 3:
                        openStatementPdf(item.title, "01");
                        break;
                    case 4:
                        openStatementPdf(item.title, "03");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Passes the tapped row's display title and a two-digit type string to USStatementPDFActivity
     * as the extras statementName and typeNum.
     */
    private void openStatementPdf(String statementName, String typeNum) {
        Intent intent = new Intent();
        intent.setClass(USStatementActivity.this, USStatementPDFActivity.class);
        intent.putExtra("statementName", statementName);
        intent.putExtra("typeNum", typeNum);
        startActivity(intent);
    }
}
